/*
 * Lets the user pick an alarm sound and returns the pick to the calling activity. The sound can
 * come from one of two bundled raw-resource lists or from audio files found through the device
 * media store. onCreate fills map_music with the first bundled list and map_brndi with every
 * media-store row, then shows map_music. Tab buttons swap which map and adapter the single
 * ListView shows, tracked by flag, and reset both adapters' static select_posion to -1. A click
 * stores name plus either rwenjian or music_path. The back button and the system back key then
 * both build the result under RCode and finish.
 */
package com.pelrizo.clock.app.view;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.adapter.Music_Adapter;
import com.pelrizo.clock.app.adapter.Music_bendi_Adapter;
import com.pelrizo.clock.app.beas.BeasActivity;

import java.util.HashMap;

public class Music_Select extends BeasActivity {
    /**
     * Sent back under the key rwenjian when the result is for a bundled sound.
     */
    Integer rwenjian;
    /**
     * File path from the media store DATA column. Null means the current pick, if any, is a
     * bundled sound, and both return paths branch on that.
     */
    String music_path;
    /**
     * 1 while a bundled list (map_music) is shown, 2 while the device list is shown. The item
     * click handler uses it to choose which map the position indexes.
     */
    int flag = 1;
    private Intent intent;
    private Bundle bundle;
    private RadioButton xiangling, qiguai, bendi;
    private ListView listView;
    private ImageView back;
    private Music_Adapter music_adapter;
    private Music_bendi_Adapter musicBendiAdapter;
    private static ContentResolver mContentResolver;
    private static Context mContext;
    /**
     * Display title to raw resource id for whichever bundled list is shown. The tab buttons clear
     * and refill this same instance, which music_adapter holds.
     */
    private HashMap<String,Integer>map_music=new HashMap<>();
    /**
     * Media-store DISPLAY_NAME to file path. When two rows share a display name, only the last
     * row's path is kept.
     */
    private HashMap<String,String>map_brndi=new HashMap<>();
    /**
     * Passed to setResult on both return paths in place of RESULT_OK.
     */
    public int RCode=1005;
    /**
     * Title of the last clicked item in either list. Null means nothing was picked, and the
     * activity finishes without setting a result.
     */
    String name=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music__select);
        // This local shadows the bundle field and only reads the launching extras, so the intent
        // must carry extras or the next line throws.
        Bundle bundle=getIntent().getExtras();
        // Both adapters take the caller's current sound name through a static musicname field.
        Music_Adapter.musicname=bundle.getString("musicname");
        Music_bendi_Adapter.musicname=bundle.getString("musicname");
        // findview must run before onclick, which attaches listeners to the found views. setData
        // fills map_music before music_adapter is built on it.
        findview();
        onclick();
        setData();
        mContext=this;
        mContentResolver=getContentResolver();
        // Queries every external audio row with all columns, sorted by TITLE_KEY. The HashMap
        // filled below does not keep that order.
        Cursor cursor=mContentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null,
                null,
                null,
                MediaStore.Audio.Media.TITLE_KEY);
        // A null cursor (provider unavailable) throws here.
        while (cursor.moveToNext()){
            String path=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
            String s= cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
            map_brndi.put(s,path);
        }
        cursor.close();
        // The launching intent is reused as the result intent, so the returned extras are added on
        // top of the ones it arrived with.
        intent=getIntent();
        this.bundle=new Bundle();
        // Each adapter holds the same map instance that the tab buttons later clear and refill, so
        // notifyDataSetChanged shows the new contents.
        music_adapter=new Music_Adapter(Music_Select.this,map_music);
        musicBendiAdapter=new Music_bendi_Adapter(Music_Select.this,map_brndi);
        listView.setAdapter(music_adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posion, long id) {
                if (flag==1) {
                    Music_Adapter.select_posion = posion;
                    music_adapter.notifyDataSetChanged();
                    // The clicked position is turned into a key by the map's keySet order, so the
                    // adapter must list its rows in that same order.
                    Object[] keys=map_music.keySet().toArray();
                    name= (String) keys[posion];
                    Music_Adapter.musicname=name;
                    // Stays null until an item is picked in the bundled list; the flag 1 return
                    // path unboxes it. The pick replaces a device sound picked before.
                    rwenjian= map_music.get(name);
                    music_path = null;

                    music_adapter.notifyDataSetChanged();
                }else if(flag==2){
                    Music_bendi_Adapter.select_posion= posion;
                    musicBendiAdapter.notifyDataSetChanged();
                    Object[] keys=map_brndi.keySet().toArray();
                    name= (String) keys[posion];
                    Music_bendi_Adapter.musicname=name;
                    music_path = map_brndi.get(name);
                    music_adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Fills map_music with the second bundled list. Callers clear the map first; otherwise both
     * lists' entries would mix in one map.
     */
    private void setQiguai(){
        map_music.put("Can_You_Feel_It",R.raw.qg1);
        map_music.put("Elvins.J - Rockia\u00a0(摇滚版诺基亚经典铃声)",R.raw.qg2);
        map_music.put("Windows_Music",R.raw.qg3);
        map_music.put("天龙八部间奏曲",R.raw.qg4);
        map_music.put("搞笑公鸡舞曲",R.raw.qg5);

    }
    /**
     * Fills map_music with the first bundled list. It runs in onCreate and again from the
     * xiangling button after a clear.
     */
    private void setData() {
            map_music.put("DuDu_女生版",R.raw.xl1);
            map_music.put("超好听的纯音乐",R.raw.xl2);
            map_music.put("非常有趣的闹钟",R.raw.xl3);
            map_music.put("新闻联播片头",R.raw.xl4);
            map_music.put("小清新风格的早晨闹铃",R.raw.xl5);
            map_music.put("英超主题曲",R.raw.xl6);

    }


    @Override
    public void findview() {
        xiangling = findViewById(R.id.xiangling);
        qiguai=findViewById(R.id.qiguai);
        bendi = findViewById(R.id.bendi);
        back = findViewById(R.id.back);
        listView = findViewById(R.id.list_view);
    }

    @Override
    public void onclick() {
        // Both bundled tabs share map_music and music_adapter: each clears the map, refills it,
        // then re-attaches the adapter.
        xiangling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 1;
                map_music.clear();
                setData();
                listView.setAdapter(music_adapter);
                music_adapter.notifyDataSetChanged();
                // Resetting both static positions drops the highlight, but name, rwenjian and
                // music_path keep the earlier pick, so going back still returns it.
                Music_Adapter.select_posion = -1;
                Music_bendi_Adapter.select_posion = -1;

            }
        });
        qiguai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag=1;
                map_music.clear();
                setQiguai();
                listView.setAdapter(music_adapter);
                music_adapter.notifyDataSetChanged();
                Music_Adapter.select_posion = -1;
                Music_bendi_Adapter.select_posion = -1;
            }
        });
        // map_brndi is filled once in onCreate, so this tab only swaps the adapter.
        bendi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 2;

                listView.setAdapter(musicBendiAdapter);
                Music_Adapter.select_posion = -1;
                Music_bendi_Adapter.select_posion = -1;
            }
        });
        // Same return logic as onBackPressed.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (name==null){
                    Music_Adapter.select_posion = -1;
                    Music_bendi_Adapter.select_posion = -1;
                    Music_Select.this.finish();
                }else {
                    // The list the pick was made in decides, not the tab shown now: a device
                    // sound leaves music_path set.
                    if (music_path == null) {
                        Music_Adapter.select_posion = -1;
                        Music_bendi_Adapter.select_posion = -1;
                        // A bundled pick returns music_name, rwenjian and flag 1. A device pick
                        // returns music_name, music_path and flag 2.
                        bundle.putString("music_name",name);
                        bundle.putInt("rwenjian",rwenjian);
                        bundle.putInt("flag",1);
                        intent.putExtras(bundle);
                        setResult(RCode,intent);
                        Music_Select.this.finish();
                    } else {
                        Music_Adapter.select_posion = -1;
                        Music_bendi_Adapter.select_posion = -1;
                        bundle.putString("music_name",name);
                        bundle.putString("music_path",music_path);
                        bundle.putInt("flag",2);
                        intent.putExtras(bundle);
                        setResult(RCode,intent);
                        Music_Select.this.finish();
                    }
                }
            }
        });

    }

    /**
     * Does not call super, so the system back key always goes through this return logic and
     * finishes the activity itself.
     */
    @Override
    public void onBackPressed() {
        if (name==null){
            Music_Adapter.select_posion = -1;
            Music_bendi_Adapter.select_posion = -1;
            Music_Select.this.finish();
        }else {
            if (music_path == null) {
                Music_Adapter.select_posion = -1;
                Music_bendi_Adapter.select_posion = -1;
                bundle.putString("music_name",name);
                bundle.putInt("rwenjian",rwenjian);
                bundle.putInt("flag",1);
                intent.putExtras(bundle);
                setResult(RCode,intent);
                Music_Select.this.finish();
            } else {
                Music_Adapter.select_posion = -1;
                Music_bendi_Adapter.select_posion = -1;
                bundle.putString("music_name",name);
                bundle.putString("music_path",music_path);
                bundle.putInt("flag",2);
                intent.putExtras(bundle);
                setResult(RCode,intent);
                Music_Select.this.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (music_adapter!=null) {
            // Only the bundled-list adapter gets stopMusic here.
            music_adapter.stopMusic();
        }
    }
}
