/*
 * Runs the in-bed screen: it keeps the display on, shows a clock refreshed every five seconds,
 * plays one of eleven bundled sounds, and ends the session when a view is held for three seconds.
 * One Handler carries two chains of posts: the clock tick, posted with no token, and the countdown
 * tick, posted with tv_time_out as its token so that a new press can cancel it without touching
 * the clock. When the countdown runs out, finshActivity turns each open sleep record into one
 * holding the elapsed time, broadcasts a local update and closes the screen. onDestroy clears both
 * chains and releases the player.
 */
package com.pelrizo.clock.app.activity;

import static com.bumptech.glide.request.RequestOptions.bitmapTransform;
import static com.pelrizo.clock.app.utils.Utils.getWeek;
import static com.pelrizo.clock.app.utils.Utils.timeStamp2Date2;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.pelrizo.clock.R;
import com.pelrizo.clock.app.bean.SleepBean;
import com.pelrizo.clock.app.db.CurrencyDaoManager;
import com.pelrizo.clock.app.utils.SystemStatusManager;
import com.pelrizo.clock.app.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class SleepingActivity extends AppCompatActivity {
    ImageView iv_logo,iv_next,iv_start,iv_pre;
    TextView tv_soundname,tv_longtouch,tv_time,tv_week,tv_time_out;
    ConstraintLayout touch_constr,container;
    /**
     * Maps the 1-based track position to its raw audio resource, keys 1 to 11, the range that next
     * and previous keep position within.
     */
    HashMap<Integer,Integer> music=new HashMap<>();
    /**
     * Current track, 1 to 11; sound is indexed at position - 1 for its name.
     */
    int position=1;
    /**
     * Built on the main thread while the activity is constructed, so every post runs on the UI
     * thread and may touch views.
     */
    Handler handler=new Handler();
    /**
     * True while no press is in progress; ACTION_DOWN sets it false, ACTION_UP or ACTION_CANCEL
     * set it true, and each countdown tick checks it before acting.
     */
    boolean isDown=true;
    /**
     * Seconds left on the hold-to-exit countdown, reset to 3 whenever the press ends.
     */
    int index=3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.fl_view_assist_new2);
        initView();
        initHash();
        Glide.with(SleepingActivity.this).load(R.mipmap.sleep_one).apply(bitmapTransform(new CircleCrop())).into(iv_logo);
        chenjinshi();
        tv_time.setText(timeStamp2Date2(System.currentTimeMillis(), null));
        // The week label is derived from the date string made by timeStamp2Date, not from the raw
        // timestamp.
        tv_week.setText(getWeek(Utils.timeStamp2Date(System.currentTimeMillis(), null)));
         iv_next.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                // Stops at 11, the highest key in music.
                if(position<11){
                    position=position+1;
                    startMusic();
                }else{
                    Toast.makeText(SleepingActivity.this,"已经是最后一首了",Toast.LENGTH_SHORT).show();
                }
             }
         });
        iv_pre.setOnClickListener(view -> {
            if(position>1){
                position=position-1;
                startMusic();
            }else{
                Toast.makeText(SleepingActivity.this,"已经是第一首了",Toast.LENGTH_SHORT).show();
            }
        });
        iv_start.setOnClickListener(view -> {
            startMusic();
        });
        // The first refresh comes five seconds after the setText above.
        startTime();
        tv_longtouch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN shows the countdown and starts it. Lifting the finger, or a
                // cancelled gesture, resets the counter to 3 and brings the main container back.
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_UP:
                        isDown=true;
                        index=3;
                        container.setVisibility(View.VISIBLE);
                        touch_constr.setVisibility(View.GONE);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        if(isDown){
                            isDown=false;
                            // A tick still pending from an earlier press must not start a second chain.
                            handler.removeCallbacksAndMessages(tv_time_out);
                            startOut();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        isDown=true;
                        index=3;
                        container.setVisibility(View.VISIBLE);
                        touch_constr.setVisibility(View.GONE);
                        break;
                }
                // Returning true consumes ACTION_DOWN, which is what lets this view receive the
                // later ACTION_UP or ACTION_CANCEL of the same gesture.
                return true;
            }
        });
    }

    /**
     * Trace with index 3: the press shows 3, a second later 2, then 1, and the tick after that
     * calls finshActivity, so about three seconds of holding end the session. The early return and
     * the !isDown check inside the tick make any release turn the pending tick into a no-op.
     */
    private void startOut() {
        if(isDown){
            return;
        }
        touch_constr.setVisibility(View.VISIBLE);
        container.setVisibility(View.GONE);
        tv_time_out.setText(""+(index));
        // The tv_time_out token lets ACTION_DOWN remove just this tick, leaving the token-less
        // clock tick running.
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                if(!isDown){
                    if(index!=1){
                        index--;
                        startOut();
                    }else {
                        finshActivity();
                    }
                }
            }
        },tv_time_out,SystemClock.uptimeMillis()+1000);
    }

    /**
     * A row counts as open when getLongTime() is "1". For each open row, the start time in
     * getTimeLong() is subtracted from now, the row is deleted by its time key, and a copy is
     * inserted with that difference as a string in the last constructor slot, where
     * StartSleepActivity put "1". Example: a start of 1,000,000 and a now of 28,000,000 store
     * "27000000", which is 7.5 hours.
     */
    private void finshActivity() {
        CurrencyDaoManager currencyDaoManager=new CurrencyDaoManager();
        List<SleepBean> sleepBeans=currencyDaoManager.queryAll();
        if(sleepBeans.size()==0){
            finish();
        }else{
            for (int i = 0; i < sleepBeans.size(); i++) {
                if(sleepBeans.get(i).getLongTime().equals("1")){
                    try{
                        // If getTimeLong() is not a number, parseLong throws before the delete, so
                        // the row stays open and only the finally block's finish() runs.
                        long lng= System.currentTimeMillis()-Long.parseLong(sleepBeans.get(i).getTimeLong());
                        currencyDaoManager.deleteByTime(sleepBeans.get(i).getTime());
                        currencyDaoManager.insert(new SleepBean(sleepBeans.get(i).getMoodType(),sleepBeans.get(i).getMoodString(),sleepBeans.get(i).getTime(),sleepBeans.get(i).getTimeLong(),sleepBeans.get(i).getWeek(),""+lng));
                        LocalBroadcastManager.getInstance(SleepingActivity.this).sendBroadcast(new Intent("com.auto98.ccccssss"));

                    }catch (Exception e)
                    {
                    }finally {
                        // finish() only marks the activity to close; the loop keeps going, so
                        // every open row is still processed.
                        finish();
                    }
                }
            }
            // Rows present but none marked "1": the screen closes all the same.
            finish();
        }
    }

    /**
     * Reschedules itself every 5 seconds until onDestroy removes it.
     */
    private void startTime() {
        // With no token, only removeCallbacksAndMessages(null) in onDestroy stops this chain.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_time.setText(timeStamp2Date2(System.currentTimeMillis(), null));
                startTime();
            }
        },5000);
    }
    private void initView() {
        iv_logo=findViewById(R.id.iv_logo);
        iv_next=findViewById(R.id.iv_next);
        iv_start=findViewById(R.id.iv_start);
        iv_pre=findViewById(R.id.iv_pre);
        tv_soundname=findViewById(R.id.tv_soundname);
        tv_longtouch=findViewById(R.id.tv_longtouch);
        tv_time=findViewById(R.id.tv_time);
        tv_week=findViewById(R.id.tv_week);
        tv_time_out=findViewById(R.id.tv_time_out);
        touch_constr=findViewById(R.id.touch_constr);
        container=findViewById(R.id.container);
    }
    private void initHash() {
        music.put(1,R.raw.qg1);
        music.put(2,R.raw.qg2);
        music.put(3,R.raw.qg3);
        music.put(4,R.raw.qg4);
        music.put(5,R.raw.qg5);
        music.put(6,R.raw.xl1);
        music.put(7,R.raw.xl2);
        music.put(8,R.raw.xl3);
        music.put(9,R.raw.xl4);
        music.put(10,R.raw.xl5);
        music.put(11,R.raw.xl6);
    }

    MediaPlayer mediaPlayer;

    String[] sound={"Can_You","Elvins.J","Windows","天龙八部间奏曲","搞笑公鸡舞曲","DuDu_女生版","超好听的纯音乐","有趣的闹钟","新闻联播片头","小清新风格","英超主题曲"};
