/*
 * Robolectric tests drive the leave-the-phone flow from the fourth tab's duration list to the
 * overlay's teardown. A row tap opens a confirm dialog, and confirming stores the duration in
 * milliseconds under "zl_time"/"zl_time_m" and starts PermissionActivity. PermissionActivity
 * starts MonitorService only once its permission checks pass. The service puts DuckNewAssistView
 * on screen, reachable through DuckAssistManager.getInst().mView. startOverlay and assertGone
 * bracket each overlay's life, checking both the view's attachment and the window manager shadow's
 * view list. idle() drains the main looper after clicks so posted work runs before the assertions.
 */
package com.pelrizo.clock.app.autonomy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.pelrizo.clock.R;
import com.pelrizo.clock.app.Alarms;
import com.pelrizo.clock.app.activity.NewMainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;
import java.util.TimeZone;

/** Pick a duration, confirm, grant, go: a full-screen countdown until exit or zero. */
@RunWith(RobolectricTestRunner.class)
public class LeaveThePhoneTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void leaveThePhoneFromTheFourthTab() {
        // Granted before PermissionActivity is built, so that screen reads the permission as on
        // when it is created below.
        ShadowSettings.setCanDrawOverlays(true);
        Activity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        RecyclerView list = durations(main);
        // The tab lists 11 durations, and position 1 is the three-minute one that the title and
        // stored value below confirm.
        assertEquals(11, list.getAdapter().getItemCount());
        select(list, 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否告别手机3分钟", text(dialog.findViewById(R.id.tv_title)));
        dialog.findViewById(R.id.tv_confirm).performClick();
        // 3 min × 60 s × 1000 ms = 180000. The confirm click stores this value before
        // PermissionActivity is launched.
        assertEquals(180000L, app.getSharedPreferences("zl_time", 0).getLong("zl_time_m", 0));

        // The confirm click queued an intent for PermissionActivity, and it is built from that
        // same intent so it runs as the app would start it.
        Activity permission = Robolectric.buildActivity(PermissionActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("悬浮窗权限已开启", text(permission.findViewById(R.id.tv_six)));
        // With the permission on and the default brand, the extra permission row stays hidden.
        assertEquals(View.GONE, permission.findViewById(R.id.ll_three).getVisibility());
        permission.findViewById(R.id.btn_go).performClick();
        // With every check passing, go finishes the screen and queues the service start that is
        // replayed below.
        assertTrue(permission.isFinishing());

        // The queued service intent is handed to a real MonitorService through startOverlay.
        DuckNewAssistView overlay = startOverlay(shadowOf(app).getNextStartedService());
        long left = ((CountTimeView) overlay.findViewById(R.id.round)).getTime();
        // The upper bound is the full 180000 ms. The lower bound leaves room for the time spent
        // between confirming and reading the view.
        assertTrue(left > 170000 && left <= 180000);
        overlay.findViewById(R.id.btn_out).performClick();
        assertGone(overlay);
    }

    @Test
    public void durationListKeepsOneSelectionAndTheDialogFollowsIt() {
        // A fresh activity and preference file per test means nothing is stored yet.
        RecyclerView list = durations(Robolectric.buildActivity(NewMainActivity.class).setup().get());
        select(list, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancelling hides the dialog, and the absent key shows that cancel never writes a
        // duration.
        dialog.findViewById(R.id.tv_canner).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(app.getSharedPreferences("zl_time", 0).contains("zl_time_m"));

        // Selecting row 5 shows the same dialog object again, with its title updated, rather than
        // creating a new one.
        select(list, 5).performClick();
        idle();
        assertTrue(dialog.isShowing());
        assertEquals("是否告别手机30分钟", text(dialog.findViewById(R.id.tv_title)));
        // The background's source resource tells selected rows from others, since Robolectric
        // drawables keep the id they were created from.
        assertEquals(R.drawable.auto_time_select, shadowOf(select(list, 5).getBackground()).getCreatedFromResId());
        // Only one row holds the selected drawable after a second selection, so the earlier pick
        // was cleared.
        assertEquals(1, selectedRows(list));
        dialog.findViewById(R.id.tv_confirm).performClick();
        // 30 × 60 × 1000 = 1800000 ms for row 5.
        assertEquals(30 * 60 * 1000L, app.getSharedPreferences("zl_time", 0).getLong("zl_time_m", 0));

        // tapping the selected row again only clears it
        select(list, 5).performClick();
        idle();
        // Clearing the selection does not show the dialog again.
        assertFalse(dialog.isShowing());
        assertEquals(0, selectedRows(list));
    }

    @Test
    public void goIsRefusedWithoutOverlayPermissionUntilRechecked() {
        // No overlay grant is set here, so the screen starts with the permission off.
        Activity permission = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        assertEquals("悬浮窗权限尚未开启", text(permission.findViewById(R.id.tv_six)));
        permission.findViewById(R.id.btn_go).performClick();
        // Go is refused with a toast, the screen stays open, and no service is queued.
        assertEquals("权限不足", ShadowToast.getTextOfLatestToast());
        assertFalse(permission.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());

        // The overlay button opens the system overlay settings page scoped to this package.
        permission.findViewById(R.id.btn_six).performClick();
        Intent settings = shadowOf(permission).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:com.pelrizo.clock", settings.getDataString());

        // Changing the grant alone changes nothing on screen. The recheck button re-reads it
        // without rebuilding the activity.
        ShadowSettings.setCanDrawOverlays(true);
        permission.findViewById(R.id.btn_q).performClick();
        assertEquals("悬浮窗权限已开启", text(permission.findViewById(R.id.tv_six)));
        permission.findViewById(R.id.btn_go).performClick();
        // After the recheck, go starts MonitorService.
        assertEquals(MonitorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void xiaomiAlsoNeedsTheBackgroundPopupPermission() {
        // Build.BRAND is a static field that outlives this test, so it is saved here and restored
        // in finally.
        String brand = Build.BRAND;
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "Xiaomi");
        try {
            ShadowSettings.setCanDrawOverlays(true);
            AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
            // The app op is set to ignored for this app's uid and package, so the screen's extra
            // check reads as off.
            shadowOf(ops).setMode(10021, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
            Activity permission = Robolectric.buildActivity(PermissionActivity.class).setup().get();
            // On this brand the extra permission row is shown even though overlays are allowed.
            assertEquals(View.VISIBLE, permission.findViewById(R.id.ll_three).getVisibility());
            assertEquals("后台弹出权限尚未开启", text(permission.findViewById(R.id.tv_five)));
            // One failing check is enough to refuse go, even with the overlay granted.
            permission.findViewById(R.id.btn_go).performClick();
            assertEquals("权限不足", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(app).getNextStartedService());

            // The row's button opens the vendor's security app, passing this package's name as
            // "extra_pkgname".
            permission.findViewById(R.id.btn_five).performClick();
            Intent miui = shadowOf(permission).getNextStartedActivity();
            assertEquals("com.miui.securitycenter", miui.getComponent().getPackageName());
            assertEquals(app.getPackageName(), miui.getStringExtra("extra_pkgname"));

            // Allowing the same op and pressing recheck flips the row's text and lets go finish
            // and start the service.
            shadowOf(ops).setMode(10021, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
            permission.findViewById(R.id.btn_q).performClick();
            assertEquals("后台弹出权限已开启", text(permission.findViewById(R.id.tv_five)));
            permission.findViewById(R.id.btn_go).performClick();
            assertTrue(permission.isFinishing());
            assertEquals(MonitorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
        }
    }

    /** Overlays allowed, a countdown of ms stored and the service started: the overlay shown. */
    private DuckNewAssistView startCountdown(long ms) {
        ShadowSettings.setCanDrawOverlays(true);
        // commit() writes synchronously, so the service created next reads the new duration.
        app.getSharedPreferences("zl_time", 0).edit().putLong("zl_time_m", ms).commit();
        return startOverlay(new Intent(app, MonitorService.class));
    }

    @Test
    public void countdownReachingZeroEndsTheOverlay() throws InterruptedException {
        // A one-second countdown is polled for up to 50 × 100 ms = 5 s, and the loop stops as soon
        // as it reaches zero.
        DuckNewAssistView overlay = startCountdown(1000);
        CountTimeView round = overlay.findViewById(R.id.round);
        for (int i = 0; i < 50 && round.getTime() > 0; i++) {
            Thread.sleep(100);
        }
        // Reaching zero leaves the overlay attached until a frame is drawn.
        assertTrue(round.getTime() <= 0 && overlay.isAttachedToWindow());
        // Robolectric renders no frames: draw the one the timer's invalidate asks for
        overlay.draw(new Canvas(Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888)));
        assertGone(overlay);
    }

    private DuckNewAssistView startOverlay(Intent intent) {
        // create() then startCommand(flags 0, startId 1) runs the service as a start would. The
        // idle that follows runs whatever it posted to the main looper.
        Robolectric.buildService(MonitorService.class, intent).create().startCommand(0, 1);
        idle();
        // The overlay is read from the DuckAssistManager singleton, which the teardown check
        // expects to null out again.
        DuckNewAssistView overlay = DuckAssistManager.getInst().mView;
        assertTrue(overlay.isAttachedToWindow());
        // Being attached and being in the window manager shadow's list are checked separately,
        // since either alone could hide a stray view.
        assertTrue(windowViews().contains(overlay));
        return overlay;
    }

    private void assertGone(DuckNewAssistView overlay) {
        // Idling first lets posted removal work run. getNextStoppedService consumes the stop
        // record, so each call sees only the latest stop.
        idle();
        assertFalse(overlay.isAttachedToWindow());
        assertFalse(windowViews().contains(overlay));
        assertNull(DuckAssistManager.getInst().mView);
        assertEquals(MonitorService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    private java.util.List<View> windowViews() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static RecyclerView durations(Activity main) {
        // The tab click adds the fragment tagged "tab3", and the idle commits that transaction
        // before the lookup.
        main.findViewById(R.id.tv_tab_autonomy).performClick();
        idle();
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("tab3").getView().findViewById(R.id.rcyview);
    }

    private static View select(RecyclerView list, int position) {
        // Scrolling first makes the row bound. findViewHolderForAdapterPosition returns null for
        // unbound positions, which would throw on the next call.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_select);
    }

    /**
     * Counts only the rows currently laid out as children, so it can prove a single selection only
     * among bound rows.
     */
    private static int selectedRows(RecyclerView list) {
        int selected = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View select = list.getChildAt(i).findViewById(R.id.iv_select);
            if (shadowOf(select.getBackground()).getCreatedFromResId() == R.drawable.auto_time_select) selected++;
        }
        return selected;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void accessibilityEventWithoutPackageIsIgnored() {
        // AccessibilityEvent.obtain() carries no package name, so the test passes as long as the
        // call throws nothing.
        Robolectric.setupService(AccessibilityServer.class).onAccessibilityEvent(AccessibilityEvent.obtain());
    }

    @Test
    public void countdownTicksEachSecondAndStopsWithTheOverlay() throws InterruptedException {
        // Three seconds are polled until at most 1000 ms remain, which means the timer has ticked
        // down twice.
        DuckNewAssistView overlay = startCountdown(3000);
        CountTimeView round = overlay.findViewById(R.id.round);
        for (int i = 0; i < 50 && round.getTime() > 1000; i++) Thread.sleep(100);
        assertTrue(round.getTime() <= 1000);
        overlay.findViewById(R.id.btn_out).performClick();
        assertGone(overlay);
        // Reading again 1.5 s after teardown, longer than one tick, shows the timer stopped with
        // the overlay.
        long left = round.getTime();
        Thread.sleep(1500);
        assertEquals(left, round.getTime());
    }

    @Test
    public void remainingTimeReadsTheSameInAHalfHourZone() {
        TimeZone zone = TimeZone.getDefault();
        // This zone has a +5:30 offset. A formatter that applied the zone to a duration would
        // shift the text by five and a half hours.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            // 3600000 ms is drawn with an hours field, while 90000 ms (1 min 30 s) is drawn as
            // minutes and seconds only.
            assertEquals("01:00:00", drawn(3600 * 1000));
            assertEquals("01:30", drawn(90 * 1000));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private String drawn(long time) {
        CountTimeView round = new CountTimeView(app);
        round.setTime(time);
        Canvas canvas = new Canvas();
        // Robolectric's canvas shadow records text draws instead of rendering, and event 0 is the
        // first text drawn.
        round.draw(canvas);
        return shadowOf(canvas).getDrawnTextEvent(0).text;
    }

    @Test
    public void recreatedTabViewListsEachDurationOnce() {
        FragmentActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        durations(main);
        // After the fragment's view is recreated, the list found again still holds 11 rows, with
        // no duplicates.
        Alarms.recreateView(main.getSupportFragmentManager().findFragmentByTag("tab3"));
        assertEquals(11, durations(main).getAdapter().getItemCount());
    }
}
