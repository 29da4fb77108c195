/*
 * Turns user actions into named events, each with a small string-to-string map of properties, and
 * writes every event as one info-level line to the Android log. Most events carry only the station
 * id under a shared key. The ad events add an identifier, and three events carry other keys or
 * none. Every public method is static, builds a fresh local map and funnels into log(), so the
 * class holds no mutable state.
 */
package com.calteto.radiofx_kernel.utils;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for an analytics service: each method builds its event's name and properties and
 * hands them to log(), which writes them to the log (tag "Analytics") instead of sending them.
 */
public class AnalyticsHelper {

    private static final String TAG = "Analytics";
    /**
     * Key that logStationEvent always puts first, so every station event can be matched by the
     * same property.
     */
    private static final String STATION_ID = "station_id";

    /**
     * The map's toString supplies the braces, giving lines such as "Poll_Vote {station_id=7}".
     * LinkedHashMap keeps insertion order, so the printed order follows the put calls. A null name
     * or value prints as "null" rather than throwing.
     */
    private static void log(String event, Map<String, String> properties) {
        Log.i(TAG, event + " " + properties);
    }

    /**
     * A one-entry map: trackWheelChat("42") logs "Wheel_Chat {station_id=42}".
     */
    private static void logStationEvent(String event, String stationId) {
        Map<String, String> properties = new LinkedHashMap<>();
        properties.put(STATION_ID, stationId);
        log(event, properties);
    }

    /**
     * The extra pair goes after the station id. If key is "station_id" itself, the second put
     * overwrites the first value in place, leaving a single entry.
     */
    private static void logStationEvent(String event, String stationId, String key, String value) {
        Map<String, String> properties = new LinkedHashMap<>();
        properties.put(STATION_ID, stationId);
        properties.put(key, value);
        log(event, properties);
    }

    /**
     * Unlike the video methods, the caller supplies the event name; only the identifier key is
     * fixed.
     */
    public static void formEventIdWithForAudioAds(String stationId, String eventName, String audioIdentifier) {
        logStationEvent(eventName, stationId, "audio_identifier", audioIdentifier);
    }

    /**
     * Display and click differ only in the event name; both store the identifier under
     * video_identifier.
     */
    public static void videoDisplay(String stationId, String videoIdentifier) {
        logStationEvent("Displayed_Video_Ad", stationId, "video_identifier", videoIdentifier);
    }

    public static void videoClick(String stationId, String videoIdentifier) {
        logStationEvent("Clicked_Video_Ad", stationId, "video_identifier", videoIdentifier);
    }

    /**
     * From here the wheel and station trackers differ only in their fixed event name, each logging
     * the station id alone.
     */
    public static void trackWheelChat(String stationId) {
        logStationEvent("Wheel_Chat", stationId);
    }

    public static void trackWheelInfo(String stationId) {
        logStationEvent("Wheel_Info", stationId);
    }

    public static void trackWheelSchedule(String stationId) {
        logStationEvent("Wheel_Schedule", stationId);
    }

    public static void trackWheelPodcast(String stationId) {
        logStationEvent("Wheel_Podcast", stationId);
    }

    public static void trackWheelInstagram(String stationId) {
        logStationEvent("Wheel_Instagram", stationId);
    }

    public static void trackWheelFacebook(String stationId) {
        logStationEvent("Wheel_Facebook", stationId);
    }

    public static void trackWheelTwitter(String stationId) {
        logStationEvent("Wheel_Twitter", stationId);
    }

    public static void trackWheelPhone(String stationId) {
        logStationEvent("Wheel_Phone", stationId);
    }

    public static void trackWheelWeather(String stationId) {
        logStationEvent("Wheel_Weather", stationId);
    }

    public static void trackWheelRadioChart(String stationId) {
        logStationEvent("Wheel_Radio_Chart", stationId);
    }

    public static void trackStationHideWheel(String stationId) {
        logStationEvent("Station_Hide_Wheel", stationId);
    }

    public static void trackStationShowWheel(String stationId) {
        logStationEvent("Station_Show_Wheel", stationId);
    }

    public static void trackStationShowShare(String stationId) {
        logStationEvent("Station_Show_Share", stationId);
    }

    public static void trackStationAddToFavorites(String stationId) {
        logStationEvent("Station_Add_To_Favorites", stationId);
    }

    public static void trackStationRemoveFromFavorites(String stationId) {
        logStationEvent("Station_Remove_From_Favorites", stationId);
    }

    /**
     * Generic form of the fixed-name trackers: formEventWithId("Wheel_Chat", id) logs the same
     * line as trackWheelChat(id).
     */
    public static void formEventWithId(String event, String stationId) {
        logStationEvent(event, stationId);
    }

    /**
     * Carries no station id; the activity string is the only property.
     */
    public static void formEventTotalActvity(String event, String activity) {
        Map<String, String> properties = new LinkedHashMap<>();
        properties.put("activity", activity);
        log(event, properties);
    }

    /**
     * Identifies the station by name rather than by id; sub_event is printed before station_name.
     */
    public static void formEventEngUserSubEvent(String event, String subEvent, String stationName) {
        Map<String, String> properties = new LinkedHashMap<>();
        properties.put("sub_event", subEvent);
        properties.put("station_name", stationName);
        log(event, properties);
    }

    public static void trackContestCollapse(String stationId) {
        logStationEvent("Contest_Collapse", stationId);
    }

    public static void trackPollCollapse(String stationId) {
        logStationEvent("Poll_Collapse", stationId);
    }

    public static void trackContestExpandVoting(String stationId) {
        logStationEvent("Contest_Expand_Voting", stationId);
    }

    public static void trackContestExpandResults(String stationId) {
        logStationEvent("Contest_Expand_Results", stationId);
    }

    public static void trackPollVote(String stationId) {
        logStationEvent("Poll_Vote", stationId);
    }

    public static void trackContestVote(String stationId) {
        logStationEvent("Contest_Vote", stationId);
    }

    /**
     * An empty map prints as "{}", so the line reads "User_Log_Out {}".
     */
    public static void trackUserLogOut() {
        log("User_Log_Out", new LinkedHashMap<>());
    }
}
