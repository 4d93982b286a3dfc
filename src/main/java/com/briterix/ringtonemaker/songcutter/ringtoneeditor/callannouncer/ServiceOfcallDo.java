/*
 * Announces incoming callers by voice and, optionally, by flashing. onCreate creates the
 * TextToSpeech engine, registers CallReceiver for the "speakCallerName" broadcast from
 * MyDoCallDoReceiver and prepares CallerNameSpeaker. On the first such broadcast, if "call" is
 * enabled, CallReceiver posts the speaker to a Handler. If "flashAlertCaller" is also enabled, it
 * starts a FlashThread that blinks 20 times. The speaker looks up
 * MyDoCallDoReceiver.incomingNumber in the contacts and speaks either the name or an
 * unknown-caller phrase. It then re-posts itself every 6.5 s until onDestroy removes it;
 * MyDoCallDoReceiver stops the service when the call goes idle or off-hook.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.callannouncer;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.io.IOException;
import java.util.Locale;

public class ServiceOfcallDo extends Service
  implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener
{
  /**
   * Written by MyDoCallDoReceiver: true once a ringing call is announced, false when the call goes
   * idle or off-hook. The speaker requests a stop of this service whenever it reads false.
   */
  static boolean announcing = true;
  private static boolean torchOn = false;
  private static boolean cameraStarted = false;
  private static PowerManager.WakeLock wakeLock;
  private static Camera camera;
  private static Camera.Parameters cameraParams;
  Runnable announceRunnable;
  int flashPeriod = 100;
  /**
   * Volatile because onDestroy clears it on the main thread while FlashThread reads it. Once it is
   * false, each remaining loop pass only counts down without toggling or sleeping, so the thread
   * soon reaches its finally and releases the camera.
   */
  volatile boolean flashing = true;
  /**
   * One-shot guard: only the first "speakCallerName" broadcast for a service instance starts
   * announcing; later ones are ignored until the service is created again.
   */
  boolean awaitingCall = true;
  TextToSpeech tts;
  private SharedPreferences prefs;
  private final BroadcastReceiver callReceiver = new CallReceiver();
  Handler handler;

  /**
   * Applies the mode opposite to torchOn and then flips torchOn; with no camera open it only
   * prints the trace line.
   */
  static void toggleFlashLight()
  {
    System.err.println("#toggleFlashLight()");
    if (camera != null)
    {
      cameraParams = camera.getParameters();
      if (torchOn)
        cameraParams.setFlashMode("off");
      else
        cameraParams.setFlashMode("torch");
      camera.setParameters(cameraParams);
      torchOn = !torchOn;
    }
  }

  /**
   * Unlike SOSDoLightgty it always calls Camera.open, replacing the static reference. An exception
   * here ends FlashThread through its catch, and its finally still calls releaseCamera.
   */
  static void startCamera(ServiceOfcallDo service)
  {
    if (wakeLock == null)
      wakeLock = ((PowerManager)service.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "NotifFlashlight");
    camera = Camera.open();
    try
    {
      if (Build.VERSION.SDK_INT < 14)
        camera.setPreviewDisplay(null);
      else
        camera.setPreviewTexture(new SurfaceTexture(0));
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    camera.startPreview();
  }

  public void onCreate()
  {
    Log.e("Ser Caller activated", "Yes");
    try {
      // Passing this as the listener makes the engine call onInit once it is ready; the catch
      // leaves tts null if construction throws, which onDestroy checks for.
      this.tts = new TextToSpeech(this, this);
    }catch (Exception e){
      e.printStackTrace();
    }
    this.prefs = getSharedPreferences("SpeakCallerName", 0);
    // The receiver is registered only for the lifetime of this service; onDestroy unregisters it.
    registerReceiver(this.callReceiver, new IntentFilter("speakCallerName"));
    this.announceRunnable = new CallerNameSpeaker();
  }

  public void onInit(int status)
  {
    if (status == TextToSpeech.SUCCESS)
    {
      // Maps the stored code to a locale, for example "fr" to Locale.FRANCE; any other value,
      // including the default "default", falls back to the device configuration locale.
      String string = this.prefs.getString("speakingLocale", "default");
      int result = this.tts.setLanguage(string.equals("de") ? Locale.GERMANY
              : string.equals("zh") ? Locale.CHINA
              : string.equals("fr") ? Locale.FRANCE
              : string.equals("it") ? Locale.ITALY
              : string.equals("ja") ? Locale.JAPANESE
              : string.equals("us") ? Locale.US : getResources().getConfiguration().locale);
      Log.e("MainServicePitch", String.valueOf(this.prefs.getFloat("pitch", 1.0F)));
      Log.e("MainServiceSpeed", String.valueOf(this.prefs.getFloat("speed", 1.0F)));
      Log.e("Speech initialized", "Yes");
      // Pitch and speed default to 1.0, the engine's normal values, when they were never stored.
      this.tts.setPitch(this.prefs.getFloat("pitch", 1.0F));
      this.tts.setSpeechRate(this.prefs.getFloat("speed", 1.0F));
      // An empty utterance is queued only when the language is usable; otherwise nothing is spoken
      // here, but the service keeps running.
      if ((result != TextToSpeech.LANG_MISSING_DATA) && (result != TextToSpeech.LANG_NOT_SUPPORTED))
        this.tts.speak("", TextToSpeech.QUEUE_FLUSH, null);
    }
  }

  public void onUtteranceCompleted(String paramString)
  {
  }

  public void onDestroy()
  {
    // The pending speaker run is removed before TTS is shut down, so it cannot re-post itself
    // afterwards; handler stays null if no broadcast ever arrived.
    if (this.handler != null)
      this.handler.removeCallbacks(this.announceRunnable);
    this.flashing = false;
    unregisterReceiver(this.callReceiver);
    if (this.tts != null)
      this.tts.shutdown();
    super.onDestroy();
  }

  public IBinder onBind(Intent paramIntent)
  {
    return null;
  }

  public int onStartCommand(Intent intent, int flags, int startId) {
    try {
      Log.e("Ser Caller from Onstart", "OnStart");
  }catch (Exception e){
        e.printStackTrace();
    }
    // Sticky, so the service is recreated after being killed; onCreate then registers the receiver
    // again, and a new instance starts with awaitingCall true.
    return Service.START_STICKY;
}

  static void releaseCamera()
  {
    try
    {
      if (camera != null)
      {
        camera.stopPreview();
        camera.release();
        camera = null;
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  /**
   * Blinks the flash a fixed number of times: 40 toggles, with no sleep after the last, take about
   * 39 × 100 ms = 3.9 s. An even toggle count leaves torchOn as it started, and the finally
   * releases the camera even after an exception.
   */
  private final class FlashThread extends Thread
  {
    int delayMs = ServiceOfcallDo.this.flashPeriod;
    /**
     * 20 blinks means 40 toggles, flashPeriod (100 ms) apart.
     */
    int blinkCount = 20;

    private FlashThread()
    {
    }

    public final void run()
    {
      try
      {
        ServiceOfcallDo.startCamera(ServiceOfcallDo.this);
        int remaining = 2 * this.blinkCount;
        while (remaining > 0)
        {
          if (ServiceOfcallDo.this.flashing)
          {
            ServiceOfcallDo.toggleFlashLight();
            // No sleep after the final toggle, since the loop ends right after it.
            if (remaining != 1)
              sleep(this.delayMs);
          }
          remaining--;
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      finally
      {
        ServiceOfcallDo.releaseCamera();
      }
    }
  }

  final class CallReceiver extends BroadcastReceiver
  {
    CallReceiver()
    {
    }

    public final void onReceive(Context context, Intent intent)
    {
      try
      {
        if (ServiceOfcallDo.this.awaitingCall)
        {
          // Cleared before the preference checks, so even when "call" is false this instance
          // ignores every later broadcast.
          ServiceOfcallDo.this.awaitingCall = false;
          Log.e("got Broadcast", "Yes");
          if (ServiceOfcallDo.this.prefs.getBoolean("call", true))
          {
            try
            {
              // The Handler binds to the thread that runs onReceive, which is the main thread for
              // a receiver registered without a handler, so CallerNameSpeaker runs there too.
              ServiceOfcallDo.this.handler = new Handler();
              ServiceOfcallDo.this.handler.postDelayed(ServiceOfcallDo.this.announceRunnable, 10L);
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
            try
            {
              // The flash runs on its own thread, in parallel with the speech that was posted 10
              // ms earlier.
              if (ServiceOfcallDo.this
                      .prefs.getBoolean("flashAlertCaller", true))
                new FlashThread().start();
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  final class CallerNameSpeaker
    implements Runnable
  {
    CallerNameSpeaker()
    {
    }

    public final void run()
    {
      ServiceOfcallDo service = ServiceOfcallDo.this;
      // Read from the static field MyDoCallDoReceiver set while the phone was ringing.
      String number = MyDoCallDoReceiver.incomingNumber;
      String name = "";
      try
      {
        // The PhoneLookup filter URI matches the number against the contacts; each matching row's
        // display_name is spoken with QUEUE_FLUSH, so a later row's phrase replaces an earlier
        // one.
        Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        String[] projection = new String[1];
        projection[0] = "display_name";
        Cursor cursor = service.getContentResolver().query(lookupUri, projection, null, null, null);
        while (cursor.moveToNext())
        {
          name = cursor.getString(cursor.getColumnIndex("display_name"));
          if (!ServiceOfcallDo.announcing)
          {
            // stopService only requests the stop; onDestroy then removes the re-post and shuts TTS
            // down.
            service.stopService(new Intent(service, ServiceOfcallDo.class));
          }
          service.tts.speak(cursor.getString(cursor.getColumnIndex("display_name")) + " is calling you.", TextToSpeech.QUEUE_FLUSH, null);
        }
        cursor.close();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      try
      {
        // When the number is non-empty and no contact row set name, the unknown-caller phrase is
        // spoken instead.
        if (!number.equalsIgnoreCase(""))
          if (name == "")
          {
            if (!ServiceOfcallDo.announcing)
            {
              service.stopService(new Intent(service, ServiceOfcallDo.class));
            }
            service.tts.speak("An UnKnown is calling you.", TextToSpeech.QUEUE_FLUSH, null);
          }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // Re-posted unconditionally; onDestroy removes it, so the loop ends with the service.
      ServiceOfcallDo.this.handler.postDelayed(this, 6500L);
    }
  }
}
