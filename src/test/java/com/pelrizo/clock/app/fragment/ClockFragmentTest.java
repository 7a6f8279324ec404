/*
 * Tests for the clock tab ("tab0") of NewMainActivity, using helpers such as clock, row, clockTab,
 * recreateView and receivers imported statically from Alarms. The first test starts empty and
 * inserts two clocks. It then sends the local broadcast "com.auto98.cccc" so the tab reloads, and
 * follows the switch, row and share actions from there. The second test checks that recreating the
 * fragment's view neither duplicates rows nor adds a broadcast receiver.
 */
package com.pelrizo.clock.app.fragment;

import static com.pelrizo.clock.app.Alarms.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.activity.NewMainActivity;
import com.pelrizo.clock.app.bean.Clock;
import com.pelrizo.clock.app.view.Add_Clock;
import com.pelrizo.clock.app.view.Delete_Clock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The clock tab lists the stored clocks and leads to adding, switching, deleting and sharing. */
@RunWith(RobolectricTestRunner.class)
public class ClockFragmentTest {
    @Test
    public void listsSwitchesAndLeadsOn() {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        View tab = clockTab(main);
        RecyclerView list = tab.findViewById(R.id.rcyview);
        // With no stored clocks, the empty hint is shown and the list is hidden.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_nodata).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        clock(7, 5, "起床", 1);
        clock(22, 30, "睡觉", 0);
        // Inserting clocks alone does not refresh the tab. The broadcast asks it to reload, and
        // the idle delivers it on the main looper.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("com.auto98.cccc"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, tab.findViewById(R.id.tv_nodata).getVisibility());
        View on = row(list, 0);
        assertEquals("07:05", ((TextView) on.findViewById(R.id.text_time)).getText().toString());
        // The row message joins the clock name and its repeat text with a comma.
        assertEquals("起床,不重复", ((TextView) on.findViewById(R.id.meeage)).getText().toString());

        // Switching a clock of type 1 stores type 0 and opens no screen.
        on.findViewById(R.id.switch_clock).performClick();
        assertEquals(0, LitePal.findAll(Clock.class).get(0).getClocktype());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Switching the type-0 clock opens Add_Clock instead of toggling it in place.
        row(list, 1).findViewById(R.id.switch_clock).performClick();
        assertEquals(Add_Clock.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Tapping the row's body opens Delete_Clock.
        row(list, 1).findViewById(R.id.cl_all).performClick();
        assertEquals(Delete_Clock.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The tab's iv_add starts a share chooser rather than adding a clock, with a SEND intent
        // nested inside it.
        tab.findViewById(R.id.iv_add).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("睡眠闹钟", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("睡眠闹钟"));
    }

    @Test
    public void recreatedViewListsEachClockOnceAndListensOnce() {
        clock(7, 5, "起床", 1);
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // The count is taken before recreating, so equality shows the recreated view registered no
        // extra receiver.
        int listening = receivers("com.auto98.cccc");
        recreateView(main.getSupportFragmentManager().findFragmentByTag("tab0"));
        assertEquals(1, ((RecyclerView) clockTab(main).findViewById(R.id.rcyview)).getAdapter().getItemCount());
        assertEquals(listening, receivers("com.auto98.cccc"));
    }
}
