/*
 * Full-screen overlay view that shows a countdown panel and ends monitoring when the countdown
 * finishes or the exit button is pressed. init inflates the layout, hides the three row
 * containers, loads the duration saved under the "zl_time" preferences and starts the timer. finsh
 * hides the overlay through DuckAssistManager and stops MonitorService. attachToWindowManager must
 * run before dismissSuspend or updateSuspend, because both use the myWm it stores and the layout
 * params it attaches. GoToApp writes the timer value back under the key init reads, and
 * dispatchTouchEvent turns drag deltas into updateSuspend calls.
 */
package com.pelrizo.clock.app.autonomy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.MyApp;

public class DuckNewAssistView extends FrameLayout {
    private static final String TAG = DuckNewAssistView.class.getSimpleName();
    private Context mContext;
    private RelativeLayout messageDialog;
    CountTimeView countTimeView;
    RelativeLayout fl_root;
    LinearLayout rl_three, rl_two;
    LinearLayout rl_one;
    Button btn_out;
    TextView tv_app;
    ImageView img_icon, img_light, img_gg;
    private RelativeLayout rl_light;
    SeekBar seekBar;
    TextView tv_ggcount;
    float mStopX;
    float mStopY;
    float mStartX;
    float mStartY;
    WindowManager myWm;

    int screen_width = 0;
    boolean visiable = false;

    public DuckNewAssistView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        // Clears any existing children before the inflated panel is added as the only child at the
        // end of init.
        removeAllViews();
        // Inflated with a null parent and attachToRoot false, so it gets its layout params only
        // from the addView call at the end of init.
        messageDialog = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.fl_view_assist_new, null, false);
        fl_root = messageDialog.findViewById(R.id.fl_root);
        btn_out = messageDialog.findViewById(R.id.btn_out);
        img_icon = messageDialog.findViewById(R.id.img_icon);
        img_light = messageDialog.findViewById(R.id.img_light);
        img_gg = messageDialog.findViewById(R.id.img_gg);
        tv_app = messageDialog.findViewById(R.id.tv_app);
        tv_ggcount = messageDialog.findViewById(R.id.tv_ggcount);
        rl_two = messageDialog.findViewById(R.id.rl_two);
        rl_one = messageDialog.findViewById(R.id.rl_one);
        rl_three = messageDialog.findViewById(R.id.rl_three);
        // All three row containers start hidden, and nothing in this class makes them visible
        // again.
        rl_three.setVisibility(GONE);
        rl_one.setVisibility(GONE);
        rl_two.setVisibility(GONE);
        rl_light = messageDialog.findViewById(R.id.rl_light);
        seekBar = messageDialog.findViewById(R.id.seek_bar);

        countTimeView = messageDialog.findViewById(R.id.round);
        final SharedPreferences sharedPreferences = mContext.getSharedPreferences("zl_time", Context.MODE_PRIVATE);
        // Falls back to 30000 when GoToApp has never saved a value under this key.
        long currenttime = sharedPreferences.getLong("zl_time_m", 30000l);
        countTimeView.setTime(currenttime);
        // The countdown listener and the exit button both go through finsh, so either path removes
        // the overlay and stops the service.
        countTimeView.setAddCountDownListener(new CountTimeView.OnCountDownFinishListener() {
            @Override
            public void countDownFinished() {
                finsh();
            }
        });

        btn_out.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finsh();
            }
        });
        // The timer starts before the panel is added and before the view is attached to a window,
        // so counting begins at construction.
        countTimeView.startTime();
        addView(messageDialog);
    }

    /**
     * Hides the overlay first, then stops MonitorService.
     */
    private void finsh() {
        DuckAssistManager.getInst().hide();
        mContext.stopService(new Intent(mContext, MonitorService.class));
    }

    public void showOut() {
    }


    /**
     * Sets the app-wide isMonitor flag and saves countTimeView.getTime() under the key init reads;
     * commit writes synchronously on the calling thread.
     */
    public void GoToApp() {
        MyApp.getInst().isMonitor = true;
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("zl_time", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("zl_time_m", countTimeView.getTime());
        editor.commit();
    }

    public void attachToWindowManager() {
        // MATCH_PARENT in both directions with a translucent pixel format, so the window covers
        // the whole screen.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, 0, 0, PixelFormat.TRANSPARENT);
        // FLAG_NOT_FOCUSABLE leaves key input with the window below, FLAG_NOT_TOUCH_MODAL sends
        // touches outside this window to the windows behind it, and FLAG_SHOW_WHEN_LOCKED lets it
        // show over the lock screen.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        int screenWidth = 0;
        int screenHeight = 0;
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
        // With LEFT|TOP gravity, x and y are offsets from the top-left corner; on a 1080x2340
        // display they become 1080 and 2340.
        layoutParams.x = screenWidth;
        layoutParams.y = screenHeight;
        // From API 26 an app overlay must use TYPE_APPLICATION_OVERLAY, and older versions use
        // TYPE_SYSTEM_ALERT; both need the draw-over-other-apps permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        myWm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // WindowManager.addView throws if this view is already attached, so this runs once per
        // dismissSuspend.
        myWm.addView(this, layoutParams);
        visiable = true;
    }

    /**
     * 移除悬浮球
     */
    public void dismissSuspend() {
        visiable = false;
        // Uses myWm, which is only set by attachToWindowManager.
        myWm.removeView(this);
    }

    /**
     * 更改所绑定的WindowManager.LayoutParam对象并讲其更新到当前的悬浮球上
     *
     * @param offestX
     * @param offestY
     */
    public void updateSuspend(int offestX, int offestY) {
        // These are the params attached by addView, so this only works after
        // attachToWindowManager.
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) this.getLayoutParams();
        //设置起始位置

        layoutParams.x = screen_width;
        // Only the vertical offset accumulates; for example y 2340 with a delta of -15 becomes
        // 2325.
        layoutParams.y += offestY;
        //更新View
        myWm.updateViewLayout(this, layoutParams);
    }

    int w, h;
    float touchStartX;
    float touchStartY;
    long touchStartTime;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // getAction keeps the pointer-index bits, so secondary-pointer events match none of the
        // cases and are only passed on.
        int action = event.getAction();
        //触摸的位置的 x y坐标 是相对于屏幕左上角的
        mStopX = event.getRawX();
        mStopY = event.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                //获取起始位置
                //这里是获取坐标作为拖动的起始坐标
                mStartX = event.getRawX();
                mStartY = event.getRawY();

                // touchStart values keep where the gesture began, while mStart values move forward
                // on every ACTION_MOVE.
                touchStartX = event.getRawX();
                touchStartY = event.getRawY();
                touchStartTime = System.currentTimeMillis();

                break;
            case MotionEvent.ACTION_UP:
                w = (int) (mStopX - mStartX);
                h = (int) (mStopY - mStartY);
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) this.getLayoutParams();
                if (mStopX - touchStartX < 30 && mStartY - touchStartY < 30) {
                    System.currentTimeMillis();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Each delta is measured from the previous event: a previous raw Y of 500 and a
                // current one of 520 give h = 20. mStart is then reset so the next delta is
                // incremental.
                w = (int) (mStopX - mStartX);
                h = (int) (mStopY - mStartY);
                mStartX = mStopX;
                mStartY = mStopY;
                updateSuspend(w, h);
                break;
        }
        // Every event still goes to the children, so the exit button gets taps while drags are
        // tracked here.
        return super.dispatchTouchEvent(event);
    }

    /**
     * True from attachToWindowManager until dismissSuspend.
     */
    public boolean isVisiable() {
        return visiable;
    }

}
