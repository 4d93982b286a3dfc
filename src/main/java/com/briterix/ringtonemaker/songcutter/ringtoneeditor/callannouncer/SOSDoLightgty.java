/*
 * Foreground service that blinks the camera flash continuously as an SOS light. onCreate starts a
 * BlinkThread, which opens the camera with a dummy preview target and then toggles torch mode
 * every flashPeriod milliseconds while the volatile running flag stays true. onDestroy clears that
 * flag and releases the camera. A "Turn On" command posts a notification that opens Torch and
 * moves the service to the foreground; "Turn Off", as MyDoCallDoReceiver sends, leaves the
 * foreground and stops the service. The camera, its parameters and torchOn are static, so the
 * static helpers and the thread share them.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.callannouncer;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.briterix.ringtonemaker.songcutter.ringtoneeditor.R;

import java.io.IOException;

public class SOSDoLightgty extends Service {
    static boolean enabled = true;
    /**
     * Mirrors the flash mode toggleTorch last applied; only toggleTorch flips it, and only after
     * setParameters succeeds.
     */
    private static boolean torchOn = false;
    private static boolean torchReady = false;
    private static PowerManager.WakeLock wakeLock;
    private static Camera camera;
    private static Camera.Parameters cameraParams;
    /**
     * Milliseconds between toggles, so one on-off blink takes 200 ms; BlinkThread copies it when
     * constructed, so changing it later does not affect a running thread.
     */
    int flashPeriod = 100;
    /**
     * Volatile because onDestroy writes it on the main thread while BlinkThread reads it in its
     * loop.
     */
    volatile boolean running = true;

    /**
     * If camera is null, the first call throws, and the catch prints the exception, leaving the
     * field unchanged.
     */
    private static void releaseCamera() {
        try {
            camera.stopPreview();
            camera.release();
            camera = null;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    static void stopFlash() {
        releaseCamera();
    }

    /**
     * Creates the wake lock once and opens the camera only if none is open, giving it a dummy
     * preview target (null display below API 14, a SurfaceTexture otherwise) before starting the
     * preview. It then sets the mode opposite to torchOn without flipping it. Example: with
     * torchOn false it sets "torch", and the first toggleTorch sees false, sets "torch" again and
     * flips to true, so the next toggle turns the flash off.
     */
    static void startTorch(SOSDoLightgty service) {
        try {
            if (wakeLock == null) {
                wakeLock = ((PowerManager) service.getSystemService(Context.POWER_SERVICE))
                        .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "NotifFlashlight");
            }
            if (camera == null) {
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
            if (camera != null) {
                cameraParams = camera.getParameters();
                if (torchOn) {
                    cameraParams.setFlashMode("off");
                } else {
                    cameraParams.setFlashMode("torch");
                }
                camera.setParameters(cameraParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the mode opposite to torchOn and then flips torchOn; it does nothing while no camera
     * is open.
     */
    static void toggleTorch()
    {
        try
        {
            if (camera != null)
            {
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
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void onCreate() {
        super.onCreate();
        try {
            // The blinking starts as soon as the service is created, before any command action is
            // examined.
            new BlinkThread().start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public IBinder onBind(Intent paramIntent) {
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // When the intent is null, as after a sticky restart, this check throws and the outer
            // catch leaves the service running with no notification.
            if (intent.getAction().equals("Turn On")) {
                try {
                    Intent localIntent = new Intent(this, Torch.class);
                    localIntent.setAction(Intent.ACTION_MAIN);
                    // Tapping the notification opens Torch as a fresh task, clearing any existing
                    // task for it.
                    localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setContentTitle("SOS Torch").setTicker("SOS Torch Started")
                            .setContentText("Press to stop SOS Torch").setSmallIcon(R.drawable.appicon);
                    builder.setLargeIcon(Bitmap.createScaledBitmap(
                            BitmapFactory.decodeResource(getResources(), R.drawable.appicon),
                            128, 128, false));
                    builder.setContentIntent(PendingIntent.getActivity(this, 0, localIntent, 0));
                    builder.setPriority(NotificationCompat.PRIORITY_MAX);
                    Notification ntf = builder.build();
                    // Notification id 11 is the foreground notification; stopForeground(true) on
                    // "Turn Off" removes it.
                    startForeground(11, ntf);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (intent.getAction().equals("Turn Off")) {
                stopForeground(true);
                stopSelf();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sticky, so the system recreates the service after killing it, with a null
        // intent.
        return START_STICKY;
    }

    public void onDestroy() {
        try {
            super.onDestroy();
            // Clearing running lets BlinkThread leave its loop within one delay and call
            // stopFlash.
            this.running = false;
            releaseCamera();
            camera.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the flash every delayMs until onDestroy clears running. Each blink is one on and one
     * off.
     */
    private final class BlinkThread
            extends Thread {
        int delayMs = SOSDoLightgty.this.flashPeriod;

        private BlinkThread() {
        }

        public final void run() {
            try {
                startTorch(SOSDoLightgty.this);
                // Blinks while the service runs; once running is cleared the camera is released.
                while (SOSDoLightgty.this.running) {
                    SOSDoLightgty.toggleTorch();
                    sleep(this.delayMs);
                }
                SOSDoLightgty.stopFlash();
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
    }
}
