/*
 * Fills a RecyclerView of sleep-sound cards from SleepOneBean entries. Each entry's type string,
 * "0" or "1", picks one of two looks: card background, icon, tag backgrounds and title. Three rows
 * show the name, content and time of music entries. Taps on the three rows and on the tv_all label
 * go to the SleepOneTopListener given through setListener, with the card type parsed to an int, a
 * row index from 0 to 2 and that row's name. setListener has to be called before the first tap,
 * because each click handler calls the listener directly.
 */
package com.pelrizo.clock.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.Interface.SleepOneTopListener;
import com.pelrizo.clock.app.bean.SleepOneBean;
import com.pelrizo.clock.app.view.RadiuImageView;

import java.util.List;

public class SleepOneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Held by reference and read again inside each click handler, so a tap uses the list's
     * contents at the moment of the tap.
     */
    List<SleepOneBean> list;
    /**
     * Stays null until setListener is called; the click handlers set in onBindViewHolder call it
     * without a check.
     */
    SleepOneTopListener listener;
    public SleepOneAdapter(List<SleepOneBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; passing parent
        // still lets the layout's params be built for it.
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.sleep_one_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns a MyHolder for every view type.
        MyHolder myHolder = (MyHolder) holder;
        // Each branch sets every styled view, because holders are recycled and a view left unset
        // would keep the look of the card bound before it. The type is compared with equals, so a
        // null type throws here.
        if(list.get(position).getType().equals("0")){
            // getBeans() must hold at least three entries, since index 2 is read; with fewer, get
            // throws IndexOutOfBoundsException.
            SleepOneBean.MusicBean bean1 = list.get(0).getBeans().get(0);
            SleepOneBean.MusicBean bean2 = list.get(0).getBeans().get(1);
            SleepOneBean.MusicBean bean3 = list.get(0).getBeans().get(2);
            myHolder.constrain.setBackgroundResource(R.drawable.sleep_one_type1_bg);
            myHolder.sw_icon.setImageResource(R.mipmap.sleep_one);
            myHolder.tv_soundname_one.setText(bean1.getName());
            myHolder.tv_soundname_two.setText(bean2.getName());
            myHolder.tv_soundname_three.setText(bean3.getName());
            myHolder.tv_soundcontent_one.setText(bean1.getContent());
            myHolder.tv_soundcontent_two.setText(bean2.getContent());
            myHolder.tv_soundcontent_three.setText(bean3.getContent());
            myHolder.tv_soundtime_one.setText(bean1.getTime());
            myHolder.tv_soundtime_two.setText(bean2.getTime());
            myHolder.tv_soundtime_three.setText(bean3.getTime());
            myHolder.tv_tag1.setBackgroundResource(R.drawable.sleep_one_tag);
            myHolder.tv_tag2.setBackgroundResource(R.drawable.sleep_one_tag);
            myHolder.tv_tag3.setBackgroundResource(R.drawable.sleep_one_tag);
            myHolder.tv_tag4.setBackgroundResource(R.drawable.sleep_one_tag);
            myHolder.tv_tag5.setBackgroundResource(R.drawable.sleep_one_tag);
            myHolder.tv_all.setBackgroundResource(R.drawable.sleep_one_tag);
            myHolder.tv_title.setText("自然治愈之音");
        }else if(list.get(position).getType().equals("1")){
            SleepOneBean.MusicBean bean1 = list.get(1).getBeans().get(0);
            SleepOneBean.MusicBean bean2 = list.get(1).getBeans().get(1);
            SleepOneBean.MusicBean bean3 = list.get(1).getBeans().get(2);
            myHolder.constrain.setBackgroundResource(R.drawable.sleep_one_type2_bg);
            myHolder.sw_icon.setImageResource(R.mipmap.sleep_two);
            myHolder.tv_soundname_one.setText(bean1.getName());
            myHolder.tv_soundname_two.setText(bean2.getName());
            myHolder.tv_soundname_three.setText(bean3.getName());
            myHolder.tv_soundcontent_one.setText(bean1.getContent());
            myHolder.tv_soundcontent_two.setText(bean2.getContent());
            myHolder.tv_soundcontent_three.setText(bean3.getContent());
            myHolder.tv_soundtime_one.setText(bean1.getTime());
            myHolder.tv_soundtime_two.setText(bean2.getTime());
            myHolder.tv_soundtime_three.setText(bean3.getTime());
            myHolder.tv_tag1.setBackgroundResource(R.drawable.sleep_two_tag);
            myHolder.tv_tag2.setBackgroundResource(R.drawable.sleep_two_tag);
            myHolder.tv_tag3.setBackgroundResource(R.drawable.sleep_two_tag);
            myHolder.tv_tag4.setBackgroundResource(R.drawable.sleep_two_tag);
            myHolder.tv_tag5.setBackgroundResource(R.drawable.sleep_two_tag);
            myHolder.tv_all.setBackgroundResource(R.drawable.sleep_two_tag);
            myHolder.tv_title.setText("萦绕耳畔");
        }
        // tv_all reports row index 0 and the first entry's name, the same values as a tap on
        // rl_one. Integer.valueOf turns type "1" into 1, and a non-numeric type would throw
        // NumberFormatException at tap time.
        myHolder.tv_all.setOnClickListener(v-> listener.itemClick(Integer.valueOf(list.get(position).getType()),0,list.get(position).getBeans().get(0).getName()));
        // Handlers are set again on every bind, replacing the ones a recycled holder kept from its
        // earlier position.
        myHolder.rl_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.itemClick(Integer.valueOf(list.get(position).getType()),0,list.get(position).getBeans().get(0).getName());
            }
        });
        myHolder.rl_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a card of type "1", a tap here calls itemClick(1, 1, name of the second
                // entry).
                listener.itemClick(Integer.valueOf(list.get(position).getType()),1,list.get(position).getBeans().get(1).getName());
            }
        });
        myHolder.rl_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.itemClick(Integer.valueOf(list.get(position).getType()),2,list.get(position).getBeans().get(2).getName());
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up every child view once when the holder is created, so binding only sets values; each
     * id must exist in sleep_one_item or the matching field stays null.
     */
    class MyHolder extends RecyclerView.ViewHolder{
        RadiuImageView sw_icon;
        TextView tv_title;
        TextView tv_soundname_one;
        TextView tv_soundcontent_one;
        TextView tv_soundtime_one;
        TextView tv_soundname_two;
        TextView tv_soundcontent_two;
        TextView tv_soundtime_two;
        TextView tv_soundname_three;
        TextView tv_soundcontent_three;
        TextView tv_soundtime_three;
        RelativeLayout rl_one;
        RelativeLayout rl_two;
        RelativeLayout rl_three;
        TextView tv_tag1;
        TextView tv_tag2;
        TextView tv_tag3;
        TextView tv_tag4;
        TextView tv_tag5;
        TextView tv_all;
        ConstraintLayout constrain;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            constrain = itemView.findViewById(R.id.constrain);
            sw_icon = itemView.findViewById(R.id.sw_icon);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_soundname_one = itemView.findViewById(R.id.tv_soundname_one);
            tv_soundcontent_one = itemView.findViewById(R.id.tv_soundcontent_one);
            tv_soundtime_one = itemView.findViewById(R.id.tv_soundtime_one);
            tv_soundname_two = itemView.findViewById(R.id.tv_soundname_two);
            tv_soundcontent_two = itemView.findViewById(R.id.tv_soundcontent_two);
            tv_soundtime_two = itemView.findViewById(R.id.tv_soundtime_two);
            tv_soundname_three = itemView.findViewById(R.id.tv_soundname_three);
            tv_soundcontent_three = itemView.findViewById(R.id.tv_soundcontent_three);
            tv_soundtime_three = itemView.findViewById(R.id.tv_soundtime_three);
            rl_one = itemView.findViewById(R.id.rl_one);
            rl_two = itemView.findViewById(R.id.rl_two);
            rl_three = itemView.findViewById(R.id.rl_three);
            tv_tag1 = itemView.findViewById(R.id.tv_tag1);
            tv_tag2 = itemView.findViewById(R.id.tv_tag2);
            tv_tag3 = itemView.findViewById(R.id.tv_tag3);
            tv_tag4 = itemView.findViewById(R.id.tv_tag4);
            tv_tag5 = itemView.findViewById(R.id.tv_tag5);
            tv_all = itemView.findViewById(R.id.tv_all);

        }
    }

    /**
     * Replaces any earlier listener, so only the last one set receives clicks.
     */
    public void setListener(SleepOneTopListener listener) {
        this.listener = listener;
    }
}
