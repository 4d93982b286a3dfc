/*
 * Blinks the torch on the IntentService worker thread until told to stop: each cycle turns the
 * flash on for intervalMs, then off for intervalMs. setRunning(true) and setIntervalMs must be
 * called before the service starts, because the loop reads both.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.falaslgh;

import android.app.IntentService;
import android.content.Intent;

public class FlashLightService extends IntentService {

  private static volatile boolean running = false;

  private static int intervalMs;

  public static void setRunning(boolean running) {
    FlashLightService.running = running;
  }
  public static void setIntervalMs(int intervalMs) {
          FlashLightService.intervalMs = intervalMs;
  }

  public FlashLightService() {
    super("FlashLightService");
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    try {
      while (running) {
        FlashLightController.turnOn(this);
        Thread.sleep(intervalMs);

        FlashLightController.turnOff();
        if (running) {
          Thread.sleep(intervalMs);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
