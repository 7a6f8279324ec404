/*
 * Shows SleepGridBean items in a grid, each as a rounded image above its name. A tap on the image
 * is passed to a SleepOneBottomListener with the position, image resource and name. The listener
 * is not a constructor argument. setListener must be called before the first tap, because the
 * click handler calls the listener without a null check.
 */
package com.pelrizo.clock.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.Interface.SleepOneBottomListener;
import com.pelrizo.clock.app.bean.SleepGridBean;
import com.pelrizo.clock.app.view.RadiuImageView;

import java.util.List;

public class SleepGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<SleepGridBean> data;
    SleepOneBottomListener listener;

    /**
     * The listener is left null here; setListener supplies it.
     */
    public SleepGridAdapter(List<SleepGridBean> data, Context context) {
        this.context=context;
        this.data=data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent without attaching keeps sleep_grid_item's layout params, and
        // RecyclerView adds the view itself.
        View view=LayoutInflater.from(context).inflate(R.layout.sleep_grid_item,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyHolder viewHolder=(MyHolder)holder;
        viewHolder.sw_icon.setImageResource(data.get(position).getImage());
        viewHolder.tv_tile.setText(data.get(position).getName());

        viewHolder.sw_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is fixed at bind time, but image and name are read from data at click
                // time, so the callback reports whatever the list holds at that index when tapped.
                listener.itemBottomClick(position,data.get(position).getImage(),data.get(position).getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        RadiuImageView sw_icon;
        TextView tv_tile;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            sw_icon=itemView.findViewById(R.id.sw_icon);
            tv_tile=itemView.findViewById(R.id.tv_tile);
        }

    }

    /**
     * Replaces the receiver of item taps; taps after this call go to the new listener.
     */
    public void setListener(SleepOneBottomListener listener) {
        this.listener = listener;
    }
}
