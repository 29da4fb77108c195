package com.calteto.radiofx_kernel.ui.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import com.airbnb.lottie.LottieAnimationView;
import com.calteto.radiofx_kernel.StubServer;
import com.calteto.radiofx_kernel.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SmartTonesWebViewTest {

    @Test
    public void showsPageWithTitleGoesBackInHistoryFirstAndFollowsPlayback() {
        StubServer.reset();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SmartTonesWebView.class);
        intent.putExtra("uri", "page");
        intent.putExtra("html", "<h1>Hello</h1>");
        intent.putExtra("title", "Title");
        SmartTonesWebView a = Robolectric.buildActivity(SmartTonesWebView.class, intent).setup().get();
        ShadowWebView web = shadowOf(a.getBinding().webSmart.webview);
        assertEquals("<h1>Hello</h1>", web.getLastLoadDataWithBaseURL().data);
        assertEquals("file:///page", web.getLastLoadDataWithBaseURL().baseUrl);
        assertEquals("Title", a.getSupportActionBar().getTitle());

        LottieAnimationView icon = a.getBinding().nowPlayingAnimIcon;
        Wait.until(() -> icon.getComposition() != null);
        app.sendBroadcast(new Intent(RadioInteractorActivity.ACTION_PLAYBACK_STARTED));
        Wait.idle(10);
        assertTrue(playsWhenShown(icon));
        app.sendBroadcast(new Intent(RadioInteractorActivity.ACTION_PLAYBACK_PAUSED));
        Wait.idle(10);
        assertFalse(playsWhenShown(icon));

        web.pushEntryToHistory("file:///page");
        web.pushEntryToHistory("file:///page/1");
        web.pushEntryToHistory("file:///page/2");
        shadowOf(a).clickMenuItem(android.R.id.home);
        backKey(a);
        assertEquals(2, web.getGoBackInvocations());
        assertFalse(a.isFinishing());
        backKey(a);
        assertTrue(a.isFinishing());
    }

    private static void backKey(SmartTonesWebView a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Robolectric's window never becomes visible: show the icon as the window would. */
    private static boolean playsWhenShown(LottieAnimationView icon) {
        icon.getDrawable().setVisible(true, false);
        return icon.isAnimating();
    }
}
