/*
 * Follows a sleep session from StartSleepActivity to SleepingActivity, with records read back
 * through CurrencyDaoManager. startSession picks a mood tile, presses start, and builds
 * SleepingActivity from the intent the start screen sent. hold presses the long-touch label and
 * advances the paused main looper by the given time. The tests check that starting writes the open
 * record and that a hold of more than 3 s closes it with a duration and one local broadcast. They
 * also check that lifting early cancels, that tracks step and play, and that players and the clock
 * stop with the screen.
 */
package com.pelrizo.clock.app.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.adapter.SleepSoundTest;
import com.pelrizo.clock.app.bean.SleepBean;
import com.pelrizo.clock.app.db.CurrencyDaoManager;
import com.pelrizo.clock.app.db.SkinHelperDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** StartSleepActivity writes an open record, SleepingActivity plays tracks and closes it on a 3 s hold. */
@RunWith(RobolectricTestRunner.class)
public class SleepSessionTest {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, because Calendar.SUNDAY is 1: Sunday gives index 0.
     */
    static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static int bg(View v) {
        // Drawables are compared by the resource id they were created from, which is how selection
        // state is read in these tests.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static void touch(View v, int action) {
        // Down time and event time are both now and the point is (10, 10); the event goes straight
        // to the view, not through the window.
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0));
    }

    /** Starts a session from StartSleepActivity with the given mood tile and returns the sleeping screen. */
    public static SleepingActivity startSession(StartSleepActivity start, int mood) {
        start.findViewById(mood).performClick();
        start.findViewById(R.id.tv_start).performClick();
        // The started intent is passed to buildActivity so the sleeping screen receives whatever
        // the start screen put in it.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(SleepingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SleepingActivity.class, next).setup().get();
    }

    /** Presses the label and keeps it down; each countdown redraw costs the paused clock a few ms, so 3 s end at ~3.05 s. */
    public static void hold(SleepingActivity s, long millis) {
        touch(s.findViewById(R.id.tv_longtouch), MotionEvent.ACTION_DOWN);
        // idleFor moves the paused clock forward and runs everything due by then, so 3100 ms
        // crosses the drifted 3 s end and 2900 ms stays short of it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Before
    public void freshDatabase() {
        // Dropping the static helper makes the next CurrencyDaoManager build one for this test's
        // application instead of reusing one held from an earlier test.
        ReflectionHelpers.setStaticField(SkinHelperDB.class, "mHelper", null);
        // Earlier tests' record tabs stay registered in the static LocalBroadcastManager; their reloads would overlap this test's.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    @Test
    public void startWritesOpenRecordAndHoldClosesIt() throws Exception {
        CurrencyDaoManager dao = new CurrencyDaoManager();
        // The first seeded row has a finished duration of 3905000 and must come back unchanged;
        // the checks below read rows by position.
        dao.insert(new SleepBean("0", "身心舒适", "2024-05-06 22:10:00", "1715004600000", "星期一", "3905000"));
        dao.insert(new SleepBean("1", "忧虑低落", "2024-05-07 23:00:00", "1715094000000", "星期二", "1"));
        // A one-element array lets the anonymous receiver count, since a local it captures must be
        // effectively final.
        int[] received = {0};
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0]++;
            }
        }, new IntentFilter("com.auto98.ccccssss"));

        StartSleepActivity start = Robolectric.buildActivity(StartSleepActivity.class).setup().get();
        start.findViewById(R.id.tv_weis).performClick();
        assertEquals(R.drawable.start_sleep_drug_bg, bg(start.findViewById(R.id.tv_weis)));
        assertEquals(R.drawable.start_sleep_undrug_bg, bg(start.findViewById(R.id.tv_hei)));
        // Choosing ll_three after ll_one shows the mood tiles are single-select: only the last
        // click keeps the selected background.
        start.findViewById(R.id.ll_one).performClick();
        start.findViewById(R.id.ll_three).performClick();
        assertEquals(R.drawable.sleep_state_select_bg, bg(start.findViewById(R.id.ll_three)));
        assertEquals(R.drawable.sleep_state_unselect_bg, bg(start.findViewById(R.id.ll_one)));
        // Turning sound off hides both sound rows, and turning it on again shows them.
        start.findViewById(R.id.switch_sound).performClick();
        assertEquals(View.GONE, start.findViewById(R.id.rl_sound_one).getVisibility());
        assertEquals(View.GONE, start.findViewById(R.id.rl_sound_two).getVisibility());
        start.findViewById(R.id.switch_sound).performClick();
        assertEquals(View.VISIBLE, start.findViewById(R.id.rl_sound_two).getVisibility());
        start.findViewById(R.id.switch_state).performClick();
        assertEquals(View.GONE, start.findViewById(R.id.rl_mood).getVisibility());
        start.findViewById(R.id.switch_drug).performClick();
        assertEquals(View.GONE, start.findViewById(R.id.rl_drug).getVisibility());
        start.findViewById(R.id.rl_sound_one).performClick();
        // Tapping the first sound row gives this toast.
        assertEquals("已选择全部播放", ShadowToast.getTextOfLatestToast());

        // Taken just before starting, so the stored start time can be bounded below.
        long before = System.currentTimeMillis();
        SleepingActivity sleeping = startSession(start, R.id.ll_three);
        List<SleepBean> rows = dao.queryAll();
        assertEquals(2, rows.size());
        assertEquals("3905000", rows.get(0).getLongTime());
        SleepBean open = rows.get(1);
        // The third tile, ll_three, is stored as mood type "2" together with its label.
        assertEquals("2", open.getMoodType());
        assertEquals("紧张不安", open.getMoodString());
        assertEquals("1", open.getLongTime());
        // The start time is stored as local "yyyy-MM-dd HH:mm:ss"; parse throws ParseException on
        // any other form, hence the throws clause.
        Date started = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(open.getTime());
        // The stored time keeps whole seconds, so up to 1 s is cut off; the 2 s window covers that
        // plus the time the run takes.
        assertTrue(Math.abs(started.getTime() - before) < 2000);
        Calendar c = Calendar.getInstance();
        c.setTime(started);
        assertEquals(WEEK[c.get(Calendar.DAY_OF_WEEK) - 1], open.getWeek());

        String clock = text(sleeping.findViewById(R.id.tv_time));
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // Either minute is accepted because the minute can roll over between taking before and
        // reading the label.
        assertTrue(clock.equals(hm.format(new Date(before))) || clock.equals(hm.format(new Date())));
        assertEquals(open.getWeek(), text(sleeping.findViewById(R.id.tv_week)));

        // 3100 ms covers the 3 s hold plus the redraw drift described on hold.
        hold(sleeping, 3100);
        assertTrue(sleeping.isFinishing());
        rows = dao.queryAll();
        assertEquals(2, rows.size());
        long slept = Long.parseLong(rows.get(1).getLongTime());
        // The duration lies between zero and the time from the stored start millis to now.
        assertTrue(slept >= 0 && slept <= System.currentTimeMillis() - Long.parseLong(open.getTimeLong()));
        // Closing rewrites only the duration; the start time stays as written.
        assertEquals(open.getTime(), rows.get(1).getTime());
        // LocalBroadcastManager delivers on the main looper, so the count is only updated once the
        // looper is idled.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, received[0]);
    }

    @Test
    public void liftingBeforeThreeSecondsCancels() {
        SleepingActivity sleeping = startSession(Robolectric.buildActivity(StartSleepActivity.class).setup().get(), R.id.ll_one);
        // 2900 ms is short of the 3 s hold, so the countdown overlay is still up, showing "1".
        hold(sleeping, 2900);
        assertEquals(View.VISIBLE, sleeping.findViewById(R.id.touch_constr).getVisibility());
        assertEquals("1", text(sleeping.findViewById(R.id.tv_time_out)));
        touch(sleeping.findViewById(R.id.tv_longtouch), MotionEvent.ACTION_UP);
        assertEquals(View.VISIBLE, sleeping.findViewById(R.id.container).getVisibility());
        assertEquals(View.GONE, sleeping.findViewById(R.id.touch_constr).getVisibility());
        // Five more seconds after lifting show that no finish is still pending.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(sleeping.isFinishing());
        // The session's row keeps duration "1", so cancelling writes nothing.
        assertEquals("1", new CurrencyDaoManager().queryAll().get(0).getLongTime());
    }

    @Test
    public void tracksWalkPrevNextAndPlayStop() {
        SleepSoundTest.addTracks();
        // Built without a start intent, after the tracks are registered so the screen's players
        // can open them.
        SleepingActivity s = Robolectric.buildActivity(SleepingActivity.class).setup().get();
        String[] names = {"Can_You", "Elvins.J", "Windows", "天龙八部间奏曲", "搞笑公鸡舞曲", "DuDu_女生版",
                "超好听的纯音乐", "有趣的闹钟", "新闻联播片头", "小清新风格", "英超主题曲"};
        View start = s.findViewById(R.id.iv_start);
        start.performClick();
        assertEquals(names[0], text(s.findViewById(R.id.tv_soundname)));
        assertTrue(s.mediaPlayer.isPlaying());
        // The second click pauses and shows sleep_stop; the third resumes and shows play_start.
        start.performClick();
        assertFalse(s.mediaPlayer.isPlaying());
        assertEquals(R.mipmap.sleep_stop, bg(start));
        start.performClick();
        assertTrue(s.mediaPlayer.isPlaying());
        assertEquals(R.mipmap.play_start, bg(start));
        // At the first track, previous does not move and only shows a toast.
        s.findViewById(R.id.iv_pre).performClick();
        assertEquals("已经是第一首了", ShadowToast.getTextOfLatestToast());
        // Steps 1 to 10 reach the last of the 11 tracks, and each step loads TRACKS[i] into the
        // player.
        for (int i = 1; i < 11; i++) {
            s.findViewById(R.id.iv_next).performClick();
            assertEquals(names[i], text(s.findViewById(R.id.tv_soundname)));
            assertEquals(DataSource.toDataSource("android.resource://com.pelrizo.clock/" + SleepSoundTest.TRACKS[i]),
                    shadowOf(s.mediaPlayer).getDataSource());
        }
        // Next at the last track only shows a toast; previous then goes back to index 9 and plays
        // it.
        s.findViewById(R.id.iv_next).performClick();
        assertEquals("已经是最后一首了", ShadowToast.getTextOfLatestToast());
        s.findViewById(R.id.iv_pre).performClick();
        assertEquals(names[9], text(s.findViewById(R.id.tv_soundname)));
        assertTrue(s.mediaPlayer.isPlaying());
    }

    @Test
    public void leftPlayersAreReleasedAndTheClockStopsWithTheScreen() {
        SleepSoundTest.addTracks();
        ActivityController<SleepingActivity> screen = Robolectric.buildActivity(SleepingActivity.class).setup();
        SleepingActivity s = screen.get();
        s.findViewById(R.id.iv_start).performClick();
        MediaPlayer first = s.mediaPlayer;
        s.findViewById(R.id.iv_next).performClick();
        // END is the state after release(), so moving to the next track released the old player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        MediaPlayer second = s.mediaPlayer;
        screen.pause().stop().destroy();
        // Pausing, stopping and destroying the screen released the current player as well.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
        TextView clock = s.findViewById(R.id.tv_time);
        // With the label cleared, any clock update still scheduled would write the time back
        // within 6 s; staying empty shows none runs.
        clock.setText("");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("", text(clock));
    }
}
