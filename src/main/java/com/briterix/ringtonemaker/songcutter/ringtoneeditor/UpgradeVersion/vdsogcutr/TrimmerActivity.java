/*
 * Runs a full-screen trimming screen. onCreate reads the video path from the launching intent,
 * points the trimmer view at it and at the save folder, shows an ad and may show a usage guide.
 * After that the trimmer view drives the screen through its listener callbacks. showProgress opens
 * a modal progress dialog, and onVideoSaved, onTrimCancelled and onTrimError each close it. Saving
 * and cancelling also finish the activity, while an error leaves the screen open with a toast.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.vdsogcutr;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.briterix.ringtonemaker.songcutter.ringtoneeditor.R;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.vdsogcutr.applogic.K4LVideoTrimmer;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.vdsogcutr.applogic.listeners.K4LVideoListener;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.vdsogcutr.applogic.listeners.TrimVideoListener;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.commonclasses.AppConfig;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.commonclasses.DebugLog;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.commonclasses.Preferencemanager;
import com.startapp.android.publish.adsCommon.StartAppAd;

/**
 * Hosts the video trimmer view and receives its trim callbacks. A successful save hands the output
 * path to ResultActivity and closes this screen.
 */
public class TrimmerActivity extends AppCompatActivity implements TrimVideoListener, K4LVideoListener {


    /**
     * The trimmer view from the layout. If the layout has no timeLine id it is null, and all
     * trimmer setup is skipped.
     */
    private K4LVideoTrimmer videoTrimmer;
    /**
     * Built once in onCreate and shared by the trim callbacks, which show it when trimming starts
     * and cancel it when trimming ends.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle bundle) {
        // Window features must be requested before content is set, so this call comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_trimmer);

        // Without an intent the path stays empty; with one, it takes whatever the EXTRA_VIDEO_PATH
        // extra holds.
        String videoPath = "";
        Intent intent = getIntent();
        if (intent != null) {
            videoPath = intent.getStringExtra("EXTRA_VIDEO_PATH");
        }
        progressDialog = new ProgressDialog(this);
        // It cannot be cancelled, so the user cannot dismiss it while a trim runs; only the trim
        // callbacks close it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.trimming_progress));

        videoTrimmer = (K4LVideoTrimmer) findViewById(R.id.timeLine);
        if (videoTrimmer != null) {
            videoTrimmer.setMaxDuration(10);
            // This activity receives both the trim callbacks and the video callbacks below.
            videoTrimmer.setOnTrimVideoListener(this);
            videoTrimmer.setOnK4LVideoListener(this);
            DebugLog.log(">>>DIRECTORY ::..vidtrim set location = " + AppConfig.saveFolder);
            videoTrimmer.setDestinationPath(AppConfig.saveFolder);
            videoTrimmer.setVideoURI(Uri.parse(videoPath));
            videoTrimmer.setVideoInformationVisibility(true);
        }
        StartAppAd.showAd(this);

        // Show the usage guide until the user opts out of it
        if (!Preferencemanager.isGuideDismissed()) {
            final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
            dialog.setContentView(R.layout.dialog);

            dialog.setTitle("How to Use-Guide");

            final CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.check);

            Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // The preference is written as soon as the box changes, so it counts even if the
            // dialog is closed without the OK button. The next onCreate reads it again.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        DebugLog.log(".>>>>>>>   checked che");

                        Preferencemanager.setGuideDismissed(true);
                    }
                    if (!isChecked) {
                        DebugLog.log(".>>>>>>>   checked nathi");

                        Preferencemanager.setGuideDismissed(false);

                    }
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the back key closes the activity only through
        // the Yes button.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setMessage("Discard Changes?");
        builder.setPositiveButton(R.string.alert_yes_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        builder.setNegativeButton(R.string.alert_no_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) { dialogInterface.cancel(); }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public final void showProgress() {

        progressDialog.show();
    }

    @Override
    public final void onVideoSaved(Uri uri) {

        progressDialog.cancel();
        // Sets a shared AppConfig flag after a successful save, for other screens to read.
        AppConfig.rateUsPending = 1;
        DebugLog.log(">>>>>video saved at path = " + uri.getPath());
        Intent i = new Intent(this, ResultActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The saved file path, not the URI itself, is passed in EXTRA_TEXT.
        i.putExtra(Intent.EXTRA_TEXT, uri.getPath());
        startActivity(i);
        // Finishing right after the launch removes this screen, so going back from ResultActivity
        // does not land on the trimmer.
        finish();
    }


    @Override
    public final void onTrimCancelled() {
        progressDialog.cancel();
        // Before closing, this also stops the trimmer's outstanding tasks through its static
        // cancelTasks.
        K4LVideoTrimmer.cancelTasks();
        finish();
    }

    @Override
    public final void onTrimError(final String message) {
        progressDialog.cancel();
        // The toast is posted with runOnUiThread, so it appears on the main thread whichever
        // thread reports the error.
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                Toast.makeText(TrimmerActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public final void onTrimReset() {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
            }
        });
    }


}
