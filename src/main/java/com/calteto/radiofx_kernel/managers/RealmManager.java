package com.calteto.radiofx_kernel.managers;

import android.content.Context;
import android.util.Log;

import com.calteto.radiofx_kernel.LibCore;
import com.calteto.radiofx_kernel.model.APIResponsePollInfo.APIResponsePollInfo;
import com.calteto.radiofx_kernel.model.APIResponsePollInfo.Meta;
import com.calteto.radiofx_kernel.model.PinMessageResponse;
import com.calteto.radiofx_kernel.model.apiResponseActivate.ApiResponseActivate;
import com.calteto.radiofx_kernel.model.apiResponseActivate.ApiResponseActivateData;
import com.calteto.radiofx_kernel.model.apiResponseActivate.UserMeta;
import com.calteto.radiofx_kernel.model.apiResponseMessage.Message;
import com.calteto.radiofx_kernel.model.apiResponseUsers.UsersMetadata;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's local store: stations, the signed-in user and token, language, pinned messages,
 * contest and poll data, and the user's own media messages. Realm cannot run here, so each record
 * is a Gson JSON file in the app's private storage, read on every call: callers get copies that
 * they may change freely. Safe to call from any thread.
 */
public class RealmManager {

    private static final String TAG = "RealmManager";
    private static final String DIR = "realm_store";
    private static final String STATIONS = "stations";
    private static final String LANGUAGE = "language";
    private static final String USER = "user";
    private static final String USER_META = "user_meta";
    private static final String PINNED = "pinned_messages";
    private static final String POLLS = "poll_data";
    private static final String CONTEST_PREFIX = "contest_";
    private static final String MESSAGES = "messages";
    private static final Object LOCK = new Object();
    private static final RealmManager INSTANCE = new RealmManager();

    private final Gson gson = new Gson();

    public static RealmManager realmManager() {
        return INSTANCE;
    }

    private File file(String name) {
        File dir = new File(LibCore.getCore().getContext().getFilesDir(), DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.w(TAG, "Cannot create " + dir);
        }
        return new File(dir, name + ".json");
    }

    private <T> T read(String name, Type type) {
        synchronized (LOCK) {
            File f = file(name);
            if (!f.isFile()) {
                return null;
            }
            try (Reader in = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
                return gson.fromJson(in, type);
            } catch (IOException | JsonParseException e) {
                Log.w(TAG, "Unreadable record " + f, e);
                return null;
            }
        }
    }

