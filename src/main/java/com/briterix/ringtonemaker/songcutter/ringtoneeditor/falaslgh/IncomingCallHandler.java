/*
 * Flashes the torch a configured number of times when a phone-state broadcast reports the phone
 * ringing. Settings come from the default shared preferences also shown in SettingsActivity, and
 * both the master switch and the call switch must be on. The blinking runs on a new thread that
 * drives FlashLightController directly.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.falaslgh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

public class IncomingCallHandler extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        boolean isRinging = false;
        // Without extras, or for any state other than ringing, the receiver does nothing.
        if (bundle != null) {
            String state = bundle.getString(TelephonyManager.EXTRA_STATE);
            isRinging = state.equals(TelephonyManager.EXTRA_STATE_RINGING);
        }
        if (!isRinging) {
            return;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean enableCallAndSMSAlerts = prefs.getBoolean("enable_call_and_sms_alerts", true);
        boolean enableCallAlerts = prefs.getBoolean("enable_call_alerts", true);
        // Stored values are offsets: a stored interval of 300 gives 500 ms and a stored count of 2
        // gives 3 blinks, matching the summaries in SettingsActivity.
        int flashInterval = prefs.getInt("flash_interval", 300) + 200;
        int blinkCount = prefs.getInt("blink_count", 2) + 1;

        if (!enableCallAndSMSAlerts || !enableCallAlerts) {
            return;
        }

        // Runs on a thread of its own, so the receiver returns at once while the sequence goes on
        // (three blinks at 500 ms take 3 s).
        new Thread(new Runnable() {
            public void run() {
                int remaining = blinkCount;
                try {
                    // Each blink keeps the torch on for flashInterval and then off for
                    // flashInterval; any exception, an interrupt included, ends the remaining
                    // blinks.
                    while (remaining > 0) {
                        FlashLightController.turnOn(context);
                        Thread.sleep(flashInterval);

                        FlashLightController.turnOff();
                        Thread.sleep(flashInterval);

                        --remaining;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
