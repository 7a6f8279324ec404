/*
 * Rings each dismissal method end to end. A clock is saved, MyServicer.startClock schedules its
 * alarm, and fire returns the ringing screen. The test then answers that screen's close dialog
 * with a tap, math answers, a picked photo or accelerometer events, or lets the main looper run
 * past the ring length. assertRinging and assertDismissed check the same five facts from opposite
 * sides: stored clocktype, MediaPlayer state, vibration, scheduled alarms and whether the screen
 * is finishing. Both read LitePal.findAll(...).get(0), so any test that calls them must have its
 * ringing clock first in the store.
 */
package com.pelrizo.clock.app.view;

import static com.pelrizo.clock.app.Alarms.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.bean.Clock;
import com.pelrizo.clock.app.myservicer.MyServicer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** MyServicer schedules the alarm, firing it opens the method's ringing screen, which rings until dismissed. */
@RunWith(RobolectricTestRunner.class)
public class RingTest {
    /**
     * Created once per test in setUp and used by every ring call, so all scheduled alarms come
     * from this one service instance.
     */
    private MyServicer servicer;

    @Before
    public void setUp() {
        setUpHost();
        servicer = Robolectric.setupService(MyServicer.class);
    }

    /**
     * Saving first gives the clock its id and stored row, which the asserts read back; the alarm
     * is then scheduled from the clock's own fields, and the screen that fire opens is returned
     * typed as the class asked for.
     */
    private <T extends android.app.Activity> T ring(Clock clock, Class<T> screen) {
        clock.save();
        servicer.startClock(clock.getCloseclock(), clock.getHour(), clock.getMinute(), clock.getVolume(), app());
        return fire(screen);
    }

