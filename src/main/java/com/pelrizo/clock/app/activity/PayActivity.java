/*
 * Shows a membership purchase screen with a monthly and a yearly plan card, one of which is
 * highlighted at a time. onCreate binds the views, sets up the window, selects the monthly card
 * and then wires the taps. Each card tap goes through selectPosition, which restyles both cards
 * and rewrites the price lines. The two help rows open FeedBackActivity and the back icon closes
 * the screen.
 */
package com.pelrizo.clock.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.utils.SystemStatusManager;

public class PayActivity extends AppCompatActivity {
    RelativeLayout rl_cjwt, rl_money;
    ImageView iv_icon, iv_back;
    TextView tv_login, tv_monthvip, tv_month_bottom, tv_yearvip, tv_year_bottom, tv_price_vip, tv_price_tips, tv_start_pay, tv_tips_month;
    ConstraintLayout rl_month, rl_year;
    private String selectPay="month";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        chenJinShi();
        initView();
        // initView must run first, because selectPosition writes to the card and price views,
        // which stay null until findViewById binds them. Starting on "month" gives the screen a
        // highlighted card before any tap.
        selectPosition("month");
        rl_month.setOnClickListener(view -> {
            selectPosition("month");

        });
        rl_year.setOnClickListener(view -> {
            selectPosition("year");
        });
        // Both the question row and the money row open the same FeedBackActivity screen.
        rl_cjwt.setOnClickListener(view -> {
            Intent intent=new Intent(PayActivity.this, FeedBackActivity.class);
            startActivity(intent);
        });
        rl_money.setOnClickListener(view -> {
            Intent intent=new Intent(PayActivity.this, FeedBackActivity.class);
            startActivity(intent);
        });
        tv_start_pay.setOnClickListener(view -> {

        });
    }

    /**
     * The chosen card gets the select background and the vip_month colour on its two labels. The
     * other card gets the unselect background and the vip_year colour, so the colours swap rather
     * than staying fixed. Any string other than "month" or "year" matches no case and leaves every
     * view untouched.
     */
    private void selectPosition(String pay) {
        switch (pay) {
            case "month":
                rl_month.setBackgroundResource(R.drawable.vip_monry_select_bg);
                rl_year.setBackgroundResource(R.drawable.vip_monry_unselect_bg);
                tv_monthvip.setTextColor(getColor(R.color.vip_month));
                tv_month_bottom.setTextColor(getColor(R.color.vip_month));
                tv_yearvip.setTextColor(getColor(R.color.vip_year));
                tv_year_bottom.setTextColor(getColor(R.color.vip_year));
                // Both bottom labels are struck through whichever plan is picked.
                tv_year_bottom.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tv_month_bottom.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // Monthly price: the tip quotes ¥9, and 9 − 5 = 4 is the reduction it states.
                tv_price_vip.setText("¥5");
                tv_price_tips.setText("¥9 已减4元");
                tv_price_tips.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                break;
            case "year":
                rl_year.setBackgroundResource(R.drawable.vip_monry_select_bg);
                rl_month.setBackgroundResource(R.drawable.vip_monry_unselect_bg);
                tv_month_bottom.setTextColor(getColor(R.color.vip_year));
                tv_monthvip.setTextColor(getColor(R.color.vip_year));
                tv_yearvip.setTextColor(getColor(R.color.vip_month));
                tv_year_bottom.setTextColor(getColor(R.color.vip_month));
                tv_year_bottom.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tv_month_bottom.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // Yearly price: 108 − 65 = 43, the reduction stated in the tip.
                tv_price_vip.setText("¥65");
                tv_price_tips.setText("¥108 已减43元");
                tv_price_tips.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                break;
        }
    }

    /**
     * Binds every field from activity_pay. Each id must exist in that layout, or the later setters
     * throw NullPointerException. The back icon's listener is set here, so it works as soon as
     * initView returns.
     */
    private void initView() {
        iv_icon = findViewById(R.id.iv_icon);
        iv_back = findViewById(R.id.iv_back);
        tv_login = findViewById(R.id.tv_login);
        tv_monthvip = findViewById(R.id.tv_monthvip);
        tv_month_bottom = findViewById(R.id.tv_month_bottom);
        tv_yearvip = findViewById(R.id.tv_yearvip);
        tv_year_bottom = findViewById(R.id.tv_year_bottom);
        tv_price_vip = findViewById(R.id.tv_price_vip);
        tv_price_tips = findViewById(R.id.tv_price_tips);
        tv_start_pay = findViewById(R.id.tv_start_pay);
        rl_month = findViewById(R.id.rl_month);
        rl_year = findViewById(R.id.rl_year);
        tv_tips_month = findViewById(R.id.tv_tips_month);
        rl_cjwt = findViewById(R.id.rl_cjwt);
        rl_money = findViewById(R.id.rl_money);
        iv_back.setOnClickListener(view -> {
            finish();
        });
    }

    /**
     * From KitKat the status and navigation bars are made translucent and a SystemStatusManager
     * tints the status bar with app_bg2. From Lollipop the translucent-status flag is cleared
     * again and the bar colour is set directly, with layout flags letting content extend beneath
     * it.
     */
    public void chenJinShi() {
        // 设置页面全屏显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //透明导航栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            SystemStatusManager tintManager = new SystemStatusManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.app_bg2);
            getWindow().getDecorView().setFitsSystemWindows(true);
        }

        // 设置页面全屏显示
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            // LAYOUT_STABLE keeps the reported insets the same whether the system bars show or
            // hide, so the content does not shift.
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
