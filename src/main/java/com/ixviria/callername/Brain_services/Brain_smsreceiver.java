/*
 * Forwards any broadcast it gets to Brain_smsreadingservices when callerNameONOff is on. The
 * action is not checked, and the smsOnOff and unknown-sender settings are applied by the service,
 * not here.
 */
package com.ixviria.callername.Brain_services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives incoming SMS. With the announcer on, it hands the broadcast's extras, the "pdus" of the
 * message, to Brain_smsreadingservices, which reads it aloud.
 */
public class Brain_smsreceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context.getSharedPreferences("com.ixviria.callername", Context.MODE_PRIVATE).getBoolean("callerNameONOff", false)) {
            Brain_callreceiver.startService(context, new Intent(context, Brain_smsreadingservices.class).putExtras(intent));
        }
    }
}
