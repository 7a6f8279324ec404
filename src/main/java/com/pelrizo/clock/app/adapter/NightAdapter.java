/*
 * Shows one row per SleepBean record. Each row has a heading made from the record's time and week,
 * a formatted duration from its numeric long-time string, its mood text and a mood icon chosen by
 * mood type. Every bind sets each view, either to a value or to an empty default, so a recycled
 * holder never shows a previous record's text or icon.
 */
package com.pelrizo.clock.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.bean.SleepBean;
import com.pelrizo.clock.app.utils.Utils;

import java.util.List;

public class NightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<SleepBean> list;
        Context mContext;

        public NightAdapter(Context mContext, List<SleepBean> list) {
            this.list = list;
            this.mContext = mContext;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Passing parent with false applies the parent's layout params to night_item without
            // attaching it, and RecyclerView attaches the view itself.
            return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.night_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            MyHolder vh = (MyHolder) holder;

            // Time and week are joined by one space, e.g. "23:10" and "Mon" give "23:10 Mon".
            vh.meeage.setText(list.get(position).getTime() + " " + list.get(position).getWeek());
            try {
                // getLongTime is parsed as a long; a non-numeric value empties tv_time, so a
                // recycled row does not keep another record's text.
                vh.tv_time.setText(Utils.timeParse(Long.parseLong(list.get(position).getLongTime())));
            }catch (Exception e){
                vh.tv_time.setText("");

            }

            vh.tv_moodname.setText(list.get(position).getMoodString());

            // Mood types "0" to "3" pick an icon; any other value, including an empty string,
            // clears the recycled icon.
            switch (list.get(position).getMoodType()){
                case "0":
                    vh.iv_mood.setBackgroundResource(R.mipmap.sleep_mood_one);
                    break;
                case "1":
                    vh.iv_mood.setBackgroundResource(R.mipmap.sleep_mood_two);
                    break;
                case "2":
                    vh.iv_mood.setBackgroundResource(R.mipmap.sleep_mood_three);
                    break;
                case "3":
                    vh.iv_mood.setBackgroundResource(R.mipmap.sleep_mood_four);
                    break;
                default:
                    // Resource id 0 removes the background entirely.
                    vh.iv_mood.setBackgroundResource(0);
                    break;
            };

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Holds the four views of night_item that each bind rewrites.
         */
        class MyHolder extends RecyclerView.ViewHolder {

            ImageView iv_mood;
            TextView tv_moodname;
            TextView meeage;
            TextView tv_time;

            public MyHolder(@NonNull View itemView) {
                super(itemView);

                iv_mood = itemView.findViewById(R.id.iv_mood);
                tv_moodname = itemView.findViewById(R.id.tv_moodname);
                meeage = itemView.findViewById(R.id.meeage);
                tv_time = itemView.findViewById(R.id.tv_time);

            }

        }

}