/**
 * Starts at 99, a value position never takes, so the first startMusic call always treats the track
 * as new.
 */
int lastindex=99;
    /**
     * Same track as last time: if it is playing, it is stopped and the stop icon shows. If it is
     * stopped, the old player is released and a fresh one is built, because a stopped MediaPlayer
     * cannot start again without being prepared. A different track: the old player is stopped,
     * released and nulled, and the block below creates the new one, shows its name and records
     * lastindex.
     */
    public void startMusic() {
        try{
            if(mediaPlayer!=null){
                if(lastindex==position){
                    if(mediaPlayer.isPlaying()){
                        mediaPlayer.stop();
                        iv_start.setBackgroundResource(R.mipmap.sleep_stop);
                    }else {
                        mediaPlayer.release();
                        mediaPlayer=MediaPlayer.create(this,music.get(position));
                        mediaPlayer.start();
                        iv_start.setBackgroundResource(R.mipmap.play_start);
                    }
                }else {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer=null;
                }
            }
            if(mediaPlayer==null){
                mediaPlayer= MediaPlayer.create(this,music.get(position));
                mediaPlayer.start();
                tv_soundname.setText(sound[position-1]);
                lastindex=position;
                iv_start.setBackgroundResource(R.mipmap.play_start);
            }
        }catch (Exception e){

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback, the clock and any countdown tick when the screen goes away.
        handler.removeCallbacksAndMessages(null);
        if(mediaPlayer!=null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer=null;
        }
    }
    /**
     * Lets the layout draw under a transparent status bar, using translucent bars from KitKat and,
     * from Lollipop, a cleared translucent-status flag and a transparent bar colour.
     */
    public void chenjinshi() {
        // 设置页面全屏显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //透明导航栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            SystemStatusManager tintManager = new SystemStatusManager(this);
            tintManager.setStatusBarTintEnabled(true);
            getWindow().getDecorView().setFitsSystemWindows(true);
        }

        // 设置页面全屏显示
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
