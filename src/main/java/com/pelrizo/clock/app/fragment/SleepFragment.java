/*
 * Inflates the sleep layout and wires its more icon to a menu popup. The popup is built on first
 * click and reused afterwards. Handlers are set here for four items: about, version check, privacy
 * policy and function. Each handler closes the popup after starting a screen or showing a toast.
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

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.activity.AboutUsActivity;
import com.pelrizo.clock.app.activity.FuntionActivity;
import com.pelrizo.clock.app.activity.WebViewActivity;

public class SleepFragment extends Fragment {

    ImageView ivMore;

    // 定义个弹窗
    private PopupWindow popupWindow;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sleep_fragment, container, false);
        initView(view);

        return view;
    }

    private void initView(View view) {

        ivMore = view.findViewById(R.id.iv_more);
        ivMore.setOnClickListener(v -> initShowPopoWindow());
    }

//显示popoWindow
    private void initShowPopoWindow() {
        // The first call inflates, wires and shows the menu under ivMore; later calls only show
        // the existing window again.
        if (popupWindow == null) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.popowindow, null);
            // Sized to a fixed 300 by 500 pixels, not to its content.
            popupWindow = new PopupWindow(v, 300, 500);
            v.findViewById(R.id.tv_aboutus).setOnClickListener(view -> {
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                popupWindow.dismiss();
            });
            v.findViewById(R.id.tv_checkversion).setOnClickListener(view -> {
                // Shows a fixed toast and closes the popup; no other work is done for this item.
                Toast.makeText(getActivity(), "已经是最新版本", Toast.LENGTH_SHORT).show();
                popupWindow.dismiss();
            });
            v.findViewById(R.id.tv_privacy).setOnClickListener(view -> {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                // The page title and address go to WebViewActivity as the extras "title" and
                // "url".
                intent.putExtra("url", "https://m.app-docs.example/route/index.html?p=scqfxnz#ap");
                startActivity(intent);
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

}