    private void write(String name, Object value) {
        synchronized (LOCK) {
            File f = file(name);
            try (OutputStream out = new FileOutputStream(f)) {
                out.write(gson.toJson(value).getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                Log.w(TAG, "Cannot write " + f, e);
            }
        }
    }

    private void delete(String name) {
        synchronized (LOCK) {
            File f = file(name);
            if (f.exists() && !f.delete()) {
                Log.w(TAG, "Cannot delete " + f);
            }
        }
    }

    /** The saved language tag, or null. */
    public String getStringValue() {
        return read(LANGUAGE, String.class);
    }

    public void saveLanguage(String language) {
        write(LANGUAGE, language);
    }

    /** Replaces the stored stations with these, keeping the favourite marks of known ones. */
    public void saveUsers(List<UsersMetadata> stations) {
        synchronized (LOCK) {
            Set<String> favorites = new HashSet<>();
            for (UsersMetadata old : getUsers()) {
                if (old.getAttributes() != null && old.getAttributes().isFavorite()) {
                    favorites.add(old.getId());
                }
            }
            for (UsersMetadata station : stations) {
                if (station.getAttributes() != null && favorites.contains(station.getId())) {
                    station.getAttributes().setFavorite(true);
                }
            }
            write(STATIONS, stations);
        }
    }

    /** The stored stations in the order saved (empty if none). */
    public List<UsersMetadata> getUsers() {
        List<UsersMetadata> stations = read(STATIONS, new TypeToken<List<UsersMetadata>>() { }.getType());
        return stations != null ? stations : new ArrayList<>();
    }

    public UsersMetadata getStationById(String id) {
        if (id == null) {
            return null;
        }
        for (UsersMetadata station : getUsers()) {
            if (id.equals(station.getId())) {
                return station;
            }
        }
        return null;
    }

    /** Marks the station (this object and the stored one) as a favourite or not. */
    public void setFavorite(Context context, UsersMetadata station, boolean favorite) {
        station.getAttributes().setFavorite(favorite);
        synchronized (LOCK) {
            List<UsersMetadata> stations = getUsers();
            for (UsersMetadata stored : stations) {
                if (stored.getId().equals(station.getId())) {
                    stored.getAttributes().setFavorite(favorite);
                }
            }
            write(STATIONS, stations);
        }
    }

    /** Keeps the user and token of a sign-in or sign-up. */
    public void saveLogin(ApiResponseActivate login) {
        synchronized (LOCK) {
            write(USER, login.getData());
            write(USER_META, login.getMeta());
        }
    }

    /** Updates the stored user (e.g. after activation); the token stays. */
    public void saveUser(ApiResponseActivateData user) {
        write(USER, user);
    }

    /** The signed-in user, or null. */
    public ApiResponseActivateData getUser() {
        return read(USER, ApiResponseActivateData.class);
    }

    /** The signed-in user's session (token), or null. */
    public UserMeta getUserMeta() {
        return read(USER_META, UserMeta.class);
    }

    public boolean isUserLoggedIn() {
        synchronized (LOCK) {
            UserMeta meta = getUserMeta();
            return meta != null && meta.getJwt() != null && !meta.getJwt().isEmpty() && getUser() != null;
        }
    }

    /** Forgets the user, the token and the poll and contest data that carried the user's answers. */
    public void logout() {
        synchronized (LOCK) {
            delete(USER);
            delete(USER_META);
            deletePollData();
        }
    }

    public void savePinnedMessage(String chatId, PinMessageResponse message) {
        synchronized (LOCK) {
            HashMap<String, PinMessageResponse> pinned = pinnedMessages();
            pinned.put(chatId, message);
            write(PINNED, pinned);
        }
    }

    /** The stored pinned message of the room, or null. */
    public PinMessageResponse getPinnedMessage(String chatId) {
        return chatId == null ? null : pinnedMessages().get(chatId);
    }

    public void deleteAllPinMessages() {
        delete(PINNED);
    }

    private HashMap<String, PinMessageResponse> pinnedMessages() {
        HashMap<String, PinMessageResponse> pinned =
                read(PINNED, new TypeToken<HashMap<String, PinMessageResponse>>() { }.getType());
        return pinned != null ? pinned : new HashMap<>();
    }

    public void saveContestData(APIResponsePollInfo contests, String key) {
        write(CONTEST_PREFIX + key, contests);
    }

    /** The stored contest data under key, or null. */
    public APIResponsePollInfo getContestData(String key) {
        return read(CONTEST_PREFIX + key, APIResponsePollInfo.class);
    }

    /** Puts these vote counts (a user's answers' meta) on the contest data stored under key. */
    public void updateContestData(Meta meta, String key) {
        synchronized (LOCK) {
            APIResponsePollInfo contests = getContestData(key);
            if (contests == null) {
                Log.w(TAG, "No contest data under " + key);
                return;
            }
            if (contests.getMeta() == null) {
                contests.setMeta(new Meta());
            }
            contests.getMeta().setAnswers(meta.getAnswers());
            write(CONTEST_PREFIX + key, contests);
        }
    }

    public void savePollData(APIResponsePollInfo polls) {
        write(POLLS, polls);
    }

    /** The stored poll data, or null. */
    public APIResponsePollInfo getPollData() {
        return read(POLLS, APIResponsePollInfo.class);
    }

    /** Forgets the stored poll data and every stored contest. */
    public void deletePollData() {
        synchronized (LOCK) {
            delete(POLLS);
            File[] files = file(POLLS).getParentFile().listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.getName().startsWith(CONTEST_PREFIX) && !f.delete()) {
                        Log.w(TAG, "Cannot delete " + f);
                    }
                }
            }
        }
    }

    /** Keeps one of the user's own messages of the room. */
    public void saveSingleMessage(Message message, String chatId) {
        synchronized (LOCK) {
            HashMap<String, List<Message>> messages =
                    read(MESSAGES, new TypeToken<HashMap<String, List<Message>>>() { }.getType());
            if (messages == null) {
                messages = new HashMap<>();
            }
            List<Message> room = messages.get(chatId);
            if (room == null) {
                room = new ArrayList<>();
                messages.put(chatId, room);
            }
            room.add(message);
            write(MESSAGES, messages);
        }
    }
}
