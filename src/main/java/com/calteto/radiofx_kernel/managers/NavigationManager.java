/*
 * Turns navigation requests into activity intents and starts them through one helper, start(),
 * which adds a new-task flag for non-activity contexts and moves to the main looper when needed.
 * Most methods build an intent from the target activity's own factory; the home-screen path
 * instead reads the stored stations from RealmManager and, for a single station, records it as
 * primary in preferences before opening its player. One lazily created instance is shared.
 */
package com.calteto.radiofx_kernel.managers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calteto.radiofx_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.radiofx_kernel.ui.activities.CircleMenuActionActivity;
import com.calteto.radiofx_kernel.ui.activities.HomeActivity;
import com.calteto.radiofx_kernel.ui.activities.NowPlayingActivity;
import com.calteto.radiofx_kernel.ui.activities.SignInActivity;
import com.calteto.radiofx_kernel.ui.activities.SignUpActivity;
import com.calteto.radiofx_kernel.ui.activities.TutorialActivity;

import java.util.List;

/** Opens the kernel's screens. Safe to call from any thread: the start runs on the main one. */
public class NavigationManager {

    private static final String TAG = "NavigationManager";
    /**
     * Preferences key under which sendToHomeScreen stores the id of the station it opens.
     */
    public static final String PRIMARY_STATION = "primary_station";

    private static NavigationManager instance;

    private NavigationManager() {
    }

    /**
     * synchronized so two threads calling it first at the same moment cannot create two instances.
     */
    public static synchronized NavigationManager getInstance() {
        if (instance == null) {
            instance = new NavigationManager();
        }
        return instance;
    }

    public void sendToGetStarted(Context context) {
        start(context, TutorialActivity.getCallingIntent(context, true));
    }

    public void sendToTutorial(Context context) {
        start(context, TutorialActivity.getCallingIntent(context, false));
    }

    /**
     * One station: its player (the station saved at start-up, which becomes the primary
     * station). Several: the station list.
     */
    public void sendToHomeScreen(Context context, boolean singleStation) {
        if (singleStation) {
            UsersMetadata station = savedStation();
            if (station != null) {
                // Saved with apply(), so the disk write finishes in the background while the
                // player starts.
                PreferencesManager.getSharedPreferences(context).edit()
                        .putString(PRIMARY_STATION, station.getId()).apply();
                start(context, NowPlayingActivity.getCallingIntent(context, station.getId(), false));
                return;
            }
            Log.w(TAG, "No saved station: showing the station list");
        }
        // Reached for several stations and for a single one with nothing stored; CLEAR_TOP with
        // SINGLE_TOP reuses a home activity already in the task and drops the screens above it
        // instead of stacking a new copy.
        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        start(context, intent);
    }

    public void sendToCalendarScreenWithPool(Context context, String action, UsersMetadata station, String pollId) {
        sendToCalendarScreen(context, action, station);
    }

    public void sendToCalendarScreen(Context context, String action, UsersMetadata station) {
        // station must be non-null, as its id is read here.
        start(context, CircleMenuActionActivity.getCallingIntentWithIconClick(context, action, station.getId()));
    }

    public void sendToWebViewWithLink(Context context, String action, String url, UsersMetadata station) {
        Intent intent = CircleMenuActionActivity.getCallingIntentWithIconClick(context, action, station.getId());
        intent.putExtra(CircleMenuActionActivity.EXTRA_LINK, url);
        start(context, intent);
    }

    public void sendToSignUp(Context context) {
        start(context, new Intent(context, SignUpActivity.class));
    }

    /** returnStationId: the station whose player opens after signing in ("null"/null: home). */
    public void sendToSignIn(Context context, String returnStationId) {
        start(context, SignInActivity.getCallingIntent(context, returnStationId));
    }

    private UsersMetadata savedStation() {
        List<UsersMetadata> stations = RealmManager.realmManager().getUsers();
        // Takes the first station in stored order; null stands for both an empty list and no list
        // at all.
        return stations == null || stations.isEmpty() ? null : stations.get(0);
    }

    private void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Starting an activity from a service or application context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            context.startActivity(intent);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> context.startActivity(intent));
        }
    }
}
