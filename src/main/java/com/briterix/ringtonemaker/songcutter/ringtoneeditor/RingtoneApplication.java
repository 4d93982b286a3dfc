package com.briterix.ringtonemaker.songcutter.ringtoneeditor;

import android.app.Application;

import com.briterix.ringtonemaker.songcutter.ringtoneeditor.commonclasses.Preferencemanager;

/**
 * Hands Preferencemanager its Context before any screen reads it.
 */
public class RingtoneApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity, service or receiver is created, so
        // Preferencemanager is ready for all of them.
        Preferencemanager.init(this);
    }
}
