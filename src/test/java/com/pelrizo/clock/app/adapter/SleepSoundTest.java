/*
 * Exercises the sleep sounds tab, tagged "tab1", of NewMainActivity. Its child manager holds
 * SleepOneFragment and SleepTwoFragment, switched by ll_sleep and ll_sound. sleepTab starts the
 * main screen and stores the tab fragment and controller in fields that child and the rotation
 * test read, so it must run first. Cards and grid items in SleepOneFragment start
 * MusicDetailActivity, which follow builds from the sent intent. SleepTwoFragment's nine weather
 * tiles keep one selected, and the fixed screen size gives the lists room to lay out the rows
 * looked up by position.
 */
package com.pelrizo.clock.app.adapter;

import static android.os.Looper.getMainLooper;
import static com.pelrizo.clock.app.Alarms.recreateView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.activity.NewMainActivity;
import com.pelrizo.clock.app.activity.StartSleepActivity;
import com.pelrizo.clock.app.fragment.SleepOneFragment;
import com.pelrizo.clock.app.fragment.SleepTwoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.List;

/** The sleep sounds tab, its two inner tabs, the music detail screen and the weather tiles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SleepSoundTest {
    /**
     * The order matters: SleepSessionTest expects TRACKS[i] to be the track at index i of the
     * sleeping screen's list.
     */
    public static final int[] TRACKS = {R.raw.qg1, R.raw.qg2, R.raw.qg3, R.raw.qg4, R.raw.qg5,
            R.raw.xl1, R.raw.xl2, R.raw.xl3, R.raw.xl4, R.raw.xl5, R.raw.xl6};

    /** Lets MediaPlayer.create open the bundled tracks under Robolectric. */
    public static void addTracks() {
        for (int id : TRACKS) {
            // Each track is one second long and registered under the same resource URI the
            // players' data sources are compared with.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.pelrizo.clock/" + id),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }

    private Fragment sound;
    private ActivityController<NewMainActivity> main;

    private View sleepTab() {
        main = Robolectric.buildActivity(NewMainActivity.class).setup();
        main.get().findViewById(R.id.tv_tab_sleep).performClick();
        shadowOf(getMainLooper()).idle();
        // The sleep tab is index 1, so its fragment carries the tag "tab1".
        sound = main.get().getSupportFragmentManager().findFragmentByTag("tab1");
        return sound.getView();
    }

    private Fragment child(Class<?> type) {
        // Returns the first child of the given class, or null when there is none.
        for (Fragment f : sound.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }

    private static View item(View root, int list, int position) {
        RecyclerView rv = root.findViewById(list);
        // The view holder is null for a position that is not laid out, which would fail here.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static MusicDetailActivity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(MusicDetailActivity.class.getName(), next.getComponent().getClassName());
        MusicDetailActivity detail = Robolectric.buildActivity(MusicDetailActivity.class, next).setup().get();
        // Runs what the detail screen posted during setup before the test reads it.
        shadowOf(getMainLooper()).idle();
        return detail;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void cardOpensDetailThatPlaysAndStartsSleep() {
        addTracks();
        View tab = sleepTab();
        Fragment one = child(SleepOneFragment.class);
        assertTrue(one.isVisible());

        // Clicks rl_two inside the first card.
        item(one.getView(), R.id.rcyview, 0).findViewById(R.id.rl_two).performClick();
        MusicDetailActivity detail = follow(one.getActivity());
        assertEquals("自然治愈之音", text(detail, R.id.tv_title));
        assertEquals(3, detail.rcyview.getAdapter().getItemCount());

        item(detail.getWindow().getDecorView(), R.id.rcyview, 1).performClick();
        assertEquals("Elvins.J - Rockia", text(detail, R.id.tv_soundname));
        assertTrue(detail.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource("android.resource://com.pelrizo.clock/" + R.raw.qg2),
                shadowOf(detail.mediaPlayer).getDataSource());

        MediaPlayer first = detail.mediaPlayer;
        // tv_play moves to one of the three listed tracks; which one is not fixed, so any of them
        // is accepted, but the previous player must be released.
        detail.findViewById(R.id.tv_play).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(Arrays.asList("Can_You_Feel_It", "Elvins.J - Rockia", "超好听的纯音乐")
                .contains(text(detail, R.id.tv_soundname)));
        assertTrue(detail.mediaPlayer.isPlaying());

        detail.findViewById(R.id.tv_start_sleep).performClick();
        assertEquals(StartSleepActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        one.getView().findViewById(R.id.tv_start_sleep).performClick();
        assertEquals(StartSleepActivity.class.getName(),
                shadowOf(one.getActivity()).getNextStartedActivity().getComponent().getClassName());

        tab.findViewById(R.id.ll_sound).performClick();
        shadowOf(getMainLooper()).idle();
        Fragment two = child(SleepTwoFragment.class);
        // Switching inner tabs hides one child and shows the other; neither is replaced.
        assertTrue(two.isVisible() && one.isHidden());
        assertEquals("淅沥小雨", text(two.getView(), R.id.tv_weathername));
        two.getView().findViewById(R.id.rl_six).performClick();
        assertEquals("夏日雷鸣", text(two.getView(), R.id.tv_weathername));
        int[] tiles = {R.id.rl_one, R.id.rl_two, R.id.rl_three, R.id.rl_four, R.id.rl_five,
                R.id.rl_six, R.id.rl_seven, R.id.rl_eight, R.id.rl_nine};
        for (int t : tiles) {
            int bg = shadowOf(two.getView().findViewById(t).getBackground()).getCreatedFromResId();
            // Only the selected tile, rl_six, uses sleeptwo_weather; all eight others use
            // sleep_two_select_bg.
            assertEquals(t == R.id.rl_six ? R.mipmap.sleeptwo_weather : R.drawable.sleep_two_select_bg, bg);
        }

        two.getView().findViewById(R.id.tv_start_sleep).performClick();
        assertEquals(StartSleepActivity.class.getName(),
                shadowOf(two.getActivity()).getNextStartedActivity().getComponent().getClassName());

        tab.findViewById(R.id.ll_sleep).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(one.isVisible() && two.isHidden());
    }

    /** Cards send musicSource 1 and grid tiles 2, which shifts the index by two into the title list. */
    @Test
    public void everyCardAndTileOpensItsTitleAndTracks() {
        sleepTab();
        View one = child(SleepOneFragment.class).getView();
        Activity host = sound.getActivity();
        List<String> titles = Arrays.asList("自然治愈之音", "萦绕耳畔", "赴梦纯音", "晚安我的星球", "冥想丨云 星辰",
                "哄睡钢琴曲", "低频纯音", "夏日回音", "星愿钢琴曲", "自然治愈之音");
        String[] firstTrack = {"Can_You_Feel_It", "英超主题曲", "DuDu_女生版", "非常有趣的", "天龙八部间奏曲"};
        for (int i = 0; i < 10; i++) {
            if (i < 2) {
                // The first two items come from the card list rcyview, and the rest from the grid
                // rcyview2 at position i - 2.
                item(one, R.id.rcyview, i).findViewById(R.id.tv_all).performClick();
            } else {
                item(one, R.id.rcyview2, i - 2).findViewById(R.id.sw_icon).performClick();
            }
            // Peeking leaves the intent in place for follow to take.
            Intent sent = shadowOf(host).peekNextStartedActivity();
            assertEquals(i < 2 ? 1 : 2, sent.getIntExtra("musicSource", 0));
            MusicDetailActivity detail = follow(host);
            assertEquals(titles.get(i), text(detail, R.id.tv_title));
            assertEquals(3, detail.rcyview.getAdapter().getItemCount());
            // Math.min caps the index, so i = 7 reads firstTrack[4], "天龙八部间奏曲".
            assertEquals(firstTrack[Math.min(i, 4)], text(item(detail.getWindow().getDecorView(), R.id.rcyview, 0), R.id.tv_name));
        }
    }

    @Test
    public void recreatedTabsKeepOneChildEachAndTheFirstTile() {
        sleepTab().findViewById(R.id.ll_sound).performClick();
        shadowOf(getMainLooper()).idle();
        Fragment two = child(SleepTwoFragment.class);
        // A fresh view starts again on the first tile: its name is shown and rl_one carries the
        // selected background.
        recreateView(two);
        assertEquals("淅沥小雨", text(two.getView(), R.id.tv_weathername));
        assertEquals(R.mipmap.sleeptwo_weather, shadowOf(two.getView().findViewById(R.id.rl_one).getBackground()).getCreatedFromResId());

        // A rotation reuses the restored SleepOneFragment and SleepTwoFragment.
        main.recreate();
        // Runs the work posted by the recreated activity before the restored fragments are looked
        // up.
        shadowOf(getMainLooper()).idle();
        sound = main.get().getSupportFragmentManager().findFragmentByTag("tab1");
        // Exactly two children show that the restored fragments were reused and no duplicates were
        // added.
        assertEquals(2, sound.getChildFragmentManager().getFragments().size());
    }
}
