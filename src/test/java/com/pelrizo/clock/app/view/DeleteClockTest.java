/*
 * Drives the delete screen end to end on Robolectric with clocks saved in the LitePal store. A tap
 * on the first row of the main activity's clock tab starts Delete_Clock. Its select-all toggle and
 * row icons change each stored clock's check value, and its delete button removes the checked
 * clocks from the store, its own list and the tab list alike. A second test mounts
 * DeleteClockAdapter alone in a bare activity and records the message codes it sends to a Handler.
 * Both tests read selection back through checks(), so the stored value, not the row drawing, is
 * what gets asserted.
 */
package com.pelrizo.clock.app.view;

import static com.pelrizo.clock.app.Alarms.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.activity.NewMainActivity;
import com.pelrizo.clock.app.adapter.DeleteClockAdapter;
import com.pelrizo.clock.app.bean.Clock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Delete_Clock selects rows, all or none, deletes only the selected clocks and the clock tab follows. */
@RunWith(RobolectricTestRunner.class)
public class DeleteClockTest {
    /**
     * Lists each stored clock's check value in the order LitePal.findAll returns them; the asserts
     * below read 2 as selected and 1 as unselected.
     */
    private static List<Integer> checks() {
        List<Integer> checks = new ArrayList<>();
        for (Clock clock : LitePal.findAll(Clock.class)) {
            checks.add(clock.getCheck());
        }
        return checks;
    }

    @Test
    public void deletesOnlyTheSelectedClocks() {
        // Three clocks at 06:00, 07:00 and 08:00; only the middle one, "二", ends up unselected
        // below, so it is the one that must survive the delete.
        clock(6, 0, "一", 1);
        clock(7, 0, "二", 0);
        clock(8, 0, "三", 1);
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        RecyclerView tabList = clockTab(main).findViewById(R.id.rcyview);
        // Tapping the first tab row is what starts Delete_Clock; getNextStartedActivity on the
        // next line hands that intent to the builder, so the screen is created from the intent the
        // main activity actually sent.
        row(tabList, 0).findViewById(R.id.cl_all).performClick();
        Delete_Clock delete = Robolectric.buildActivity(Delete_Clock.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = delete.findViewById(R.id.recycler);
        TextView checkAll = delete.findViewById(R.id.check_all);

        // Select-all sets every stored check to 2 and relabels the button; the second tap sets
        // them all back to 1 and restores the label, so the label follows the state of the whole
        // list.
        checkAll.performClick();
        assertEquals(Arrays.asList(2, 2, 2), checks());
        assertEquals("取消全选", checkAll.getText().toString());
        checkAll.performClick();
        assertEquals(Arrays.asList(1, 1, 1), checks());
        assertEquals("全选", checkAll.getText().toString());
        // A tap selects a row, a second tap unselects it.
        for (int position : new int[] {0, 1, 2, 1}) {
            // Positions 0, 1, 2, 1: rows 0 and 2 end selected and row 1 is selected then
            // unselected, giving 2, 1, 2.
            row(list, position).findViewById(R.id.iv_icon).performClick();
        }
        assertEquals(Arrays.asList(2, 1, 2), checks());

        delete.findViewById(R.id.delete_button).performClick();
        // Idling the main looper runs any work the delete click queued there before the store and
        // both lists are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Clock> left = LitePal.findAll(Clock.class);
        assertEquals(1, left.size());
        assertEquals("二", left.get(0).getClockname());
        // Both the delete screen's list and the main activity's tab list shrink to the one
        // survivor, and the tab row now shows its 07:00 time.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, tabList.getAdapter().getItemCount());
        assertEquals("07:00", ((TextView) row(tabList, 0).findViewById(R.id.text_time)).getText().toString());
    }

    /** DeleteClockAdapter: a tap selects a row, a tap on one stored as checked unselects it. */
    @Test
    public void deleteClockAdapterTogglesFromTheStoredCheck() {
        // Two stored clocks with check 1 and 2, one per row, so a single tap on each exercises
        // both directions of the toggle.
        for (int i = 0; i < 2; i++) {
            Clock clock = new Clock();
            clock.setHour(6 + i);
            clock.setCloseclock("默认");
            clock.setCheck(i + 1);
            clock.save();
        }
        List<Integer> sent = new ArrayList<>();
        // Records msg.what of every message the adapter sends, in the order sent.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> sent.add(msg.what));
        NullActivity activity = Robolectric.buildActivity(NullActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new DeleteClockAdapter(LitePal.findAll(Clock.class), activity, handler));
        activity.setContentView(list);
        // Row 0 was unselected, so its tap sends the clock's id and stores 2; row 1 was selected,
        // so its tap sends 0 and stores 1, giving sent [id, 0] and checks [2, 1].
        row(list, 0).findViewById(R.id.layout_item).performClick();
        row(list, 1).findViewById(R.id.layout_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(LitePal.findAll(Clock.class).get(0).getId(), 0), sent);
        assertEquals(Arrays.asList(2, 1), checks());
        // The blue_ok mark appears on the row that became selected.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.blue_ok).getVisibility());
    }
}
