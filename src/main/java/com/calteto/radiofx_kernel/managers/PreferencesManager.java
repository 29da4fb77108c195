/*
 * Reads and writes the kernel's flags, push token and per-station push state in one private
 * SharedPreferences file named radiofx_kernel. Every accessor goes through getSharedPreferences(),
 * which resolves the application context, so an activity, a service or a null context all reach
 * the same file. The tutorial and get-started flags default to false and the profanity filter to
 * true; writes use apply() except saveHashMap, which commits.
 */
package com.calteto.radiofx_kernel.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.calteto.radiofx_kernel.LibCore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/** The kernel's settings and small flags, in the app's SharedPreferences. */
public class PreferencesManager {

    /**
     * Values saved under an earlier file name or key are no longer read once a name here changes.
     */
    private static final String PREFS_NAME = "radiofx_kernel";

    private static final String KEY_CHAT_FRAGMENT = "chat_fragment";
    private static final String KEY_TRY_ONCE = "try_once";
    private static final String KEY_COMPLETED_BANNERS_PLAY = "completed_banners_play";
    private static final String KEY_VIDEO_PLAY_COMPLETED = "video_play_completed";
    private static final String KEY_TUTORIAL_COMPLETED = "tutorial_completed";
    private static final String KEY_SHOW_LETS_STARTED = "show_lets_started";
    private static final String KEY_FCM_TOKEN = "fcm_token";
    private static final String KEY_PUSH_STATE = "push_registration_state";
    private static final String KEY_PROFANITY_FILTER = "profanity_filter";

    /** context may be null (a detached fragment's): the application's preferences are used then. */
    public static SharedPreferences getSharedPreferences(Context context) {
        Context base = context != null ? context : LibCore.getCore().getContext();
        // MODE_PRIVATE keeps the file to this app.
        return base.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setChatFragment(Context context, boolean value) {
        getSharedPreferences(context).edit().putBoolean(KEY_CHAT_FRAGMENT, value).apply();
    }

    public static void setTryOnce(Context context, boolean value) {
        getSharedPreferences(context).edit().putBoolean(KEY_TRY_ONCE, value).apply();
    }

    public static void setCompletedBannersPlay(Context context, boolean value) {
        getSharedPreferences(context).edit().putBoolean(KEY_COMPLETED_BANNERS_PLAY, value).apply();
    }

    public static void setVideoPlayCompleted(Context context, boolean value) {
        getSharedPreferences(context).edit().putBoolean(KEY_VIDEO_PLAY_COMPLETED, value).apply();
    }

    /**
     * false until setTutorialCompleted(true) is called, including on a fresh install.
     */
    public static boolean isTutorialCompleted(Context context) {
        return getSharedPreferences(context).getBoolean(KEY_TUTORIAL_COMPLETED, false);
    }

    public static void setTutorialCompleted(Context context, boolean value) {
        getSharedPreferences(context).edit().putBoolean(KEY_TUTORIAL_COMPLETED, value).apply();
    }

    /** Whether the launch goes to the get-started screen rather than the tutorial. */
    public static boolean isShowLetsStarted(Context context) {
        return getSharedPreferences(context).getBoolean(KEY_SHOW_LETS_STARTED, false);
    }

    public static void setShowLetsStarted(Context context, boolean value) {
        getSharedPreferences(context).edit().putBoolean(KEY_SHOW_LETS_STARTED, value).apply();
    }

    /** The push token last registered, or null. */
    public static String getFcmToken(Context context) {
        // null default, so callers can tell a token that was never saved from an empty one.
        return getSharedPreferences(context).getString(KEY_FCM_TOKEN, null);
    }

    /**
     * Overwrites any earlier token; passing null removes the key, as putString with null acts as
     * remove.
     */
    public static void setSaveFcmToken(Context context, String token) {
        getSharedPreferences(context).edit().putString(KEY_FCM_TOKEN, token).apply();
    }

    /** Push registration state per station name: "1" sent, "0" failed. Never null. */
    public static HashMap<String, String> getHashMap(Context context) {
        String json = getSharedPreferences(context).getString(KEY_PUSH_STATE, null);
        // The map is stored as one JSON string; a missing key or a stored JSON null both yield an
        // empty map, for example after saveHashMap(null) Gson writes "null" and fromJson returns
        // null.
        HashMap<String, String> map = json == null ? null
                : new Gson().fromJson(json, new TypeToken<HashMap<String, String>>() { }.getType());
        return map != null ? map : new HashMap<>();
    }

    public static void saveHashMap(Context context, HashMap<String, String> map) {
        // commit() writes to disk before returning, unlike the apply() used elsewhere in this
        // class.
        getSharedPreferences(context).edit().putString(KEY_PUSH_STATE, new Gson().toJson(map)).commit();
    }

    /** Whether chat text is shown sanitized (on unless the user turned it off). */
    public static boolean isProfanityFilterSet(Context context) {
        return getSharedPreferences(context).getBoolean(KEY_PROFANITY_FILTER, true);
    }
}
