/*
 * Shown while a recording runs: it loops a zoom-out animation on the logo and ends the recording
 * when the user taps cancel or presses back. In both cases it clears MainActivityVoice.recording,
 * which the recording thread checks on each pass, and then closes itself. It never starts
 * recording; the thread launched by MainActivityVoice does that.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.voicechgr;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.briterix.ringtonemaker.songcutter.ringtoneeditor.R;

public class RecordingDailog extends AppCompatActivity implements Animation.AnimationListener {
    Animation zoomAnimation;
    ImageView logoImage;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record);
        TextView btnCancel = (TextView) findViewById(R.id.btncancel);
        this.logoImage = (ImageView) findViewById(R.id.imgLogo);
        this.zoomAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out);
        // The listener has to be attached before the animation starts, or onAnimationEnd would not
        // fire for the first run.
        this.zoomAnimation.setAnimationListener(this);
        this.logoImage.setVisibility(View.VISIBLE);
        this.logoImage.startAnimation(this.zoomAnimation);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                // Clearing the shared flag is what makes the recording thread stop and close the
                // file.
                MainActivityVoice.recording = false;
                RecordingDailog.this.finish();
            }
        });
        Toast.makeText(getApplicationContext(), "Start recording", Toast.LENGTH_LONG).show();
    }

    public void onAnimationEnd(Animation animation) {
        // Restarting the same animation each time it ends makes it loop for as long as the dialog
        // is open.
        this.logoImage.startAnimation(this.zoomAnimation);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onBackPressed() {
        super.onBackPressed();
        // Back press stops the recording in the same way the cancel button does.
        MainActivityVoice.recording = false;
        finish();
    }
}
