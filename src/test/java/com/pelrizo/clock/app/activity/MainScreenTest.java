/*
 * Drives NewMainActivity's tab bar and the "more" pop-up menu of each tab. The first test clicks
 * the tabs in the order 1, 3, 0, 2. After each click it checks that only tabs chosen so far have a
 * fragment of the expected class under tags "tab0" to "tab3", and that only the clicked tab is
 * visible. The second test gathers the four tab fragments plus a SleepFragment hosted alone. It
 * clicks every menu entry of each, and compares what happened, reduced by opened to a short
 * string, with the expected screen or toast.
 */
package com.pelrizo.clock.app.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.fragment.AutonomyFragment;
import com.pelrizo.clock.app.fragment.ClockFragment;
import com.pelrizo.clock.app.fragment.NightFragment;
import com.pelrizo.clock.app.fragment.SleepFragment;
import com.pelrizo.clock.app.fragment.SleepSoundFragment;
import com.pelrizo.clock.app.view.NullActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The four tabs, and the "more" menu of every tab (and of SleepFragment). */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Index i of TABS matches the fragment tag "tab" + i and the kinds array below.
     */
    private static final int[] TABS = {R.id.tv_tab_clock, R.id.tv_tab_sleep, R.id.tv_tab_record, R.id.tv_tab_autonomy};

    @Test
    public void fourTabsShowOneFragmentAtATimeAddedWhenFirstChosen() {
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        Class<?>[] kinds = {ClockFragment.class, SleepSoundFragment.class, NightFragment.class, AutonomyFragment.class};
        Fragment clock = fm.findFragmentByTag("tab0");
        // tab0 already exists because the main screen adds the clock tab on launch; the other
        // entries turn true as their tabs are clicked.
        boolean[] added = {true, false, false, false};
        for (int shown : new int[] {1, 3, 0, 2}) {
            activity.findViewById(TABS[shown]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            added[shown] = true;
            for (int i = 0; i < 4; i++) {
                Fragment f = fm.findFragmentByTag("tab" + i);
                assertEquals(added[i], kinds[i].isInstance(f));
                // The null check covers tabs not yet added, which must count as not visible.
                assertEquals(i == shown, f != null && f.isVisible());
            }
        }
        // The very same instance after all switches: tabs are hidden and shown, never replaced.
        assertSame(clock, fm.findFragmentByTag("tab0"));
    }

    @Test
    public void moreMenuOfEachTabOpensWhatItsEntriesName() {
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            activity.findViewById(TABS[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            fragments.add(activity.getSupportFragmentManager().findFragmentByTag("tab" + i));
        }
        NullActivity host = Robolectric.buildActivity(NullActivity.class).setup().get();
        SleepFragment sleep = new SleepFragment();
        // The bare activity gives SleepFragment a view of its own, so its menu can be tested the
        // same way as the tab fragments.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, sleep).commitNow();
        fragments.add(sleep);

        int[] items = {R.id.tv_aboutus, R.id.tv_checkversion, R.id.tv_feedback, R.id.tv_user, R.id.tv_privacy, R.id.tv_vip, R.id.tv_function};
        // Each entry is the expected opened() result for the menu item at the same index; the
        // title suffix appears only for intents carrying a "title" extra.
        String[] opens = {"AboutUsActivity", "toast 已经是最新版本", "FeedBackActivity", "WebViewActivity 用户协议",
                "WebViewActivity 隐私政策", "PayActivity", "FuntionActivity"};
        for (Fragment f : fragments) {
            for (int k = 0; k < items.length; k++) {
                // SleepFragment wires only about, check version, privacy and function intro.
                boolean wired = !(f instanceof SleepFragment) || k == 0 || k == 1 || k == 4 || k == 6;
                // A fresh pop-up is opened for every entry, and the latest one is then looked up.
                f.requireView().findViewById(R.id.iv_more).performClick();
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                assertTrue(popup.isShowing());
                // Clearing toasts means a leftover toast cannot pass for this entry; an entry that
                // does nothing then reads as "toast null".
                ShadowToast.reset();
                popup.getContentView().findViewById(items[k]).performClick();
                assertEquals(f + " " + k, wired ? opens[k] : "toast null", opened(shadowOf(f.requireActivity()).getNextStartedActivity()));
            }
        }
    }

    private static String opened(Intent intent) {
        // With no started activity, the latest toast text is used; after a reset with no toast it
        // is null, which concatenates to "toast null".
        if (intent == null) return "toast " + ShadowToast.getTextOfLatestToast();
        String name = intent.getComponent().getShortClassName();
        // Keeps only the simple name, so a short name such as ".activity.AboutUsActivity" becomes
        // "AboutUsActivity".
        name = name.substring(name.lastIndexOf('.') + 1);
        return intent.hasExtra("title") ? name + " " + intent.getStringExtra("title") : name;
    }
}
