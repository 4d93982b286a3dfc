/*
 * Announces one received SMS by voice, optionally with a short flash burst, and then stops itself.
 * onCreate creates the TextToSpeech engine and, if "flashAlertSMS" is enabled, starts a
 * FlashThread of 5 blinks. Once the engine is ready, onInit sets the language and registers this
 * service for utterance completion. It then calls announceSms with the last sender address from
 * IncomingDoSmsDo; announceSms looks the sender up in the contacts and speaks the sender, adding
 * the body when "smscontent" is on. Every phrase carries the utterance id "sms", so the completion
 * callback calls stopSelf; START_NOT_STICKY keeps the system from recreating the service after
 * killing it.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.callannouncer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

public class ServiceOfsmsDo extends Service
        implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {
    private static boolean torchOn = false;
    private static boolean flashStarted = false;
    private static PowerManager.WakeLock wakeLock;
    private static Camera camera;
    private static Camera.Parameters cameraParams;
    int flashPeriod = 100;
    boolean flashing = true;
    private TextToSpeech tts;
    private SharedPreferences prefs;

    /**
     * Applies the mode opposite to torchOn and then flips torchOn; it does nothing beyond the
     * trace line while no camera is open.
     */
    static void toggleFlashLight() {
        System.err.println("#toggleFlashLight()");
        if (camera != null) {
            cameraParams = camera.getParameters();
            if (torchOn) {
                cameraParams.setFlashMode("off");
            } else {
                cameraParams.setFlashMode("torch");
            }
            camera.setParameters(cameraParams);
            torchOn = !torchOn;
        }
    }

    /**
     * Always opens the camera and starts a preview on a dummy target (null display below API 14, a
     * SurfaceTexture otherwise); FlashThread's finally releases it.
     */
    static void startCamera(ServiceOfsmsDo service) {
        if (wakeLock == null) {
            wakeLock = ((PowerManager) service.getSystemService(Context.POWER_SERVICE))
                    .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "NotifFlashlight");
        }
        camera = Camera.open();
        try {
            if (Build.VERSION.SDK_INT < 14) {
                camera.setPreviewDisplay(null);
            } else {
                camera.setPreviewTexture(new SurfaceTexture(0));
            }
        } catch (IOException localIOException) {
            localIOException.printStackTrace();
        }
        camera.startPreview();
    }

    public void onCreate() {
        // Engine setup completes asynchronously, so the announcement itself starts only in onInit.
        this.tts = new TextToSpeech(this, this);
        this.prefs = getSharedPreferences("SpeakCallerName", 0);
        try {
            // The flash burst starts immediately, in parallel with TTS initialisation.
            if (this.prefs.getBoolean("flashAlertSMS", true)) {
                new FlashThread().start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            String string = this.prefs.getString("speakingLocale", "default");
            // Same mapping as in ServiceOfcallDo: for example "de" gives Locale.GERMANY, and
            // anything unlisted uses the device configuration locale.
            int result = this.tts.setLanguage(string.equals("de") ? Locale.GERMANY
                    : string.equals("zh") ? Locale.CHINA
                    : string.equals("fr") ? Locale.FRANCE
                    : string.equals("it") ? Locale.ITALY
                    : string.equals("ja") ? Locale.JAPANESE
                    : string.equals("us") ? Locale.US : getResources().getConfiguration().locale);
            // An unusable language stops the service without speaking anything.
            if ((result == TextToSpeech.LANG_MISSING_DATA) || (result == TextToSpeech.LANG_NOT_SUPPORTED)) {
                stopSelf();
                return;
            }
            // onUtteranceCompleted stops the service once the announcement has been spoken.
            this.tts.setOnUtteranceCompletedListener(this);
            // "sms" alone is enough to announce; whether the body is included is decided inside
            // announceSms by "smscontent". Example: with "sms" false and "smscontent" true, the
            // second check still announces "You have a message from <name> and message is <body>".
            if (this.prefs.getBoolean("sms", true)) {
                announceSms(IncomingDoSmsDo.lastSenderAddress);
                return;
            }
            if (this.prefs.getBoolean("smscontent", true)) {
                announceSms(IncomingDoSmsDo.lastSenderAddress);
            } else {
                // Nothing is spoken, so no utterance completes to stop the service.
                stopSelf();
            }
        }
    }

    public void onUtteranceCompleted(String paramString) {
        // Registered in onInit; an utterance finishing ends the service, and onDestroy then frees
        // the engine.
        stopSelf();
    }

    public void onDestroy() {
        try {
            Log.e("SMS destory", "Called");
            if (this.tts != null) {
                // stop() before shutdown() cuts off any phrase still playing before the engine is
                // released.
                this.tts.stop();
                this.tts.shutdown();
                Log.e("SMS destory", "Called inside");
            }
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public IBinder onBind(Intent paramIntent) {
        return null;
    }

    private void announceSms(String sender) {
        // Looks up the sender in the contacts through PhoneLookup; name keeps the display name of
        // the last matching row, or stays "" when no row matches.
        Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(sender));
        String[] projection = new String[1];
        projection[0] = "display_name";
        Cursor cursor = getContentResolver().query(lookupUri, projection, null, null, null);
        String name = "";
        HashMap<String, String> params = new HashMap<>();
        // The utterance id is what makes the engine report completion to onUtteranceCompleted,
        // which stops the service.
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "sms");
        while (cursor.moveToNext()) {
            name = cursor.getString(cursor.getColumnIndex("display_name"));
            if (this.prefs.getBoolean("smscontent", true)) {
                this.tts.speak("You have a message from " +
                        cursor.getString(cursor.getColumnIndex("display_name")) +
                        " and message is " + IncomingDoSmsDo.lastMessageBody, TextToSpeech.QUEUE_FLUSH, params);
                continue;
            }
            this.tts.speak("You have a message from " +
                    cursor.getString(cursor.getColumnIndex("display_name")), TextToSpeech.QUEUE_FLUSH, params);
            this.tts.speak("You have a message from " +
                    cursor.getString(cursor.getColumnIndex("display_name")), TextToSpeech.QUEUE_FLUSH, params);
        }
        cursor.close();
        // The "Unknown Number" message is spoken only when no contact matched and the body is not
        // empty; with nothing spoken the service stops here.
        if ((name == "") && (!IncomingDoSmsDo.lastMessageBody.equalsIgnoreCase(""))) {
            if (this.prefs.getBoolean("smscontent", true)) {
                this.tts.speak("You have a message from Unknown Number and message is " + IncomingDoSmsDo.lastMessageBody, TextToSpeech.QUEUE_FLUSH, params);
            } else {
                this.tts.speak("You have a message from Unknown Number", TextToSpeech.QUEUE_FLUSH, params);
            }
        } else if (name == "") {
            stopSelf();
        }
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            Log.e("Ser SMS from Onstart", "OnStart");
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Not sticky: if the system kills the service mid-announcement, it is not recreated.
        return START_NOT_STICKY;
    }

    static void releaseCamera() {
        try {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    private final class FlashThread
            extends Thread {
        /**
         * Only 1 ms between toggles: 5 blinks make 10 toggles with 9 one-millisecond sleeps, so
         * the burst is very brief. Its length comes mostly from the camera calls, and the finally
         * releases the camera afterwards.
         */
        int delayMs = 1;
        int blinkCount = 5;

        private FlashThread() {
        }

        public final void run() {
            try {
                startCamera(ServiceOfsmsDo.this);
                int remaining = this.blinkCount * 2;
                while (remaining > 0) {
                    if (ServiceOfsmsDo.this.flashing) {
                        ServiceOfsmsDo.toggleFlashLight();
                        if (remaining != 1) {
                            sleep(this.delayMs);
                        }
                    }
                    remaining--;
                }
            } catch (Exception localException) {
                localException.printStackTrace();
            } finally {
                ServiceOfsmsDo.releaseCamera();
            }
        }
    }
}
