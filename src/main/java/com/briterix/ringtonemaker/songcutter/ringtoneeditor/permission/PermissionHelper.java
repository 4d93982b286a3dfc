package com.briterix.ringtonemaker.songcutter.ringtoneeditor.permission;

import android.app.Activity;

/**
 * Holds the activity that asks for permissions and the permissions it asks for.
 */
public final class PermissionHelper {
    public Activity activity;
    public String[] permissions;

    public PermissionHelper(Activity activity, String[] permissions) {
        // Keeps both references as given; the array is not copied.
        this.activity = activity;
        this.permissions = permissions;
    }
}
