package com.pelrizo.clock.app.view;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.widget.Toast;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.bean.Clock;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import org.litepal.LitePal;

/**
 * Shake alarm: rings until the phone is shaken the clock's yao_cishu times. Built like
 * Number_AlarmAlert.
 */
public class YaoyiYao_AlarmAlert extends Activity implements SensorEventListener {
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    public My_Dialog_YaoyiYaoClose my_dialog_yaoyiYaoClose;
    private Calendar calendar = Calendar.getInstance();
    private Clock clock;
    private CountDownTimer timer;
    private long shock = 99999999;
    private SensorManager sensorManager;
    private int cishu;
    private long lastShake;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.clock_bg);
        int hour2 = calendar.get(Calendar.HOUR_OF_DAY);
        int minute3 = calendar.get(Calendar.MINUTE);
        my_dialog_yaoyiYaoClose = new My_Dialog_YaoyiYaoClose(this, R.style.mydialog);
        my_dialog_yaoyiYaoClose.setCancelable(false);
        List<Clock> clockList = LitePal.findAll(Clock.class);
        for (int i = 0; i < clockList.size(); i++) {
            if (clockList.get(i).getHour() == hour2 && clockList.get(i).getMinute() == minute3) {
                if (clockList.get(i).getBendi_music() == null || (clockList.get(i).getBendi_music().equals("非本地"))) {
                    mediaPlayer = MediaPlayer.create(this, clockList.get(i).getMusic_slid());
                    clock = clockList.get(i);
                    timer = new CountDownTimer(clockList.get(i).getClocktime() * 60000, 1000) {
                        @Override
                        public void onTick(long l) {
                        }

                        @Override
                        public void onFinish() {
                            // As Number_AlarmAlert: volume 0 only silences, otherwise the clock is closed.
                            if (clock.getVolume() == 0) {
                                mediaPlayer.stop();
                                my_dialog_yaoyiYaoClose.cancel();
                            } else {
                                close();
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
                        e.printStackTrace();
                    }
                }
                if (clockList.get(i).isShock()) {
                    vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    vibrator.vibrate(shock);
                }
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
                cishu = clockList.get(i).getYao_cishu();
            }
        }
        my_dialog_yaoyiYaoClose.show();
        my_dialog_yaoyiYaoClose.content.setText("再摇晃" + cishu + "次关闭闹钟");
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
        if (timer != null) {
            timer.start();
        }
    }

    /**
     * A shake is an acceleration magnitude over 15 m/s² (gravity alone is 9.8), at most one per
     * 500 ms. Only an exact count of 0 closes the alarm, as in Number_AlarmAlert.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        long now = System.currentTimeMillis();
        if (Math.sqrt(x * x + y * y + z * z) > 15 && now - lastShake > 500) {
            lastShake = now;
            cishu--;
            my_dialog_yaoyiYaoClose.content.setText("再摇晃" + cishu + "次关闭闹钟");
            if (cishu == 0) {
                close();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Dismissal as Number_AlarmAlert does it: clocktype 0 saved, alarm cancelled, sound and
     * vibration stopped.
     */
    private void close() {
        clock.setClocktype(0);
        clock.save();
        my_dialog_yaoyiYaoClose.cancel();
        Intent intent = new Intent(this, YaoyiYaoAlarm_Receiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, 0);
        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        manager.cancel(pi);
        Toast.makeText(this, "闹钟已关闭", Toast.LENGTH_SHORT).show();
        mediaPlayer.stop();
        if (vibrator != null) {
            vibrator.cancel();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sensorManager.unregisterListener(this);
    }
}
