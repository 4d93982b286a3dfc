/*
 * Shows the app name from resources and the installed version name read from the package manager.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.commonclasses;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.briterix.ringtonemaker.songcutter.ringtoneeditor.R;

/**
 * Shows the app's name and version.
 */
public class About extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_about);
        ((TextView) findViewById(R.id.aboutName)).setText(R.string.app_name);
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.aboutVersion)).setText("Version " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version view keeps whatever text its layout gives
            // it.
            e.printStackTrace();
        }
    }
}
