// Plain stand-in for the StartApp ad SDK's StartAppAd: no ad is ever loaded or shown.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

    public static void showAd(Context context) {
    }

    public static void disableSplash() {
    }
}
