package com.pelrizo.clock.app.view;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.pelrizo.clock.R;

/**
 * Shake alarm: rings as the default alarm does, until the phone is shaken the clock's yao_cishu
 * times.
 */
public class YaoyiYao_AlarmAlert extends Moren_AlarmAlert implements SensorEventListener {
    public My_Dialog_YaoyiYaoClose my_dialog_yaoyiYaoClose;
    private SensorManager sensorManager;
    private int cishu;
    private long lastShake;

    @Override
    void showDialog(int hour, int minute) {
        my_dialog_yaoyiYaoClose = new My_Dialog_YaoyiYaoClose(this, R.style.mydialog);
        my_dialog_yaoyiYaoClose.setCancelable(false);
        // clock was set by onCreate's matching loop, which runs before this dialog is built.
        cishu = clock.getYao_cishu();
        my_dialog_yaoyiYaoClose.show();
        my_dialog_yaoyiYaoClose.content.setText("再摇晃" + cishu + "次关闭闹钟");
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Registered here and unregistered in onDestroy, so the listener lives as long as this
        // screen.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    void cancelDialog() {
        my_dialog_yaoyiYaoClose.cancel();
    }

    @Override
    Class<?> receiver() {
        return YaoyiYaoAlarm_Receiver.class;
    }

    /**
     * A shake is an acceleration magnitude over 15 m/s² (gravity alone is 9.8), at most one per
     * 500 ms. Only an exact count of 0 closes the alarm, as in Number_AlarmAlert.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        long now = System.currentTimeMillis();
        // Values 12, 10, 0 give about 15.6 and count; a phone at rest gives about 9.8. lastShake
        // starts at 0, so the first shake always passes the 500 ms check.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sensorManager.unregisterListener(this);
    }
}
