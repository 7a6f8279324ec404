/*
 * Shows stored sleep records from CurrencyDaoManager in a list, with an empty-state text, a button
 * that starts a sleep session and a menu popup. onCreateView binds the views, loads the rows
 * synchronously in initRcyView, then registers a local receiver for the action
 * "com.auto98.ccccssss". Each broadcast starts a background thread that re-queries all rows and
 * posts to handler. Message 1 carries the rows and message 2 means none were found. The handler
 * then updates the list and the views on its own thread.
 */
package com.pelrizo.clock.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.activity.AboutUsActivity;
import com.pelrizo.clock.app.activity.FeedBackActivity;
import com.pelrizo.clock.app.activity.FuntionActivity;
import com.pelrizo.clock.app.activity.PayActivity;
import com.pelrizo.clock.app.activity.StartSleepActivity;
import com.pelrizo.clock.app.activity.WebViewActivity;
import com.pelrizo.clock.app.adapter.NightAdapter;
import com.pelrizo.clock.app.bean.SleepBean;
import com.pelrizo.clock.app.db.CurrencyDaoManager;

import java.util.ArrayList;
import java.util.List;

public class NightFragment extends Fragment {

    RecyclerView rcyview;
    /**
     * Created in initRcyView and used again by the background query in initData.
     */
    CurrencyDaoManager currencyDaoManager;
    TextView tv_nodata;
    TextView tv_start_sleep;
    ImageView ivMore;

    // 定义个弹窗
    private PopupWindow popupWindow;

    /**
     * Replaced in initRcyView by the list that queryAll returns. The adapter and the handler's
     * case 1 then both work on that object.
     */
    List<SleepBean> list = new ArrayList<>();
    NightAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.night_fragment, container, false);
        initView(view);
        initRcyView();
        initBR();

        return view;
    }

    /**
     * Creates a new receiver each time the view is created, so onDestroyView always unregisters
     * the instance from the current view.
     */
    private void initBR() {
        IntentFilter filter = new IntentFilter("com.auto98.ccccssss");
        receiver = new UpdateRwBroadcastReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
    }

    private void initRcyView() {
        currencyDaoManager = new CurrencyDaoManager();
        // The adapter is given this list object; a later refresh clears and refills it instead of
        // assigning a new list.
        list = currencyDaoManager.queryAll();
        adapter = new NightAdapter(getActivity(), list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rcyview.setLayoutManager(manager);
        rcyview.setAdapter(adapter);
        // Only the empty case is set here; with rows present, both views keep the visibility from
        // the layout.
        if (list.size() == 0) {
            rcyview.setVisibility(View.GONE);
            tv_nodata.setVisibility(View.VISIBLE);
        }
    }

    private void initView(View view) {
        rcyview = view.findViewById(R.id.rcyview);
        tv_nodata = view.findViewById(R.id.tv_nodata);
        tv_start_sleep = view.findViewById(R.id.tv_start_sleep);
        ivMore = view.findViewById(R.id.iv_more);

        tv_start_sleep.setOnClickListener(v -> startActivity(new Intent(getActivity(), StartSleepActivity.class)));
        ivMore.setOnClickListener(v -> initShowPopoWindow());
    }

    //显示popoWindow
    private void initShowPopoWindow() {
        if (popupWindow == null) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.popowindow, null);

            popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            v.findViewById(R.id.tv_aboutus).setOnClickListener(view -> {
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                popupWindow.dismiss();
            });
            v.findViewById(R.id.tv_checkversion).setOnClickListener(view -> {
                Toast.makeText(getActivity(), "已经是最新版本", Toast.LENGTH_SHORT).show();
                popupWindow.dismiss();
            });
            v.findViewById(R.id.tv_feedback).setOnClickListener(view -> startActivity(new Intent(getActivity(), FeedBackActivity.class)));
            v.findViewById(R.id.tv_user).setOnClickListener(view -> {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "https://m.app-docs.example/route/index.html?p=scqfxnz#up");
                startActivity(intent);
                popupWindow.dismiss();
            });
            v.findViewById(R.id.tv_privacy).setOnClickListener(view -> {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "https://m.app-docs.example/route/index.html?p=scqfxnz#ap");
                startActivity(intent);
                popupWindow.dismiss();
            });
            v.findViewById(R.id.tv_vip).setOnClickListener(view -> {
                startActivity(new Intent(getActivity(), PayActivity.class));
                popupWindow.dismiss();
            });
            v.findViewById(R.id.tv_function).setOnClickListener(view -> {
                startActivity(new Intent(getActivity(), FuntionActivity.class));
                popupWindow.dismiss();
            });
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(ivMore);
        } else {
            popupWindow.showAsDropDown(ivMore);
        }

    }

    /**
     * Runs queryAll on a new thread so the query does not block the caller. The results only reach
     * the UI through the handler.
     */
    private void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<SleepBean> sleepBeans = currencyDaoManager.queryAll();

                // Message 2 carries no rows and only switches to the empty-state text.
                if (sleepBeans.size() == 0) {
                    handler.sendEmptyMessage(2);
                } else {
                    // The rows go with message 1, so the adapter's list is changed on the
                    // handler's thread only.
                    handler.obtainMessage(1, sleepBeans).sendToTarget();
                }
            }
        }).start();
    }

    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the
     * fragment. msg.what 1 expects a List<SleepBean> in obj; other values of what are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    list.clear();
                    // An unchecked cast that relies on initData always sending the queried list as
                    // obj with message 1.
                    list.addAll((List<SleepBean>) msg.obj);
                    rcyview.setVisibility(View.VISIBLE);
                    tv_nodata.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    break;

                case 2:
                    rcyview.setVisibility(View.GONE);
                    tv_nodata.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    UpdateRwBroadcastReceiver receiver;

    /**
     * Every broadcast triggers a full reload through initData, whatever extras the intent carries.
     */
    private class UpdateRwBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the receiver registered in initBR, which runs again with the next view.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }
}
