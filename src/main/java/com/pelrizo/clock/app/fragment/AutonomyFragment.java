/*
 * Shows a vertical list of fixed durations, from 30 seconds to 6 hours, and opens a confirmation
 * dialog for the duration the user picks. onCreateView inflates the layout and fills the list in
 * initView. It also wires the more icon to a menu popup that leads to other screens. The fragment
 * registers itself as the adapter's listener, so a tap on a row comes back through selectPosition
 * with the row index. That index reads both timeName and time, so the two arrays must stay in the
 * same order. The popup and the dialog are each built on first use and reused afterwards.
 */
package com.pelrizo.clock.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.ItemInterfaceListener;
import com.pelrizo.clock.app.activity.AboutUsActivity;
import com.pelrizo.clock.app.activity.FeedBackActivity;
import com.pelrizo.clock.app.activity.FuntionActivity;
import com.pelrizo.clock.app.activity.PayActivity;
import com.pelrizo.clock.app.activity.WebViewActivity;
import com.pelrizo.clock.app.adapter.AutomyAdapter;
import com.pelrizo.clock.app.autonomy.FloatWindowManager;
import com.pelrizo.clock.app.bean.AutomyBean;
import com.pelrizo.clock.app.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 自主
 */
public class AutonomyFragment extends Fragment implements ItemInterfaceListener {
    RecyclerView rcyview;
    /**
     * Rows backing the adapter. initView clears and refills this same list object, so it never
     * holds rows from an earlier view.
     */
    List<AutomyBean> list = new ArrayList<>();
    AutomyAdapter adapter;
    /**
     * Created by the first selectPosition call and reused for every later pick.
     */
    ConfirmDialog dialog;
    ImageView ivMore;
    /**
     * Built by the first initShowPopoWindow call and kept for later clicks on the more icon.
     */
    private PopupWindow popupWindow;

    /**
     * Row labels; entry i must describe the duration at time[i], because both arrays are read with
     * the same index.
     */
    String[] timeName = new String[]{"30秒", "3分钟", "5分钟", "10分钟", "20分钟", "30分钟", "60分钟", "120分钟", "240分钟", "300分钟", "360分钟"};
    /**
     * Durations in milliseconds, for example 3 * 60 * 1000L = 180000 for the second row. The L
     * suffix makes each product a long.
     */
    Long[] time = new Long[]{
            30 * 1000L,             //30秒
            3 * 60 * 1000L,         //3分钟
            5 * 60 * 1000L,         //5分钟
            10 * 60 * 1000L,        //10分钟
            20 * 60 * 1000L,        //20分钟
            30 * 60 * 1000L,        //30分钟
            60 * 60 * 1000L,        //1小时
            120 * 60 * 1000L,       //2小时
            240 * 60 * 1000L,       //4小时
            300 * 60 * 1000L,       //5小时
            360 * 60 * 1000L};    //6小时

    final FloatWindowManager fwm = new FloatWindowManager();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.autononey_fragment, container, false);
        rcyview = view.findViewById(R.id.rcyview);
        ivMore = view.findViewById(R.id.iv_more);
        // Must run after rcyview is looked up, since it sets the layout manager and adapter on
        // that view.
        initView();
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initShowPopoWindow();
            }
        });

        return view;
    }

    private void initView() {

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rcyview.setLayoutManager(manager);

        // Builds one row per duration; timeName must be at least as long as time or this loop
        // throws. A recreated view starts from an empty list.
        list.clear();
        for (int i = 0; i < time.length; i++) {
            list.add(new AutomyBean(timeName[i], time[i], "0"));
        }

        // The adapter is given the list filled above. setListener(this) routes row taps to
        // selectPosition.
        adapter = new AutomyAdapter(list, getActivity());
        adapter.setListener(this);
        rcyview.setAdapter(adapter);
    }

    private void initShowPopoWindow() {
        // The first call inflates the menu, wires every item and shows it under ivMore; later
        // calls only show the existing window again.
        if (popupWindow == null) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.popowindow, null);

            popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            v.findViewById(R.id.tv_aboutus).setOnClickListener(view -> {
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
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
            v.findViewById(R.id.tv_checkversion).setOnClickListener(view -> {
                Toast.makeText(getActivity(), "已经是最新版本", Toast.LENGTH_SHORT).show();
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

    @Override
    public void selectPosition(int position) {
        // On the first pick the dialog is shown before its title and time are set; on later picks
        // they are set first and then shown. Position 1, for example, gives the title suffix "3分钟"
        // and a time of 180000 ms.
        if (dialog == null) {
            dialog = new ConfirmDialog(getActivity());
            dialog.show();
            dialog.setTv_title("是否告别手机" + timeName[position]);
            dialog.setTime(time[position]);
        } else {
            dialog.setTv_title("是否告别手机" + timeName[position]);
            dialog.setTime(time[position]);
            dialog.show();
        }

    }
}
