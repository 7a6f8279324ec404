/*
 * Hosts two tabs in the R.id.fragments container, one showing SleepOneFragment and one
 * SleepTwoFragment, plus a popup menu behind the more icon. Each tab switch runs one child
 * transaction: every existing child is hidden, then the chosen one is shown or, on its first
 * visit, created and added under the tag "sleep" plus its index. frags holds one slot per tab,
 * seeded by tag lookup so that children restored after recreation are reused. The popup is built
 * on the first tap and reused after that.
 */
package com.pelrizo.clock.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.activity.AboutUsActivity;
import com.pelrizo.clock.app.activity.FeedBackActivity;
import com.pelrizo.clock.app.activity.FuntionActivity;
import com.pelrizo.clock.app.activity.PayActivity;
import com.pelrizo.clock.app.activity.WebViewActivity;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class SleepSoundFragment extends Fragment {

    ImageView ivMore;
    RelativeLayout llSleep, llSound;
    TextView tvSleep, tvSound;
    View viewSound, viewSleep;
    private FragmentManager fragmentManager;
    /**
     * Slot index equals tab position: 0 holds SleepOneFragment and 1 holds SleepTwoFragment, or
     * null before that tab is first added.
     */
    List<Fragment> frags = new ArrayList<>();
    private PopupWindow popupWindow;
    /**
     * Holds only the transaction of the latest SelectPosition call. A new one is begun on every
     * switch because a committed transaction cannot be committed again.
     */
    FragmentTransaction fragmentTransaction;


    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sleep_sound_fragment, container, false);
        initView(view);
        // Both earlier calls are needed: SelectPosition reads frags by index and colors tvSleep,
        // tvSound and the underline views bound in initView.
        initFragment();
        SelectPosition(0);
        return view;
    }


    private void initFragment() {
        fragmentManager = getActivity().getSupportFragmentManager();
        // Two slots, one per tab, holding the child restored after a recreation or null, so
        // frags.get(position) works for positions 0 and 1 before any fragment exists;
        // SelectPosition relies on this and would throw for any other position.
        for (int i = 0; i < 2; i++) {
            frags.add(getChildFragmentManager().findFragmentByTag("sleep" + i));
        }
    }

    /**
     * Recolors the two labels and swaps which underline view is visible, then hides all children
     * and shows or creates the chosen one in a single transaction. On a first launch both slots
     * are null, so tab 0 creates SleepOneFragment as "sleep0". Tapping tab 1 hides sleep0 and adds
     * "sleep1". Tapping tab 0 again hides both and shows the existing sleep0.
     */
    private void SelectPosition(int position) {
        //先清空所有状态
        fragmentTransaction = getChildFragmentManager().beginTransaction();
        hideFragments(fragmentTransaction);

        switch (position) {
            case 0:
                tvSleep.setTextColor(getResources().getColor(R.color.sleep_text));
                tvSound.setTextColor(getResources().getColor(R.color.sound_text));
                viewSound.setVisibility(View.INVISIBLE);
                viewSleep.setVisibility(View.VISIBLE);

                break;
            case 1:
                tvSleep.setTextColor(getResources().getColor(R.color.sound_text));
                tvSound.setTextColor(getResources().getColor(R.color.sleep_text));
                viewSound.setVisibility(View.VISIBLE);
                viewSleep.setVisibility(View.INVISIBLE);

                break;
            default:
        }

        // A null slot means this tab has never been added. Removing and then inserting at the same
        // index replaces the null, so the list keeps two entries and its index stays equal to the
        // position.
        if (frags.get(position) == null) {
            switch (position) {
                case 0:
                    SleepOneFragment sleepOneFragment = new SleepOneFragment();
                    frags.remove(position);
                    frags.add(position, sleepOneFragment);
                    // This is the same tag initFragment looks up, which lets a restored child be
                    // found again instead of being added a second time.
                    fragmentTransaction.add(R.id.fragments, frags.get(position), "sleep" + position);
                    break;
                case 1:
                    SleepTwoFragment sleepTwoFragment = new SleepTwoFragment();
                    frags.remove(position);
                    frags.add(position, sleepTwoFragment);
                    fragmentTransaction.add(R.id.fragments, frags.get(position), "sleep" + position);
                    break;

            }

        } else {
            // show undoes the hide that hideFragments applied to this child earlier in the same
            // transaction.
            fragmentTransaction.show(frags.get(position));
        }

        // commit schedules the transaction to run later, and it throws if called after the host
        // activity has saved its state.
        fragmentTransaction.commit();

    }


    private void initView(View view) {
        ivMore = view.findViewById(R.id.iv_more);
        llSleep = view.findViewById(R.id.ll_sleep);
        llSound = view.findViewById(R.id.ll_sound);
        tvSleep = view.findViewById(R.id.tv_sleep);
        tvSound = view.findViewById(R.id.tv_sound);
        viewSound = view.findViewById(R.id.view_sound);
        viewSleep = view.findViewById(R.id.view_sleep);

        ivMore.setOnClickListener(view1 -> {
            initShowPopoWindow();
        });

        llSleep.setOnClickListener(view1 -> {
            SelectPosition(0);
        });

        llSound.setOnClickListener(view1 -> {
            SelectPosition(1);
        });

    }

    /**
     * On the first call, inflates the menu layout, creates the popup and attaches one click
     * handler per entry. Every call then anchors the popup below ivMore, and later calls reuse the
     * same window and handlers.
     */
    private void initShowPopoWindow() {
        // 利用layoutInflater获得View
        if (popupWindow == null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // Inflating with a null root means the layout's root params are not applied. The
            // PopupWindow is given WRAP_CONTENT width and height instead.
            View view = inflater.inflate(R.layout.popowindow, null);

            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            view.findViewById(R.id.tv_aboutus).setOnClickListener(view1 -> {
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                popupWindow.dismiss();
            });

            view.findViewById(R.id.tv_feedback).setOnClickListener(view1 -> {
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
            });

            view.findViewById(R.id.tv_user).setOnClickListener(view1 -> {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // WebViewActivity receives a title and a URL as extras. The privacy entry below
                // passes its own pair under the same keys.
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "https://m.app.example/route/index.html?p=app#up");
                startActivity(intent);
                popupWindow.dismiss();
            });

            view.findViewById(R.id.tv_checkversion).setOnClickListener(view1 -> {
                // No version check is made; this entry only shows a toast and closes the menu.
                Toast.makeText(getActivity(), "已经是最新版本", Toast.LENGTH_SHORT).show();
                popupWindow.dismiss();
            });

            view.findViewById(R.id.tv_privacy).setOnClickListener(view1 -> {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "https://m.app.example/route/index.html?p=app#ap");
                startActivity(intent);
                popupWindow.dismiss();
            });

            view.findViewById(R.id.tv_vip).setOnClickListener(view1 -> {
                startActivity(new Intent(getActivity(), PayActivity.class));
                popupWindow.dismiss();
            });

            view.findViewById(R.id.tv_function).setOnClickListener(view1 -> {
                startActivity(new Intent(getActivity(), FuntionActivity.class));
                popupWindow.dismiss();
            });


            // Makes the popup content receive touches, so the menu entries get their clicks.
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);


            popupWindow.showAsDropDown(ivMore);
        } else {
            popupWindow.showAsDropDown(ivMore);
        }
    }

    /**
     * Skips null slots, because a tab that was never visited has no fragment to hide yet.
     */
    private void hideFragments(FragmentTransaction transaction) {
        for (int i = 0; i < frags.size(); i++) {
            if (frags.get(i) != null) {
                transaction.hide(frags.get(i));
            }
        }
    }
}
