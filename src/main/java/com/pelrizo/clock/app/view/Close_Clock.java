/*
 * Lets the user pick how an alarm is dismissed and returns that choice to the screen that started
 * it. onCreate binds the views, wires the back and confirm clicks and preselects the first tile
 * through selectbg. selectbg both restyles the two tiles and sets close_type, and for the shake
 * mode also cishu. The confirm click copies close_type, and for 摇晃 also cishu, into the launching
 * intent and finishes with result code RCode. onActivityResult can also change close_type and the
 * per-mode values when a sub-screen answers, keyed by request code.
 */
package com.pelrizo.clock.app.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.beas.BeasActivity;

public class Close_Clock extends BeasActivity {

    private TextView back;

    private RelativeLayout tl_bg1;
    private RelativeLayout tl_bg2;
    private ImageView iv_image1;
    private ImageView iv_image2;
    private TextView tv_text1;
    private TextView tv_text2;
    private TextView img_ok;

    /**
     * Holds the launching intent; the confirm click writes its result extras into this same object
     * before passing it to setResult.
     */
    public Intent intent;

    public String close_type;

    public int Clock = 0;
    public int Number = 0;
    public int Huang = 0;
    public int Photo = 0;
    public int cishu = 0;  //摇晃次数
    /**
     * Result code sent back with every confirmed choice.
     */
    public int RCode = 1002;
    public final int REQUEST_CODE_PICK_IMAGE = 1000;
    private int shuliang = 0;
    private int nandu = 0;
    private SharedPreferences setting;
    private boolean user_first;

    FrameLayout mExpressContainer;
    String path;
    boolean loaded = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close__clock);
        intent = getIntent();
        Bundle extras = intent.getExtras();
        // The extras must not be null here; the value read is overwritten with 默认 by selectbg(0)
        // below before any click can use it.
        close_type = extras.getString("closename");

        setting = getSharedPreferences("Myflag", MODE_PRIVATE);
        user_first = setting.getBoolean("gg", true);


        findview();

        onclick();
        // Selecting tile 0 first makes sure close_type holds one of the two values the confirm
        // click acts on.
        selectbg(0);
        tl_bg1.setOnClickListener(view -> {
            selectbg(0);
        });
        tl_bg2.setOnClickListener(view -> {
            selectbg(1);
        });
    }


    @Override
    public void findview() {
        back = findViewById(R.id.back);
        tl_bg1 = findViewById(R.id.tl_bg1);
        tl_bg2 = findViewById(R.id.tl_bg2);
        iv_image1 = findViewById(R.id.iv_image1);
        iv_image2 = findViewById(R.id.iv_image2);
        tv_text1 = findViewById(R.id.tv_text1);
        tv_text2 = findViewById(R.id.tv_text2);
        img_ok = findViewById(R.id.save_ok);
        mExpressContainer = findViewById(R.id.mExpressContainer);
    }


    /**
     * Highlights tile i and dims the other, then records the matching mode. An i of 0 gives 默认, 1
     * gives 摇晃 with cishu reset to 10, and any other value changes nothing.
     */
    private void selectbg(int i)
    {
        switch (i)
        {
            case 0:
                tl_bg1.setBackgroundResource(R.drawable.close_select_bg);//设置背景
                tl_bg2.setBackgroundResource(R.drawable.close_normal_bg);

                iv_image1.setBackgroundResource(R.mipmap.clock_write_select);//设置图标
                iv_image2.setBackgroundResource(R.mipmap.huang_write_normal);
                tv_text1.setTextColor(getColor(R.color.white));
                tv_text2.setTextColor(getColor(R.color.bg_text_colse));
                close_type = "默认";
                break;

            case 1:
                tl_bg1.setBackgroundResource(R.drawable.close_normal_bg);//设置背景
                tl_bg2.setBackgroundResource(R.drawable.close_select_bg);
                iv_image1.setBackgroundResource(R.mipmap.clock_write_normal);//设置图标
                iv_image2.setBackgroundResource(R.mipmap.huang_write_select);
                tv_text1.setTextColor(getColor(R.color.bg_text_colse));
                tv_text2.setTextColor(getColor(R.color.white));
                close_type = "摇晃";
                cishu = 10;
                break;


        }
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onclick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        img_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras = new Bundle();

                // Only 摇晃 and 默认 produce a result; any other close_type, such as 照片 or 数学 set in
                // onActivityResult, matches neither branch and the click does nothing.
                if (close_type.equals("摇晃"))
                {
                    extras.putString("closename", close_type);
                    // The shake count is returned only in this mode, for example 10 right after
                    // selecting tile 1.
                    extras.putInt("cishu", cishu);

                    intent.putExtras(extras);
                    setResult(RCode, intent);
                    finish();
                } else if (close_type.equals("默认")) {//默认
                    extras.putString("closename", close_type);
                    intent.putExtras(extras);
                    setResult(RCode, intent);
                    finish();
                }
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; any reply that carries data is applied according to
        // requestCode alone.
        if (data != null) {

            if (requestCode == 1001) {
                Bundle extras = data.getExtras();
                //获取用户选择的次数
                int i = extras.getInt("cishu");
                // Adds to the current count rather than replacing it: after selecting tile 1 (10),
                // a reply of 5 gives 15. A missing key reads as 0.
                cishu += i;
                close_type = "摇晃";
            }else if (requestCode==REQUEST_CODE_PICK_IMAGE)
            {

                Uri selectedImage = data.getData();
                path = selectedImage.getPath();

                close_type = "照片";
            }else if (requestCode==1003){
                //获取输入数量跟难度
                Bundle extras = data.getExtras();
                // getInt returns 0 for a missing key, so an incomplete reply leaves difficulty or
                // quantity at 0.
                nandu = extras.getInt("nandu");
                shuliang = extras.getInt("shuliang");
                close_type = "数学";
            }
        }
    }




    /**
     * Writes text to the debug log under the tag JXMM.
     */
    public void show(String text) {
        Log.d("JXMM", text);
    }

}
