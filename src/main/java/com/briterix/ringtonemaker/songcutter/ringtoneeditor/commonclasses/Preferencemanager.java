package com.briterix.ringtonemaker.songcutter.ringtoneeditor.commonclasses;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

/**
 * Static access to the app's saved settings; RingtoneApplication calls init before any screen
 * opens.
 */
public final class Preferencemanager {
    /**
     * Null until init. Any getter called before RingtoneApplication.onCreate throws.
     */
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
    }

    public static int getOpenCount() {
        return prefs.getInt("open_count", 0);
    }

    public static void setOpenCount(int count) {
        // commit writes to disk before returning.
        prefs.edit().putInt("open_count", count).commit();
    }

    public static boolean isGuideDismissed() {
        return prefs.getBoolean("guide_dismissed", false);
    }

    public static void setGuideDismissed(boolean dismissed) {
        prefs.edit().putBoolean("guide_dismissed", dismissed).commit();
    }

    /**
     * The video cutter's save folder, ending with "/" because the trimmer appends the file name.
     */
    public static String getSaveFolderPath() {
        // Built again on each call from the external storage root.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoCutter/";
    }

    /**
     * The save folder, created if it is not there yet.
     */
    public static String getDefaultLocation() {
        File folder = new File(getSaveFolderPath());
        if (!folder.exists()) {
            DebugLog.log(">>>DIRECTORY created = " + folder.mkdirs());
        }
        return getSaveFolderPath();
    }
}
