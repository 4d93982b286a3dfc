package com.briterix.ringtonemaker.songcutter.ringtoneeditor;

import com.google.android.gms.ads.h;

final class AdCloseListener extends com.google.android.gms.ads.a_2
{
    final FileChooserActivity activity;
    final h interstitial;

    AdCloseListener(FileChooserActivity fileChooserActivity,
                    h prompt)
    {
        activity = fileChooserActivity;
        interstitial = prompt;
    }

    @Override
    public final void a()
    {
        interstitial.a();
    }
}
