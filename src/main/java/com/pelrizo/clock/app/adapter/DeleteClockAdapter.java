/*
 * Lists stored Clock rows for selection, showing each alarm's time, name, repeat text and
 * close-type icon. Tapping a row toggles whether it is checked. The row then shows or hides its
 * check mark and overlay, and LitePal writes "check" as 2 or 1. The Handler given by the owner
 * receives a Message: what is the clock id on select and 0 on deselect, and obj is the clock name.
 * The switch only recolors the icon and overlay on screen and stores nothing.
 */
package com.pelrizo.clock.app.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.bean.Clock;

import java.util.List;

import org.litepal.LitePal;

public class DeleteClockAdapter extends RecyclerView.Adapter<DeleteClockAdapter.ViewHolder> {


    private List<Clock> list;


    private Context context;

    /**
     * Receives one Message per tap; the owner tells select from deselect by what, which is the
     * clock id or 0.
     */
    private Handler handler;



    public DeleteClockAdapter(List<Clock> list, Context context,Handler handler) {
        this.list = list;



        this.context = context;
        this.handler = handler;

    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.deleteclock_switch_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,  final int position) {
        String minute="";
        String hour="";
        // Pads each field to two digits: hour 7 and minute 5 give "07:05", while hour 12 and
        // minute 30 give "12:30".
        if (list.get(position).getHour()<10){
            hour = "0"+list.get(position).getHour();
        }else{
            hour =""+ list.get(position).getHour();
        }

        if (list.get(position).getMinute()<10){
            minute = "0"+list.get(position).getMinute();
        }else{
            minute =""+ list.get(position).getMinute();
        }

        holder.tv_clock_time.setText(hour+":"+minute);
        holder.tv_clock_message.setText(list.get(position).getClockname()+ "," +list.get(position).getRepeat());
        // Each of the four close-type strings maps to a grey icon here, and to a blue one while
        // the switch is on; any other value leaves the image unchanged.
        if (list.get(position).getCloseclock().equals("默认")) {
            holder.img_type.setImageResource(R.mipmap.naozhong_hui);
        }else if (list.get(position).getCloseclock().equals("摇晃")){
            holder.img_type.setImageResource(R.mipmap.yaohuang_hui);
        }else if (list.get(position).getCloseclock().equals("数学")){
            holder.img_type.setImageResource(R.mipmap.shuzi_hui);
        }else if (list.get(position).getCloseclock().equals("照片")){
            holder.img_type.setImageResource(R.mipmap.zhaopian_hui);
        }


        // Turning the switch on hides the overlay and shows the blue icon, and turning it off
        // shows the overlay and the grey icon; neither the list nor the database changes.
        holder.switch_clock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    holder.layout_bj.setVisibility(View.GONE);
                    if (list.get(position).getCloseclock().equals("默认")) {
                        holder.img_type.setImageResource(R.mipmap.naozhong_blue);
                    }else if (list.get(position).getCloseclock().equals("摇晃")){
                        holder.img_type.setImageResource(R.mipmap.yaohuang_blue);
                    }else if (list.get(position).getCloseclock().equals("数学")){
                        holder.img_type.setImageResource(R.mipmap.shuzi_blue);
                    }else if (list.get(position).getCloseclock().equals("照片")){
                        holder.img_type.setImageResource(R.mipmap.zhaopian_blue);
                    }
                }else{
                    holder.layout_bj.setVisibility(View.VISIBLE);
                    if (list.get(position).getCloseclock().equals("默认")) {
                        holder.img_type.setImageResource(R.mipmap.naozhong_hui);
                    }else if (list.get(position).getCloseclock().equals("摇晃")){
                        holder.img_type.setImageResource(R.mipmap.yaohuang_hui);
                    }else if (list.get(position).getCloseclock().equals("数学")){
                        holder.img_type.setImageResource(R.mipmap.shuzi_hui);
                    }else if (list.get(position).getCloseclock().equals("照片")){
                        holder.img_type.setImageResource(R.mipmap.zhaopian_hui);
                    }
                }
            }
        });

        // The stored check value sets the initial look: 2 shows the check mark and overlay, and
        // any other value hides both.
        if (list.get(position).getCheck()==2){
            holder.blue_ok.setVisibility(View.VISIBLE);
            holder.layout_bj.setVisibility(View.VISIBLE);
        }else{
            holder.blue_ok.setVisibility(View.GONE);
            holder.layout_bj.setVisibility(View.GONE);
        }

        holder.layout_item.setOnClickListener(new View.OnClickListener() {
            // The flag belongs to this listener, which is recreated on every bind, so it starts
            // from the stored value: 1 when the row is already checked (2), else 0.
            int flag = list.get(position).getCheck() == 2 ? 1 : 0;

            @Override
            public void onClick(View view) {
                if (flag == 0){
                    holder.blue_ok.setVisibility(View.VISIBLE);
                    holder.layout_bj.setVisibility(View.VISIBLE);

                    // what carries the clock id so the owner knows which row was selected, and obj
                    // carries its name.
                    Message msg = new Message();

                    msg.what = list.get(position).getId();

                    msg.obj = list.get(position).getClockname();

                    handler.sendMessage(msg);

                    ContentValues values = new ContentValues();
                    values.put("check", 2);
                    // The Clock object in list is updated with the database row, so a rebind keeps
                    // the row checked.
                    LitePal.update(Clock.class, values, list.get(position).getId());
                    list.get(position).setCheck(2);
                    // flag becomes 1, so the next tap on this row takes the deselect branch.
                    flag++;
                }else{
                    holder.blue_ok.setVisibility(View.GONE);
                    holder.layout_bj.setVisibility(View.GONE);
                    Message msg = new Message();

                    // what 0 marks a deselect; obj still names the clock.
                    msg.what = 0;

                    msg.obj = list.get(position).getClockname();

                    handler.sendMessage(msg);

                    ContentValues values = new ContentValues();
                    values.put("check", 1);
                    LitePal.update(Clock.class, values, list.get(position).getId());
                    list.get(position).setCheck(1);
                    // Only the deselect branch rebinds, which recreates the listeners and starts
                    // their flags again from the stored values.
                    notifyDataSetChanged();
                    flag--;
                }
            }
        });
    }




    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the row's views, looked up once for each inflated view.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_clock_message, tv_clock_time;

        private ImageView blue_ok, img_type;

        private RelativeLayout layout_bj, layout_item;

        private Switch switch_clock;

        public ViewHolder(View view) {
            super(view);
            img_type = view.findViewById(R.id.img_type);
            blue_ok = view.findViewById(R.id.blue_ok);
            tv_clock_message = view.findViewById(R.id.meeage);
            tv_clock_time = view.findViewById(R.id.text_time);
            layout_bj = view.findViewById(R.id.layou_bj);
            switch_clock = view.findViewById(R.id.switch_clock);
            layout_item = view.findViewById(R.id.layout_item);
        }
    }
}
