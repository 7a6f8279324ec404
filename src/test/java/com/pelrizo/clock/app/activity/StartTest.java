/*
 * Drives WelcomeActivity through UserArgunentDialog. Its two links open WebViewActivity with a
 * title and a url. Agreeing dismisses the dialog, then after exactly 2000 ms starts
 * NewMainActivity and finishes the welcome screen. After an agreement, a later launch shows no new
 * dialog and hands over after 2 s. Declining finishes the screen without starting the main screen,
 * and the dialog comes back on the next launch. The field main is the paused main looper, whose
 * clock idleFor advances; both tests rely only on the launches they make themselves.
 */
package com.pelrizo.clock.app.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.dialog.UserArgunentDialog;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The launcher screen, its agreement dialog and the 2 s hand-over to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final ShadowLooper main = shadowOf(Looper.getMainLooper());

    @Test
    public void firstLaunchAgreeOpensMainAfterTwoSecondsAndLaterLaunchesSkipTheDialog() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UserArgunentDialog && dialog.isShowing());

        dialog.findViewById(R.id.tv_user).performClick();
        Intent user = shadowOf(welcome).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, user).setup().get();
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        // The web view loaded exactly the url carried in the intent.
        assertEquals(user.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(user.getStringExtra("url").endsWith("#up"));
        dialog.findViewById(R.id.tv_privacy).performClick();
        Intent privacy = shadowOf(welcome).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        assertTrue(privacy.getStringExtra("url").endsWith("#ap"));

        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());
        // 1999 ms followed by 1 ms pins the hand-over to exactly 2000 ms after the agree click.
        main.idleFor(Duration.ofMillis(1999));
        assertNull(shadowOf(welcome).getNextStartedActivity());
        main.idleFor(Duration.ofMillis(1));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // Building the main screen from the handed-over intent checks that it starts with that
        // intent.
        Robolectric.buildActivity(NewMainActivity.class, next).setup();

        WelcomeActivity later = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The same dialog is still the latest one, so this launch created no new dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        main.idleFor(Duration.ofSeconds(2));
        assertEquals(NewMainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void declineClosesWithoutMainAndTheDialogComesBackNextLaunch() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertTrue(welcome.isFinishing());
        // Three seconds is past the 2 s hand-over, so nothing is started after declining.
        main.idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(welcome).getNextStartedActivity());

        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // A different dialog instance shows that declining left no agreement behind.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
