package com.briterix.ringtonemaker.songcutter.ringtoneeditor.callannouncer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.SmsMessage;
import android.util.Log;

/**
 * Receives SMS_RECEIVED, keeps the sender and text in static fields and starts ServiceOfsmsDo,
 * which reads them.
 */
public class IncomingDoSmsDo extends BroadcastReceiver {
    /**
     * Empty, not null, until the first message arrives.
     */
    static String lastSenderAddress = "";
    static String lastMessageBody = "";

    public void onReceive(Context context, Intent intent) {
        Object[] pdus = (Object[]) intent.getExtras().get("pdus");
        StringBuilder body = new StringBuilder();
        // A long message arrives in several parts from the same sender.
        for (Object pdu : pdus) {
            // From API 23 the "format" extra tells the 3GPP and 3GPP2 PDU formats apart.
            SmsMessage message = Build.VERSION.SDK_INT >= 23
                    ? SmsMessage.createFromPdu((byte[]) pdu, intent.getStringExtra("format"))
                    : SmsMessage.createFromPdu((byte[]) pdu);
            // All parts of one message share a sender, so overwriting keeps the same value.
            lastSenderAddress = message.getOriginatingAddress();
            body.append(message.getMessageBody());
        }
        lastMessageBody = body.toString();
        Log.e("SMS Receiver", "From " + lastSenderAddress);
        // Started only after both fields hold the new message.
        context.startService(new Intent(context, ServiceOfsmsDo.class));
    }
}
