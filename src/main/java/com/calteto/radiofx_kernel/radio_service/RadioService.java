/*
 * Commands arrive on the main looper through handleCommand, and the player calls its listeners on
 * that same thread, so every field here is read and written from one thread. PLAY stores the
 * stream URL and may load the ad first. When the ad ends or fails, playStream switches to the
 * stream and starts reading titles. Each state sent is remembered, so UPDATE_STATE can replay the
 * last state and title to a screen that has just bound.
 */
package com.calteto.radiofx_kernel.radio_service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import androidx.annotation.NonNull;

import com.calteto.radiofx_kernel.LibCore;
import com.calteto.radiofx_kernel.utils.IcyMetadataParser;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

import java.util.Map;

/**
 * Plays a station for the radio screens, which bind to it and send RadioCommands through a
 * Messenger (same process: PLAY carries a HashMap). The station's audio ad, when given, plays
 * before the stream. The playback state (appId + ACTION_PLAYBACK_*) and the stream's song titles
 * (METADATA_ACTION, extra "metadata") are broadcast within this app.
 */
public class RadioService extends Service implements Player.Listener {

    public static final String STATION_URL = "station_url";
    public static final String STATION_AD_URL = "station_ad_url";
    public static final String STATION_NAME = "station_name";
    public static final String STATION_SCHOOL = "station_school";
    public static final String STATION_LOGO = "station_logo";
    public static final String STATION_ID = "station_id";
    public static final String STATION_GROUP = "station_group";
    public static final String METADATA_ACTION = "com.calteto.radiofx_kernel.METADATA_ACTION";

    /** Set once the audio ad has played, so the screens stop sending it (they reset it). */
    public static boolean checkCompletion = false;

    private static final String STARTED = "ACTION_PLAYBACK_STARTED";
    private static final String RESUMED = "ACTION_PLAYBACK_RESUME";
    private static final String PAUSED = "ACTION_PLAYBACK_PAUSED";
    private static final String ERROR = "ACTION_PLAYBACK_ERROR";

    /**
     * The player is built on this looper in onCreate, so it is driven from here and reports back
     * here too.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this::handleCommand);
    private ExoPlayer player;
    /**
     * Null until the first PLAY; RESUME and GO_LIVE do nothing while it is null.
     */
    private String streamUrl;
    /**
     * True while the ad, not the stream, is loaded; decides whether an end or error leads to the
     * stream or to ERROR.
     */
    private boolean playingAd;
    // STARTED is sent once per PLAY or GO_LIVE, when the player first plays
    private boolean announceStart;
    /**
     * Last state action broadcast, replayed by UPDATE_STATE; null until the first broadcast.
     */
    private String state;
    /**
     * Last title broadcast, compared to drop repeats; cleared on PLAY so the new station's first
     * title is always sent.
     */
    private String title;

    @Override
    public void onCreate() {
        super.onCreate();
        player = new ExoPlayer.Builder(this).build();
        player.addListener(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new Messenger over the same handler, so all bound screens share one
        // player.
        return new Messenger(handler).getBinder();
    }

    @Override
    public void onDestroy() {
        IcyMetadataParser.stopRetrieving();
        player.release();
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    private boolean handleCommand(Message msg) {
        // msg.what must be a valid ordinal; any other value throws ArrayIndexOutOfBoundsException.
        switch (RadioCommands.values()[msg.what]) {
            case PLAY:
                // PLAY needs obj to be a Map; any other object fails the cast.
                Map<String, Object> data = (Map<String, Object>) msg.obj;
                streamUrl = (String) data.get(STATION_URL);
                String adUrl = (String) data.get(STATION_AD_URL);
                title = null;
                announceStart = true;
                IcyMetadataParser.stopRetrieving();
                // Without a stream URL, ERROR is reported and the player is left alone.
                if (streamUrl == null) {
                    onStreamLost();
                } else if (adUrl != null) {
                    // Set before start so that the end or error of this item counts as the ad's.
                    playingAd = true;
                    start(adUrl);
                } else {
                    playStream();
                }
                break;
            case PAUSE:
                player.pause();
                IcyMetadataParser.stopRetrieving();
                broadcastState(PAUSED);
                break;
            case RESUME:
                if (streamUrl == null) {
                    break;
                }
                // after an error or the end of the stream, join it again
                if (player.getPlaybackState() == Player.STATE_IDLE || player.getPlaybackState() == Player.STATE_ENDED) {
                    playStream();
                } else {
                    // The player is still prepared, so it continues from the pause; titles restart
                    // only when the stream, not the ad, is loaded.
                    player.play();
                    if (!playingAd) {
                        startTitles();
                    }
                }
                broadcastState(RESUMED);
                break;
            case GO_LIVE:
                if (streamUrl != null) {
                    // GO_LIVE reloads the stream and announces STARTED again.
                    announceStart = true;
                    playStream();
                }
                break;
            case UPDATE_STATE:
                // Values never set are not sent.
                if (state != null) {
                    broadcastState(state);
                }
                if (title != null) {
                    broadcastTitle(title);
                }
                break;
        }
        return true;
    }

    /** Starts the stream afresh, which is its live edge. */
    private void playStream() {
        // Cleared first so that any later end or error counts as losing the stream.
        playingAd = false;
        start(streamUrl);
        startTitles();
    }

    private void start(String url) {
        // Replacing the media item drops whatever was loaded, ad or stream.
        player.setMediaItem(MediaItem.fromUri(url));
        player.prepare();
        player.play();
    }

    private void startTitles() {
        // Posts to the handler so that title is only touched on the main thread.
        IcyMetadataParser.startRetrieving(streamUrl, songTitle -> handler.post(() -> {
            // Repeats are dropped: the titles A, A, B broadcast A and then B.
            if (!songTitle.equals(title)) {
                title = songTitle;
                broadcastTitle(songTitle);
            }
        }));
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        // STARTED goes out once; pausing and resuming afterwards sends PAUSED and RESUMED instead.
        if (isPlaying && announceStart) {
            announceStart = false;
            broadcastState(STARTED);
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // Buffering, ready and idle are ignored here.
        if (playbackState != Player.STATE_ENDED) {
            return;
        }
        if (playingAd) {
            // Set only when the ad ends normally, not when it fails.
            checkCompletion = true;
            playStream();
        } else {
            onStreamLost();
        }
    }

    @Override
    public void onPlayerError(@NonNull PlaybackException error) {
        if (playingAd) {
            // a broken ad does not keep the station off the air
            playStream();
        } else {
            onStreamLost();
        }
    }

    private void onStreamLost() {
        IcyMetadataParser.stopRetrieving();
        // Cleared so that a later RESUME, which reloads the stream, sends RESUMED but not STARTED.
        announceStart = false;
        broadcastState(ERROR);
    }

    private void broadcastState(String action) {
        state = action;
        // With an appId of "app.", PAUSED goes out as "app.ACTION_PLAYBACK_PAUSED".
        send(new Intent(LibCore.getCore().getAppId() + action));
    }

    private void broadcastTitle(String songTitle) {
        send(new Intent(METADATA_ACTION).putExtra("metadata", songTitle));
    }

    private void send(Intent intent) {
        // setPackage keeps delivery to receivers in this app's own package.
        sendBroadcast(intent.setPackage(getPackageName()));
    }
}
