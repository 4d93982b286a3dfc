/*
 * Gives one torch flash for every broadcast it receives, provided both the master alert switch and
 * the SMS switch are on in the default shared preferences.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.falaslgh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class IncomingSmsHandler extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean enableCallAndSMSAlerts = prefs.getBoolean("enable_call_and_sms_alerts", true);
        boolean enableSMSAlerts = prefs.getBoolean("enable_sms_alerts", true);
        int flashInterval = prefs.getInt("flash_interval", 300) + 200;

        if (!enableCallAndSMSAlerts || !enableSMSAlerts) {
            return;
        }

        // The flash runs on the receiver's own thread, so onReceive returns only after
        // flashInterval, which is 500 ms for the default stored 300.
        try {
            FlashLightController.turnOn(context);
            Thread.sleep(flashInterval);

            FlashLightController.turnOff();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
