/*
 * Binds AutomyBean rows to a RecyclerView, each showing a name and a select image. The "select"
 * field holds "1" or "0". Tapping a row's image either clears that row's selection, or selects it
 * and clears all the others. A new selection is reported through the ItemInterfaceListener given
 * to setListener, and every row is then redrawn.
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
import com.pelrizo.clock.app.ItemInterfaceListener;
import com.pelrizo.clock.app.bean.AutomyBean;

import java.util.List;

public class AutomyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<AutomyBean> list;
    Context mContext;
    ItemInterfaceListener listener;

    public AutomyAdapter(List<AutomyBean> list,Context mContext){
        this.list=list;
        this.mContext=mContext;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.automy_item,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyHolder holder1= (MyHolder) holder;
        holder1.tvName.setText(list.get(position).getName());
        // Only the exact string "1" counts as selected; any other value draws the unselected
        // image.
        if (list.get(position).getSelect().equals("1")){
            holder1.ivSelect.setBackgroundResource(R.drawable.auto_time_select);
        }else{
            holder1.ivSelect.setBackgroundResource(R.drawable.auto_time_unselect);
        }

        holder1.ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deselecting does not call the listener, so the listener only hears about new
                // selections.
                if (list.get(position).getSelect().equals("1")){
                    list.get(position).setSelect("0");
                    notifyDataSetChanged();
                }else{
                    // Example: with three rows and row 1 tapped, rows 0 and 2 become "0" and row 1
                    // becomes "1", so exactly that row stays marked.
                    for (int i=0;i<list.size();i++){
                        if (i==position){
                            list.get(i).setSelect("1");
                        }else{
                            list.get(i).setSelect("0");
                        }
                    }
                    listener.selectPosition(position);
                    // Rebinds all rows so every image matches the updated flags, including rows
                    // that were just cleared.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class MyHolder extends RecyclerView.ViewHolder{
        TextView tvName;
        ImageView ivSelect;

        public MyHolder(View view){
            super(view);
            tvName=view.findViewById(R.id.tv_name);
            ivSelect=view.findViewById(R.id.iv_select);
        }
    }


    public void setListener(ItemInterfaceListener listener) {
        this.listener = listener;
    }
}
