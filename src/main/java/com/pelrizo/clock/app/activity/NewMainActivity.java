/*
 * Hosts four bottom tabs. selectPosition(i) recolours the tab labels and, in one transaction,
 * hides every other tab's fragment. It shows fragment i, creating it through newFragment and
 * adding it under the tag "tab"+i only the first time. Tags tie each tab index to its fragment, so
 * repeat selections reuse the same instance and keep its state.
 */
package com.pelrizo.clock.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.fragment.AutonomyFragment;
import com.pelrizo.clock.app.fragment.ClockFragment;
import com.pelrizo.clock.app.fragment.NightFragment;
import com.pelrizo.clock.app.fragment.SleepSoundFragment;

/**
 * Main screen: four bottom tabs (clock, sleep sounds, sleep records, leave the phone). Each tab's
 * fragment is added the first time it is chosen and then only shown or hidden, so it keeps its state.
 */
public class NewMainActivity extends AppCompatActivity {

    /**
     * Index i matches case i of newFragment and the fragment tag "tab"+i; keep all three in the
     * same order.
     */
    TextView[] tabs = new TextView[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);
        tabs[0] = findViewById(R.id.tv_tab_clock);
        tabs[1] = findViewById(R.id.tv_tab_sleep);
        tabs[2] = findViewById(R.id.tv_tab_record);
        tabs[3] = findViewById(R.id.tv_tab_autonomy);
        for (int i = 0; i < tabs.length; i++) {
            // The index is copied into an effectively final local so each click listener captures
            // its own tab index.
            final int position = i;
            tabs[i].setOnClickListener(view -> selectPosition(position));
        }
        // Tab 0, the clock, is selected when the activity is created.
        selectPosition(0);
    }

    private void selectPosition(int position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == position ? Color.parseColor("#3F7FFF") : Color.parseColor("#999999"));
            // Found by tag, so fragments restored after a configuration change are reused.
            Fragment fragment = fm.findFragmentByTag("tab" + i);
            if (i != position) {
                if (fragment != null) {
                    transaction.hide(fragment);
                }
            } else if (fragment == null) {
                // The fragment is added with its tag so later selections find it and show it,
                // instead of adding a duplicate.
                transaction.add(R.id.fl_main, newFragment(i), "tab" + i);
            } else {
                transaction.show(fragment);
            }
        }
        // One commit applies every hide, show and add together, so only the chosen tab's fragment
        // is visible.
        transaction.commit();
    }

    private Fragment newFragment(int position) {
        switch (position) {
            case 0:
                return new ClockFragment();
            case 1:
                return new SleepSoundFragment();
            case 2:
                return new NightFragment();
            // Index 3, or any index outside 0 to 2, gives the autonomy fragment.
            default:
                return new AutonomyFragment();
        }
    }
}
