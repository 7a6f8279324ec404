/*
 * Checks four plain screens by clicking their views and reading back texts, text colours and
 * started intents. PayActivity switches between a month plan and a year plan: the chosen card
 * takes the vip_month colour and both price labels change. Its pay button starts nothing, while
 * two rows open FeedBackActivity. FeedBackActivity rejects empty or whitespace text with a toast,
 * and otherwise sends the trimmed text through a share chooser. AboutUsActivity and
 * FuntionActivity show fixed texts, and back finishes every screen.
 */
package com.pelrizo.clock.app.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrizo.clock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The VIP screen, feedback, about and function intro. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void vipPlansRepaintCardsAndPriceAndRowsOpenFeedback() {
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        // The chosen-card colour is read once from resources and serves as the reference for both
        // cards.
        int chosen = pay.getColor(R.color.vip_month);
        // Checked before any click, so the month plan is the default choice.
        assertEquals("¥5 ¥9 已减4元", prices(pay));
        assertEquals(chosen, text(pay, R.id.tv_monthvip).getCurrentTextColor());
        pay.findViewById(R.id.rl_year).performClick();
        assertEquals("¥65 ¥108 已减43元", prices(pay));
        assertEquals(chosen, text(pay, R.id.tv_yearvip).getCurrentTextColor());
        // This only proves the month card lost the chosen colour, not which colour it took.
        assertNotEquals(chosen, text(pay, R.id.tv_monthvip).getCurrentTextColor());
        pay.findViewById(R.id.rl_month).performClick();
        assertEquals("¥5 ¥9 已减4元", prices(pay));
        assertNotEquals(chosen, text(pay, R.id.tv_yearvip).getCurrentTextColor());

        pay.findViewById(R.id.tv_start_pay).performClick();
        // A null intent shows that the pay button starts no activity.
        assertNull(shadowOf(pay).getNextStartedActivity());
        for (int row : new int[] {R.id.rl_cjwt, R.id.rl_money}) {
            pay.findViewById(row).performClick();
            Intent next = shadowOf(pay).getNextStartedActivity();
            assertEquals(FeedBackActivity.class.getName(), next.getComponent().getClassName());
        }
        pay.findViewById(R.id.iv_back).performClick();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void feedbackRefusesBlankTextAndSendsWrittenText() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        EditText text = feedback.findViewById(R.id.et_feedback);
        // "   " shows that text is trimmed before the emptiness check, so whitespace counts as
        // blank.
        for (String blank : new String[] {"", "   "}) {
            ShadowToast.reset();
            text.setText(blank);
            feedback.findViewById(R.id.tv_send).performClick();
            assertNull(shadowOf(feedback).getNextStartedActivity());
            assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        }
        text.setText("  闹钟很好用 ");
        feedback.findViewById(R.id.tv_send).performClick();
        Intent chooser = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The leading and trailing spaces typed at the line above are trimmed before sending.
        assertEquals("闹钟很好用", send.getStringExtra(Intent.EXTRA_TEXT));
        feedback.findViewById(R.id.tv_back).performClick();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aboutShowsNameAndVersionAndIntroListsFunctionsEachGoingBack() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("睡眠闹钟", text(about, R.id.tv_app_name).getText().toString());
        assertEquals("版本 1.0", text(about, R.id.tv_version).getText().toString());
        FuntionActivity intro = Robolectric.buildActivity(FuntionActivity.class).setup().get();
        assertEquals("功能介绍", text(intro, R.id.tv_title).getText().toString());
        for (Activity screen : new Activity[] {about, intro}) {
            screen.findViewById(R.id.tv_back).performClick();
            assertTrue(screen.isFinishing());
        }
    }

    private static TextView text(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static String prices(Activity pay) {
        // Joins the price and the saving label with one space; for the default month plan this
        // gives "¥5 ¥9 已减4元".
        return text(pay, R.id.tv_price_vip).getText() + " " + text(pay, R.id.tv_price_tips).getText();
    }
}
