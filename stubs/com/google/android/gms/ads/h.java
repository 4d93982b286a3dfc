// Plain stand-in for the ad SDK's shrunk interstitial ad (com.google.android.gms.ads.h): it never
// loads an ad, so it never shows one and never calls its listener.
package com.google.android.gms.ads;

import android.content.Context;

public class h {

    public h(Context context) {
    }

    /** Ad unit id: not used, as no ad is fetched. */
    public void a(String adUnitId) {
    }

    /** Load request: nothing is loaded. */
    public void a(c_2 request) {
    }

    public void a(a_2 listener) {
    }

    /** Show: there is never a loaded ad to show. */
    public void a() {
    }
}
