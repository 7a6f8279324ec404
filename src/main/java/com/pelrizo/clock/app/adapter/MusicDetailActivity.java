/*
 * Shows a sleep-music page with a title and background chosen by index, a three-track list, and a
 * MediaPlayer that plays one raw resource at a time. The intent's "musicType" indexes the parallel
 * title and imageid arrays, shifted by 2 when "musicSource" is not 1. selectPositon fills the
 * track list for that index and attaches a MusicDetailAdapter, which calls back onclickItem with a
 * row position. initHash maps each track's sound key to a raw resource, which startPlay looks up.
 * onDestroy stops and releases the player.
 */
package com.pelrizo.clock.app.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.pelrizo.clock.R;
import com.pelrizo.clock.app.Interface.MusicDetailInterlistener;
import com.pelrizo.clock.app.activity.StartSleepActivity;
import com.pelrizo.clock.app.bean.MusicDetailBean;
import com.pelrizo.clock.app.utils.SystemStatusManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class MusicDetailActivity extends AppCompatActivity implements MusicDetailInterlistener {
    ImageView iv_bg, iv_back, iv_logo;

    RecyclerView rcyview;

    TextView tv_play, tv_soundname, tv_title, tv_start_sleep;

    MusicDetailAdapter adapter;

    /**
     * Parallel to title: one index picks the background and logo here and the heading there. Both
     * arrays hold ten entries, so indexes 0 to 9 are valid.
     */
    int[] imageid = {R.mipmap.sleep_one, R.mipmap.sleep_two, R.mipmap.sleep_three,
            R.mipmap.sleep_four, R.mipmap.sleep_five, R.mipmap.sleep_one, R.mipmap.sleep_six,
            R.mipmap.sleep_sever, R.mipmap.sleep_nt, R.mipmap.sleep_e};

    /**
     * Filled by initHash; maps each sound key used in the track lists to its raw audio resource.
     */
    HashMap<String, Integer> music = new HashMap<>();
    List<MusicDetailBean> list = new ArrayList<>();
    String[] title = {"自然治愈之音", "萦绕耳畔", "赴梦纯音", "晚安我的星球", "冥想丨云 星辰",
            "哄睡钢琴曲", "低频纯音", "夏日回音", "星愿钢琴曲", "自然治愈之音"};

    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_detail);
        chenjinshi();
        iv_bg = findViewById(R.id.iv_bg);
        iv_back = findViewById(R.id.iv_back);
        rcyview = findViewById(R.id.rcyview);
        iv_logo = findViewById(R.id.iv_logo);
        tv_play = findViewById(R.id.tv_play);
        tv_soundname = findViewById(R.id.tv_soundname);
        tv_title = findViewById(R.id.tv_title);
        tv_start_sleep = findViewById(R.id.tv_start_sleep);

        Intent intent = getIntent();
        // Without "musicType" the index is 0; without "musicSource" the source counts as 1, so no
        // shift is applied.
        int position = intent.getIntExtra("musicType", 0);
        int musicSource = intent.getIntExtra("musicSource", 1);

        // Example: musicType 1 from another source becomes index 3, so the title is title[3] and
        // selectPositon takes case 3.
        if (musicSource != 1) {
            position += 2;
        }
        tv_title.setText(title[position]);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rcyview.setLayoutManager(manager);

        iv_bg.setBackgroundResource(imageid[position]);
        // Glide loads the same image cropped to a circle for the logo, while the background uses
        // it uncropped.
        Glide.with(this)
                .load(imageid[position])
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(iv_logo);

        iv_back.setOnClickListener((view) -> {
            finish();
        });

        // Sets the adapter before initHash fills the map; this order works because the map is read
        // only on a tap.
        selectPositon(position);

        initHash();

        tv_start_sleep.setOnClickListener((view) -> {
            startActivity(new Intent(MusicDetailActivity.this, StartSleepActivity.class));
        });
        tv_play.setOnClickListener((view) -> {
            Random random = new Random();
            // nextInt(3) gives 0, 1 or 2, and every branch of selectPositon adds exactly three
            // tracks, so the index always names a row.
            int flag_music_position = random.nextInt(3);
            startPlay(flag_music_position);
        });
    }

    private void initHash() {
        music.put("qg1", R.raw.qg1);
        music.put("qg2", R.raw.qg2);
        music.put("qg3", R.raw.qg3);
        music.put("qg4", R.raw.qg4);
        music.put("qg5", R.raw.qg5);
        music.put("xl1", R.raw.xl1);
        music.put("xl2", R.raw.xl2);
        music.put("xl3", R.raw.xl3);
        music.put("xl4", R.raw.xl4);
        music.put("xl5", R.raw.xl5);
        music.put("xl6", R.raw.xl6);
    }


    /**
     * Indexes 0 to 3 each have their own track list, and every other index, 4 to 9, shares the
     * default list.
     */
    private void selectPositon(int position) {
        switch (position) {
            case 0:
                list.add(new MusicDetailBean("Can_You_Feel_It", "甜甜", "0：20", "qg1"));
                list.add(new MusicDetailBean("Elvins.J - Rockia", "放松", "0：21", "qg2"));
                list.add(new MusicDetailBean("超好听的纯音乐", "治愈", "0：24", "xl2"));
                break;
            case 1:
                list.add(new MusicDetailBean("英超主题曲", "激情", "0：28", "xl6"));
                list.add(new MusicDetailBean("小清新风格的早晨闹铃", "解压", "0：25", "xl5"));
                list.add(new MusicDetailBean("超好听的纯音乐", "治愈", "0：24", "xl2"));
                break;
            case 2:
                list.add(new MusicDetailBean("DuDu_女生版", "愉快", "0：22", "xl1"));
                list.add(new MusicDetailBean("小清新风格的早晨闹铃", "解压", "0：25", "xl5"));
                list.add(new MusicDetailBean("超好听的纯音乐", "治愈", "0：24", "xl2"));
                break;
            case 3:
                list.add(new MusicDetailBean("非常有趣的", "搞笑", "0：22", "xl3"));
                list.add(new MusicDetailBean("新闻联播片头", "回忆", "0：16", "xl4"));
                list.add(new MusicDetailBean("超好听的纯音乐", "治愈", "0：24", "xl2"));
                break;

            default:
                list.add(new MusicDetailBean("天龙八部间奏曲", "搞笑", "0：23", "qg4"));
                list.add(new MusicDetailBean("搞笑公鸡舞曲", "回忆", "0：21", "qg5"));
                list.add(new MusicDetailBean("Windows_Music", "咚咚", "0：28", "qg3"));
        }

        adapter = new MusicDetailAdapter(this, list);
        adapter.setListener(this);
        rcyview.setAdapter(adapter);
    }

    /**
     * Lets the layout draw under a see-through status bar. On KitKat it sets the translucent flags
     * and enables a tint manager. From Lollipop on it clears translucent status, asks for a
     * fullscreen, stable layout and sets a transparent status bar color.
     */
    public void chenjinshi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            SystemStatusManager tintManager = new SystemStatusManager(this);
            tintManager.setStatusBarTintEnabled(true);
            getWindow().getDecorView().setFitsSystemWindows(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }


    @Override
    public void onclickItem(int position) {
        startPlay(position);
    }

    private void startPlay(int position) {
        try {
            tv_soundname.setText(list.get(position).getSoundName());
            // Stops the current track before starting another, so only one track plays at a time.
            // The old player is released too.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // The row's sound key picks the raw resource from the map that initHash filled.
            String soundkey = list.get(position).getSoundkey();
            mediaPlayer = MediaPlayer.create(this, music.get(soundkey));
            mediaPlayer.start();
        } catch (Exception ex) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player when the page closes, so playback does not outlive the activity.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
