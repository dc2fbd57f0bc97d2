/*
 * Handles each phone-state broadcast on its own, with no stored state: RINGING may start the call
 * announcement, and every other state stops it. callerNameONOff is the only setting it reads.
 * Brain_smsreceiver also uses startService to start its own service.
 */
package com.ixviria.callername.Brain_services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Receives the phone's state. A ringing call, with the announcer on, starts Brain_talkingservices
 * with the incoming number in "NAME"; a call answered or ended stops it, and its onDestroy stops
 * the speech.
 */
public class Brain_callreceiver extends BroadcastReceiver {
    @SuppressWarnings("deprecation")
    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        // equals is called on the constant, so a broadcast with no state is not an error and falls
        // to the stop branch.
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            // Android sends a ringing broadcast without the number too; only the one that holds
            // the number (with READ_CALL_LOG) starts the announcement.
            if (number != null && context.getSharedPreferences("com.ixviria.callername", Context.MODE_PRIVATE).getBoolean("callerNameONOff", false)) {
                startService(context, new Intent(context, Brain_talkingservices.class).putExtra("NAME", number));
            }
        } else {
            // Stopping a service that is not running has no effect, so repeated IDLE or OFFHOOK
            // broadcasts change nothing.
            context.stopService(new Intent(context, Brain_talkingservices.class));
        }
    }

    /**
     * Both announcement services call startForeground from Android O, so from O they are started
     * as foreground services.
     */
    static void startService(Context context, Intent service) {
        // From O, a plain startService from the background throws IllegalStateException, hence the
        // version switch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(service);
        } else {
            context.startService(service);
        }
    }
}
