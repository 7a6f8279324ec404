/*
 * Custom View that draws a ring and the time left in a countdown. A caller sets the remaining
 * milliseconds with setTime, registers a finish listener, then calls startTime. The Timer started
 * there takes 1000 ms off time each second on its own thread and posts a redraw. onDraw shows
 * HH:mm:ss from one hour up and mm:ss below it; once time is at or below zero it shows the
 * finished text and calls the listener. Detaching the view cancels the Timer, and static helpers
 * convert between millisecond times and date strings.
 */
package com.pelrizo.clock.app.autonomy;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pelrizo.clock.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class CountTimeView extends View {
    String pattern = "yyyy-MM-dd";
    String pattern2 = "yyyy-MM-dd HH:mm:ss";
    String pattern3 = "HH:mm:ss";
    String pattern4 = "mm:ss";
    private int textColor = Color.WHITE;//字体颜色

    private int mWidth;//宽
    private int mHeight;//高

    private int mTextSize = 22; //文字大小

    private int ringColor = Color.WHITE; //圆环颜色

    /**
     * volatile because the Timer thread writes it while onDraw reads it on the UI thread.
     */
    private volatile long time; //倒计时总时间

    private float ringWidth = 10; //外圆环宽度

    private OnCountDownFinishListener mListener;//倒计时完成时的接口

    private Paint mText;//文字画笔

    private Paint mCircle;//圆画笔

    private RectF mRectF;//矩形
    Timer mTimer;
    /**
     * 设置倒计时时间  毫秒
     * @param time
     */
    public void setTime(long time){
        this.time = time;
    }

    public void startTime(){
        mTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                drawT();
            }
        };
        // The first tick comes after 1000 ms, then one every 1000 ms. For example, setTime(3000)
        // reaches 0 on the third tick, and that redraw shows the finished text.
        mTimer.schedule(timerTask,1000,1000);
    }

    public long getTime(){
        return time;
    }
    private void drawT(){
        // This runs on the Timer thread, so the redraw is posted to the UI thread.
        time = time-1000;
        postInvalidate(); // 重新刷新画布
    }
    public CountTimeView(Context context) {
        super(context);
    }

    public CountTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor reads the CountTimeView attributes: index 0 text color, 1 text size, 2
     * ring color, 3 ring width. The other two constructors keep the field defaults.
     */
    public CountTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountTimeView);
        textColor = typedArray.getColor(0, context.getResources().getColor(R.color.colorAccent));
        mTextSize = typedArray.getDimensionPixelSize(1, 40);
        ringColor = typedArray.getColor(2, context.getResources().getColor(R.color.colorAccent));
        ringWidth = typedArray.getDimension(3, 5f);
        typedArray.recycle();
        InitPaint();
    }

    private void InitPaint() {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mText = new Paint();
        mText.setColor(textColor);
        mText.setAntiAlias(true);

        mCircle = new Paint();
        mCircle.setAntiAlias(true);

        // 计算圆的参数
        int width = getWidth() / 2;
        float center = width;  //中点
        // Subtracting half the stroke keeps the ring inside the view. With a 400 px width and
        // ringWidth 10, center is 200 and radius 195, so the stroke spans 190 to 200 from the
        // center.
        int radius = (int) (center - ringWidth / 2); //半径
        // 绘制外面的圆环
        mCircle.setColor(ringColor);
        mCircle.setStyle(Paint.Style.STROKE);
        mCircle.setStrokeWidth(ringWidth);
        mCircle.setAntiAlias(true);
        canvas.drawCircle(center, center, radius, mCircle);
        mText.setColor(textColor);
        // The drawn text size is fixed at 80 px; mTextSize only shifts the baseline below the
        // center.
        mText.setTextSize(80);

        if(time > 0){
            if(time >=3600*1000){
                // x is width/2, a quarter of the view width from the left; the mm:ss branch moves
                // 40 px further right for the shorter string.
                canvas.drawText(""+getFriendlyDuration(time), width - width  / 2, width  + mTextSize / 2, mText);
            }else{
                // A duration, not a date: the mm:ss part of HH:mm:ss, the same in every time zone.
                canvas.drawText(""+getFriendlyDuration(time).substring(3), width - width / 2  + 40, width + mTextSize / 2, mText);
            }

        }else{
            canvas.drawText("已完成", width  - width  / 2 + 40, width + mTextSize / 2, mText);
            // onDraw runs on every redraw, so once time reaches 0 or less the listener fires on
            // each redraw until the view is detached, and it throws if no listener was set.
            mListener.countDownFinished();
        }



    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The overlay is gone (exit button or countdown end): stop the ticks with it.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        // Insets each side by half the ring width, matching the radius in onDraw, so a stroke
        // drawn on this rectangle stays inside the measured bounds.
        mRectF = new RectF(0.0f + ringWidth / 2, 0.0f + ringWidth / 2, mWidth - ringWidth / 2, mHeight - ringWidth / 2);

    }

    /**
     * 设置倒计时完成时监听
     */
    public void setAddCountDownListener(OnCountDownFinishListener listener) {
        mListener = listener;
    }

    /**
     * 倒计时完成的接口
     */
    public interface OnCountDownFinishListener {
        void countDownFinished();
    }




    /**
     * 将long类型的时间转换成固定格式String
     *
     * @param longTime 毫秒
     * @param pattern  “yyyy-MM-dd HH:mm”
     */
    public static String getDateToString(long longTime, String pattern) {
        Date date = new Date(longTime);
        SimpleDateFormat sf = new SimpleDateFormat(pattern);
        return sf.format(date);
    }

    public static long getStringToDate(String time, String pattern) {
        SimpleDateFormat sf = new SimpleDateFormat(pattern);
        Date date = new Date();
        try {
            date = sf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure is rethrown as IllegalArgumentException with the input as message,
            // so the method never returns the time the placeholder Date was created with.
            throw new IllegalArgumentException(time, e);
        }
        return date.getTime();
    }
    public static String getFriendlyDuration(long duration) {
        // For example, 3725000 ms is 3725 s, giving 3725/3600 = 1 hour, (3725%3600)/60 = 2 minutes
        // and 125%60 = 5 seconds, so "01:02:05". Each part below 10 gets a leading zero.
        int value = (int) (duration / 1000); //换算成秒
        //只有时分秒
        return (value/3600 >= 10 ? value/3600+"" : "0"+value/3600)
                + ":" + ((value%3600)/60 >= 10 ? (value%3600)/60+"" : "0"+(value%3600)/60)
                + ":" + (((value%3600)%60)/1 >= 10 ? ((value%3600)%60)/1+"" : "0"+((value%3600)%60)/1)
                ;
    }
}
