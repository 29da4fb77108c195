/*
 * Runs LoadingActivity under Robolectric against the local test server, which is reset before each
 * test, and checks where start-up leads: which screen and station it opens, which error dialog
 * text it shows, and which language it applies. Each test varies the station group set on the
 * core, the single-station toggle or the tutorial flag to reach one path. It then builds the
 * activity and reads the started intents from the application shadow, or waits for a dialog.
 * Start-up work finishes after setup returns, so the checks poll through Wait.until.
 */
package com.calteto.radiofx_kernel.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.calteto.radiofx_kernel.DaggerCore;
import com.calteto.radiofx_kernel.LibCore;
import com.calteto.radiofx_kernel.R;
import com.calteto.radiofx_kernel.StubServer;
import com.calteto.radiofx_kernel.Wait;
import com.calteto.radiofx_kernel.managers.PreferencesManager;
import com.calteto.radiofx_kernel.managers.RealmManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    /**
     * Extra key under which the started screens carry the chosen station id.
     */
    private static final String ARG_STATION = "com.calteto.radiofx_kernel.ARG_STATION";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Also starts the server on first use, so every test sees the same initial polls, users
        // and registrations.
        StubServer.reset();
    }

    @Test
    public void singleStationHostOpensItsStation() {
        // Marks the tutorial done, so start-up skips it and goes straight to the station.
        PreferencesManager.setTutorialCompleted(app, true);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next = next();
        assertEquals(NowPlayingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("rfx1", next.getStringExtra(ARG_STATION));
        assertEquals("rfx1", PreferencesManager.getSharedPreferences(app).getString("primary_station", null));
        // The logo is loaded after the next screen's intent is sent, so the test also waits for
        // the drawable to arrive.
        Wait.until(() -> loading.getBinding().logo.getDrawable() != null);
    }

    @Test
    public void severalStationHostListsThemAndATapOpensOne() {
        PreferencesManager.setTutorialCompleted(app, true);
        // Changing the group and turning single-station mode off makes start-up lead to the list
        // screen instead of a station.
        LibCore.getCore().setStationGroup("multi");
        DaggerCore.getComponent().globalAppToggle().setSingleStation(false);
        Intent home = launch();
        ListView list = Robolectric.buildActivity(HomeActivity.class, home).setup().get()
                .findViewById(R.id.station_list);
        // The adapter appears only after the server's data arrives, so the test waits until all
        // four stations are listed.
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // Position 1 is the second entry, which the checks below expect to be rfx3.
        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(NowPlayingActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("rfx3", open.getStringExtra(ARG_STATION));
        // The last broadcast sent is the one the tap made to announce the newly chosen station.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent changed = sent.get(sent.size() - 1);
        assertEquals("station_change_action", changed.getAction());
        assertEquals("rfx3", changed.getStringExtra("updated_station_id"));
    }

    @Test
    public void failuresShowTheirMessage() {
        LibCore.getCore().setStationGroup("down");
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The positive button of the service-down dialog must close the loading screen.
        AlertDialog down = (AlertDialog) waitForDialog(R.string.service_is_down);
        down.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until(activity::isFinishing);

        // This group makes start-up show the unsupported-data message instead.
        LibCore.getCore().setStationGroup("empty");
        Robolectric.buildActivity(LoadingActivity.class).setup();
        waitForDialog(R.string.not_supported_station_data);

        // Several stations: the error stays, with no screen after it.
        LibCore.getCore().setStationGroup("down");
        DaggerCore.getComponent().globalAppToggle().setSingleStation(false);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        waitForDialog(R.string.service_is_down);
        // Covers a 2.5 s span of looper and real time, so any timed screen start would already
        // have been issued.
        Wait.idle(2500);
        Wait.idle(10); // a start from the timer's thread reaches the main thread
        assertNull(shadowOf(app).getNextStartedActivity());

        // Nothing listens on port 1.
        LibCore.init(app, app.getPackageName(), "single", "", "http://127.0.0.1:1/api/", "");
        // Pointing the core at a port with no listener must produce the no-network message.
        // Single-station mode is restored because the previous step turned it off.
        DaggerCore.getComponent().globalAppToggle().setSingleStation(true);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        waitForDialog(R.string.screens_no_network_message);
    }

    @Test
    public void firstRunShowsTheTutorialWhichLeadsHome() {
        // No tutorial flag is set in this test, so the first start-up goes to the tutorial.
        Intent tutorial = launch();
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        Robolectric.buildActivity(TutorialActivity.class, tutorial).setup().get()
                .findViewById(R.id.tutorial_button).performClick();
        Intent home = shadowOf(app).getNextStartedActivity();
        // The tutorial's button leads on with the single station's id and records that the
        // tutorial is done.
        assertEquals("rfx1", home.getStringExtra(ARG_STATION));
        assertTrue(PreferencesManager.isTutorialCompleted(app));
    }

    @Test
    public void languageIsTheSavedOneElseTheListedDeviceOneElseTheFirst() {
        // Each row holds the device locale, the saved language (null for none) and the expected
        // result. A saved es wins over the device fr. With nothing saved, fr is kept from the
        // device, while de falls back to en.
        String[][] cases = {{"fr", null, "fr"}, {"de", null, "en"}, {"fr", "es", "es"}};
        for (String[] c : cases) {
            RuntimeEnvironment.setQualifiers(c[0]);
            RealmManager.realmManager().saveLanguage(c[1]);
            Robolectric.buildActivity(LoadingActivity.class).setup();
            // Checks both the stored language and the locales applied to the app.
            assertEquals(c[2], RealmManager.realmManager().getStringValue());
            assertEquals(c[2], AppCompatDelegate.getApplicationLocales().toLanguageTags());
        }
    }

    private Intent launch() {
        Robolectric.buildActivity(LoadingActivity.class).setup();
        return next();
    }

    /**
     * Polls until an activity start is recorded. The one-slot array lets the lambda hand the
     * intent out, since a lambda may only capture effectively final locals.
     */
    private Intent next() {
        Intent[] next = new Intent[1];
        Wait.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Waits until the latest dialog is showing with exactly this string resource as its message,
     * then returns that dialog.
     */
    private Dialog waitForDialog(int message) {
        Wait.until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView text = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
            return text != null && text.getText().toString().equals(app.getString(message));
        });
        return ShadowDialog.getLatestDialog();
    }
}
