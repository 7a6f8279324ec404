package com.pelrizo.clock.app.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the ringing screen of the math close method when its alarm goes off.
 */
public class NumberAlarm_Receiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The receiver's context is not an activity, so NEW_TASK is required to start one.
        Intent alert = new Intent(context, Number_AlarmAlert.class);
        alert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(alert);
    }
}
