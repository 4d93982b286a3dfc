/*
 * Holds app-wide mutable static state: screen size, save and audio folder paths, ad flags and
 * counters, an interstitial ad reference, and a lazily created shared instance that carries no
 * state of its own.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.commonclasses;

import com.google.android.gms.ads.InterstitialAd;

public final class AppConfig {
    public static InterstitialAd interstitialAd;
    public static AppConfig instance ;
    public static int screenWidth =0;
    public static int screenHeight=0;

    public static String saveFolder = "/storage/emulated/0/";
    public static String audioPath = "/sdcard/media/audio";

    public static int rateUsPending = 0;
    public static int showInterstitial = 0;
    public static boolean adsEnabled = false;

    public static AppConfig getInstance(){
        if(instance==null)
            instance = new AppConfig();
        return instance;
    }

}
