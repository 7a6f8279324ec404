/*
 * Shows every saved Clock row in a list and deletes the ones marked as checked. setdata loads all
 * rows through LitePal into clocklist and attaches NewDeleteClockAdapter, which receives the
 * handler to report selection changes into hmap. The select-all toggle writes the check column for
 * every row and reloads the list. The delete button removes rows whose check is 2, reloads, and
 * sends a local broadcast. The database, not the in-memory list, holds the check state, so each
 * action re-queries after writing.
 */
package com.pelrizo.clock.app.view;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.adapter.NewDeleteClockAdapter;
import com.pelrizo.clock.app.bean.Clock;
import com.pelrizo.clock.app.beas.BeasActivity;
import com.pelrizo.clock.app.utils.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.LitePal;

public class Delete_Clock extends BeasActivity {

    private ImageView back;
    private TextView checkAll;

    private RecyclerView recycler;
    public NewDeleteClockAdapter adapter;
    public List<Clock> clocklist = new ArrayList<>();
    public int space = 10;
    public Context context;
    /**
     * Select-all toggle state: 0 means the next click checks every row and 1 means it unchecks
     * them. The click handler flips it between these two values.
     */
    public int flag =0;
    private Button deleteButton;
    /**
     * Maps a clock id, taken from a message object, to the position sent with it.
     */
    public HashMap<String,Integer> hmap = new HashMap<>();
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A what of 0 means the id is removed. Any other what is taken as the row position and
            // stored under that id, replacing an earlier entry for the same id.
            if (msg.what==0)
            {
                String anId = msg.obj.toString();
                hmap.remove(anId);
            }else
            {
                int pos = msg.what;
                String anId = msg.obj.toString();
                hmap.put(anId,pos);
            }

            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_clock);
        findview();
        onclick();
        setdata();
    }

    private void setdata() {
        context = this;
        // clocklist is passed to the adapter empty and is filled just below, before the adapter is
        // attached; later actions clear and refill this same list instead of replacing it.
        adapter = new NewDeleteClockAdapter(clocklist,this,handler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        recycler.addItemDecoration(new SpacesItemDecoration(space));
        List<Clock> all = LitePal.findAll(Clock.class);
        clocklist.addAll(all);
        recycler.setAdapter(adapter);

    }

    @Override
    public void findview() {
        back = findViewById(R.id.back);
        checkAll = findViewById(R.id.check_all);
        recycler = findViewById(R.id.recycler);
        deleteButton = findViewById(R.id.delete_button);
    }

    @Override
    public void onclick() {

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        checkAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (flag==0) {
                    //更改全部状态
                    ContentValues values = new ContentValues();
                    // 2 is the checked value that the delete button looks for.
                    values.put("check", 2);
                    for (int i = 0; i < clocklist.size(); i++) {
                        // Updates each row by id in the database; the Clock objects already in
                        // clocklist are not changed, hence the reload below.
                        LitePal.update(Clock.class, values, clocklist.get(i).getId());
                    }
                    clocklist.clear();
                    List<Clock> all = LitePal.findAll(Clock.class);
                    clocklist.addAll(all);
                    adapter.notifyDataSetChanged();
                    checkAll.setText("取消全选");
                    flag++;
                }else
                {
                    //更改全部状态
                    ContentValues values = new ContentValues();
                    // 1 marks the row as unchecked.
                    values.put("check", 1);
                    for (int i = 0; i < clocklist.size(); i++) {
                        LitePal.update(Clock.class, values, clocklist.get(i).getId());
                    }
                    clocklist.clear();
                    List<Clock> all = LitePal.findAll(Clock.class);
                    clocklist.addAll(all);
                    adapter.notifyDataSetChanged();
                    checkAll.setText("全选");
                    flag--;
                }

            }
        });


        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Re-queries first so the loop sees the check values currently stored, not older
                // copies held in memory.
                clocklist.clear();
                List<Clock> all = LitePal.findAll(Clock.class);
                clocklist.addAll(all);

                //循环删除
                for (int i=0;i<clocklist.size();i++)
                {
                    int check = clocklist.get(i).getCheck();
                    if (check==2)
                    {
                        // Deleting from the database does not shrink clocklist, so index i stays
                        // valid through the loop.
                        LitePal.delete(Clock.class,clocklist.get(i).getId());
                    }
                }

                // Reloads after deletion so the list shows only the remaining rows; the broadcast
                // that follows reaches only receivers registered in this app.
                clocklist.clear();
                clocklist.addAll(LitePal.findAll(Clock.class));
                adapter.notifyDataSetChanged();

                //发送更新广播
                LocalBroadcastManager.getInstance(Delete_Clock.this).sendBroadcast(new Intent("com.auto98.cccc"));
            }
        });


    }
}
