/*
 * Walks the app screen by screen in a single test. First it sets up the server, the station-group
 * setting, an optional login and the radio service binding, all before LoadingActivity is built.
 * Then, for each activity, it waits for the intent that activity starts and captures the screen.
 * The next activity is built from that intent, and the walk ends when no intent arrives within the
 * wait. A capture takes the showing dialog if there is one, otherwise the activity's window.
 */
package com.calteto.radiofx_kernel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calteto.radiofx_kernel.databinding.PollViewBinding;
import com.calteto.radiofx_kernel.managers.RealmManager;
import com.calteto.radiofx_kernel.radio_service.RadioService;
import com.calteto.radiofx_kernel.rest.ApiManager;
import com.calteto.radiofx_kernel.rest.requests.RequestSignIn;
import com.calteto.radiofx_kernel.ui.activities.LoadingActivity;
import com.calteto.radiofx_kernel.ui.activities.NowPlayingActivity;
import com.calteto.radiofx_kernel.ui.activities.TutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (README): launches the app as a user does, in Robolectric, against the
 * stand-in server: LoadingActivity, then each screen it leads to; prints each screen's visible
 * texts and writes a screenshot of each to target/screenshots. -Dgroup=single|multi picks the
 * host setting; the tutorial, when shown, is finished with its button. -Dsignin=USER signs in through
 * the stand-in first (password USER1234 unless -Dpassword) and votes with the poll's first answer.
 * Run: mvn -q test -Dtest=LaunchApp [-Dgroup=multi] [-Dsignin=demo]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen (Robolectric's default is 320x470)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        StubServer.start();
        // Any value other than "multi" makes setSingleStation true, while setStationGroup receives
        // the raw string.
        String group = System.getProperty("group", "single");
        LibCore.getCore().setStationGroup(group);
        DaggerCore.getComponent().globalAppToggle().setSingleStation(!group.equals("multi"));
        Application app = RuntimeEnvironment.getApplication();
        String user = System.getProperty("signin");
        // blockingGet holds the test until the sign-in response arrives, and the response body is
        // saved as the login before the first activity is built.
        if (user != null) {
            RealmManager.realmManager().saveLogin(ApiManager.signIn(
                    new RequestSignIn(user, System.getProperty("password", user + "1234"))).blockingGet().body());
        }
        // The host's part of binding a service in Robolectric: register the service's own binder.
        Intent service = new Intent(app, RadioService.class);
        // Maps the service's component to the binder of an instance created by setupService, so a
        // bindService call for RadioService is answered with that binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioService.class),
                Robolectric.setupService(RadioService.class).onBind(service));

        Activity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The screen number starts at 1 and prefixes both the printed heading and the screenshot
        // name.
        for (int screen = 1; activity != null; screen++) {
            // The wait also idles the main looper, so it returns early when an intent appears, or
            // gives the screen up to 6 s before capture.
            Intent next = waitForNextScreen(app, 6000);
            // The vote comes before the capture, so the screenshot shows the poll's state after
            // voting.
            if (user != null && activity instanceof NowPlayingActivity) {
                vote(((NowPlayingActivity) activity).getBinding().pollViewLayout);
            }
            show(activity, screen, "");
            // The wheel is opened only when NowPlayingActivity starts nothing else, and that
            // capture gets the "-wheel" suffix.
            if (next == null && activity instanceof NowPlayingActivity) {
                activity.findViewById(R.id.circleMenuCenter).performClick(); // opens the menu wheel
                Wait.idle(1000);
                show(activity, screen, "-wheel");
            }
            // A tutorial that starts nothing by itself is dismissed with its button, and any
            // intent within 3 s becomes the next screen.
            if (next == null && activity instanceof TutorialActivity) {
                activity.findViewById(R.id.tutorial_button).performClick();
                next = waitForNextScreen(app, 3000);
            }
            // The activity is built from the intent's class name and the intent itself, so its
            // extras reach the new screen.
            activity = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    // Opens the poll and, unless already voted, taps its first answer and waits for the results.
    private static void vote(PollViewBinding poll) {
        // Either answer rows or visible results mean the poll has loaded, in the unvoted or voted
        // state.
        Wait.until(() -> poll.pollItemsPreVote.getChildCount() > 0 || poll.pollItemsAfterVote.getVisibility() == View.VISIBLE);
        // After the click opens the poll, visible results mean a vote already exists, and nothing
        // is tapped.
        poll.pollView.performClick();
        if (poll.pollItemsAfterVote.getVisibility() != View.VISIBLE) {
            poll.pollItemsPreVote.getChildAt(0).performClick();
            Wait.until(() -> poll.pollItemsAfterVote.getVisibility() == View.VISIBLE);
        }
    }

    /**
     * Returns the first started intent, or null once millis pass. getNextStartedActivity removes
     * the intent from the queue, so each one is returned only once.
     */
    private static Intent waitForNextScreen(Application app, long millis) {
        long end = System.currentTimeMillis() + millis;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end) {
            Wait.idle(50);
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    private static void show(Activity activity, int screen, String suffix) throws IOException {
        String name = screen + "-" + activity.getClass().getSimpleName() + suffix;
        // A showing dialog has its own window, so its decor view is captured instead of the
        // activity's.
        View root = ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog().getWindow().getDecorView() : activity.getWindow().getDecorView();
        System.out.println("== Screen " + screen + ": " + activity.getClass().getSimpleName() + suffix);
        printTexts(root);
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        // Sized to the root's laid-out width and height; createBitmap throws if either is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file);
    }

    private static void printTexts(View view) {
        // Both INVISIBLE and GONE end the walk here, so nothing inside a hidden parent is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped. The walk is depth-first, so texts print in layout nesting
        // order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
