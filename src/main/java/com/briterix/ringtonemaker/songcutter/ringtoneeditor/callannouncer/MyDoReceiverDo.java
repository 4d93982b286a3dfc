package com.briterix.ringtonemaker.songcutter.ringtoneeditor.callannouncer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Starts the announcer service when this receiver fires, so the "speakCallerName" listener is
 * registered before any call arrives.
 */
public class MyDoReceiverDo
        extends BroadcastReceiver {
    public void onReceive(Context paramContext, Intent paramIntent) {
        Log.e("StartUp Receiver", "Active");
        paramContext.startService(new Intent(paramContext, ServiceOfcallDo.class));
    }
}
