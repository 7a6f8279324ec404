/*
 * Robolectric tests for Add_Clock, each starting from Alarms.setUpHost. tapForDialog and tap drive
 * the screen's dialogs. pick plays a start-for-result round trip through Close_Clock or
 * Music_Select, and pickRow clicks a ringtone by its shown name. Each test saves a clock and
 * checks the row LitePal stored, the alarm scheduled in the AlarmManager shadow, the ringtone
 * players, or the clock tab's list. Tests reach Add_Clock either directly or from the clock tab's
 * add button, which also shows the saved row in the tab.
 */
package com.pelrizo.clock.app.view;

import static com.pelrizo.clock.app.Alarms.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.activity.NewMainActivity;
import com.pelrizo.clock.app.adapter.SleepSoundTest;
import com.pelrizo.clock.app.bean.Clock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

/** Add_Clock stores what its picker, dialogs and the screens it opens give, and starts the alarm. */
@RunWith(RobolectricTestRunner.class)
public class AddClockTest {
    @Before
    public void setUp() {
        setUpHost();
    }

    /**
     * Returns the latest dialog even if this click showed none, so a dialog left from an earlier
     * step could come back.
     */
    private static Dialog tapForDialog(Activity screen, int view) {
        screen.findViewById(view).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks run in the given order, and a closing button is passed last.
     */
    private static void tap(Dialog dialog, int... views) {
        for (int view : views) {
            dialog.findViewById(view).performClick();
        }
    }

    /** Opens the screen that `view` starts for a result, lets `use` act on it, hands its result back. */
    private static <T extends Activity> void pick(Activity from, int view, Class<T> screen, java.util.function.Consumer<T> use) {
        from.findViewById(view).performClick();
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        T picked = Robolectric.buildActivity(screen, started.intent).setup().get();
        use.accept(picked);
        // The picked screen must have finished itself before its result is handed back, or this
        // fails.
        assertTrue(picked.isFinishing());
        // The result is delivered to Add_Clock's onActivityResult with the code and data the
        // picked screen set.
        shadowOf(from).receiveResult(started.intent, shadowOf(picked).getResultCode(), shadowOf(picked).getResultIntent());
    }

    private static void pickRow(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is inflated fresh with no convertView. Every row whose name matches is
            // clicked, and a missing name clicks nothing.
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.music_name)).getText().toString().equals(name)) {
                list.performItemClick(row, i, i);
            }
        }
    }

    /** The clock tab's + opens Add_Clock; sets its time picker and, through the name dialog, its name. */
    private static Add_Clock addFromClockTab(NewMainActivity main, int hour, int minute, String clockname) {
        // iv_xf_add is the clock tab's add button, separate from iv_add, which shares.
        clockTab(main).findViewById(R.id.iv_xf_add).performClick();
        Add_Clock add = Robolectric.buildActivity(Add_Clock.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TimePicker picker = add.findViewById(R.id.id_timePicker1);
        picker.setHour(hour);
        picker.setMinute(minute);
        Dialog name = tapForDialog(add, R.id.edit_text);
        ((EditText) name.findViewById(R.id.edit)).setText(clockname);
        tap(name, R.id.tv_confirm);
        return add;
    }

    @Test
    public void addsAnAlarmWithEveryChoice() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        Add_Clock add = addFromClockTab(main, 6, 30, "晨跑");
        // Two days are picked and the dialog is closed. They are stored as " 周一 周三", each with a
        // leading space.
        tap(tapForDialog(add, R.id.text_chongfu), R.id.iv_yi, R.id.iv_san, R.id.delete_button);
        tap(tapForDialog(add, R.id.text_time), R.id.rl_two, R.id.delete_button);
        tap(tapForDialog(add, R.id.text_jiange), R.id.rl_one, R.id.delete_button);
        ((Switch) add.findViewById(R.id.switch_zd)).setChecked(true);
        // Close_Clock's tl_bg2 choice is saved and labelled "摇晃", and it makes the alarm go to
        // YaoyiYaoAlarm_Receiver.
        pick(add, R.id.close_clock_text, Close_Clock.class, close -> {
            close.findViewById(R.id.tl_bg2).performClick();
            close.findViewById(R.id.save_ok).performClick();
        });
        // The bundled "Windows_Music" tone from the qiguai tab is stored with R.raw.qg3 as its
        // resource.
        pick(add, R.id.music, Music_Select.class, music -> {
            music.findViewById(R.id.qiguai).performClick();
            pickRow(music.findViewById(R.id.list_view), "Windows_Music");
            music.findViewById(R.id.back).performClick();
        });
        assertEquals("摇晃", ((TextView) add.findViewById(R.id.close_clock_text)).getText().toString());
        add.findViewById(R.id.save_ok).performClick();
        // Idling lets work posted by the save run before the stored row and alarm are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(add.isFinishing());
        Clock clock = LitePal.findAll(Clock.class).get(0);
        // Comparing all fields as one list reports every mismatch in a single failure.
        assertEquals(Arrays.asList(6, 30, "晨跑", " 周一 周三", 5, 10, true, "摇晃", 10, "Windows_Music", R.raw.qg3, 1),
                Arrays.asList(clock.getHour(), clock.getMinute(), clock.getClockname(), clock.getRepeat(), clock.getClocktime(),
                        clock.getVolume(), clock.isShock(), clock.getCloseclock(), clock.getYao_cishu(), clock.getMusic(),
                        clock.getMusic_slid(), clock.getClocktype()));
        ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(YaoyiYaoAlarm_Receiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // 600000 ms = 10 minutes between repeats.
        assertEquals(600_000L, alarm.interval);
        // The trigger time formats back to the picker's 06:30 in the default zone.
        assertEquals("06:30", new SimpleDateFormat("HH:mm").format(alarm.triggerAtTime));
        RecyclerView list = clockTab(main).findViewById(R.id.rcyview);
        // The clock tab already shows the new row, with no broadcast sent by the test.
        assertEquals("06:30", ((TextView) row(list, 0).findViewById(R.id.text_time)).getText().toString());
    }

    @Test
    public void ringtoneFromTheDeviceNeedsStorageAndRings() throws Exception {
        // One audio file on the device, through Robolectric's media provider.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, "morning.mp3");
        values.put(MediaStore.Audio.Media.RELATIVE_PATH, "Music/");
        // insert() returns the new item's uri, which is queried for its DATA column: the file path
        // later stored as the device ringtone.
        Cursor row = app().getContentResolver().query(app().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values),
                new String[] {MediaStore.Audio.Media.DATA}, null, null, null);
        row.moveToFirst();
        String song = row.getString(0);
        addMedia(song);
        awaitMinuteWithSecondsLeft(15);
        Add_Clock add = Robolectric.buildActivity(Add_Clock.class).setup().get();
        add.findViewById(R.id.clock_sound).performClick();
        // With no ringtone chosen, the preview button only shows a toast.
        assertEquals("你未选择铃声", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.music).performClick();
        // The storage permission is asked for instead of opening Music_Select.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(add).getNextStartedActivityForResult().intent.getAction());
        assertEquals("请给予存储权限,访问铃声文件", ShadowToast.getTextOfLatestToast());

        // Once storage is granted, the same button opens Music_Select.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        pick(add, R.id.music, Music_Select.class, music -> {
            music.findViewById(R.id.bendi).performClick();
            pickRow(music.findViewById(R.id.list_view), "morning.mp3");
            // Leaving with the Back key still returns the pick.
            music.onBackPressed();
        });
        add.findViewById(R.id.clock_sound).performClick();
        // The preview button toggles: the first tap starts the player, the second stops it.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player(add)).getState());
        add.findViewById(R.id.clock_sound).performClick();
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player(add)).getState());
        add.findViewById(R.id.save_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Clock clock = LitePal.findAll(Clock.class).get(0);
        // A device sound stores both its shown name and its file path.
        assertEquals(Arrays.asList("morning.mp3", song), Arrays.asList(clock.getMusic(), clock.getBendi_music()));
        // The untouched picker saved the current minute, so the alarm rings this clock with the device file.
        Moren_AlarmAlert ringing = fire(Moren_AlarmAlert.class);
        // The ringing screen's player is started from the device file.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player(ringing)).getState());
    }

    @Test
    public void backAsksToSaveOrDiscard() throws InterruptedException {
        awaitMinuteWithSecondsLeft(5);
        Add_Clock discarded = Robolectric.buildActivity(Add_Clock.class).setup().get();
        // Back shows a save-or-discard dialog. Cancel finishes the screen without storing a clock.
        discarded.onBackPressed();
        tap(ShadowDialog.getLatestDialog(), R.id.tv_canner);
        assertTrue(discarded.isFinishing());
        assertTrue(LitePal.findAll(Clock.class).isEmpty());

        Add_Clock saved = Robolectric.buildActivity(Add_Clock.class).setup().get();
        // The screen's own back button shows the same dialog, and confirm saves the defaults.
        tap(tapForDialog(saved, R.id.back), R.id.tv_confirm);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(saved.isFinishing());
        Clock clock = LitePal.findAll(Clock.class).get(0);
        Calendar now = Calendar.getInstance();
        // The minute is left out of the comparison. Only the current hour is checked against the
        // picker's default.
        assertEquals(Arrays.asList(now.get(Calendar.HOUR_OF_DAY), "闹钟", "不重复", 3, 0, false, "默认", 0, "非常有趣的闹钟", R.raw.xl1, 1),
                Arrays.asList(clock.getHour(), clock.getClockname(), clock.getRepeat(), clock.getClocktime(), clock.getVolume(),
                        clock.isShock(), clock.getCloseclock(), clock.getYao_cishu(), clock.getMusic(), clock.getMusic_slid(), clock.getClocktype()));
        ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(MorenAlarm_Receiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Interval 0 is a one-shot alarm, matching the "不重复" repeat.
        assertEquals(0, alarm.interval);

        // The phone's Back key, then save: the clock tab shows the new row (after the one saved above) at once.
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        Add_Clock back = addFromClockTab(main, 0, 5, "午睡");
        back.onBackPressed();
        tap(ShadowDialog.getLatestDialog(), R.id.tv_confirm);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(back.isFinishing());
        View added = row(clockTab(main).findViewById(R.id.rcyview), 1);
        assertEquals("00:05", ((TextView) added.findViewById(R.id.text_time)).getText().toString());
        assertEquals("午睡,不重复", ((TextView) added.findViewById(R.id.meeage)).getText().toString());
    }

    @Test
    public void onceOnlyClearsTheDaysAndRingtonePreviewsAreReleased() {
        Add_Clock add = Robolectric.buildActivity(Add_Clock.class).setup().get();
        // rl_alone clears the two days picked before it, so the clock is stored as "不重复".
        tap(tapForDialog(add, R.id.text_chongfu), R.id.iv_yi, R.id.iv_san, R.id.rl_alone, R.id.delete_button);
        add.findViewById(R.id.save_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("不重复", LitePal.findAll(Clock.class).get(0).getRepeat());

        SleepSoundTest.addTracks();
        // An empty "musicname" extra opens the picker with no current ringtone.
        ActivityController<Music_Select> music = Robolectric.buildActivity(Music_Select.class, new Intent().putExtra("musicname", "")).setup();
        ListView list = music.get().findViewById(R.id.list_view);
        MediaPlayer[] players = new MediaPlayer[2];
        for (int i = 0; i < 2; i++) {
            list.performItemClick(null, i, i);
            shadowOf(Looper.getMainLooper()).idle();
            // The adapter's mediaPlayer field is read after each tap, capturing the player made
            // for that row.
            players[i] = ReflectionHelpers.getField(list.getAdapter(), "mediaPlayer");
        }
        // Destroying the screen must release both preview players, so each ends in the END state.
        music.destroy();
        for (MediaPlayer player : players) assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void ringtoneKeepsItsSourceAcrossTabsAndBackingOutAndTheBindingEnds() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, "morning.mp3");
        values.put(MediaStore.Audio.Media.RELATIVE_PATH, "Music/");
        // One device audio file in Music/ for the device tab to list.
        app().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        Add_Clock add = Robolectric.buildActivity(Add_Clock.class).setup().get();
        // A bundled tone, then a device sound, then a bundled tab again without a pick.
        pick(add, R.id.music, Music_Select.class, music -> {
            music.findViewById(R.id.qiguai).performClick();
            pickRow(music.findViewById(R.id.list_view), "Windows_Music");
            music.findViewById(R.id.bendi).performClick();
            pickRow(music.findViewById(R.id.list_view), "morning.mp3");
            music.findViewById(R.id.qiguai).performClick();
            music.onBackPressed();
        });
        // Reopened and left without a pick.
        pick(add, R.id.music, Music_Select.class, music -> music.findViewById(R.id.back).performClick());
        add.findViewById(R.id.save_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Clock clock = LitePal.findAll(Clock.class).get(0);
        // The device sound survives switching back to a bundled tab and a second visit with no
        // pick. Its resource stays 0.
        assertEquals(Arrays.asList("morning.mp3", 0), Arrays.asList(clock.getMusic(), clock.getMusic_slid()));
        // The stored path points at the inserted file.
        assertTrue(clock.getBendi_music().contains("/Music/morning"));
        assertNotNull(alarms().peekNextScheduledAlarm());
        // Once the picks finish, no service connection is left bound.
        assertTrue(shadowOf(app()).getBoundServiceConnections().isEmpty());
    }
}
