/*
 * Records microphone audio as raw 16-bit mono PCM at 11025 Hz into test.pcm in external storage,
 * then plays that file back at a sample rate picked from the effect spinner, which changes both
 * pitch and speed. The record button opens RecordingDailog and starts a background thread that
 * keeps reading samples while the static recording flag stays true. The dialog, or onDestroy here,
 * clears that flag to end the loop, and the thread then stops the recorder and closes the file.
 * Playback reads the whole file into memory, maps the selected effect name to a rate, and writes
 * everything into a static AudioTrack that onDestroy releases.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.voicechgr;

import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.briterix.ringtonemaker.songcutter.ringtoneeditor.R;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MainActivityVoice extends AppCompatActivity {
    /**
     * Holds the most recent playback track; it is static so onDestroy can release it, and each
     * playback press replaces it with a new one.
     */
    static AudioTrack audioTrack;
    static Spinner frequencySpinner;
    /**
     * Stop signal shared by the recording thread and RecordingDailog; volatile so the loop sees a
     * false written from the UI thread. It is a boxed Boolean that stays null until the first
     * recording starts.
     */
    static volatile Boolean recording;
    ImageView headerImage;
    /**
     * Same path the recording thread writes, so playback does nothing until a recording has
     * created the file.
     */
    static File outputFile = new File(Environment.getExternalStorageDirectory(), "test.pcm");
    ImageView playbackButton;
    ImageView startRecordButton;
    private ArrayAdapter<String> spinnerAdapter;
    Integer[] sampleRates = new Integer[]{6050, 8500, 11025, 16000, 22050, 32000, 37800, 44056, 44100};

    final void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_voicechanger);
        // The order of these eight names sets the spinner order, and the playback handler matches
        // the selected text against the same string resources, so names here and there must stay
        // in step.
        String[] listviewtext = new String[8];
        listviewtext[0] = getApplicationContext().getString(R.string.vamp);
        listviewtext[1] = getApplicationContext().getString(R.string.slow_motion);
        listviewtext[2] = getApplicationContext().getString(R.string.robot);
        listviewtext[3] = getApplicationContext().getString(R.string.normal);
        listviewtext[4] = getApplicationContext().getString(R.string.chipmunk);
        listviewtext[5] = getApplicationContext().getString(R.string.funny);
        listviewtext[6] = getApplicationContext().getString(R.string.bee);
        listviewtext[7] = getApplicationContext().getString(R.string.elephent);
        this.startRecordButton = (ImageView) findViewById(R.id.startrec);
        this.headerImage = (ImageView) findViewById(R.id.imageView3);
        this.playbackButton = (ImageView) findViewById(R.id.playback);
        this.startRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The dialog is opened first; its cancel button and back press are what clear
                // recording and end the thread below.
                startActivity(new Intent(getApplicationContext(), RecordingDailog.class));
                final Thread recordingThread = new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        // Set on the recording thread itself before the loop test, so the loop
                        // runs at least once.
                        recording = true;
                        try {
                            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "test.pcm");
                            // FileOutputStream truncates an existing file, so each new recording
                            // replaces the previous one rather than appending.
                            file.createNewFile();
                            FileOutputStream outputStream = new FileOutputStream(file);
                            DataOutputStream dStream = new DataOutputStream(new BufferedOutputStream(outputStream));
                            // 11025 Hz, mono, 16-bit PCM; playback
                            // assumes the same 16-bit mono layout when it halves the file length.
                            int minBufferSize = AudioRecord.getMinBufferSize(11025, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
                            // getMinBufferSize returns a size in bytes, but that value is reused
                            // here as the number of shorts in the array and in each read.
                            short[] buffer = new short[minBufferSize];
                            AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 11025, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
                            recorder.startRecording();
                            while (recording) {
                                // Blocks until samples arrive; a negative error code leaves the
                                // for loop below with nothing to write.
                                int bufferReadResult = recorder.read(buffer, 0, minBufferSize);
                                for (int i = 0; i < bufferReadResult; i++) {
                                    // DataOutputStream writes each sample big-endian, which
                                    // matches the readShort calls used for playback.
                                    dStream.writeShort(buffer[i]);
                                }
                            }
                            if (!recording) {
                                recorder.stop();
                                recorder.release();
                                dStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                recordingThread.start();
            }
        });
        this.playbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Stays 0 when the selected text matches none of the effect names below.
                int sampleRate = 0;
                if (MainActivityVoice.outputFile.exists()) {
                    StartAppAd.showAd(MainActivityVoice.this);
                    String text = (String) MainActivityVoice.frequencySpinner.getSelectedItem();
                    outputFile = new File(Environment.getExternalStorageDirectory(), "test.pcm");
                    // Two bytes per sample: a 22050-byte file gives 11025 samples, one second of
                    // audio at the recorded 11025 Hz.
                    int size = (int) (MainActivityVoice.outputFile.length() / 2);
                    short[] audioData = new short[size];
                    try {
                        DataInputStream dInputStream = new DataInputStream(new BufferedInputStream(new FileInputStream(MainActivityVoice.outputFile)));
                        int i = 0;
                        // Fills audioData in file order until the stream reports no bytes left, so
                        // i ends at the sample count taken from the file length.
                        while (dInputStream.available() > 0) {
                            audioData[i] = dInputStream.readShort();
                            i++;
                        }
                        dInputStream.close();
                        // Each effect replays the 11025 Hz recording at a different sample rate
                        if (text.equals(MainActivityVoice.this.getString(R.string.vamp))) {
                            // Below the recorded rate the audio plays slower and lower: one second
                            // recorded at 11025 Hz lasts about 2.2 s at 5000 Hz (11025 / 5000 ≈
                            // 2.2).
                            sampleRate = 5000;
                        }
                        if (text.equals(MainActivityVoice.this.getString(R.string.slow_motion))) {
                            sampleRate = 6050;
                        }
                        if (text.equals(MainActivityVoice.this.getString(R.string.robot))) {
                            sampleRate = 8500;
                        }
                        if (text.equals(MainActivityVoice.this.getString(R.string.normal))) {
                            sampleRate = 11025;
                        }
                        if (text.equals(MainActivityVoice.this.getString(R.string.chipmunk))) {
                            sampleRate = 16000;
                        }
                        if (text.equals(MainActivityVoice.this.getString(R.string.funny))) {
                            sampleRate = 22050;
                        }
                        if (text.equals(MainActivityVoice.this.getString(R.string.bee))) {
                            // Above the recorded rate playback is faster and higher: one second
                            // recorded lasts about 0.27 s at 41000 Hz (11025 / 41000).
                            sampleRate = 41000;
                        }
                        if (text.equals(MainActivityVoice.this.getString(R.string.elephent))) {
                            sampleRate = 30000;
                        }
                        // Stream mode with a buffer of size * 2 bytes, which holds
                        // all the samples.
                        MainActivityVoice.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, size * 2, AudioTrack.MODE_STREAM);
                        // The whole recording is written into the buffer before play().
                        MainActivityVoice.audioTrack.write(audioData, 0, size);
                        // Begins output of the samples already written into the track.
                        MainActivityVoice.audioTrack.play();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        MainActivityVoice.this.showToast("Some error in Recording...");
                        e.printStackTrace();
                    }
                }
            }
        });
        // Assigned after the click listeners are set, which works because they read
        // frequencySpinner only when clicked.
        frequencySpinner = (Spinner) findViewById(R.id.frequency);
        this.spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, listviewtext);
        this.spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        frequencySpinner.setAdapter(this.spinnerAdapter);
        this.headerImage.setVisibility(View.VISIBLE);
        showToast("Start and Convert Voice");
        StartAppAd.showAd(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Makes a recording thread that is still running leave its loop, stop the recorder and
        // close the file.
        recording = false;
        // audioTrack is null until the first playback has run.
        if (audioTrack != null) {
            audioTrack.release();
        }
    }
}
