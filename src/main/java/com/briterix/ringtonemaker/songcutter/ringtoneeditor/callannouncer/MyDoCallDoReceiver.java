/*
 * Reacts to phone-state broadcasts. Each time it first sends "Turn Off" to the torch and SOS light
 * services if they are running, then branches on the "state" extra. When the phone is ringing with
 * a non-empty number, it stores that number in the static incomingNumber field, which
 * ServiceOfcallDo's speaker reads. Depending on the ringer mode and the "AnnouncewhileSilentMode"
 * preference, it then broadcasts "speakCallerName" to ServiceOfcallDo and sets its announcing
 * flag. Idle and off-hook states clear announcing, stop ServiceOfcallDo and cancel the pending
 * broadcast to MyDoReceiverDo; any other state clears the number and stops the service.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.callannouncer;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Iterator;

public class MyDoCallDoReceiver
        extends BroadcastReceiver {
    static int callStateCode = 1;
    /**
     * Static so that ServiceOfcallDo.CallerNameSpeaker can read the ringing number without a
     * reference to this receiver; each ringing or idle/off-hook broadcast overwrites it.
     */
    static String incomingNumber = null;
    AudioManager audioManager;
    Intent serviceIntent;
    private SharedPreferences prefs;

    /**
     * Walks every running service that ActivityManager reports and returns true on the first whose
     * class name equals serviceClass's name; it returns false when nothing matches, including when
     * the list is empty.
     */
    private static boolean isServiceRunning(Class serviceClass, Context context) {
        Iterator iterator = ((ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE).iterator();
        while (iterator.hasNext()) {
            if (serviceClass.getName()
                    .equals(((ActivityManager.RunningServiceInfo) iterator.next()).service
                            .getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void onReceive(Context paramContext, Intent paramIntent) {
        // Same preference file that SMSannouncer and both announcer services use; mode 0 is the
        // private mode.
        this.prefs = paramContext.getSharedPreferences("SpeakCallerName", 0);
        // Explicit intent used by every stopService call below, so each branch stops
        // ServiceOfcallDo by name.
        this.serviceIntent = new Intent(paramContext, ServiceOfcallDo.class);
        this.audioManager = ((AudioManager) paramContext.getSystemService(Context.AUDIO_SERVICE));
        // The lights are switched off before any state handling, so both a ringing call and a
        // hang-up end a running torch or SOS blink; SOSDoLightgty handles "Turn Off" by leaving
        // the foreground and stopping itself.
        if (isServiceRunning(TorchDoLightDoServicerrt.class, paramContext)) {
            paramContext.startService(
                    new Intent(paramContext, TorchDoLightDoServicerrt.class).setAction("Turn Off"));
        }
        if (isServiceRunning(SOSDoLightgty.class, paramContext)) {
            paramContext.startService(
                    new Intent(paramContext, SOSDoLightgty.class).setAction("Turn Off"));
        }
        callStateCode = 1;
        if (paramIntent.getStringExtra("state").equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            incomingNumber = paramIntent.getStringExtra("incoming_number");
            // An empty number returns before any announcement, leaving incomingNumber as the empty
            // string.
            if ("".equals(incomingNumber)) {
                return;
            }
            // Normal mode always announces; vibrate and silent announce only when
            // "AnnouncewhileSilentMode" is true, which is also the value when the key was never
            // written. When it is false, the break leads to the plain return with no broadcast.
            switch (this.audioManager.getRingerMode()) {
                case AudioManager.RINGER_MODE_NORMAL:
                    // Only ServiceOfcallDo's CallReceiver, registered in its onCreate, listens for
                    // this action, so the broadcast has an effect only while that service is
                    // alive.
                    paramContext.sendBroadcast(new Intent("speakCallerName"));
                    Log.e("Send Broadcast2", "Sent2");
                    ServiceOfcallDo.announcing = true;
                    return;
                case AudioManager.RINGER_MODE_VIBRATE:
                    if (this.prefs.getBoolean("AnnouncewhileSilentMode", true)) {
                        paramContext.sendBroadcast(new Intent("speakCallerName"));
                        Log.e("Send Broadcast2", "Sent2");
                        ServiceOfcallDo.announcing = true;
                        return;
                    }
                    break;
                case AudioManager.RINGER_MODE_SILENT:
                    if (this.prefs.getBoolean("AnnouncewhileSilentMode", true)) {
                        paramContext.sendBroadcast(new Intent("speakCallerName"));
                        Log.e("Send Broadcast2", "Sent2");
                        ServiceOfcallDo.announcing = true;
                        return;
                    }
                    break;
            }
            return;
        }
        // Idle means the call has ended; announcing is cleared before the service stops so that a
        // speaker run still pending sees it as false.
        if (paramIntent.getStringExtra("state").equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            incomingNumber = paramIntent.getStringExtra("incoming_number");
            if (incomingNumber == "") {
                ServiceOfcallDo.announcing = false;
                paramContext.stopService(this.serviceIntent);
                return;
            }
            // Same cleanup as in the branch above, and it also cancels any alarm scheduled for
            // MyDoReceiverDo.
            ServiceOfcallDo.announcing = false;
            paramContext.stopService(this.serviceIntent);
            ((AlarmManager) paramContext.getSystemService(Context.ALARM_SERVICE)).cancel(
                    PendingIntent.getBroadcast(paramContext, 0,
                            new Intent(paramContext, MyDoReceiverDo.class), 0));
            return;
        }
        // Off-hook (answered or dialling) gets the same cleanup as idle, so the announcement stops
        // as soon as the call is picked up.
        if (paramIntent.getStringExtra("state").equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            incomingNumber = paramIntent.getStringExtra("incoming_number");
            if (incomingNumber == "") {
                ServiceOfcallDo.announcing = false;
                paramContext.stopService(this.serviceIntent);
                return;
            }
            ServiceOfcallDo.announcing = false;
            paramContext.stopService(this.serviceIntent);
            ((AlarmManager) paramContext.getSystemService(Context.ALARM_SERVICE)).cancel(
                    PendingIntent.getBroadcast(paramContext, 0,
                            new Intent(paramContext, MyDoReceiverDo.class), 0));
            return;
        }
        // Any other state value clears the stored number and stops the service, but leaves
        // announcing and the alarm as they are.
        incomingNumber = "";
        paramContext.stopService(this.serviceIntent);
    }
}
