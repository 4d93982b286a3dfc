package com.briterix.ringtonemaker.songcutter.ringtoneeditor.commonclasses;

/**
 * Hands out one shared instance, created on the first getInstance call.
 */
public final class ScreenInfo {
    public static ScreenInfo instance;

    public static ScreenInfo getInstance() {
        if (instance == null)
            instance = new ScreenInfo();
        return instance;
    }
}
