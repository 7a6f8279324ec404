/*
 * Fills a list with one radio-button row per entry of a name-to-audio-resource map and plays the
 * sound of the selected row. getView takes the name at the row's position in the map's key order.
 * It checks the row when that name equals the static musicname or the position equals the static
 * select_posion, and starts playback for a checked row. startPlay and stopMusic share the single
 * mediaPlayer field. musicname must be set before any row is drawn, because getView calls equals
 * on it.
 */
package com.pelrizo.clock.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelrizo.clock.R;

import java.util.HashMap;

public class Music_Adapter extends BaseAdapter {
    Context context;
    HashMap<String, Integer> map;
    /**
     * Static, so every instance shares it; getView overwrites it with the position of a row whose
     * name matches musicname.
     */
    public static int select_posion=-1;
    MediaPlayer mediaPlayer;
    public static String musicname;

    public Music_Adapter(Context context, HashMap<String, Integer> map) {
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
        // Rows follow the HashMap key-set order, not insertion order, so a position names the same
        // entry only while the map is unchanged.
        String name = (String) map.keySet().toArray()[position];
        int ra=map.get(name);
        View view = LayoutInflater.from(context).inflate(R.layout.item_views, null);
        TextView mname=view.findViewById(R.id.music_name);
        RadioButton select=view.findViewById(R.id.select);
        mname.setText(name);
        if (musicname.equals(name)){
            select_posion=position;
        }
        if (select_posion==position){
            select.setChecked(true);
            // Playback starts on every draw of the selected row, so a redraw restarts the sound.
            startPlay(ra);
        }else {
            select.setChecked(false);
        }
        return view;
    }
    //播放本地音频
    private void startPlay(int ra) {
        try {
            // Only one player is kept, so the previous sound is stopped and released before a new
            // one is created.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // If create fails and returns null, start throws and the empty catch leaves nothing
            // playing.
            mediaPlayer = MediaPlayer.create(context,ra);
            mediaPlayer.start();
        } catch (Exception ex) {
        }
    }
    //停止播放音频
    @SuppressLint("ResourceType")
    public void stopMusic(){
        // Does nothing when no player exists, so it can be called more than once.
        if (mediaPlayer!=null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer=null;
        }
    }
}
