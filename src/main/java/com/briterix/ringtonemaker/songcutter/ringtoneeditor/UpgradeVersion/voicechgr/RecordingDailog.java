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

/**
 * Overlay shown while recording; it loops the zoom animation and ends recording on cancel or back.
 */
public class RecordingDailog extends AppCompatActivity implements Animation.AnimationListener {
    Animation zommin;
    ImageView MyImage;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record);
        TextView btnCancel = (TextView) findViewById(R.id.btncancel);
        this.MyImage = (ImageView) findViewById(R.id.imgLogo);
        this.zommin = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out);
        this.zommin.setAnimationListener(this);
        this.MyImage.setVisibility(0);
        this.MyImage.startAnimation(this.zommin);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                // Stops the recording thread's loop, which then stops the recorder and closes
                // test.pcm.
                MainActivityVoice.recording = Boolean.valueOf(false);
                RecordingDailog.this.finish();
            }
        });
        Toast.makeText(getApplicationContext(), "Start recording", 1).show();
    }

    /**
     * Restarting on each end makes the zoom animation loop for as long as the dialog stays open.
     */
    public void onAnimationEnd(Animation arg0) {
        this.MyImage.startAnimation(this.zommin);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onBackPressed() {
        super.onBackPressed();
        // Back also ends recording so the thread does not keep writing after the dialog closes.
        MainActivityVoice.recording = Boolean.valueOf(false);
        finish();
    }
}
