/*
 * Shows each Clock of the list as a row with a zero-padded time, its name and repeat text, and
 * styling picked by clock type. Tapping the switch of an open clock marks it closed, saves it and
 * rebinds all rows. Tapping the switch of a closed clock opens the Add_Clock screen instead of
 * reopening it. Tapping anywhere on the row opens Delete_Clock. The list is held by reference, so
 * changes made to its Clock objects appear on the next bind.
 */
package com.pelrizo.clock.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.bean.Clock;
import com.pelrizo.clock.app.view.Add_Clock;
import com.pelrizo.clock.app.view.Delete_Clock;

import java.util.Calendar;
import java.util.List;

public class NewClockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Clock> list;
    private Context context;
    public static String text_time="";
    Calendar calendar = Calendar.getInstance();

    public NewClockAdapter(List<Clock> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.clock_item, null);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyHolder vh = (MyHolder) holder;

        Clock clock = list.get(position);

        //闹钟时间
        String hour = clock.getHour() < 10 ? "0" + clock.getHour() : clock.getHour() + "";
        String minu= clock.getMinute() < 10 ? "0" + clock.getMinute() : clock.getMinute() + "";
        vh.textTime.setText(hour+":"+minu);
        vh.meeage.setText(clock.getClockname() + "," + list.get(position).getRepeat());

        //闹钟开关
        if (clock.getClocktype()==Clock.clock_close){
            vh.textTime.setTextColor(context.getColor(R.color.clock_text_un));
            vh.meeage.setTextColor(context.getColor(R.color.clock_text_un));
            vh.layouBj.setVisibility(View.INVISIBLE);
            vh.switchClock.setBackgroundResource(R.drawable.clock_sw_close);
        } else if (clock.getClocktype()==Clock.clock_open){
            vh.textTime.setTextColor(context.getColor(R.color.fun_text));
            vh.meeage.setTextColor(context.getColor(R.color.fun_text));
            vh.layouBj.setVisibility(View.VISIBLE);
            vh.switchClock.setBackgroundResource(R.drawable.clock_sw_open);
        }
        vh.switchClock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the type at click time from the Clock captured in this bind,
                // not the type shown when the row was drawn.
                if (clock.getClocktype()==Clock.clock_close){
                    context.startActivity(new Intent(context, Add_Clock.class));

                }else if (clock.getClocktype()==Clock.clock_open){
                    clock.setClocktype(Clock.clock_close);
                    clock.save();
                    // Rebinding every row is what repaints the greyed colours and closed switch
                    // image after the save.
                    notifyDataSetChanged();
                }
            }
        });
        //闹钟点击事件
        vh.clAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, Delete_Clock.class));

            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

        /**
         * Looks up the views of clock_item once per holder so that binding only sets their
         * contents.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            ImageView switchClock;
            RelativeLayout layouBj;
            TextView textTime;
            TextView meeage;
            ConstraintLayout clAll;

            public MyHolder(@NonNull View itemView) {
                super(itemView);
                layouBj = itemView.findViewById(R.id.layou_bj);
                textTime = itemView.findViewById(R.id.text_time);
                meeage = itemView.findViewById(R.id.meeage);
                switchClock = itemView.findViewById(R.id.switch_clock);
                clAll = itemView.findViewById(R.id.cl_all);
            }
        }


}
