/*
 * Builds a spoken ringtone from an optional prefix, a typed name and a chosen phone message, then
 * plays it, saves it or shares it. The three paths compose the text the same way into
 * speechBuffer, which is cleared first, and read only the current view texts. The play button
 * speaks the text through the shared text-to-speech engine. The save and share buttons run a
 * background task that synthesizes it to a file under NameRingtone and registers that file with
 * MediaStore, and after a fixed delay the task opens the player or a share chooser. The engine's
 * language comes from HomeActivityMyname.prefs, and ringtoneUri carries the registered file to the
 * share step.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.newringtone;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.briterix.ringtonemaker.songcutter.ringtoneeditor.R;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

public class CreateRingtone extends AppCompatActivity implements TextToSpeech.OnInitListener, View.OnClickListener
{
    /**
     * Static, so it can be read and changed without an instance of this activity; each new screen
     * rebinds it in onCreate. A text of "None", in any case, drops the prefix from the sentence.
     */
    static TextView prefixView;
    /**
     * Every play, save and share path below speaks or synthesizes through this field, not through
     * ownTts.
     */
    public static TextToSpeech tts;
    TextToSpeech ownTts;
    /**
     * Set only in onDestroy; the delayed runnables check it before they dismiss their dialog.
     */
    boolean destroyed;
    Uri ringtoneUri;
    TextView volumeText;
    TextView phoneText;
    ImageButton enableButton;
    ImageButton playButton;
    ImageButton prefixButton;
    ImageButton saveButton;
    ImageButton setButton;
    ImageButton shareButton;
    /**
     * Every PhoneTextDialog option writes this together with phoneText, but the spoken text is
     * composed from phoneText.
     */
    String phoneMessage;
    EditText nameEdit;
    File ringtoneDir;
    LinearLayout customLayout;
    SeekBar volumeSeekBar;
    /**
     * 1 while the custom layout is shown and 2 while it is hidden; ToggleClickListener flips
     * between the two values.
     */
    int toggleState = 1;
    /**
     * Shared by the speak, save and share paths. Each path clears it before composing, so the
     * sentence is rebuilt from the current views every time.
     */
    StringBuilder speechBuffer = new StringBuilder();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.act_createringtone);
        // The activity is both the context and the init listener, so onInit runs here once the
        // engine is ready. The static field holds the engine of the screen in front (set again in
        // onStart); each screen keeps its own in ownTts and shuts only that one down.
        ownTts = tts = new TextToSpeech(this, this);
        toggleState = 1;
        customLayout = (LinearLayout) findViewById(R.id.lnr_custom);
        saveButton = (ImageButton) findViewById(R.id.btn_save);
        shareButton = (ImageButton) findViewById(R.id.btn_share);
        playButton = (ImageButton) findViewById(R.id.btn_play);
        nameEdit = (EditText) findViewById(R.id.edit_txt);
        prefixButton = (ImageButton) findViewById(R.id.btn_prefix);
        prefixView = (TextView) findViewById(R.id.txt_refix);
        prefixView.setText("Hey");
        phoneText = (TextView) findViewById(R.id.txt_phone);
        phoneText.setText("Your Phone is ringing , please answer the phone ");
        phoneMessage = "Your Phone is ringing , please answer the phone ";
        setButton = (ImageButton) findViewById(R.id.btn_set);
        // The set button opens the phone message picker. Building this listener may also show an
        // ad, with one chance in three.
        setButton.setOnClickListener(new PrefixClickListener());
        enableButton = (ImageButton) findViewById(R.id.btn_enable);
        enableButton.setOnClickListener(new ToggleClickListener());
        volumeText = (TextView) findViewById(R.id.textViewVolume);
        volumeSeekBar = (SeekBar) findViewById(R.id.seekBarVolume);
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The stream volume is shown as a percentage of the stream's maximum, so a level of 9 of 15
        // gives 100 * 9 / 15 = 60.0, displayed as 60%. STREAM_MUSIC is the stream the
        // synthesized voice plays on.
        float volumePercent = (float) (100 * audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeText.setText((int) volumePercent + "%");
        // The listener below treats progress as a percentage and divides it by 100 to get back to
        // a stream level.
        volumeSeekBar.setProgress((int) volumePercent);
        volumeSeekBar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {}

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                CreateRingtone.this.volumeText.setText(progress + "%");
                // While this screen is in front, the hardware volume keys adjust the music stream.
                CreateRingtone.this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
                // This maps the 0 to 100 seek bar back onto 0 to the maximum and truncates, so
                // progress 50 of a maximum of 15 sets level 7 (7.5 cut down). Flags 0 means the
                // change shows no system volume panel.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) ((float) progress * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100F), 0);
            }
        });
        saveButton.setOnClickListener(new CreateClickListener());
        // The ShareClickListener constructor shows an ad, so one appears each time this screen is
        // created, on top of the one at the end of onCreate.
        shareButton.setOnClickListener(new ShareClickListener());
        playButton.setOnClickListener(new SpeakClickListener());
        final String[] prefixArray = {
            "None", "Hey", "Hi", "Mister", "Miss", "Doctor", "Dear", "Excuse me", "Officer", "Detective",
            "Cornel","Chief", "What\u2019s up"
        };
        prefixButton.setOnClickListener(this);
        StartAppAd.showAd(this);
    }

    @Override
    public void onClick(View view) {
        // Only the prefix button is routed here. nextInt(3) returns 0, 1 or 2, so an ad shows one
        // time in three before the prefix picker opens.
        if (view == prefixButton) {
            Random rand = new Random();
            int randAdShow = rand.nextInt(3);
            if (randAdShow == 0) {
                StartAppAd.showAd(this);
            }
            final FragmentManager fragmentManager = getFragmentManager();
            PrefixPickerDialog frag = new PrefixPickerDialog();
            // The picker is shown through the framework FragmentManager under the tag "dialog".
            frag.show(fragmentManager, "dialog");
            return;
        }
    }

    @Override
    public void onInit(int status)
    {
        if (status == TextToSpeech.SUCCESS) {
            if(tts == null){
                tts = new TextToSpeech(this, this);
            }
            try
            {
                // The stored code is split at the underscore, so "en_US" gives Locale("en", "US").
                // A value with no underscore makes lng[1] throw, and a null prefs throws as well.
                // The catch only prints either error, and the engine keeps its default language.
                String[] lng = HomeActivityMyname.prefs.getString("lng", "en_US").split("_");
                int result = tts.setLanguage(new Locale(lng[0], lng[1]));
                // Missing or unsupported locale data is only logged. Speech
                // still runs, but in the engine's fallback voice.
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED)
                    Log.e("TTS", "Language is not supported");
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        } else
        {
            Log.e("TTS", "Initilization Failed");
        }
    }

    @Override
    public void onDestroy()
    {
        // A pending dismiss of the wait dialog is dropped, and this screen's engine is stopped and
        // shut down before the activity is destroyed. Any synthesis still in flight is cut off at
        // that point.
        destroyed = true;
        if (ownTts != null)
        {
            ownTts.stop();
            ownTts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // With two of these screens on the back stack, returning to the lower one would otherwise
        // leave tts on the upper one's engine, which is shut down when that screen is destroyed.
        tts = ownTts;
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    public final void insertIntoMediaStore(String path) {
        // For "/x/NameRingtone/bob123_namering.mp3" the file name is "bob123_namering.mp3" and the
        // title is "bob123_namering". Both callers pass a path ending in .mp3, so the last dot is
        // the extension's dot.
        String fileName = path.substring(1 + path.lastIndexOf("/"));
        String title = fileName.substring(0, fileName.lastIndexOf("."));
        ContentValues contentValues = new ContentValues();
        contentValues.put("_data", path);
        contentValues.put("title", title);
        // The size is read at this moment. If the engine has not finished writing, this is the
        // file's current length, or 0 if the file does not exist yet.
        contentValues.put("_size", Long.valueOf(new File(path).length()));
        contentValues.put("mime_type", "audio/mp3");
        contentValues.put("artist", getResources().getString(R.string.app_name));
        contentValues.put("is_ringtone", Boolean.valueOf(true));
        contentValues.put("is_notification", Boolean.valueOf(false));
        contentValues.put("is_alarm", Boolean.valueOf(false));
        contentValues.put("is_music", Boolean.valueOf(false));
        try {
            Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(path);
            Log.e("", "=====Enter ====" + contentUri);
            ContentResolver resolver = getContentResolver();
            // Any earlier row with the same _data path is deleted first, so registering one path
            // twice leaves a single row.
            resolver.delete(contentUri, "_data=?", new String[]{path});
            ContentResolver appResolver = getApplicationContext().getContentResolver();
            // If insert throws, ringtoneUri keeps its earlier value, because the exception is only
            // logged.
            ringtoneUri = appResolver.insert(contentUri, contentValues);
            Log.e("", "File &&&&& uri " + ringtoneUri);
        }
        catch (Exception exception) {
            Log.e("", "Error" + exception.getMessage());
        }
    }
    
    /**
     * Runs synthesis off the main thread behind a non-cancelable progress dialog. It then
     * registers the file and opens Player2 on it 4 seconds later. The caller must clear
     * speechBuffer before execute, because doInBackground only appends to it.
     */
    final class CreateRingtoneTask extends AsyncTask
    {
        String filePath;
        Cursor cursor = null;
        ProgressDialog progressDialog = null;

        @Override
        protected final Object doInBackground(Object[] objects) {
            // The spoken text is prefix, name and phone message joined by spaces. For example,
            // "Hey" + "Bob" + "please answer..." becomes "Hey Bob please answer...". A value of
            // "None", in any case, leaves that part out.
            if (!prefixView.getText().toString().equalsIgnoreCase("None")) {
                speechBuffer.append(prefixView.getText().toString()).append(" ");
            }
            speechBuffer.append(nameEdit.getText().toString());
            if (!phoneText.getText().toString().equalsIgnoreCase("None")) {
                speechBuffer.append(" ").append(phoneText.getText().toString());
            }
            // HomeActivityMyname.onCreate creates this directory; this task does not.
            ringtoneDir = new File(Environment.getExternalStorageDirectory() + "/NameRingtone");
            HashMap<String, String> params = new HashMap<>();
            // The name "Bob" at millisecond 123 gives ".../NameRingtone/bob123_namering.mp3". The
            // timestamp keeps repeated saves of one name from sharing a path.
            filePath = ringtoneDir + "/" + nameEdit.getText().toString().toLowerCase()
                    + System.currentTimeMillis() + "_namering.mp3";
            // The whole sentence also serves as the utterance id.
            params.put("utteranceId", speechBuffer.toString());
            // synthesizeToFile only queues the request and returns, so the file can still be in
            // progress when this task finishes. The true returned below says nothing about whether
            // synthesis succeeded.
            tts.synthesizeToFile(speechBuffer.toString(), params, filePath);
            return Boolean.valueOf(true);
        }

        @Override
        protected final void onPostExecute(Object result) {
            // Nothing happens unless the wait dialog is still showing. The dialog is
            // non-cancelable, so the user cannot dismiss it.
            if (progressDialog != null && progressDialog.isShowing()) {
                // The file is registered in MediaStore first. The branch below then either repeats
                // that registration or swaps ringtoneUri for a file Uri.
                insertIntoMediaStore(filePath);
                // On KitKat the file is registered in MediaStore directly; otherwise a media scan is requested
                if (Build.VERSION.SDK_INT == 19) {
                    Log.e("", "android Kitkat Version File " + Build.VERSION.SDK_INT);
                    String fileName = filePath.substring(1 + filePath.lastIndexOf("/"));
                    String title = fileName.substring(0, fileName.lastIndexOf("."));
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_data", filePath);
                    contentValues.put("title", title);
                    contentValues.put("_size", Long.valueOf(new File(filePath).length()));
                    contentValues.put("mime_type", "audio/mp3");
                    contentValues.put("artist", getResources().getString(R.string.app_name));
                    contentValues.put("is_ringtone", Boolean.valueOf(true));
                    contentValues.put("is_notification", Boolean.valueOf(false));
                    contentValues.put("is_alarm", Boolean.valueOf(false));
                    contentValues.put("is_music", Boolean.valueOf(false));
                    Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(filePath);
                    Log.e("", "=====Enter ====" + contentUri);
                    ContentResolver resolver = getContentResolver();
                    resolver.delete(contentUri, "_data=?", new String[]{filePath});
                    ContentResolver appResolver = getApplicationContext().getContentResolver();
                    ringtoneUri = appResolver.insert(contentUri, contentValues);
                    Log.e("", "====file Scan path type%%%% path" + ringtoneUri);
                } else {
                    Log.e("", "android Version File" + Build.VERSION.SDK_INT);
                    Uri fileUri = Uri.fromFile(new File(filePath));
                    Log.e("", "android uri :::" + fileUri);
                    ringtoneUri = fileUri;
                    Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    scanIntent.setData(fileUri);
                    sendBroadcast(scanIntent);
                }
                Handler handler = new Handler();
                PlayRunnable playRunnable = new PlayRunnable();
                // The 4000 ms delay gives the engine time to finish the queued file before Player2
                // receives its path.
                handler.postDelayed(playRunnable, 4000L);
            }
        }

        @Override
        protected final void onPreExecute() {
            // The dialog is built on the main thread, so it is up before doInBackground starts.
            // setCancelable(false) keeps back presses from dismissing it.
            progressDialog = new ProgressDialog(CreateRingtone.this);
            progressDialog.setMessage("Please Wait , Creating Ringtone ...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        final class PlayRunnable implements Runnable {
            @Override
            public final void run() {
                // A screen destroyed meanwhile (rotated, say) has lost the dialog's window.
                if (!destroyed) progressDialog.dismiss();
                Intent playerIntent = new Intent(CreateRingtone.this, Player2.class);
                // Player2 gets the raw path under the "audiourl" extra, not ringtoneUri.
                playerIntent.putExtra("audiourl", filePath);
                startActivity(playerIntent);
            }
        }
    }


    /**
     * Composes and names the file the same way as CreateRingtoneTask, but MediaStore registration
     * also runs in the background. Its final step is a share chooser after 3 seconds.
     */
    final class ShareRingtoneTask extends AsyncTask {
        String filePath;
        ProgressDialog progressDialog = null;
        Cursor cursor = null;

        @Override
        protected final Object doInBackground(Object[] objects) {
            return buildRingtone();
        }

        @Override
        protected final void onPostExecute(Object result) {
            // As in CreateRingtoneTask, the share goes ahead only while the wait dialog is
            // showing.
            if (progressDialog != null && progressDialog.isShowing()) {
                Log.e("", "Share file path" + ringtoneUri);
                Handler handler = new Handler();
                ShareRunnable shareRunnable = new ShareRunnable();
                handler.postDelayed(shareRunnable, 3000L);
            }
        }

        @Override
        protected final void onPreExecute() {
            progressDialog = new ProgressDialog(CreateRingtone.this);
            progressDialog.setMessage("Please Wait , Creating Ringtone ...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        private Boolean buildRingtone() {
            if (!prefixView.getText().toString().equalsIgnoreCase("None"))
            {
                speechBuffer.append(prefixView.getText().toString()).append(" ");
            }
            speechBuffer.append(nameEdit.getText().toString());
            if (!phoneText.getText().toString().equalsIgnoreCase("None"))
            {
                speechBuffer.append(" ").append(phoneText.getText().toString());
            }
            ringtoneDir = new File(Environment.getExternalStorageDirectory() + "/NameRingtone");
            HashMap<String, String> params = new HashMap<>();
            filePath = ringtoneDir + "/" + nameEdit.getText().toString().toLowerCase()
                    + System.currentTimeMillis() + "_namering.mp3";
            params.put("utteranceId", speechBuffer.toString());
            tts.synthesizeToFile(speechBuffer.toString(), params, filePath);
            // Registration runs right after the request is queued, not after synthesis has
            // completed.
            insertIntoMediaStore(filePath);
            // On KitKat the file is registered in MediaStore directly; otherwise a media scan is requested
            if (Build.VERSION.SDK_INT == 19) {
                Log.e("", "android Kitkat Version File " + Build.VERSION.SDK_INT);
                String fileName = filePath.substring(1 + filePath.lastIndexOf("/"));
                String title = fileName.substring(0, fileName.lastIndexOf("."));
                ContentValues contentValues = new ContentValues();
                contentValues.put("_data", filePath);
                contentValues.put("title", title);
                contentValues.put("_size", Long.valueOf(new File(filePath).length()));
                contentValues.put("mime_type", "audio/mp3");
                contentValues.put("artist", getResources().getString(R.string.app_name));
                contentValues.put("is_ringtone", Boolean.valueOf(true));
                contentValues.put("is_notification", Boolean.valueOf(false));
                contentValues.put("is_alarm", Boolean.valueOf(false));
                contentValues.put("is_music", Boolean.valueOf(false));
                Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(filePath);
                Log.e("", "=====Enter ====" + contentUri);
                ContentResolver resolver = getContentResolver();
                resolver.delete(contentUri, "_data=?", new String[]{filePath});
                ContentResolver appResolver = getApplicationContext().getContentResolver();
                ringtoneUri = appResolver.insert(contentUri, contentValues);
                Log.e("", "====file Scan path type%%%% path" + ringtoneUri);
            } else {
                Log.e("", "android Version File" + Build.VERSION.SDK_INT);
                Uri fileUri = Uri.fromFile(new File(filePath));
                Log.e("", "android uri :::" + fileUri);
                ringtoneUri = fileUri;
                Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                scanIntent.setData(fileUri);
                sendBroadcast(scanIntent);
            }
            return Boolean.valueOf(true);
        }

        final class ShareRunnable implements Runnable {
            @Override
            public final void run() {
                // A screen destroyed meanwhile (rotated, say) has lost the dialog's window.
                if (!destroyed) progressDialog.dismiss();
                try {
                    // ACTION_SEND with a generic audio type. The chooser lets the user pick the
                    // receiving app, and a failure to start it is only logged.
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("audio/*");
                    shareIntent.putExtra("android.intent.extra.STREAM", ringtoneUri);
                    startActivity(Intent.createChooser(shareIntent, "Share File"));
                }
                catch (Exception exception) {
                    Log.e("", "Error :: " + exception.getMessage());
                }
            }
        }
    }

    /**
     * Hides or shows the custom layout and swaps the checkbox image. A toggleState other than 1 or
     * 2 changes nothing. Hiding leaves phoneText as it is, so the message is still spoken.
     */
    final class ToggleClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View view) {
            if (toggleState == 1) {
                customLayout.setVisibility(View.GONE);
                enableButton.setBackgroundResource(R.drawable.checkbox_unfill);
                toggleState = 2;
            } else if (toggleState == 2) {
                customLayout.setVisibility(View.VISIBLE);
                enableButton.setBackgroundResource(R.drawable.checkbox_fill);
                toggleState = 1;
            }
        }
    }

    final class SpeakClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            // One click in three shows an ad before anything is spoken.
            Random rand = new Random();
            int randAdShow = rand.nextInt(3);
            if (randAdShow == 0) {
                StartAppAd.showAd(getApplicationContext());
            }
            // The buffer is cleared even when the name is rejected, so no text left from an
            // earlier compose carries over.
            speechBuffer.setLength(0);
            // A name that is empty or only whitespace is rejected.
            if (nameEdit.getText().toString().trim().isEmpty()) {
                Toast.makeText(getApplicationContext(), "Please Enter the name !", Toast.LENGTH_LONG).show();
            } else {
                if (!prefixView.getText().toString().equalsIgnoreCase("None")) {
                    speechBuffer.append(prefixView.getText().toString()).append(" ");
                }
                speechBuffer.append(nameEdit.getText().toString());
                if (!phoneText.getText().toString().equalsIgnoreCase("None")) {
                    speechBuffer.append(" ").append(phoneText.getText().toString());
                }
                if (tts != null) {
                    // Anything already being spoken is cut off and
                    // replaced.
                    tts.speak(speechBuffer.toString(), TextToSpeech.QUEUE_FLUSH, null);
                } else {
                    Log.e("", "===Not Present Speech");
                }
            }
        }
    }

    final class ShareClickListener implements View.OnClickListener {
        ShareClickListener() {
            // This runs once, when onCreate builds the listener, so the ad appears with each new
            // screen and not on each click.
            StartAppAd.showAd(getApplicationContext());
        }

        @Override
        public final void onClick(View view) {
            // Any speech in progress stops before the engine is asked to synthesize the file.
            if (tts != null) {
                tts.stop();
            }
            if (nameEdit.getText().toString().trim().isEmpty()) {
                Toast.makeText(getApplicationContext(), "Please Enter the name !", Toast.LENGTH_LONG).show();
            } else {
                // Cleared here because ShareRingtoneTask only appends to the buffer.
                speechBuffer.setLength(0);
                ShareRingtoneTask shareTask = new ShareRingtoneTask();
                shareTask.execute();
            }
        }
    }

    final class CreateClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            if (tts != null) {
                tts.stop();
            }
            if (nameEdit.getText().toString().trim().isEmpty()) {
                Toast.makeText(getApplicationContext(), "Please Enter the name !", Toast.LENGTH_LONG).show();
            } else {
                // Cleared here because CreateRingtoneTask only appends to the buffer.
                speechBuffer.setLength(0);
                CreateRingtoneTask createRingtoneTask = new CreateRingtoneTask();
                createRingtoneTask.execute();
            }
        }
    }

    final class PrefixClickListener implements View.OnClickListener {
        /**
         * The ad roll happens once, when onCreate builds this listener, and not on each click.
         */
        PrefixClickListener() {
            Random rand = new Random();
            int randomAdShow = rand.nextInt(3);
            if (randomAdShow == 0) {
                StartAppAd.showAd(getApplicationContext());
            }
        }

        @Override
        public final void onClick(View view) {
            if (tts != null) {
                tts.stop();
            }
            // Opens the phone message picker on this activity. It is cancelable, so back closes it
            // with nothing changed.
            PhoneTextDialog prefixdialog = new PhoneTextDialog(CreateRingtone.this);
            prefixdialog.show();
            prefixdialog.setCancelable(true);
        }
    }

    /**
     * A picker of fixed phone messages. Each row's listener writes its sentence to phoneText and
     * phoneMessage and then dismisses the dialog. The option classes also implement
     * DialogInterface.OnClickListener, but only their View handlers are registered below.
     */
    public final class PhoneTextDialog extends Dialog
    {

        final class FullRingingOption implements DialogInterface.OnClickListener, android.view.View.OnClickListener {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                phoneText.setText("Your Phone is ringing , please answer the phone ");
                phoneMessage = "Your Phone is ringing , please answer the phone ";
                // These option classes are nested in PhoneTextDialog, so dismiss() closes this
                // dialog and not the activity.
                dismiss();
            }

            @Override
            public final void onClick(View view) {
                phoneText.setText("Your Phone is ringing , please answer the phone ");
                phoneMessage = "Your Phone is ringing , please answer the phone ";
                dismiss();
            }
        }


        final class AnswerPhoneOption implements DialogInterface.OnClickListener, android.view.View.OnClickListener {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                phoneText.setText("please answer the phone ");
                phoneMessage = "please answer the phone ";
                dismiss();
            }

            @Override
            public final void onClick(View view) {
                phoneText.setText("please answer the phone ");
                phoneMessage = "please answer the phone ";
                dismiss();
            }
        }

        final class RingingOption implements DialogInterface.OnClickListener, android.view.View.OnClickListener {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                phoneText.setText("your phone is ringing");
                phoneMessage = "your phone is ringing";
                dismiss();
            }

            @Override
            public final void onClick(View view) {
                phoneText.setText("your phone is ringing");
                phoneMessage = "your phone is ringing";
                dismiss();
            }
        }

        final class PickUpOption implements DialogInterface.OnClickListener, android.view.View.OnClickListener {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                phoneText.setText("Please pick up call");
                phoneMessage = "Please pick up call";
                dismiss();
            }

            @Override
            public final void onClick(View view) {
                phoneText.setText("Please pick up call");
                phoneMessage = "Please pick up call";
                dismiss();
            }
        }

        final class CallingOption implements DialogInterface.OnClickListener, android.view.View.OnClickListener {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                phoneText.setText("Someone is calling you, take your phone");
                phoneMessage = "Someone is calling you, take your phone";
                dismiss();
            }

            @Override
            public final void onClick(View view) {
                phoneText.setText("Someone is calling you, take your phone");
                phoneMessage = "Someone is calling you, take your phone";
                dismiss();
            }
        }

        final class ReceiveCallOption implements DialogInterface.OnClickListener, android.view.View.OnClickListener {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                phoneText.setText("Please receive your call");
                phoneMessage = "Please receive your call";
                dismiss();
            }

            @Override
            public final void onClick(View view) {
                phoneText.setText("Please receive your call");
                phoneMessage = "Please receive your call";
                dismiss();
            }
        }

        final class CallReceivingOption implements DialogInterface.OnClickListener, android.view.View.OnClickListener {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                phoneText.setText("Please check your phone, Call is receiving");
                phoneMessage = "Please check your phone, Call is receiving";
                dismiss();
            }

            @Override
            public final void onClick(View view) {
                phoneText.setText("Please check your phone, Call is receiving");
                phoneMessage = "Please check your phone, Call is receiving";
                dismiss();
            }
        }

        /**
         * Picking this makes every composer skip the message, since each compares phoneText with
         * "None" ignoring case.
         */
        final class NoneOption implements DialogInterface.OnClickListener, android.view.View.OnClickListener {
            @Override
            public final void onClick(View view) {
                phoneText.setText("None");
                phoneMessage = "None";
                dismiss();
            }

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                phoneText.setText("None");
                phoneMessage = "None";
                dismiss();
            }
        }

        final class TakeLookOption implements DialogInterface.OnClickListener, android.view.View.OnClickListener {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                phoneText.setText("Your phone is ringing please take a look");
                phoneMessage = "Your phone is ringing please take a look";
                dismiss();
            }

            @Override
            public final void onClick(View view) {
                phoneText.setText("Your phone is ringing please take a look");
                phoneMessage = "Your phone is ringing please take a look";
                dismiss();
            }
        }

        /**
         * Rows lnr_0 to lnr_8 map in order to "None" and then the eight sentences. lnr_1 restores
         * the default message set in onCreate.
         */
        public PhoneTextDialog(Context context)
        {
            super(context);
            // The title feature has to be turned off before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.file_text);
            findViewById(R.id.lnr_0).setOnClickListener(new NoneOption());
            findViewById(R.id.lnr_1).setOnClickListener(new FullRingingOption());
            findViewById(R.id.lnr_2).setOnClickListener(new AnswerPhoneOption());
            findViewById(R.id.lnr_3).setOnClickListener(new RingingOption());
            findViewById(R.id.lnr_4).setOnClickListener(new PickUpOption());
            findViewById(R.id.lnr_5).setOnClickListener(new CallingOption());
            findViewById(R.id.lnr_6).setOnClickListener(new ReceiveCallOption());
            findViewById(R.id.lnr_7).setOnClickListener(new CallReceivingOption());
            findViewById(R.id.lnr_8).setOnClickListener(new TakeLookOption());
        }
    }
}
