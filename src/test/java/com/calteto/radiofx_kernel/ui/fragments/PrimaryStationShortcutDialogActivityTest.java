/*
 * Checks the dialog that offers a home-screen shortcut to the primary station: its question, which
 * side icon shows, and that tapping the logo pins a shortcut to LoadingActivity and stores the
 * station's name. tapLogo() stores the station list from StubServer with rfx1's logo path swapped,
 * sets rfx1 as primary, shows the dialog in a plain FragmentActivity and taps the logo. AsyncTask
 * work runs inline there, so the pin is done before the pinned shortcuts are read.
 */
package com.calteto.radiofx_kernel.ui.fragments;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calteto.radiofx_kernel.LibCore;
import com.calteto.radiofx_kernel.R;
import com.calteto.radiofx_kernel.StubServer;
import com.calteto.radiofx_kernel.Wait;
import com.calteto.radiofx_kernel.managers.PreferencesManager;
import com.calteto.radiofx_kernel.managers.RealmManager;
import com.calteto.radiofx_kernel.model.apiResponseUsers.UsersResponse;
import com.calteto.radiofx_kernel.ui.activities.HomeActivity;
import com.calteto.radiofx_kernel.ui.activities.LoadingActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrimaryStationShortcutDialogActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Preferences as PreferencesManager returns them; the tests read and write primary_station and
     * shortcut_station here.
     */
    private final SharedPreferences prefs = PreferencesManager.getSharedPreferences(app);

    /** Shows the dialog as the README does, for the primary station rfx1. */
    private View show() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PrimaryStationShortcutDialogActivity dialog = new PrimaryStationShortcutDialogActivity();
        dialog.show(host.getSupportFragmentManager(), "shortcut");
        // A 100 ms idle lets the fragment transaction commit and the view get created before
        // requireView.
        Wait.idle(100);
        return dialog.requireView();
    }

    /** Saves rfx1 with this logo path, shows the dialog, taps the logo; returns the pinned shortcuts. */
    private List<ShortcutInfo> tapLogo(String logo) {
        StubServer.reset();
        // Swaps rfx1's logo path in the station JSON, so each test chooses the logo the dialog
        // will load.
        String json = StubServer.get("/api/stations?group=single").replace("/media/logo-rfx1.png", logo);
        RealmManager.realmManager().saveUsers(new Gson().fromJson(json, UsersResponse.class).getData());
        // commit writes at once, and the old shortcut_station is removed, so any stored name comes
        // only from this tap.
        prefs.edit().putString("primary_station", "rfx1").remove("shortcut_station").commit();
        View root = show();
        assertEquals("Put RadioFX One on your home screen?",
                ((TextView) root.findViewById(R.id.select_station_tv)).getText().toString());
        // Before any shortcut is pinned the left icon shows.
        assertEquals(View.VISIBLE, root.findViewById(R.id.current_hs_icon_left).getVisibility());
        // Runs AsyncTask work on the calling thread, so loading the logo and pinning finish within
        // the idle below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        root.findViewById(R.id.primary_station_iv).performClick();
        Wait.idle(100);
        return app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
    }

    @Test
    public void logoTapPinsShortcutToLoadingActivity() {
        List<ShortcutInfo> pinned = tapLogo("/media/logo-rfx1.png");
        assertEquals(LoadingActivity.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());
        assertEquals("RadioFX One", prefs.getString("shortcut_station", ""));
        // Shown again after pinning, the dialog shows its right icon.
        assertEquals(View.VISIBLE, show().findViewById(R.id.current_hs_icon_right).getVisibility());
    }

    // Several stations: the one picked in the list is the dialog's, and its whole question shows.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text measuring
    @Config(qualifiers = "w411dp-h891dp") // a phone's screen
    public void theStationPickedInTheListIsAskedAbout() {
        StubServer.reset();
        LibCore.getCore().setStationGroup("multi");
        ListView list = Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.station_list);
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // Position 1 in the four-station list is RadioFX Three, which the dialog then asks about.
        list.performItemClick(null, 1, 1);
        TextView question = show().findViewById(R.id.select_station_tv);
        assertEquals("Put RadioFX Three on your home screen?", question.getText().toString());
        // The laid-out text must fit inside the view's height, so no part of the question is cut
        // off.
        assertTrue(question.getLayout().getHeight() <= question.getHeight());
    }

    @Test
    public void unreachableLogoRequestsNoShortcut() {
        // A logo that cannot be used pins nothing and stores no name.
        assertTrue(tapLogo("/media/none.txt").isEmpty());
        assertEquals("", prefs.getString("shortcut_station", ""));
    }
}
