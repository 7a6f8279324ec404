/*
 * Lists the saved alarms read from the LitePal database, or shows an empty-state text when there
 * are none. onCreateView loads every Clock row into clocklist, hands that list to NewClockAdapter
 * and wires the add, share and more icons. It then registers a local receiver for the action
 * "com.auto98.cccc". Each broadcast makes the receiver re-read all rows, refill the same clocklist
 * object, switch between the list and the empty text, and notify the adapter. The more icon opens
 * a menu popup that is built once and reused.
 */
package com.pelrizo.clock.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.pelrizo.clock.app.activity.WebViewActivity;
import com.pelrizo.clock.app.adapter.NewClockAdapter;
import com.pelrizo.clock.app.bean.Clock;
import com.pelrizo.clock.app.view.Add_Clock;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * 闹钟Fragment
 */
public class ClockFragment extends Fragment {

    RecyclerView rcyview;
    /**
     * This one list object is kept for the fragment's life. Both onCreateView and the receiver
     * clear and refill it rather than replace it, so the adapter built on it sees every reload.
     */
    public List<Clock> clocklist = new ArrayList<>();
    public NewClockAdapter adapter;
    /**
     * A new instance is created in each onCreateView, registered in initGB and unregistered in
     * onDestroyView.
     */
    UpdataBroadCastReceiver receiver;

    /**
     * Bound to the view with id iv_add; its click opens a share chooser rather than an add screen.
     */
    ImageView ivShare;
    ImageView ivMore;
    TextView tvNodata;
    ImageView iv_xf_add;
    private PopupWindow popupWindow;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.clock_fragment, container, false);
        rcyview = view.findViewById(R.id.rcyview);
        ivShare = view.findViewById(R.id.iv_add);
        ivMore = view.findViewById(R.id.iv_more);
        tvNodata = view.findViewById(R.id.tv_nodata);
        iv_xf_add = view.findViewById(R.id.iv_xf_add);

        // Reads every stored Clock row. An empty table gives an empty list, which leads to the
        // no-data branch below.
        List<Clock> listAll = LitePal.findAll(Clock.class);

        clocklist.clear();
        clocklist.addAll(listAll);
        adapter = new NewClockAdapter(clocklist, getActivity());

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rcyview.setLayoutManager(manager);
        rcyview.setAdapter(adapter);
        // Must exist before initGB registers it at the end of onCreateView.
        receiver = new UpdataBroadCastReceiver();

        iv_xf_add.setOnClickListener(view1 -> {
            Intent intent = new Intent(getActivity(), Add_Clock.class);
            startActivity(intent);
        });
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initShowPopoWindow();
            }
        });
        ivShare.setOnClickListener(view1 -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // Shares plain text made of the app name and a fixed message, through a chooser titled
            // with the app name.
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + "快去下载吧" );
            getActivity().startActivity(Intent.createChooser(intent, getString(R.string.app_name)));
        });
        // Sets the visibility from the initial load; after that, the receiver updates it on each
        // broadcast.
        if (clocklist.size() == 0) {
            rcyview.setVisibility(View.GONE);
            tvNodata.setVisibility(View.VISIBLE);
        } else {
            rcyview.setVisibility(View.VISIBLE);
            tvNodata.setVisibility(View.GONE);
        }
        // The receiver is registered on every view creation and unregistered in onDestroyView.
        initGB();
        return view;
    }

    /**
     * Builds a new full-width popup, 400 pixels high, at the bottom of the screen on every call.
     * Its share row sends the same text as the share icon.
     */
    private void startSharePupowindow() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.share_popowindow, null);
        PopupWindow pp = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, 400);
        v.findViewById(R.id.ll_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name)+"快去下载吧");
                getActivity().startActivity(Intent.createChooser(intent, getString(R.string.app_name)));
            }
        });
        pp.setTouchable(true);
        pp.setOutsideTouchable(true);
        pp.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    private void initShowPopoWindow() {

        // The first call builds, wires and shows the menu under ivMore; later calls only show the
        // existing window again.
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
            v.findViewById(R.id.tv_function).setOnClickListener(view -> {
                startActivity(new Intent(getActivity(), FuntionActivity.class));
                popupWindow.dismiss();
            });
            v.findViewById(R.id.tv_vip).setOnClickListener(view -> {
                startActivity(new Intent(getActivity(), PayActivity.class));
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
     * Registers through the app-local LocalBroadcastManager, so only broadcasts with this exact
     * action, sent through that manager in this process, trigger a reload.
     */
    private void initGB() {
        IntentFilter gb = new IntentFilter("com.auto98.cccc");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, gb);
    }

    /**
     * A non-static inner class, so it can reach clocklist, the views and the adapter of the
     * current fragment.
     */
    class UpdataBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The list is emptied before the query, and the visibility is decided from the query
            // result, so a table that has become empty shows the no-data text.
            clocklist.clear();
            List<Clock> listAll = LitePal.findAll(Clock.class);
            if (listAll.size() == 0) {
                rcyview.setVisibility(View.GONE);
                tvNodata.setVisibility(View.VISIBLE);
            } else {
                rcyview.setVisibility(View.VISIBLE);
                tvNodata.setVisibility(View.GONE);
            }
            clocklist.addAll(listAll);

            // Redraws all rows, since the whole list content was replaced.
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passes the same receiver object that initGB registered; the next onCreateView registers
        // a fresh one.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }
}
