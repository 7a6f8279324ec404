/*
 * Shows a grid of nine weather-sound tiles with one tile highlighted at a time. The chosen tile's
 * image, cropped to a circle, and its title fill the header. setSelect is the only path that
 * changes the choice: it runs once with 0 when the view is created and then from each tile's click
 * listener. selectPositon, imageid and name keep the current choice between calls. The start
 * button opens StartSleepActivity without extras.
 */
package com.pelrizo.clock.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.pelrizo.clock.R;
import com.pelrizo.clock.app.activity.StartSleepActivity;

import org.jetbrains.annotations.NotNull;

public class SleepTwoFragment extends Fragment {

    /**
     * Tiles are indexed from rl_one as 0 through rl_nine as 8, and setSelect and initOnClick both
     * follow that order.
     */
    RelativeLayout rl_one,rl_two,rl_three,rl_four,rl_five,rl_six,rl_seven,rl_eight,rl_nine;
    TextView tv_start_sleep,tv_weathername;
    ImageView iv_logo;
    /**
     * 99 matches no tile; onCreateView sets it again, so its setSelect(0) is not skipped by the
     * same-position check, even for a recreated view.
     */
    int selectPositon=99;
    /**
     * Holds the drawable of the chosen tile, loaded into iv_logo by setSelect. It stays 0 until
     * the first setSelect runs.
     */
    int imageid=0;
    String name="";
    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.sleep_two_fragment,container,false);
        initView(view);
        selectPositon=99;
        // Runs after initView has bound every view and before any click listener exists, so tile 0
        // is highlighted before the first tap can arrive.
        setSelect(0);
        initOnClick();
        return view;
    }

    /**
     * Returns early when i is already selected, so repeated taps on the same tile cause no redraw.
     * Otherwise it records i, clears all tiles, and sets the highlight, image and title for tile
     * i. For example, tapping rl_three calls setSelect(2), which highlights rl_three and loads
     * weather_three. An index outside 0 to 8 matches no case, which leaves every tile cleared and
     * imageid and name at their previous values.
     */
    private void setSelect(int i) {
        if(selectPositon==i){
            return;
        }
        selectPositon=i;
        // Clearing first keeps exactly one tile highlighted; without it the previously chosen tile
        // would keep the selected background.
        allUnSelectBg();
        switch (selectPositon){
            case 0:
                rl_one.setBackgroundResource(R.mipmap.sleeptwo_weather);
                imageid=R.mipmap.weather_one;
                name="淅沥小雨";
                break;
            case 1:
                rl_two.setBackgroundResource(R.mipmap.sleeptwo_weather);
                imageid=R.mipmap.weather_two;
                name="倾盆大雨";
                break;
            case 2:
                rl_three.setBackgroundResource(R.mipmap.sleeptwo_weather);
                imageid=R.mipmap.weather_three;
                name="雪地铲雪";
                break;
            case 3:
                rl_four.setBackgroundResource(R.mipmap.sleeptwo_weather);
                imageid=R.mipmap.weather_four;
                name="初春小雨";
                break;
            case 4:
                rl_five.setBackgroundResource(R.mipmap.sleeptwo_weather);
                imageid=R.mipmap.weather_five;
                name="淅沥小雨";
                break;
            case 5:
                rl_six.setBackgroundResource(R.mipmap.sleeptwo_weather);
                imageid=R.mipmap.weather_six;
                name="夏日雷鸣";
                break;
            case 6:
                rl_seven.setBackgroundResource(R.mipmap.sleeptwo_weather);
                imageid=R.mipmap.weather_seven;
                name="雨中撑伞";
                break;
            case 7:
                rl_eight.setBackgroundResource(R.mipmap.sleeptwo_weather);
                imageid=R.mipmap.weather_eight;
                name="冬日落雪";
                break;
            case 8:
                rl_nine.setBackgroundResource(R.mipmap.sleeptwo_weather);
                imageid=R.mipmap.weather_nine;
                name="窗外小雨";
                break;
        }
        // Runs after every case, so the header logo and title always match the values the switch
        // just set.
        Glide.with(getActivity()).load(imageid).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_logo);
        tv_weathername.setText(name);
    }

    private void initOnClick() {
        rl_one.setOnClickListener(view -> {
            setSelect(0);
        });
        rl_two.setOnClickListener(view -> {
            setSelect(1);
        });
        rl_three.setOnClickListener(view -> {
            setSelect(2);
        });
        rl_four.setOnClickListener(view -> {
            setSelect(3);
        });
        rl_five.setOnClickListener(view -> {
            setSelect(4);
        });
        rl_six.setOnClickListener(view -> {
            setSelect(5);
        });
        rl_seven.setOnClickListener(view -> {
            setSelect(6);
        });
        rl_eight.setOnClickListener(view -> {
            setSelect(7);
        });
        rl_nine.setOnClickListener(view -> {
            setSelect(8);
        });

        // Starts the sleep screen with no extras, so the chosen tile is not passed along.
        tv_start_sleep.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), StartSleepActivity.class));
        });
    }

    /**
     * Resets all nine tiles to the unselected drawable. setSelect relies on this covering every
     * tile.
     */
    private void allUnSelectBg() {
        rl_one.setBackgroundResource(R.drawable.sleep_two_select_bg);
        rl_two.setBackgroundResource(R.drawable.sleep_two_select_bg);
        rl_three.setBackgroundResource(R.drawable.sleep_two_select_bg);
        rl_four.setBackgroundResource(R.drawable.sleep_two_select_bg);
        rl_five.setBackgroundResource(R.drawable.sleep_two_select_bg);
        rl_six.setBackgroundResource(R.drawable.sleep_two_select_bg);
        rl_seven.setBackgroundResource(R.drawable.sleep_two_select_bg);
        rl_eight.setBackgroundResource(R.drawable.sleep_two_select_bg);
        rl_nine.setBackgroundResource(R.drawable.sleep_two_select_bg);

    }

    /**
     * Must run before setSelect and initOnClick, which both use these fields without null checks.
     */
    private void initView(View view) {
        rl_one=view.findViewById(R.id.rl_one);
        rl_two=view.findViewById(R.id.rl_two);
        rl_three=view.findViewById(R.id.rl_three);
        rl_four=view.findViewById(R.id.rl_four);
        rl_five=view.findViewById(R.id.rl_five);
        rl_six=view.findViewById(R.id.rl_six);
        rl_seven=view.findViewById(R.id.rl_seven);
        rl_eight=view.findViewById(R.id.rl_eight);
        rl_nine=view.findViewById(R.id.rl_nine);
        iv_logo=view.findViewById(R.id.iv_logo);
        tv_weathername=view.findViewById(R.id.tv_weathername);
        tv_start_sleep=view.findViewById(R.id.tv_start_sleep);
    }
}
