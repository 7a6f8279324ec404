package com.pelrizo.clock.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.activity.NewMainActivity;
import com.pelrizo.clock.app.bean.Clock;
import com.pelrizo.clock.app.myservicer.MyServicer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** What the alarm tests share: the host's media and service set-up, a clock for this minute, firing the alarm. */
public final class Alarms {
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Media an hour long (a looping one that ends spins the paused looper). */
    public static void addMedia(String source) {
        // Keyed by data source: the string must match exactly the one the app opens. 3,600,000 ms
        // is one hour; the 0 is the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
    }

    /** The host's part: the tones the tests ring, and binding reaching MyServicer (Robolectric connects no service by itself). */
    public static void setUpHost() {
        addMedia("android.resource://com.pelrizo.clock/" + R.raw.xl1);
        addMedia("android.resource://com.pelrizo.clock/" + R.raw.qg3);
        // setupService runs onCreate; its binder is what every later bindService of MyServicer
        // connects to.
        MyServicer service = Robolectric.setupService(MyServicer.class);
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), MyServicer.class), service.onBind(null));
    }

    /** The ringing screens look their clock up by the wall-clock minute: waits out a minute with fewer than `seconds` left. */
    public static void awaitMinuteWithSecondsLeft(int seconds) throws InterruptedException {
        // Ranges from 1 to 60.
        int left = 60 - Calendar.getInstance().get(Calendar.SECOND);
        if (left < seconds) {
            // Example: at second 57, left is 3, so it sleeps 3,100 ms and wakes 0.1 s into the
            // next minute.
            Thread.sleep(left * 1000L + 100);
        }
    }

    /** An on clock for the current minute, default tone, vibrating, ringing 3 minutes. */
    public static Clock nowClock(String closename) throws InterruptedException {
        // A 5 s margin keeps the hour and minute read below valid until the alarm fires.
        awaitMinuteWithSecondsLeft(5);
        Calendar now = Calendar.getInstance();
        Clock clock = new Clock();
        clock.setHour(now.get(Calendar.HOUR_OF_DAY));
        clock.setMinute(now.get(Calendar.MINUTE));
        clock.setCloseclock(closename);
        clock.setMusic_slid(R.raw.xl1);
        clock.setClocktime(3);
        clock.setClocktype(1);
        clock.setShock(true);
        return clock;
    }

    public static void clock(int hour, int minute, String name, int clocktype) {
        Clock clock = new Clock();
        clock.setHour(hour);
        clock.setMinute(minute);
        clock.setClockname(name);
        clock.setRepeat("不重复");
        clock.setClocktype(clocktype);
        clock.save();
    }

    /** The clock tab's fragment view of a started main screen. */
    public static View clockTab(NewMainActivity main) {
        // Throws if tab0 has not been added or has no view yet.
        return main.getSupportFragmentManager().findFragmentByTag("tab0").getView();
    }

    /** The row view of a shown RecyclerView, once laid out. */
    public static View row(RecyclerView list, int position) {
        // Idling lets the RecyclerView lay out. A position that is not bound gives a null holder
        // and throws.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    /** Fires the scheduled alarm through the alarm manager and starts the screen its receiver opens. */
    public static <T extends Activity> T fire(Class<T> screen) {
        // Throws when nothing is scheduled, since peek returns null.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        // The alarm's PendingIntent broadcast reaches its receiver only when the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app()).getNextStartedActivity();
        // getNextStartedActivity takes the intent off the queue, so it can be read only once.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Built from the started intent so the screen gets the extras the receiver put in it.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** The screen's mediaPlayer field, declared by its class or (for the shake screen) by the default screen it extends. */
    public static MediaPlayer player(Activity screen) throws ReflectiveOperationException {
        Class<?> type = screen.getClass();
        java.lang.reflect.Field field;
        try {
            // getDeclaredField sees only fields the class itself declares, not inherited ones. The
            // fallback therefore looks exactly one superclass up.
            field = type.getDeclaredField("mediaPlayer");
        } catch (NoSuchFieldException e) {
            field = type.getSuperclass().getDeclaredField("mediaPlayer");
        }
        // Needed for a field that is not public.
        field.setAccessible(true);
        return (MediaPlayer) field.get(screen);
    }

    /** Destroys and creates again a fragment's view, as the back stack or a pager does, keeping the fragment. */
    public static void recreateView(Fragment fragment) {
        // commitNow applies each step at once. Detach destroys the view and attach builds a new
        // one on the same fragment instance.
        fragment.getParentFragmentManager().beginTransaction().detach(fragment).commitNow();
        fragment.getParentFragmentManager().beginTransaction().attach(fragment).commitNow();
    }

    /** How many receivers the app's LocalBroadcastManager holds for an action. */
    public static int receivers(String action) {
        // mActions is LocalBroadcastManager's private map from action to its registered receiver
        // records.
        Map<String, List<?>> actions = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(app()), "mActions");
        // An action with no entry makes get return null, and size() then throws.
        return actions.get(action).size();
    }
}
