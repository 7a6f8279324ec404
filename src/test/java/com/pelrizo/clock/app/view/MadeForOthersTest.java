/*
 * Mounts each standalone dialog in a bare NullActivity, wires every callback to append a tag to
 * one shared list, then clicks the matching button. The final list therefore proves that each
 * button ran its own callback once and in click order. The tests also check that BaiDialog lists
 * the app icons it is given and closes with a toast when one is added, and that
 * NightRecordFragment attaches and shows. They further check that Mylistview measures past a
 * height limit that a plain ListView keeps, and that AccessibilityServer takes a null event and a
 * settings window event without throwing.
 */
package com.pelrizo.clock.app.view;

import static org.junit.Assert.*;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.autonomy.AccessibilityServer;
import com.pelrizo.clock.app.autonomy.AppIcon;
import com.pelrizo.clock.app.autonomy.BaiDialog;
import com.pelrizo.clock.app.fragment.NightRecordFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The dialogs, views, fragment and service that no screen of the app uses yet. */
@RunWith(RobolectricTestRunner.class)
public class MadeForOthersTest {

    @Test
    public void dialogsShowTheirLayoutsAndRunTheirCallbacks() {
        NullActivity activity = Robolectric.buildActivity(NullActivity.class).setup().get();
        List<String> ran = new ArrayList<>();

        My_Dialog exit = new My_Dialog(activity, R.style.mydialog);
        // getBut1 runs the out callback and getBut2 the look callback, as the tag order in the
        // final assert shows.
        exit.setMyOnclick_out(() -> ran.add("out"));
        exit.setMyOnclick_look(() -> ran.add("look"));
        exit.show();
        exit.getBut1().performClick();
        exit.getBut2().performClick();

        My_Dialog_YS ys = new My_Dialog_YS(activity);
        // Nothing else writes the message view, so the assert after show proves the dialog had
        // invoked set_text by then.
        ys.setSet_text(() -> ys.getMessage().setText("隐私"));
        ys.setMyOnclick_ok(() -> ran.add("ok"));
        ys.setMyOnclick_out(() -> ran.add("back"));
        ys.setMyOnclick_look(() -> ran.add("ysqx"));
        ys.show();
        assertEquals("隐私", ys.getMessage().getText().toString());
        // Clicked in the order ok, back, ysqx, which fixes the tags "ok", "back", "ysqx" in that
        // order in the final list.
        for (TextView v : new TextView[] {ys.getOk(), ys.getBack(), ys.getYsqx()}) v.performClick();

        My_Dialog_home home = new My_Dialog_home(activity);
        home.setSet_text(() -> home.getText1().setText("提示"));
        home.setMyOnclick_out(() -> ran.add("home"));
        home.show();
        assertEquals("提示", home.getText1().getText().toString());
        // Only getText3 is clicked, and that click alone must run the out callback.
        home.getText3().performClick();

        Dialog_Notupdate notupdate = new Dialog_Notupdate(activity);
        notupdate.setMyOnclick_out(() -> ran.add("notupdate"));
        notupdate.show();
        notupdate.getBack().performClick();

        // Dialog_updata looks its button up when created, in place of one handed in with setBack.
        Dialog_updata updata = new Dialog_updata(activity);
        updata.setBack(new TextView(activity));
        updata.setMyOnclick_out(() -> ran.add("updata"));
        updata.show();
        updata.getBack().performClick();
        // Eight tags, one per click, in click order; a missing or doubled tag means a button
        // reached the wrong callback or none.
        assertEquals(Arrays.asList("out", "look", "ok", "back", "ysqx", "home", "notupdate", "updata"), ran);

        // A single app entry with a plain color drawable as its icon is enough for the grid to
        // build one item.
        BaiDialog apps = new BaiDialog(activity, Collections.singletonList(new AppIcon(new ColorDrawable(0xFF3F8CFF), "时钟")));
        apps.show();
        GridView grid = apps.findViewById(R.id.rcy);
        // Calling getView on the adapter builds the first cell directly, so the item can be
        // checked without laying out the grid.
        View item = grid.getAdapter().getView(0, null, grid);
        assertEquals("时钟", ((TextView) item.findViewById(R.id.tv_app_name)).getText().toString());
        item.findViewById(R.id.ll_add).performClick();
        // Adding the app shows a toast that ends with the app's name and closes the dialog.
        assertEquals("已设置白名单时钟", ShadowToast.getTextOfLatestToast());
        assertFalse(apps.isShowing());
    }

    @Test
    public void fragmentListAndServiceWork() {
        NullActivity activity = Robolectric.buildActivity(NullActivity.class).setup().get();
        NightRecordFragment record = new NightRecordFragment();
        // commitNow attaches the fragment synchronously, so isVisible can be checked on the very
        // next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, record).commitNow();
        assertTrue(record.isVisible());

        // Mylistview measures every row, where a plain ListView stops at the height it is offered.
        ArrayAdapter<String> rows = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                Collections.nCopies(20, "闹钟"));
        // Both lists get 480 px of width and at most 100 px of height; 20 rows need far more than
        // 100 px, so only a list that ignores the limit reaches 20 × 40 = 800.
        int atMost100 = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST);
        int width = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        ListView plain = new ListView(activity), full = new Mylistview(activity);
        plain.setAdapter(rows);
        full.setAdapter(rows);
        plain.measure(width, atMost100);
        full.measure(width, atMost100);
        assertTrue(plain.getMeasuredHeight() <= 100);
        assertTrue(full.getMeasuredHeight() >= 20 * 40);

        AccessibilityServer server = Robolectric.buildService(AccessibilityServer.class).create().get();
        // Neither call is asserted; the test passes as long as a null event and a settings
        // window-state event are handled without an exception.
        server.onAccessibilityEvent(null);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.android.settings");
        server.onAccessibilityEvent(event);
    }

    @Test
    public void updateDialogShownTheOrdinaryWayRunsItsCallback() {
        NullActivity activity = Robolectric.buildActivity(NullActivity.class).setup().get();
        List<String> ran = new ArrayList<>();
        // Shown the usual way without setBack, the back button found in the layout still runs the
        // out callback exactly once.
        Dialog_updata updata = new Dialog_updata(activity);
        updata.setMyOnclick_out(() -> ran.add("updata"));
        updata.show();
        updata.findViewById(R.id.back).performClick();
        assertEquals(Collections.singletonList("updata"), ran);
    }
}
