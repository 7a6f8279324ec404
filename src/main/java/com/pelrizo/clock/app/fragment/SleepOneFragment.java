/*
 * Builds a sleep-sounds page with two lists filled from hard-coded data: a horizontal list of
 * sound categories, each holding a few tracks, and a two-column grid of playlist tiles.
 * onCreateView must wire the views and adapters before it fills the backing lists and notifies the
 * adapters. The fragment registers itself as the listener of both adapters. A click through either
 * callback updates the circular logo and the sound-name label, then opens MusicDetailActivity with
 * the clicked position and a musicSource value: 1 from itemClick, 2 from itemBottomClick.
 */
package com.pelrizo.clock.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.pelrizo.clock.R;
import com.pelrizo.clock.app.Interface.SleepOneBottomListener;
import com.pelrizo.clock.app.Interface.SleepOneTopListener;
import com.pelrizo.clock.app.activity.StartSleepActivity;
import com.pelrizo.clock.app.adapter.MusicDetailActivity;
import com.pelrizo.clock.app.adapter.SleepGridAdapter;
import com.pelrizo.clock.app.adapter.SleepOneAdapter;
import com.pelrizo.clock.app.bean.SleepGridBean;
import com.pelrizo.clock.app.bean.SleepOneBean;
import com.pelrizo.clock.app.view.SpaceItemDecoration;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class SleepOneFragment extends Fragment implements SleepOneBottomListener, SleepOneTopListener {

    RecyclerView rcyView,rcyview2;
    SleepOneAdapter adapter;
    SleepGridAdapter gridAdapter;
    TextView tv_start_sleep,tv_soundname;
    ImageView iv_logo,iv_soundstat;

    /**
     * These list objects are passed to the adapters in initView and filled later in initData,
     * which then calls notifyDataSetChanged on each adapter.
     */
    List<SleepOneBean> list=new ArrayList<>();
    List<SleepGridBean> datalist=new ArrayList<>();
    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view= inflater.inflate(R.layout.sleep_one_fragment, container,false);
        // initView must come first, because initData calls notifyDataSetChanged on adapter and
        // gridAdapter, which stay null until initView creates them.
        initView(view);
        initData();
        return view;
    }

    /**
     * Appends two categories, each with three tracks given as a title, a tag, a line of
     * description and an mm:ss duration. It then appends eight grid tiles, each pairing a drawable
     * with a title. Each call appends and does not replace.
     */
    private void initData() {
        SleepOneBean bean1=new SleepOneBean();
        bean1.setName("自然治愈之音");
        bean1.setType("0");
        List<SleepOneBean.MusicBean> list1=new ArrayList<>();
        list1.add(new SleepOneBean.MusicBean("篝火难眠","放松","地炉篝火煮菜香","04:45"));
        list1.add(new SleepOneBean.MusicBean("古水潺潺","助眠","青山看不厌，流水趣何长","04:01"));
        list1.add(new SleepOneBean.MusicBean("湖泊荡漾","助眠","又泛轻涟任去留，左右澄漪小槛前","06:45"));
        bean1.setBeans(list1);
        list.add(bean1);

        SleepOneBean bean2=new SleepOneBean();
        bean2.setName("萦绕耳畔");
        bean2.setType("1");
        List<SleepOneBean.MusicBean> list2=new ArrayList<>();
        list2.add(new SleepOneBean.MusicBean("夏夜","改善","月色如水，蝉鸣阵阵","04:45"));
        list2.add(new SleepOneBean.MusicBean("雨空","失眠","绮窗灯自语，一夜芭蕉雨","04:01"));
        list2.add(new SleepOneBean.MusicBean("星空","助眠","举杯邀明月，对影成三人","06:45"));
        bean2.setBeans(list2);
        list.add(bean2);
        // Notifies only after both categories are in the list, so the horizontal list is redrawn
        // once with its full contents.
        adapter.notifyDataSetChanged();


        datalist.add(new SleepGridBean(R.mipmap.sleep_three,"赴梦纯音"));
        datalist.add(new SleepGridBean(R.mipmap.sleep_four,"晚安我的星球"));
        datalist.add(new SleepGridBean(R.mipmap.sleep_five,"冥想|云 星辰"));
        datalist.add(new SleepGridBean(R.mipmap.sleep_one,"哄睡钢琴曲"));
        datalist.add(new SleepGridBean(R.mipmap.sleep_six,"低频纯音"));
        datalist.add(new SleepGridBean(R.mipmap.sleep_sever,"夏日回音"));
        datalist.add(new SleepGridBean(R.mipmap.sleep_nt,"星愿钢琴曲"));
        datalist.add(new SleepGridBean(R.mipmap.sleep_e,"自然治愈之音"));
        gridAdapter.notifyDataSetChanged();
    }

    private void initView(View view) {
        rcyView=view.findViewById(R.id.rcyview);
        iv_logo=view.findViewById(R.id.iv_logo);
        iv_soundstat=view.findViewById(R.id.iv_soundstat);
        tv_soundname=view.findViewById(R.id.tv_soundname);
        tv_start_sleep=view.findViewById(R.id.tv_start_sleep);
        // Horizontal orientation makes the category list scroll sideways instead of down.
        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcyView.setLayoutManager(manager);
        adapter=new SleepOneAdapter(list,getActivity());
        adapter.setListener(this);
        rcyView.setAdapter(adapter);

        rcyview2=view.findViewById(R.id.rcyview2);
        // The second argument sets two columns, so the eight tiles fill four rows.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getActivity(),2);
        rcyview2.addItemDecoration(new SpaceItemDecoration(20));
        rcyview2.setLayoutManager(gridLayoutManager);
        gridAdapter=new SleepGridAdapter(datalist,getActivity());
        gridAdapter.setListener(this);
        rcyview2.setAdapter(gridAdapter);

        // The default header logo is sleep_one cropped to a circle, the same image itemClick shows
        // for category position 0.
        Glide.with(getActivity()).load(R.mipmap.sleep_one).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_logo);
        tv_start_sleep.setOnClickListener(view1 -> startActivity(new Intent(getActivity(),StartSleepActivity.class)));
    }

    /**
     * Takes the drawable straight from the arguments, so the header shows the image of the clicked
     * entry. musicSource 2 tells the detail screen the click came through this callback.
     */
    @Override
    public void itemBottomClick(int position,int imageId,String name) {
        tv_soundname.setText(name);
        Glide.with(getActivity()).load(imageId).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_logo);
        Intent intent = new Intent(getActivity(),MusicDetailActivity.class);
        intent.putExtra("musicType",position);
        intent.putExtra("musicSource", 2);
        startActivity(intent);
    }

    /**
     * The logo is picked from position alone: 0 maps to sleep_one and 1 to sleep_two. The index
     * argument is not read. initData creates only positions 0 and 1.
     */
    @Override
    public void itemClick(int position, int index,String name) {
        int id=0;
        if(position==0){
            id=R.mipmap.sleep_one;
        }else if(position==1){
            id=R.mipmap.sleep_two;
        }
        tv_soundname.setText(name);
        Glide.with(getActivity()).load(id).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_logo);
        Intent intent = new Intent(getActivity(),MusicDetailActivity.class);
        // musicType carries the category position. For example, a track tapped in the second
        // category sends 1, with musicSource 1.
        intent.putExtra("musicType",position);
        intent.putExtra("musicSource",1);

        startActivity(intent);
    }
}
