package com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.vdsogcutr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Entry of the video cutter from the hub: opens HomeScreenVideoCutter and closes.
 */
public class CutterSplashscreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(CutterSplashscreen.this, HomeScreenVideoCutter.class));
        // Finishing at once keeps this screen off the back stack, so back from
        // HomeScreenVideoCutter does not land here.
        finish();
    }
}
