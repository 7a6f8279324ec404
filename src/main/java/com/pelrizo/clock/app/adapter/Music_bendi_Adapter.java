/*
 * Builds the same radio-button rows as the playing adapter, but from a name-to-string map and
 * without playback. Each row shows a map key. Its button is checked when the name equals the
 * static musicname or the position equals the static select_posion. The map values are never read
 * here, and musicname must be non-null before rows are drawn.
 */
package com.pelrizo.clock.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelrizo.clock.R;

import java.util.HashMap;

public class Music_bendi_Adapter extends BaseAdapter {
    Context context;
    HashMap<String, String> map;
    /**
     * Separate from the other adapter's select_posion; once a row matches musicname, the position
     * stays until something outside changes it.
     */
    public static int select_posion=-1;
    public static String musicname;

    public Music_bendi_Adapter(Context context, HashMap<String, String> map) {
        this.context=context;
        this.map=map;
    }
    @Override
    public int getCount() {
        return map.size();
    }
    @Override
    public Object getItem(int position) {
        return null;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @SuppressLint("ResourceType")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Position indexes the HashMap key-set order, which also sets the on-screen order of the
        // names.
        String name = (String) map.keySet().toArray()[position];
        View view = LayoutInflater.from(context).inflate(R.layout.item_views, null);
        TextView mname=view.findViewById(R.id.music_name);
        RadioButton select=view.findViewById(R.id.select);
        mname.setText(name);
        if (musicname.equals(name)){
            select_posion=position;
        }
        if (select_posion==position){
            select.setChecked(true);
        }else {
            select.setChecked(false);
        }
        return view;
    }
}
