/*
 * Dialog that lists apps from a list of AppIcon entries in a GridView, each cell showing the app's
 * icon and name. The list passed to the constructor goes to the inner adapter in onCreate, which
 * runs when the dialog is first shown. The adapter reuses cell views through a holder kept in each
 * view's tag. Tapping a cell's add area shows a short toast with the app name and closes the
 * dialog.
 */
package com.pelrizo.clock.app.autonomy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelrizo.clock.R;

import java.util.List;

public class BaiDialog extends Dialog {
    List<AppIcon> list;
    Context mContext;
    MyAdapter adapter;
    GridView rcy;
    /**
     * 创建一个Dialog 用默认主题，
     *
     * @param context
     */
    public BaiDialog(@NonNull Context context, List<AppIcon> list) {
        super(context);
        this.list = list;
        this.mContext =context;
    }

    public BaiDialog(@NonNull Context context, int themeResId,List<AppIcon> list) {
        super(context, themeResId);
        this.list = list;
        this.mContext =context;
    }

    protected BaiDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext =context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The textdialog layout has to contain a GridView with id rcy, which the next line looks
        // up.
        setContentView(R.layout.textdialog);
        rcy = findViewById(R.id.rcy);
        // The adapter shares the list reference passed to the dialog's constructor.
        adapter = new MyAdapter(mContext,list);
        rcy.setAdapter(adapter);
    }

    class MyAdapter extends BaseAdapter{
        List<AppIcon> list;
        Context mc;

        public MyAdapter(Context mc, List<AppIcon> list) {
            this.list = list;
            this.mc = mc;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder holder;
            // A null convertView means no recycled cell is available, so one is inflated and its
            // child views are cached in a holder stored as the view's tag; otherwise the tag gives
            // back that holder.
            if(convertView==null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.textdialog_item,parent,false);
                holder = new MyViewHolder();
                holder.itemImg = convertView.findViewById(R.id.image);
                holder.textView = convertView.findViewById(R.id.tv_app_name);
                holder.ll_add = convertView.findViewById(R.id.ll_add);
                convertView.setTag(holder);
            }else{
                holder = (BaiDialog.MyAdapter.MyViewHolder) convertView.getTag();
            }

            holder.itemImg.setBackground(list.get(position).getIcon());
            holder.textView.setText(list.get(position).getApp_name());
            // The click listener is replaced on every getView call, so a recycled cell reports the
            // app at its current position.
            holder.ll_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mContext,"已设置白名单"+list.get(position).getApp_name(),Toast.LENGTH_SHORT).show();
                    // dismiss() closes the outer dialog, so one tap ends this showing.
                    dismiss();
                }
            });
            return convertView;
        }
        class MyViewHolder{
            ImageView itemImg;
            TextView textView;
            LinearLayout ll_add;
        }
    }

}
