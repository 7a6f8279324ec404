/*
 * Shows the tracks of a MusicDetailBean list, each row with its sound name, tag and duration text.
 * Taps on a row's start area go to the MusicDetailInterlistener given to setListener. The adapter
 * keeps the list reference it was given, so changes the owner makes to that list appear after a
 * rebind.
 */
package com.pelrizo.clock.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.Interface.MusicDetailInterlistener;
import com.pelrizo.clock.app.bean.MusicDetailBean;

import java.util.List;

public class MusicDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<MusicDetailBean> list;

    Context mContext;

    MusicDetailInterlistener listener;

    public MusicDetailAdapter(Context mContext,List<MusicDetailBean> list){
        this.mContext=mContext;
        this.list=list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.musicdetail_item,parent,false);
        return new MyHolderView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyHolderView view= (MyHolderView) holder;
        // Each row reads the bean at its position, so row order matches the order of the owner's
        // list.
        view.tv_name.setText(list.get(position).getSoundName());
        view.tv_tag.setText(list.get(position).getTag());
        view.tv_time.setText(list.get(position).getSoundtime());
        // The listener receives the bound position, which the owner uses to index the same list.
        view.rl_start.setOnClickListener((v)->{
            listener.onclickItem(position);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class MyHolderView extends RecyclerView.ViewHolder{
        TextView tv_name,tv_tag,tv_time;
        RelativeLayout rl_start;
        public MyHolderView(@NonNull View itemView) {
            super(itemView);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_tag=itemView.findViewById(R.id.tv_tag);
            tv_time=itemView.findViewById(R.id.tv_time);
            rl_start=itemView.findViewById(R.id.rl_start);
        }
    }



    /**
     * Must be called before any row is tapped, since the click handler calls the listener
     * directly.
     */
    public void setListener(MusicDetailInterlistener listener) {
        this.listener = listener;
    }
}
