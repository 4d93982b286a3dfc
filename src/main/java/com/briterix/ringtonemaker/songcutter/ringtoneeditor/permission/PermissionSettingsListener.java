package com.briterix.ringtonemaker.songcutter.ringtoneeditor.permission;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * Opens this app's page in the system settings, where a denied permission can be granted.
 */
public final class PermissionSettingsListener implements View.OnClickListener {
    private final PermissionHelper helper;

    public PermissionSettingsListener(PermissionHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", helper.activity.getPackageName(), null));
        helper.activity.startActivity(intent);
    }
}
