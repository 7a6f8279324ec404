/*
 * Runs the alarm screen for clocks due at the current hour and minute and keeps it open until the
 * user picks the image stored with that clock. onCreate starts the looping sound and optional
 * vibration the way the arithmetic alarm does, and remembers the clock's img_lujing. The dialog's
 * Set_Time callback opens the image picker, onActivityResult stores the picked URI's path and
 * previews the image, and the out callback compares that path with lujing. A match, or the end of
 * the CountDownTimer used for built-in sounds, sets the clock to closed, stops sound and vibration
 * and finishes.
 */
package com.pelrizo.clock.app.view;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.bean.Clock;
import com.pelrizo.clock.app.utils.MyOnclick_out;
import com.pelrizo.clock.app.utils.Set_Time;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

import org.litepal.LitePal;

public class Photo_AlarmAlert extends Activity {
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    private Clock clock;
    public My_Dialog_PhotoClose my_dialog_photoClose;
    private Calendar calendar = Calendar.getInstance();
    private Context context;
    private long mCount;
    private CountDownTimer timer;
    /**
     * Ties the picker result back to this screen in onActivityResult.
     */
    public final int REQUEST_CODE_PICK_IMAGE = 1000;
    /**
     * Path of the last picked image; null until a pick returns data, and the out callback refuses
     * to check while it is null.
     */
    public String path = null;
    /**
     * Stored image path of the last matching clock; compared with path as a string.
     */
    public String lujing;

    /**
     * Vibration length in milliseconds, about 27.8 hours, stopped by vibrator.cancel() when the
     * alarm closes.
     */
    private long shock = 99999999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.clock_bg);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        List<Clock> clockList = LitePal.findAll(Clock.class);
        for (int i = 0; i < clockList.size(); i++) {
            if (clockList.get(i).getHour() == hour && clockList.get(i).getMinute() == minute) {
                // If several clocks match, the last one rings; an earlier one's player is released.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }

                // With no local file path (null or the "非本地" marker), the raw resource in
                // music_slid plays and the auto-close timer is created, which only this branch
                // does.
                if (clockList.get(i).getBendi_music() == null || (clockList.get(i).getBendi_music().equals("非本地"))) {

                    mediaPlayer = MediaPlayer.create(this, clockList.get(i).getMusic_slid());
                    clock = clockList.get(i);
                    // clocktime minutes in milliseconds; 2 minutes gives 120000.
                    mCount = clockList.get(i).getClocktime() * 60000;
                    timer = new CountDownTimer(mCount, 1000) {
                        @Override
                        public void onTick(long l) {
                        }

                        @Override
                        public void onFinish() {
                            // Volume 0, a one-time alarm already spent: the clock is turned off
                            // and the screen closes.
                            if (clock.getVolume() == 0) {
                                clock.setClocktype(Clock.clock_close);
                                clock.save();
                                mediaPlayer.stop();
                                mediaPlayer.release();
                                my_dialog_photoClose.cancel();
                                if (vibrator != null) {
                                    vibrator.cancel();
                                }
                                finish();
                            } else {
                                // Otherwise the broadcast to PhotoAlarm_Receiver with request code
                                // 0 is also cancelled through AlarmManager.
                                clock.setClocktype(Clock.clock_close);
                                clock.save();
                                my_dialog_photoClose.cancel();
                                Intent intent = new Intent(context, PhotoAlarm_Receiver.class);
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
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
                // Kept from the last matching clock; stays null when none matched.
                lujing = clockList.get(i).getImg_lujing();
            }


        }
        // context and the dialog are set after the loop, yet the timer's onFinish reads both; that
        // works because the timer is started only at the end of onCreate.
        context = this;
        my_dialog_photoClose = new My_Dialog_PhotoClose(this, R.style.mydialog);
        // Not cancelable, so back and outside taps cannot close the alarm.
        my_dialog_photoClose.setCancelable(false);
        my_dialog_photoClose.setSet_time(new Set_Time() {
            @Override
            public void set_time() {
                // Each call opens a new picker; the result arrives in onActivityResult, not here.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
            }
        });
        my_dialog_photoClose.setMyOnclick_out(new MyOnclick_out() {
            @Override
            public void out() {
                // path keeps its value after a wrong pick, so tapping again without a new pick
                // repeats the same failed compare.
                if (path == null) {
                    Toast.makeText(context, "请选择照片", Toast.LENGTH_SHORT).show();
                } else {
                    // This is a plain string compare of URI paths; the same image reached through
                    // a different URI does not match. lujing is null when no clock matched.
                    if (path.equals(lujing)) {
                        clock.setClocktype(Clock.clock_close);
                        clock.save();
                        Intent intent = new Intent(context, PhotoAlarm_Receiver.class);
                        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
                        AlarmManager manager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
                        manager.cancel(pi);
                        Toast.makeText(context, "闹钟已关闭", Toast.LENGTH_SHORT).show();
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        if (vibrator != null) {
                            vibrator.cancel();
                        }
                        // Stops the timer so its onFinish cannot run after the activity has
                        // finished.
                        if (timer != null) {
                            timer.cancel();
                        }
                        finish();
                    } else {
                        Toast.makeText(context, "照片错误，请重新选取", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        my_dialog_photoClose.show();
        // timer is null for local-file clocks and when no clock matched; those alarms close only
        // on a matching image.
        if (timer != null) {
            timer.start();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the picker is cancelled, leaving path as it was; resultCode is not
        // checked.
        if (data != null && requestCode == REQUEST_CODE_PICK_IMAGE) {
            Uri uri = data.getData();
            // path is set before decoding, so a failed preview still lets the image be checked.
            path = uri.getPath();
            try {
                InputStream in = getContentResolver().openInputStream(uri);
                // Decodes the whole image at full size for the preview; decodeStream returns null
                // for data it cannot decode.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                my_dialog_photoClose.img.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the status and navigation bars in sticky immersive mode on KitKat and later; older
     * versions only dim them.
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
     * Reapplies the flags on each focus change, since the system can clear them, for example after
     * returning from the image picker.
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
