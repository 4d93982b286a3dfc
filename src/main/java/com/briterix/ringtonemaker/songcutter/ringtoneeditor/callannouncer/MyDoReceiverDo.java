/*
 * Starts ServiceOfcallDo whenever any broadcast reaches it; MyDoCallDoReceiver cancels the alarm
 * PendingIntent aimed at this receiver when a call goes idle or off-hook.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.callannouncer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MyDoReceiverDo
        extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
        Log.e("StartUp Receiver", "Active");
        context.startService(new Intent(context, ServiceOfcallDo.class));
    }
}
