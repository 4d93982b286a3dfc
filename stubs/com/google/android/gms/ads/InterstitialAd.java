// Plain stand-in for the ad SDK's InterstitialAd: it never loads an ad, so it never shows one and
// never calls its listener.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /** Ad unit id: not used, as no ad is fetched. */
    public void setAdUnitId(String adUnitId) {
    }

    /** Load request: nothing is loaded. */
    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    /** Show: there is never a loaded ad to show. */
    public void show() {
    }
}
