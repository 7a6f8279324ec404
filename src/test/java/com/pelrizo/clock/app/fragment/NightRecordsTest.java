/*
 * Tests for the sleep records tab ("tab2") on a fixed 360×640 dp screen. Before each test the
 * static database helper and the LocalBroadcastManager singleton are cleared, so each test starts
 * from fresh state. Rows are checked for date and weekday, an HH:MM:SS duration, a mood name and a
 * mood icon. A finished session is added either by running StartSleepActivity through
 * SleepSessionTest's helpers or by inserting SleepBean rows directly. The fragment reloads on a
 * worker thread and posts the result to the main looper, so tests poll with short sleeps and idle
 * the looper.
 */
package com.pelrizo.clock.app.fragment;

import static android.os.Looper.getMainLooper;
import static com.pelrizo.clock.app.Alarms.receivers;
import static com.pelrizo.clock.app.Alarms.recreateView;
import static com.pelrizo.clock.app.activity.SleepSessionTest.bg;
import static com.pelrizo.clock.app.activity.SleepSessionTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.activity.NewMainActivity;
import com.pelrizo.clock.app.activity.SleepSessionTest;
import com.pelrizo.clock.app.activity.StartSleepActivity;
import com.pelrizo.clock.app.bean.SleepBean;
import com.pelrizo.clock.app.db.CurrencyDaoManager;
import com.pelrizo.clock.app.db.SkinHelperDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The sleep records tab lists finished sessions with date, weekday, duration and mood. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class NightRecordsTest {
    @Before
    public void freshDatabase() {
        // The cached static helper is dropped so it is built again for this test's database
        // instead of pointing at an earlier one.
        ReflectionHelpers.setStaticField(SkinHelperDB.class, "mHelper", null);
        // Earlier tests' fragments stay registered in the static LocalBroadcastManager; their reloads would overlap this one's.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    /**
     * Set by recordsTab, so tests must call that before reading started activities or sending
     * broadcasts through main.
     */
    private NewMainActivity main;

    private View recordsTab() {
        main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_record).performClick();
        shadowOf(getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag("tab2").getView();
    }

    private static View row(View tab, int position) {
        // Idling first lets pending adapter updates and layout land before the holder is looked
        // up.
        shadowOf(getMainLooper()).idle();
        return ((RecyclerView) tab.findViewById(R.id.rcyview)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void finishedSessionAppearsAfterBroadcast() throws Exception {
        View tab = recordsTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_nodata).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.rcyview).getVisibility());

        // The start button on the empty tab opens StartSleepActivity.
        tab.findViewById(R.id.tv_start_sleep).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(StartSleepActivity.class.getName(), next.getComponent().getClassName());
        StartSleepActivity start = Robolectric.buildActivity(StartSleepActivity.class, next).setup().get();
        // The session is started with the ll_four option and held 3100 ms. The assertions below
        // see that as mood four and a duration under a minute.
        SleepSessionTest.hold(SleepSessionTest.startSession(start, R.id.ll_four), 3100);

        // NightFragment reloads on a worker thread and posts the result to the main looper.
        for (int i = 0; i < 500 && tab.findViewById(R.id.rcyview).getVisibility() != View.VISIBLE; i++) {
            // Polls for up to 500 × 10 ms = 5 s, idling each time so a result posted by the worker
            // is applied.
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(View.GONE, tab.findViewById(R.id.tv_nodata).getVisibility());
        // The stored record is read back, so its date and weekday need not be predicted.
        SleepBean record = new CurrencyDaoManager().queryAll().get(0);
        View row = row(tab, 0);
        assertEquals(record.getTime() + " " + record.getWeek(), text(row.findViewById(R.id.meeage)));
        assertTrue(record.getWeek().startsWith("星期"));
        // Only the seconds vary, since the hold lasted about three seconds.
        assertTrue(text(row.findViewById(R.id.tv_time)).matches("00:00:\\d\\d"));
        assertEquals("压力山大", text(row.findViewById(R.id.tv_moodname)));
        assertEquals(R.mipmap.sleep_mood_four, bg(row.findViewById(R.id.iv_mood)));
    }

    @Test
    public void rowsShowEachMoodIconAndDuration() {
        CurrencyDaoManager dao = new CurrencyDaoManager();
        // The first field selects the mood (0 to 3, matched to icons one to four below), and the
        // last is the duration in ms. Rows are inserted before the tab opens, so its first load
        // sees them.
        dao.insert(new SleepBean("0", "身心舒适", "2024-05-06 22:10:00", "1715004600000", "星期一", "3905000"));
        dao.insert(new SleepBean("1", "忧虑低落", "2024-05-07 23:00:00", "1715094000000", "星期二", "59999"));
        dao.insert(new SleepBean("2", "紧张不安", "2024-05-08 21:30:00", "1715175000000", "星期三", "90000000"));
        dao.insert(new SleepBean("3", "压力山大", "2024-05-09 22:00:00", "1715263200000", "星期四", "1000"));
        View tab = recordsTab();
        // 3905000 ms = 3905 s = 1 h 5 min 5 s. 59999 ms truncates to 59 s. 90000000 ms = 25 h, and
        // hours do not wrap at 24. 1000 ms is 1 s.
        String[] durations = {"01:05:05", "00:00:59", "25:00:00", "00:00:01"};
        int[] icons = {R.mipmap.sleep_mood_one, R.mipmap.sleep_mood_two, R.mipmap.sleep_mood_three, R.mipmap.sleep_mood_four};
        for (int i = 0; i < 4; i++) {
            View row = row(tab, i);
            assertEquals(durations[i], text(row.findViewById(R.id.tv_time)));
            assertEquals(icons[i], bg(row.findViewById(R.id.iv_mood)));
        }
        assertEquals("2024-05-06 22:10:00 星期一", text(row(tab, 0).findViewById(R.id.meeage)));
        assertEquals("紧张不安", text(row(tab, 2).findViewById(R.id.tv_moodname)));
    }

    @Test
    public void reloadChangesRowsOnTheMainThreadAndRecreatedViewListensOnce() throws Exception {
        recordsTab();
        Fragment records = main.getSupportFragmentManager().findFragmentByTag("tab2");
        // After the view is recreated, exactly one receiver listens. The count is absolute because
        // @Before cleared the broadcast manager.
        recreateView(records);
        assertEquals(1, receivers("com.auto98.ccccssss"));
        new CurrencyDaoManager().insert(new SleepBean("0", "身心舒适", "2024-05-06 22:10:00", "1715004600000", "星期一", "3905000"));
        // The row is inserted first, so the reload triggered by this broadcast has one record to
        // return.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("com.auto98.ccccssss"));
        shadowOf(getMainLooper()).idle();
        RecyclerView list = records.getView().findViewById(R.id.rcyview);
        // The worker's rows reach the adapter only when the main thread handles its message.
        for (int i = 0; i < 500 && shadowOf(getMainLooper()).isIdle(); i++) Thread.sleep(10);
        // Before that message runs, the adapter still holds no rows, which shows the worker did
        // not change them itself.
        assertEquals(0, list.getAdapter().getItemCount());
        shadowOf(getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
