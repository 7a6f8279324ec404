/*
 * Lets the user set up a sleep session and start it. A mood row tap calls setSelectLL, which
 * highlights that row and records the mood number and label in moodtype and moodString. A tap on a
 * chip in the drug section calls setSelectTV, which only changes the chips' backgrounds. Three
 * switches show or hide the mood, sound and drug sections, each tracking its state in its own
 * boolean. The start button deletes records still marked open with "1", inserts a new open record
 * with the current time and mood, and opens SleepingActivity.
 */
package com.pelrizo.clock.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.bean.SleepBean;
import com.pelrizo.clock.app.db.CurrencyDaoManager;
import com.pelrizo.clock.app.utils.SystemStatusManager;
import com.pelrizo.clock.app.utils.Utils;

import java.util.List;

public class StartSleepActivity extends AppCompatActivity {
    ImageView iv_close,switch_state,switch_sound,switch_drug;
    RelativeLayout rl_mood,rl_sound_one,rl_sound_two,rl_drug;
    LinearLayout ll_one,ll_two,ll_three,ll_four;
    TextView tv_hei,tv_gaba,tv_weis,tv_other,tv_start;
    ImageView iv_one,iv_two;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_sleep);
        chenjinshi();
        initView();
        iv_close.setOnClickListener(view -> {
            finish();
        });
        // Runs on each tap, so moodtype and moodString are read at that moment, not when the
        // listener is set.
        tv_start.setOnClickListener(view -> {
            CurrencyDaoManager currencyDaoManager=new CurrencyDaoManager();
            List<SleepBean> sleepBeans=currencyDaoManager.queryAll();
            // Removes every row still marked "1", so an earlier unfinished session is not closed
            // along with the new one later.
            if(sleepBeans.size()>0){
                for (int i = 0; i < sleepBeans.size(); i++) {
                    if(sleepBeans.get(i).getLongTime().equals("1")){
                        currencyDaoManager.deleteByTime(sleepBeans.get(i).getTime());
                    }
                }
            }
            long currentTimeMillis = System.currentTimeMillis();
            // date comes from the same millisecond value that is stored as the start time, so both
            // describe one instant; week is derived from date.
            String date = Utils.timeStamp2Date(currentTimeMillis, null);
            String week = Utils.getWeek(date);
            // Field order: mood number, mood label, date, start time in milliseconds, week and the
            // open marker "1". Example: with the third mood row selected, moodtype 2 is stored as
            // "2".
            currencyDaoManager.insert(new SleepBean(""+moodtype,moodString,date,String.valueOf(currentTimeMillis),week,"1"));
            // This screen is not finished here, so it stays beneath SleepingActivity on the back
            // stack.
            Intent intent=new Intent(StartSleepActivity.this, SleepingActivity.class);
            startActivity(intent);
        });
        // Defaults to the first mood and first chip, applied after initView has bound the views
        // these calls restyle.
        setSelectLL(0);
        setSelectTV(0);
        ll_one.setOnClickListener(view -> {
            setSelectLL(0);
        });
        ll_two.setOnClickListener(view -> {
            setSelectLL(1);
        });
        ll_three.setOnClickListener(view -> {
            setSelectLL(2);
        });
        ll_four.setOnClickListener(view -> {
            setSelectLL(3);
        });
        tv_hei.setOnClickListener(view -> {
            setSelectTV(0);
        });
        tv_gaba.setOnClickListener(view -> {
            setSelectTV(1);
        });
        tv_weis.setOnClickListener(view -> {
            setSelectTV(2);
        });
        tv_other.setOnClickListener(view -> {
            setSelectTV(3);
        });
    }

    /**
     * Resets all four chips to the unselected background, then marks chip i. A value outside 0 to
     * 3 leaves all four unselected. The chip choice is kept in no field, so starting a session
     * does not read it.
     */
    private void setSelectTV(int i) {
        tv_hei.setBackgroundResource(R.drawable.start_sleep_undrug_bg);
        tv_gaba.setBackgroundResource(R.drawable.start_sleep_undrug_bg);
        tv_weis.setBackgroundResource(R.drawable.start_sleep_undrug_bg);
        tv_other.setBackgroundResource(R.drawable.start_sleep_undrug_bg);
        switch (i){
            case 0:
                tv_hei.setBackgroundResource(R.drawable.start_sleep_drug_bg);
                break;
            case 1:
                tv_gaba.setBackgroundResource(R.drawable.start_sleep_drug_bg);
                break;
            case 2:
                tv_weis.setBackgroundResource(R.drawable.start_sleep_drug_bg);
                break;
            case 3:
                tv_other.setBackgroundResource(R.drawable.start_sleep_drug_bg);
                break;
        }
    }

    /**
     * Mood index, 0 to 3 when set by a row tap, saved as a string when the session starts.
     */
    int moodtype=0;
    String moodString="";
    /**
     * Stores position in moodtype before the switch, then clears every row, highlights one and
     * sets moodString to its label. A position outside 0 to 3 would still be stored in moodtype
     * while moodString kept its previous label.
     */
    private void setSelectLL(int position) {
        moodtype=position;
        ll_one.setBackgroundResource(R.drawable.sleep_state_unselect_bg);
        ll_two.setBackgroundResource(R.drawable.sleep_state_unselect_bg);
        ll_three.setBackgroundResource(R.drawable.sleep_state_unselect_bg);
        ll_four.setBackgroundResource(R.drawable.sleep_state_unselect_bg);
        switch (position){
            case 0:
                ll_one.setBackgroundResource(R.drawable.sleep_state_select_bg);
                moodString="身心舒适";
                break;
            case 1:
                ll_two.setBackgroundResource(R.drawable.sleep_state_select_bg);
                moodString="忧虑低落";
                break;
            case 2:
                ll_three.setBackgroundResource(R.drawable.sleep_state_select_bg);
                moodString="紧张不安";
                break;
            case 3:
                ll_four.setBackgroundResource(R.drawable.sleep_state_select_bg);
                moodString="压力山大";
                break;
        }
    }

    private void initView() {
        tv_start=findViewById(R.id.tv_start);
        iv_close=findViewById(R.id.iv_close);
        switch_state=findViewById(R.id.switch_state);
        switch_sound=findViewById(R.id.switch_sound);
        switch_drug=findViewById(R.id.switch_drug);
        ll_one=findViewById(R.id.ll_one);
        ll_two=findViewById(R.id.ll_two);
        ll_three=findViewById(R.id.ll_three);
        ll_four=findViewById(R.id.ll_four);
        tv_hei=findViewById(R.id.tv_hei);
        tv_gaba=findViewById(R.id.tv_gaba);
        tv_weis=findViewById(R.id.tv_weis);
        tv_other=findViewById(R.id.tv_other);
        rl_mood=findViewById(R.id.rl_mood);
        rl_sound_one=findViewById(R.id.rl_sound_one);
        rl_sound_two=findViewById(R.id.rl_sound_two);
        iv_one=findViewById(R.id.iv_one);
        iv_two=findViewById(R.id.iv_two);
        rl_drug=findViewById(R.id.rl_drug);
        // Both sound rows only show a toast; neither changes any field.
        rl_sound_two.setOnClickListener(view -> {
            Toast.makeText(StartSleepActivity.this,"已选择全部随机播放",Toast.LENGTH_SHORT).show();
        });
        rl_sound_one.setOnClickListener(view -> {
            Toast.makeText(StartSleepActivity.this,"已选择全部播放",Toast.LENGTH_SHORT).show();
        });
        iv_one.setImageResource(R.mipmap.sleep_one);
        iv_two.setImageResource(R.mipmap.sleep_two);
        // Each switch flips its boolean and shows or hides its section. The boolean starts true,
        // so the first tap hides. Hiding the mood section leaves moodtype and moodString as they
        // were, so a session started then still saves the last mood.
        switch_state.setOnClickListener(view -> {
            if(isSwitch_state){
                isSwitch_state=false;
                rl_mood.setVisibility(View.GONE);
                switch_state.setBackgroundResource(R.drawable.clock_sw_close);
            }else{
                isSwitch_state=true;
                rl_mood.setVisibility(View.VISIBLE);
                switch_state.setBackgroundResource(R.drawable.clock_sw_open);
            }
        });
        switch_sound.setOnClickListener(view -> {
            if(isSwitch_sound){
                isSwitch_sound=false;
                switch_sound.setBackgroundResource(R.drawable.clock_sw_close);
                rl_sound_one.setVisibility(View.GONE);
                rl_sound_two.setVisibility(View.GONE);
            }else{
                isSwitch_sound=true;
                switch_sound.setBackgroundResource(R.drawable.clock_sw_open);
                rl_sound_one.setVisibility(View.VISIBLE);
                rl_sound_two.setVisibility(View.VISIBLE);
            }
        });
        switch_drug.setOnClickListener(view -> {
            if(isSwitch_drug){
                isSwitch_drug=false;
                switch_drug.setBackgroundResource(R.drawable.clock_sw_close);
                rl_drug.setVisibility(View.GONE);
            }else{
                isSwitch_drug=true;
                switch_drug.setBackgroundResource(R.drawable.clock_sw_open);
                rl_drug.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Switch states; true means the section is shown with the open switch image.
     */
    boolean isSwitch_state=true;
    boolean isSwitch_sound=true;
    boolean isSwitch_drug=true;
    /**
     * From KitKat the tint manager colours the status bar with black_33. From Lollipop the
     * translucent-status flag is cleared and the bar is set transparent, so the layout draws
     * beneath it.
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
            tintManager.setStatusBarTintResource(R.color.black_33);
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