    /**
     * Reads the vibrating state from the shadow of the app's Vibrator service.
     */
    private static boolean vibrating() {
        return shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    /** Dismissed: clock stored off, sound and vibration stopped (player released), the alarm cancelled, screen closing. */
    private static void assertDismissed(android.app.Activity screen) throws Exception {
        // clocktype 0 is the stored off state and END is the state a MediaPlayer reaches once
        // released, so both the record and the player must be torn down.
        assertEquals(0, LitePal.findAll(Clock.class).get(0).getClocktype());
        assertEquals(State.END, shadowOf(player(screen)).getState());
        assertFalse(vibrating());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertTrue(screen.isFinishing());
    }

    /**
     * Mirrors assertDismissed: clocktype 1 while ringing, the player started and looping, the
     * vibrator on and the screen still open.
     */
    private static void assertRinging(android.app.Activity screen) throws Exception {
        assertEquals(1, LitePal.findAll(Clock.class).get(0).getClocktype());
        assertEquals(State.STARTED, shadowOf(player(screen)).getState());
        assertTrue(player(screen).isLooping());
        assertTrue(vibrating());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void defaultRingsUntilClosed() throws Exception {
        Clock clock = nowClock("默认");
        Moren_AlarmAlert screen = ring(clock, Moren_AlarmAlert.class);
        assertRinging(screen);
        // The dialog shows the clock's time zero-padded, so a clock at 7:05 reads "07:05".
        assertEquals(String.format("%02d:%02d", clock.getHour(), clock.getMinute()), screen.my_dialog_morenClose.text_time.getText().toString());
        screen.my_dialog_morenClose.close_button.performClick();
        assertDismissed(screen);
    }

    @Test
    public void startClockSchedulesTheNextComingHourMinute() {
        // One minute ago goes to tomorrow, two minutes ahead stays today.
        for (int minutes : new int[] {-1, 2}) {
            Calendar at = Calendar.getInstance();
            at.add(Calendar.MINUTE, minutes);
            servicer.startClock("默认", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), 0, app());
            // getNextScheduledAlarm takes the alarm off the list, so each round reads the alarm it
            // just scheduled; at 10:30:20 a 10:29 target moves to tomorrow, nearly 24 hours away,
            // while 10:32 stays under two minutes ahead.
            long ahead = alarms().getNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
            assertTrue(minutes < 0 ? ahead > Duration.ofHours(23).toMillis() : ahead > 0 && ahead <= 120_000);
        }
    }

    @Test
    public void mathNeedsTheStoredNumberOfRightAnswers() throws Exception {
        Clock clock = nowClock("数学");
        // Level 1 with two right answers needed; the first tap on an empty field only shows a
        // toast and leaves the clock ringing.
        clock.setNandu(1);
        clock.setShumu(2);
        Number_AlarmAlert screen = ring(clock, Number_AlarmAlert.class);
        My_Dialog_NumberClose dialog = screen.my_dialog_numberClose;
        dialog.close_button.performClick();
        assertEquals("请填写答案", ShadowToast.getTextOfLatestToast());
        for (String answer : new String[] {"wrong", "right", "right"}) {
            assertRinging(screen);
            int[] problem = problem(dialog);
            // A wrong answer is the right result plus one; each round parses the problem currently
            // shown rather than reusing the previous one.
            dialog.editText.setText(String.valueOf(answer.equals("right") ? problem[2] : problem[2] + 1));
            dialog.close_button.performClick();
        }
        // Wrong, right, right: the clock still rings before the third answer and is dismissed
        // after it, so the wrong answer did not count toward the two needed.
        assertDismissed(screen);
    }

    @Test
    public void photoAcceptsOnlyTheStoredPhoto() throws Exception {
        Clock clock = nowClock("照片");
        // The stored path a pick must match; only its file name differs from the decoy picked
        // first below.
        clock.setImg_lujing("/sdcard/DCIM/mine.jpg");
        Photo_AlarmAlert screen = ring(clock, Photo_AlarmAlert.class);
        My_Dialog_PhotoClose dialog = screen.my_dialog_photoClose;
        dialog.close_button.performClick();
        assertEquals("请选择照片", ShadowToast.getTextOfLatestToast());
        for (String photo : new String[] {"other.jpg", "mine.jpg"}) {
            assertRinging(screen);
            dialog.img.performClick();
            // Tapping the image starts an ACTION_PICK for result; the result is fed back by hand
            // with -1, which is Activity.RESULT_OK.
            Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            shadowOf(screen).receiveResult(pick, -1, new Intent().setData(Uri.parse("file:///sdcard/DCIM/" + photo)));
            dialog.close_button.performClick();
        }
        assertDismissed(screen);
    }

    @Test
    public void shakeCountsDownToDismissal() throws Exception {
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Adding an accelerometer to the shadow SensorManager gives the shake screen a sensor to
        // listen on.
        shadowOf(sensors).addSensor(accelerometer);
        Clock clock = nowClock("摇晃");
        clock.setYao_cishu(2);
        YaoyiYao_AlarmAlert screen = ring(clock, YaoyiYao_AlarmAlert.class);
        // Two shakes are needed, and the content text shows that count before any event arrives.
        assertEquals("再摇晃2次关闭闹钟", screen.my_dialog_yaoyiYaoClose.content.getText().toString());
        // Resting (gravity only) is no shake; shakes count at most every 500 ms.
        for (float[] values : new float[][] {{0, 0, 9.8f}, {20, 0, 9.8f}, {20, 0, 9.8f}}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, values).build());
        }
        assertEquals("再摇晃1次关闭闹钟", screen.my_dialog_yaoyiYaoClose.content.getText().toString());
        assertRinging(screen);
        // Sleeping past the 500 ms window lets the next shake count; it brings the count to zero
        // and dismisses the clock.
        Thread.sleep(510);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {20, 0, 9.8f}).build());
        assertDismissed(screen);
    }

    @Test
    public void ringLengthEndsTheRinging() throws Exception {
        // Without a repeat interval the sound stops after the ring length and the spent clock turns off.
        Moren_AlarmAlert once = ring(nowClock("默认"), Moren_AlarmAlert.class);
        // Three minutes of main-looper time runs past the ring length: the player ends, the dialog
        // closes and the stored clock is off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals(State.END, shadowOf(player(once)).getState());
        assertFalse(once.my_dialog_morenClose.isShowing());
        assertEquals(0, LitePal.findAll(Clock.class).get(0).getClocktype());
        // Deleting the first clock (id 1 in the fresh store) and taking its alarm off the list
        // leaves assertDismissed below seeing only the second clock's state.
        LitePal.delete(Clock.class, 1);
        alarms().getNextScheduledAlarm();
        // With one, the ring length dismisses the clock and its repeating alarm.
        Clock clock = nowClock("数学");
        clock.setNandu(2);
        clock.setShumu(1);
        // With clocktime 5 and volume 10 the clock still rings at 4 minutes and is fully dismissed
        // by 5.
        clock.setClocktime(5);
        clock.setVolume(10);
        Number_AlarmAlert repeating = ring(clock, Number_AlarmAlert.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertRinging(repeating);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertDismissed(repeating);
    }

    /** The shown problem "x+y=" or "x-y=" as {x, y, result}. */
    private static int[] problem(My_Dialog_NumberClose dialog) {
        String q = dialog.text_time.getText().toString();
        // The operator is the later of the first '+' and the first '-' from index 1, so the
        // leading minus of a negative x is never taken for it, and the trailing '=' is dropped:
        // "12-3=" gives op 2, x 12, y 3, result 9; "-4+7=" gives op 2, x -4, y 7, result 3.
        int op = Math.max(q.indexOf('+'), q.indexOf('-', 1));
        int x = Integer.parseInt(q.substring(0, op)), y = Integer.parseInt(q.substring(op + 1, q.length() - 1));
        return new int[] {x, y, q.charAt(op) == '+' ? x + y : x - y};
    }

    @Test
    public void mathKeepsItsLevelTakesAMinusAndSilencesBothClocksOfTheMinute() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer created, in order, so the first clock's player can be checked
        // after the second one rings.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // A first math clock of the same minute is stored before the one that rings.
        nowClock("数学").save();
        Clock clock = nowClock("数学");
        clock.setNandu(1);
        clock.setShumu(2);
        Number_AlarmAlert screen = ring(clock, Number_AlarmAlert.class);
        // The player created first has already ended by the time the ringing screen is up.
        assertEquals(State.END, shadowOf(players.get(0)).getState());
        My_Dialog_NumberClose dialog = screen.my_dialog_numberClose;
        // A lone minus sign gets the same toast as an empty field.
        dialog.editText.setText("-");
        dialog.close_button.performClick();
        assertEquals("请填写答案", ShadowToast.getTextOfLatestToast());
        for (boolean right : new boolean[] {false, true, true}) {
            int[] problem = problem(dialog);
            // Every operand stays at 10 or below, including after a wrong answer, so the level set
            // by nandu 1 holds throughout.
            assertTrue(problem[0] <= 10 && problem[1] <= 10);
            dialog.editText.setText(String.valueOf(right ? problem[2] : problem[2] + 1));
            dialog.close_button.performClick();
        }
        assertTrue(screen.isFinishing());
    }

    private interface Check {
        void on(android.app.Activity screen) throws Exception;
    }

    /** Rings the default, math and photo screens in turn for a clock of this minute. */
    private void ringEach(boolean deviceFileGone, Check check) throws Exception {
        // Makes the media shadow throw IOException when that path is set as a data source, so
        // playing it fails as a vanished file would.
        ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/Music/gone.mp3"), new IOException());
        String[] names = {"默认", "数学", "照片"};
        Class<?>[] screens = {Moren_AlarmAlert.class, Number_AlarmAlert.class, Photo_AlarmAlert.class};
        for (int i = 0; i < 3; i++) {
            Clock clock = nowClock(names[i]);
            clock.setNandu(1);
            clock.setShumu(1);
            // With deviceFileGone the clock is given the failing path through setMusic_slid(0) and
            // setBendi_music.
            if (deviceFileGone) {
                clock.setMusic_slid(0);
                clock.setBendi_music("/sdcard/Music/gone.mp3");
            }
            check.on(ring(clock, screens[i].asSubclass(android.app.Activity.class)));
            // Deleting the clock and taking its alarm off the list before the next round keeps
            // findAll(...).get(0) and the alarm list about the next clock only.
            LitePal.delete(Clock.class, clock.getId());
            alarms().getNextScheduledAlarm();
        }
    }

    @Test
    public void ringLengthWithoutIntervalClosesEveryScreen() throws Exception {
        ringEach(false, screen -> {
            // With no repeat interval set, three minutes of looper time closes each screen, stops
            // the vibration and turns the clock off.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
            assertTrue(screen.isFinishing());
            assertFalse(vibrating());
            assertEquals(0, LitePal.findAll(Clock.class).get(0).getClocktype());
        });
    }

    @Test
    public void missingDeviceFileRingsTheDefaultTone() throws Exception {
        // Despite the failing file, each screen must still be ringing with a started, looping
        // player.
        ringEach(true, RingTest::assertRinging);
    }

    @Test
    public void closeDialogsWorkWithoutTheirClock() {
        NullActivity activity = Robolectric.buildActivity(NullActivity.class).setup().get();
        // Built directly with a style rather than by a ringing screen, so no clock is behind it.
        My_Dialog_MorenClose themed = new My_Dialog_MorenClose(activity, R.style.mydialog);
        themed.setSet_time(() -> { });
        // The out callback cancels the dialog, so the close button hiding it proves the click
        // reached that callback.
        themed.setMyOnclick_out(themed::cancel);
        themed.show();
        themed.close_button.performClick();
        assertFalse(themed.isShowing());
        // No clock rings this minute: a picked photo is not the clock's.
        Photo_AlarmAlert photo = Robolectric.buildActivity(Photo_AlarmAlert.class).setup().get();
        // -1 is RESULT_OK; the pick result is delivered directly, since no pick was ever started.
        photo.onActivityResult(photo.REQUEST_CODE_PICK_IMAGE, -1, new Intent().setData(Uri.parse("file:///sdcard/DCIM/mine.jpg")));
        photo.my_dialog_photoClose.close_button.performClick();
        assertEquals("照片错误，请重新选取", ShadowToast.getTextOfLatestToast());
    }
}
