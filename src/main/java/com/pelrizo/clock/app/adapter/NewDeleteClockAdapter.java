/*
 * Lists clocks for a selection screen. Each row shows the padded time, the repeat text and the
 * same open/closed styling as the main list, plus a select icon driven by the Clock's check value:
 * 2 means selected and any other value means unselected. Tapping the icon flips the value, saves
 * the Clock at once and repaints only that icon. The switch shows a toast and leaves the clock
 * type unchanged, so on/off can't be changed from this list.
 */
package com.pelrizo.clock.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.bean.Clock;

import java.util.List;

public class NewDeleteClockAdapter extends RecyclerView.Adapter<NewDeleteClockAdapter.ViewHolder> {

    private List<Clock> list;
    private Context context;
    private Handler handler;

    public NewDeleteClockAdapter(List<Clock> list, Context context, Handler handler) {
        this.list = list;
        this.context = context;
        this.handler = handler;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.deleteclock_item, null);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        Clock clock = list.get(position);

        // Same padding as the main list: hour 9 and minute 0 give "09:00".
        String hour = list.get(position).getHour() < 10 ? "0" + list.get(position).getHour() : list.get(position).getHour() + "";
        String minu= list.get(position).getMinute() < 10 ? "0" + list.get(position).getMinute() : list.get(position).getMinute() + "";
        holder.text_time.setText(hour+":"+minu);
        holder.meeage.setText(list.get(position).getRepeat());

        //闹钟开关
        if (clock.getClocktype()==Clock.clock_close){
            holder.text_time.setTextColor(context.getColor(R.color.clock_text_un));
            holder.meeage.setTextColor(context.getColor(R.color.clock_text_un));
            holder.layou_bj.setVisibility(View.INVISIBLE);
            holder.switch_clock.setBackgroundResource(R.drawable.clock_sw_close);

        }else if (clock.getClocktype()==Clock.clock_open){
            holder.text_time.setTextColor(context.getColor(R.color.fun_text));
            holder.meeage.setTextColor(context.getColor(R.color.fun_text));
            holder.layou_bj.setVisibility(View.VISIBLE);
            holder.switch_clock.setBackgroundResource(R.drawable.clock_sw_open);
        }

        holder.switch_clock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a message is shown; neither the Clock nor the row changes.
                Toast.makeText(context, "请到编辑界面修改", Toast.LENGTH_SHORT).show();

            }
        });

        //判断当前是否被选中
        holder.iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check 2 becomes 1; 1, 0 or any other value becomes 2. Each tap is saved right
                // away, and the icon is set directly because only this row changes.
                if (clock.getCheck()==2){
                    holder.iv_icon.setBackgroundResource(R.drawable.icon_unselect);
                    clock.setCheck(1);
                    clock.save();
                }else{
                    holder.iv_icon.setBackgroundResource(R.drawable.icon_select);
                    clock.setCheck(2);
                    clock.save();
                }
            }
        });

        // Set on every bind so a recycled holder never keeps another clock's selection icon.
        if (list.get(position).getCheck()==2){
            holder.iv_icon.setBackgroundResource(R.drawable.icon_select);
        }else{
            holder.iv_icon.setBackgroundResource(R.drawable.icon_unselect);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the views of deleteclock_item; iv_icon is the selection marker.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout layou_bj;
        ImageView switch_clock;
        ImageView iv_icon;
        TextView text_time;
        TextView meeage;

        public ViewHolder(View itemView) {
            super(itemView);

            layou_bj=itemView.findViewById(R.id.layou_bj);
            switch_clock=itemView.findViewById(R.id.switch_clock);
            text_time=itemView.findViewById(R.id.text_time);
            meeage=itemView.findViewById(R.id.meeage);
            iv_icon=itemView.findViewById(R.id.iv_icon);

        }

    }


}
