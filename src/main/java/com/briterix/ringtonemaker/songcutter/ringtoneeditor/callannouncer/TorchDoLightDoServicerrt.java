/*
 * A started service with no binding whose life is the torch's: the flash goes off in onDestroy.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.callannouncer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.briterix.ringtonemaker.songcutter.ringtoneeditor.falaslgh.FlashLightController;

/**
 * Keeps the flash lit as a torch: "Turn On" lights it, "Turn Off" stops the service, which turns
 * it off.
 */
public class TorchDoLightDoServicerrt extends Service {

    public IBinder onBind(Intent intent) {
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if ("Turn On".equals(intent.getAction())) {
                Log.e("Torch", "On");
                FlashLightController.turnOn(this);
            } else if ("Turn Off".equals(intent.getAction())) {
                // Turning off only stops the service; onDestroy then turns the flash off.
                stopSelf();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Not sticky: if the system kills the service, it is not restarted with a null intent.
        return START_NOT_STICKY;
    }

    public void onDestroy() {
        Log.e("Torch", "Off");
        FlashLightController.turnOff();
        super.onDestroy();
    }
}
