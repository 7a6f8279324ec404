/*
 * Runs the alarm screen for clocks due at the current hour and minute and keeps it open until the
 * user answers enough arithmetic problems. onCreate loads all saved Clock rows through LitePal,
 * starts the matching clock's looping sound and optional vibration, and stores a problem generator
 * chosen by its level as the dialog's Set_Time callback. The generators write x, y and operator,
 * which the answer callback reads to check the typed number. When the needed correct answers run
 * out, or the CountDownTimer for built-in sounds ends, the clock is set to closed, sound and
 * vibration stop and the activity finishes.
 */
package com.pelrizo.clock.app.view;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.bean.Clock;
import com.pelrizo.clock.app.utils.MyOnclick_out;
import com.pelrizo.clock.app.utils.Set_Time;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import org.litepal.LitePal;

public class Number_AlarmAlert extends Activity {
    /**
     * Level 1, 2 or 3 picks problems with operands up to 10, 50 or 100; any other value installs
     * no generator.
     */
    public int nandu;
    /**
     * Correct answers still needed; counted down once per correct answer, while wrong answers
     * leave it unchanged. With 3, the alarm closes on the third correct answer.
     */
    public int shumu;
    /**
     * Indexed by a random 0 or 1, so + and - are equally likely.
     */
    private char[] operators = {'+', '-'};
    private char operator;
    private int x;
    private int y;
    /**
     * Recomputed from x, y and operator on each answer, then used both to check the answer and to
     * show the correct result.
     */
    private int sum;
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    public My_Dialog_NumberClose my_dialog_numberClose;
    private Calendar calendar = Calendar.getInstance();
    public Context context;
    private Clock clock;
    /**
     * Auto-close delay in milliseconds: clocktime minutes times 60000, so 5 minutes gives 300000.
     */
    private long mCount;
    private CountDownTimer timer;
    /**
     * Vibration length in milliseconds, 99999999 ms or about 27.8 hours, so it lasts until
     * vibrator.cancel() stops it.
     */
    private long shock = 99999999;
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.clock_bg);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        context = this;
        // The dialog is made before the loop because the loop stores the problem generator on it;
        // it is not cancelable, so back and outside taps cannot close it.
        my_dialog_numberClose = new My_Dialog_NumberClose(this, R.style.mydialog);
        my_dialog_numberClose.setCancelable(false);
        List<Clock> clockList = LitePal.findAll(Clock.class);
        for (int i = 0; i < clockList.size(); i++) {
            // Every clock whose hour and minute match now is handled; if several match, the last
            // one wins and the player of an earlier one is released.
            if (clockList.get(i).getHour() == hour && clockList.get(i).getMinute() == minute) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }

                // Without a local file path (null or the "非本地" marker), the sound is the raw
                // resource id in music_slid, and only this branch creates the auto-close timer.
                if (clockList.get(i).getBendi_music() == null || (clockList.get(i).getBendi_music().equals("非本地"))) {

                    mediaPlayer = MediaPlayer.create(this, clockList.get(i).getMusic_slid());
                    clock = clockList.get(i);
                    mCount = clockList.get(i).getClocktime() * 60000;
                    // Ticks every second, but only onFinish acts.
                    timer = new CountDownTimer(mCount, 1000) {
                        @Override
                        public void onTick(long l) {
                        }

                        @Override
                        public void onFinish() {
                            // Volume 0, a one-time alarm already spent: the clock is turned off,
                            // the sound and vibration stop and the screen closes.
                            if (clock.getVolume() == 0) {
                                clock.setClocktype(Clock.clock_close);
                                clock.save();
                                mediaPlayer.stop();
                                mediaPlayer.release();
                                my_dialog_numberClose.cancel();
                                if (vibrator != null) {
                                    vibrator.cancel();
                                }
                                finish();
                            } else {

                                // Otherwise the broadcast to NumberAlarm_Receiver with request
                                // code 0 is also cancelled through AlarmManager before the sound
                                // stops.
                                clock.setClocktype(Clock.clock_close);
                                clock.save();
                                my_dialog_numberClose.cancel();
                                Intent intent = new Intent(context, NumberAlarm_Receiver.class);
                                PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
                                AlarmManager manager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
                                manager.cancel(pi);

                                mediaPlayer.stop();
                                mediaPlayer.release();
                                if (vibrator != null) {
                                    vibrator.cancel();
                                }
                                finish();
                            }
                        }
                    };
                } else if (clockList.get(i).getMusic_slid() == 0 || clockList.get(i).getMusic_slid() == -1) {
                    clock = clockList.get(i);
                    mediaPlayer = new MediaPlayer();

                    try {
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
                    vibrator.vibrate(shock);
                }
                // If no branch above created a player for this clock, this throws.
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
                // Taken from the last matching clock, like the player and the timer.
                nandu = clockList.get(i).getNandu();
                shumu = clockList.get(i).getShumu();
                // The generator is only stored here; within this class it is run only by the
                // answer callback, after each answer.
                if (nandu == 1) {

                    my_dialog_numberClose.setSet_time(new Set_Time() {
                        @Override
                        public void set_time() {
                            createProblemUpTo10();
                            setmessage(my_dialog_numberClose);
                        }
                    });
                } else if (nandu == 2) {

                    my_dialog_numberClose.setSet_time(new Set_Time() {
                        @Override
                        public void set_time() {
                            createProblemUpTo50();
                            setmessage(my_dialog_numberClose);
                        }
                    });
                } else if (nandu == 3) {

                    my_dialog_numberClose.setSet_time(new Set_Time() {
                        @Override
                        public void set_time() {
                            createProblemUpTo100();
                            setmessage(my_dialog_numberClose);
                        }
                    });
                }

            }


        }

        // Checks the typed answer each time the dialog's out callback fires.
        my_dialog_numberClose.setMyOnclick_out(new MyOnclick_out() {
            @Override
            public void out() {
                String trim = my_dialog_numberClose.editText.getText().toString();

                // A lone minus sign, the start of a negative answer, is no answer yet.
                if (TextUtils.isEmpty(trim) || trim.equals("-")) {
                    Toast.makeText(Number_AlarmAlert.this, "请填写答案", Toast.LENGTH_SHORT).show();
                } else {
                    int s = Integer.parseInt(trim);
                    if (operator == '+') {
                        sum = x + y;
                    } else if (operator == '-') {
                        sum = x - y;
                    }
                    if (s == sum) {
                        // A new problem of the clock's level is made before shumu is counted
                        // down, so the dialog already shows the next question.
                        my_dialog_numberClose.getSet_time().set_time();
                        shumu--;
                        if (shumu == 0) {
                            // Reached only when shumu hits exactly 0 after a correct answer; it
                            // shuts down as the timer's else branch does, and also cancels the
                            // timer so onFinish does not run after finish().
                            clock.setClocktype(Clock.clock_close);
                            clock.save();
                            my_dialog_numberClose.cancel();
                            Intent intent = new Intent(context, NumberAlarm_Receiver.class);
                            PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
                            AlarmManager manager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
                            manager.cancel(pi);
                            Toast.makeText(context, "闹钟已关闭", Toast.LENGTH_SHORT).show();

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
                        // Shown after every correct answer, including the one that closes the
                        // alarm.
                        Toast.makeText(context, "回答正确", Toast.LENGTH_SHORT).show();
                    } else {
                        // sum holds the correct result of the problem just answered, since x and y
                        // are not changed until the next problem is made below.
                        Toast.makeText(context, "正确答案 " + sum + "你还需要答对" + shumu + "道题才可以关闭闹钟", Toast.LENGTH_SHORT).show();
                        my_dialog_numberClose.getSet_time().set_time();
                    }

                }
                // Clears the input after every attempt, right or wrong, and also after an empty
                // one.
                my_dialog_numberClose.editText.setText("");
            }
        });
        my_dialog_numberClose.show();
        // timer is null for local-file clocks and when no clock matched, so those alarms never
        // close on their own.
        if (timer != null) {
            timer.start();
        }

    }


    /**
     * Math.random()*100+1 lies in [1,101), so the cast gives 1 to 100 for each operand; with '-'
     * the result can be negative, for example 3 and 97 give -94, so answers may need a minus sign.
     */
    public void createProblemUpTo100() {
        x = (int) (Math.random() * 100 + 1);
        y = (int) (Math.random() * 100 + 1);
        // 0 or 1: '+' or '-'.
        index = (int) (Math.random() * 2);
        Log.d("TAG", "" + index);
        operator = operators[index];
        Log.d("TAG", "" + operator);
    }

    /**
     * Same as createProblemUpTo100 with operands 1 to 50.
     */
    public void createProblemUpTo50() {
        x = (int) (Math.random() * 50 + 1);
        y = (int) (Math.random() * 50 + 1);
        index = (int) (Math.random() * 2);
        Log.d("TAG", "" + index);
        operator = operators[index];
        Log.d("TAG", "" + operator);
    }

    /**
     * Operands 1 to 10; with '-' the answer ranges from -9 to 9.
     */
    public void createProblemUpTo10() {
        x = (int) (Math.random() * 10 + 1);
        y = (int) (Math.random() * 10 + 1);
        index = (int) (Math.random() * 2);
        Log.d("TAG", "" + index);
        operator = operators[index];
        Log.d("TAG", "" + operator);
    }

    public void setmessage(My_Dialog_NumberClose my_dialog_numberClose) {

        // The leading empty string makes every + a string join, so operator is appended as a
        // character, giving for example 7-3=, rather than its char code being added to x.
        my_dialog_numberClose.text_time.setText("" + x + operator + y + "=");

    }

    /**
     * On KitKat and later hides the status and navigation bars in sticky immersive mode, so a
     * swipe shows them only briefly; older versions only dim them.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }


    /**
     * Reapplies the same flags on each focus change, since the system can clear them, for example
     * after the bars were shown.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }
}
