/*
 * Asks whether to leave the hub: yes sends message 111 to Mainsplashscreen's static closeHandler,
 * and either button then finishes this screen.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.commonclasses;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.briterix.ringtonemaker.songcutter.ringtoneeditor.R;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.Mainsplashscreen;

/**
 * The hub's exit screen when online: yes closes the hub through its closeHandler, no goes back.
 */
public class AdScreen extends Activity implements View.OnClickListener {
    Button yesButton, noButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_adscreen);
        yesButton = (Button) findViewById(R.id.exitYes);
        noButton = (Button) findViewById(R.id.exitNo);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == yesButton) {
            DebugLog.log("CLOSE....send to handler");
            // closeHandler is a static field, so it must be set before yes is tapped; 111 is the
            // what code it receives.
            Mainsplashscreen.closeHandler.sendEmptyMessage(111);
        }
        // No needs nothing more: finishing returns to the screen below.
        finish();
    }
}
