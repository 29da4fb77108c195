/*
 * Opens the in-app web page screen while RadioService plays a station, and checks that it loads
 * the HTML from its intent with a base URL and title, that its Lottie now-playing icon pauses and
 * resumes with playback broadcasts, and that back walks the web history before finishing. The
 * service is set up inside the test, bound for the screens, and destroyed in tearDown along with
 * any chat socket helper.
 */
package com.calteto.radiofx_kernel.ui.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.calteto.radiofx_kernel.R;
import com.calteto.radiofx_kernel.StubServer;
import com.calteto.radiofx_kernel.Wait;
import com.calteto.radiofx_kernel.radio_service.RadioService;
import com.calteto.radiofx_kernel.ui.fragments.tabs.HomeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SmartTonesWebViewTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private RadioService service;

    @After
    public void tearDown() {
        // Destroys the service the test set up; the static socket helper is disconnected and
        // cleared so no later test meets it.
        service.onDestroy();
        if (HomeFragment.mChatSocketHelper != null) {
            HomeFragment.mChatSocketHelper.disconnect();
            HomeFragment.mChatSocketHelper = null;
        }
    }

    @Test
    public void showsPageWithTitleGoesBackInHistoryFirstAndFollowsPlayback() {
        StubServer.reset();
        service = Robolectric.setupService(RadioService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioService.class),
                service.onBind(new Intent(app, RadioService.class)));
        // The station already plays when the page opens.
        StubServer.saveStations("single");
        // The now-playing screen starts rfx1; the pause icon confirms playback runs before the web
        // page opens.
        ImageView playPause = Robolectric.buildActivity(NowPlayingActivity.class, NowPlayingActivity.getCallingIntent(app, "rfx1", false))
                .setup().get().getBinding().playPauseButton;
        Wait.until(() -> playPause.getDrawable() != null && shadowOf(playPause.getDrawable()).getCreatedFromResId() == R.drawable.pause);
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
        // Waits for the animation to load and run while playback goes on.
        Wait.until(() -> icon.getComposition() != null && playsWhenShown(icon));
        // A paused broadcast must stop the icon; idling 10 ms lets the receiver run first.
        app.sendBroadcast(new Intent(RadioInteractorActivity.ACTION_PLAYBACK_PAUSED));
        Wait.idle(10);
        assertFalse(playsWhenShown(icon));
        // Robolectric plays a loop only twice, so the resume itself is what is seen.
        boolean[] resumed = {false};
        icon.addAnimatorPauseListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationResume(Animator animation) {
                resumed[0] = true;
            }
        });
        app.sendBroadcast(new Intent(RadioInteractorActivity.ACTION_PLAYBACK_RESUME));
        Wait.idle(10);
        assertTrue(resumed[0]);

        // Three history entries let the web view go back; the home button and then one back key
        // each go back once, two calls in all, and the screen stays open.
        web.pushEntryToHistory("file:///page");
        web.pushEntryToHistory("file:///page/1");
        web.pushEntryToHistory("file:///page/2");
        shadowOf(a).clickMenuItem(android.R.id.home);
        backKey(a);
        assertEquals(2, web.getGoBackInvocations());
        assertFalse(a.isFinishing());
        // With three entries and two steps back the view is at its first entry, so this back key
        // finishes the activity.
        backKey(a);
        assertTrue(a.isFinishing());
    }

    private static void backKey(SmartTonesWebView a) {
        // A full press needs both the down and the up event.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Robolectric's window never becomes visible: show the icon as the window would. */
    private static boolean playsWhenShown(LottieAnimationView icon) {
        // setVisible(true, false) shows the drawable without restarting it, so isAnimating then
        // reflects only the playback state.
        icon.getDrawable().setVisible(true, false);
        return icon.isAnimating();
    }
}
