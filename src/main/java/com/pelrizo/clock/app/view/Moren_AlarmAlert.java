package com.pelrizo.clock.app.view;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.widget.Toast;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.bean.Clock;
import com.pelrizo.clock.app.utils.MyOnclick_out;
import com.pelrizo.clock.app.utils.Set_Time;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import org.litepal.LitePal;

/**
 * Default alarm: rings until the dialog's close button is tapped. Built like Number_AlarmAlert;
 * YaoyiYao_AlarmAlert rings the same way with its own dialog.
 */
public class Moren_AlarmAlert extends Activity {
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    public My_Dialog_MorenClose my_dialog_morenClose;
    /**
     * Read at construction, so hour and minute are the time this screen was created, not a stored
     * alarm time.
     */
    private Calendar calendar = Calendar.getInstance();
    Clock clock;
    private CountDownTimer timer;
    private long shock = 99999999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.clock_bg);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Clocks are matched on hour and minute only; if none matches, the dialog still shows and
        // nothing plays.
        List<Clock> clockList = LitePal.findAll(Clock.class);
        for (int i = 0; i < clockList.size(); i++) {
            if (clockList.get(i).getHour() == hour && clockList.get(i).getMinute() == minute) {
                // If several clocks match, the last one rings; an earlier one's player is released.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                if (clockList.get(i).getBendi_music() == null || (clockList.get(i).getBendi_music().equals("非本地"))) {
                    mediaPlayer = MediaPlayer.create(this, clockList.get(i).getMusic_slid());
                    clock = clockList.get(i);
                    // clocktime is the ring length in minutes: 3 gives 180000 ms. The 1000 ms tick
                    // does nothing. Only a bundled sound arms this timer; a file plays until
                    // dismissed.
                    timer = new CountDownTimer(clockList.get(i).getClocktime() * 60000, 1000) {
                        @Override
                        public void onTick(long l) {
                        }

                        @Override
                        public void onFinish() {
                            // As Number_AlarmAlert: volume 0 (a one-time alarm, already spent)
                            // turns the clock off and closes the screen, otherwise the clock is closed.
                            if (clock.getVolume() == 0) {
                                clock.setClocktype(Clock.clock_close);
                                clock.save();
                                mediaPlayer.stop();
                                mediaPlayer.release();
                                cancelDialog();
                                if (vibrator != null) {
                                    vibrator.cancel();
                                }
                                finish();
                            } else {
                                close();
                            }
                        }
                    };
                } else if (clockList.get(i).getMusic_slid() == 0 || clockList.get(i).getMusic_slid() == -1) {
                    clock = clockList.get(i);
                    mediaPlayer = new MediaPlayer();
                    try {
                        // bendi_music is used as a file path here.
                        mediaPlayer.setDataSource(clockList.get(i).getBendi_music());
                        mediaPlayer.prepare();
                    } catch (IOException e) {
                        // A missing or unreadable file rings the default tone instead.
                        e.printStackTrace();
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.xl1);
                    }
                }
                if (clockList.get(i).isShock()) {
                    vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    // Vibrates once for shock milliseconds; close() and the timer's end cancel it
                    // early.
                    vibrator.vibrate(shock);
                }
                // Looping keeps the sound going until stop() in close() or onFinish.
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            }
        }
        // Shown after the loop so clock is already set for overrides such as
        // YaoyiYao_AlarmAlert's; the timer starts only once the dialog exists, since onFinish
        // cancels it.
        showDialog(hour, minute);
        if (timer != null) {
            timer.start();
        }
    }

    /**
     * The close dialog of this method: the ringing time and a close button.
     */
    void showDialog(int hour, int minute) {
        my_dialog_morenClose = new My_Dialog_MorenClose(this);
        // Not cancelable, so back or outside taps cannot hide it without dismissing the alarm.
        my_dialog_morenClose.setCancelable(false);
        my_dialog_morenClose.setSet_time(new Set_Time() {
            @Override
            public void set_time() {
                // Zero-padded: hour 7, minute 5 shows as 07:05.
                my_dialog_morenClose.text_time.setText(String.format("%02d:%02d", hour, minute));
            }
        });
        my_dialog_morenClose.setMyOnclick_out(new MyOnclick_out() {
            @Override
            public void out() {
                close();
            }
        });
        my_dialog_morenClose.show();
    }

    void cancelDialog() {
        my_dialog_morenClose.cancel();
    }

    /**
     * The receiver this method's alarm was scheduled for.
     */
    Class<?> receiver() {
        // An override must return the receiver MyServicer chose for its method, or the cancel in
        // close() matches no alarm.
        return MorenAlarm_Receiver.class;
    }

    /**
     * Dismissal as Number_AlarmAlert does it: clocktype 0 saved, alarm cancelled, sound and
     * vibration stopped, the player released and the ring-length timer cancelled.
     */
    void close() {
        clock.setClocktype(Clock.clock_close);
        clock.save();
        cancelDialog();
        Intent intent = new Intent(this, receiver());
        // Built as in MyServicer, request code 0 and no extras, so it equals the scheduled
        // PendingIntent.
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, 0);
        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        manager.cancel(pi);
        Toast.makeText(this, "闹钟已关闭", Toast.LENGTH_SHORT).show();
        // Stop comes before release; the player is unusable afterwards.
        mediaPlayer.stop();
        mediaPlayer.release();
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        finish();
    }
}
