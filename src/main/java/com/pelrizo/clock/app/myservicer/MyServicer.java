/*
 * Bound service whose startClock schedules one wake-up alarm with AlarmManager. The close method's
 * name selects which receiver the broadcast goes to. The trigger is the next occurrence of
 * hour:minute, and a positive volume makes it repeat that many minutes apart. Clients bind, take
 * the service from MyBinder.getService, then call startClock.
 */
package com.pelrizo.clock.app.myservicer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.pelrizo.clock.app.view.MorenAlarm_Receiver;
import com.pelrizo.clock.app.view.NumberAlarm_Receiver;
import com.pelrizo.clock.app.view.PhotoAlarm_Receiver;
import com.pelrizo.clock.app.view.YaoyiYaoAlarm_Receiver;

import java.util.Calendar;

/**
 * Bound service that schedules a clock with AlarmManager for the receiver of its close method.
 */
public class MyServicer extends Service {

    /**
     * A single binder is kept, so every bound client reaches this same service instance.
     */
    private final MyBinder binder = new MyBinder();

    public class MyBinder extends Binder {
        public MyServicer getService() {
            return MyServicer.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Schedules the next hour:minute (today if still ahead, else tomorrow), repeating every volume
     * minutes when volume > 0. The PendingIntent is the same one the ringing screens cancel.
     */
    public void startClock(String closename, int hour, int minute, int volume, Context context) {
        // Any name other than the three matched below, null included, keeps the default receiver;
        // equals is called on the literals, so null does not throw.
        Class<?> receiver = MorenAlarm_Receiver.class;
        if ("摇晃".equals(closename)) {
            receiver = YaoyiYaoAlarm_Receiver.class;
        } else if ("数学".equals(closename)) {
            receiver = NumberAlarm_Receiver.class;
        } else if ("照片".equals(closename)) {
            receiver = PhotoAlarm_Receiver.class;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // With now at 08:00, a clock for 07:30 or exactly 08:00 moves to tomorrow, while 08:01
        // stays today.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        Intent intent = new Intent(context, receiver);
        // Request code 0 and flags 0 match the PendingIntent the ringing screens build, so their
        // manager.cancel finds this alarm. Scheduling again for the same receiver replaces the
        // earlier alarm.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager manager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        if (volume > 0) {
            // Volume is read as minutes: for example, 5 repeats every 300000 ms after the first
            // ring.
            manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), volume * 60000L, pi);
        } else {
            // With volume 0 or less, the alarm fires exactly once.
            manager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
        }
    }
}
