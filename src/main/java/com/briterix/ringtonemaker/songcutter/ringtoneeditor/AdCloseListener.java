/*
 * Ad listener that displays the given interstitial as soon as it finishes loading, so
 * FileChooserActivity's ad appears with no further call.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

final class AdCloseListener extends AdListener
{
    final FileChooserActivity activity;
    final InterstitialAd interstitial;

    AdCloseListener(FileChooserActivity fileChooserActivity,
                    InterstitialAd interstitialAd)
    {
        activity = fileChooserActivity;
        interstitial = interstitialAd;
    }

    /**
     * Runs only after a successful load; a failed load never reaches show().
     */
    @Override
    public final void onAdLoaded()
    {
        interstitial.show();
    }
}
