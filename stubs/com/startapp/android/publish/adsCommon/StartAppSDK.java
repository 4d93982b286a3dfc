// Plain stand-in for the StartApp ad SDK's StartAppSDK: init does nothing, as no ad is ever loaded.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAds) {
    }
}
