/*
 * Base for screens that control a bound RadioService through a Messenger and react to its
 * broadcasts. startRadio registers two receivers and binds the service; once it is connected,
 * subclasses get onBindRadioService and can send PLAY, PAUSE, RESUME, GO_LIVE or UPDATE_STATE
 * commands, each dropped silently while unbound. Playback-state broadcasts update mCurrentStatus,
 * which playOrPauseRadio uses to choose between pause, resume and play, and metadata broadcasts
 * become plain text for onSongInfoUpdated. onDestroy undoes only what startRadio set up, as
 * tracked by three flags.
 */
package com.calteto.radiofx_kernel.ui.activities;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.Html;
import android.text.Spanned;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.calteto.radiofx_kernel.LibCore;
import com.calteto.radiofx_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.radiofx_kernel.radio_service.RadioCommands;
import com.calteto.radiofx_kernel.radio_service.RadioService;
import com.calteto.radiofx_kernel.ui.presenters.BasePresenter;
import com.calteto.radiofx_kernel.utils.AnalyticsHelper;

import java.util.HashMap;
import java.util.Map;

public abstract class RadioInteractorActivity<P extends BasePresenter, VB extends ViewBinding> extends BaseActivity<P, VB> {

    /**
     * Action names carry the host app id as a prefix, making them specific to that app.
     */
    public static final String ACTION_PLAYBACK_STARTED = LibCore.getCore().getAppId() + "ACTION_PLAYBACK_STARTED";
    public static final String ACTION_PLAYBACK_RESUME = LibCore.getCore().getAppId() + "ACTION_PLAYBACK_RESUME";
    public static final String ACTION_PLAYBACK_PAUSED = LibCore.getCore().getAppId() + "ACTION_PLAYBACK_PAUSED";
    public static final String ACTION_PLAYBACK_ERROR = LibCore.getCore().getAppId() + "ACTION_PLAYBACK_ERROR";

    /**
     * Station whose data play() sends; set by playOrPauseRadio, playOrPauseRadioLive or
     * setStation, and it must be non-null before play runs while bound.
     */
    private UsersMetadata mStation;
    private boolean isPlaybackStateReceiver = false;
    private boolean isMetadataReceiver = false;
    /**
     * True only between onServiceConnected and onServiceDisconnected; every send to mService
     * checks it.
     */
    private boolean isBound;
    /**
     * Result of bindService; onDestroy unbinds only when it is true, since unbinding a connection
     * that was never bound throws.
     */
    private boolean isBindRequested;

    private Messenger mService = null;

    protected ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = new Messenger(service);
            isBound = true;

            onBindRadioService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
            isBound = false;
        }
    };

    /**
     * Last action received by playbackStateReceiver; null until the service broadcasts.
     */
    private String mCurrentStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    protected void startRadio() {
        registerReceiver();
        // BIND_AUTO_CREATE starts the service if it is not running; the connection callback
        // arrives later, so isBound is still false right after this call.
        isBindRequested = bindService(new Intent(getApplicationContext(), RadioService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isBindRequested) {
            unbindService(serviceConnection);
        }
        if (isPlaybackStateReceiver) {
            unregisterReceiver(playbackStateReceiver);
        }
        if (isMetadataReceiver) {
            unregisterReceiver(metadataReceiver);
        }
        // Clears the service's static checkCompletion flag, so a later play may include the audio
        // ad again.
        RadioService.checkCompletion = false;
    }

    /**
     * Toggles playback from the last known state: started or resumed pauses, paused resumes, error
     * pauses, and any other or no status plays. Nothing is sent while unbound, although the
     * station is still remembered.
     */
    protected void playOrPauseRadio(UsersMetadata station) {
        mStation = station;
        if (isBound) {
            if (mCurrentStatus != null) {
                if (mCurrentStatus.equals(ACTION_PLAYBACK_STARTED) || mCurrentStatus.equals(ACTION_PLAYBACK_RESUME)) {
                    pause();
                } else if (mCurrentStatus.equals(ACTION_PLAYBACK_PAUSED)) {
                    resume();
                } else if (mCurrentStatus.equals(ACTION_PLAYBACK_ERROR)) {
                    pause();
                } else {
                    play();
                }
            } else {
                play();
            }
        }
    }

    protected void goToLive() {
        if (isBound) {
            // Commands travel as the RadioCommands ordinal in Message.what, so the service has to
            // decode them with the same enum order.
            Message msg = Message.obtain(null, RadioCommands.GO_LIVE.ordinal(), 0, 0);
            try {
                mService.send(msg);
            } catch (RemoteException ignored) {
            }
        }
    }

    /**
     * Always sends PLAY, whatever the current state, to start the given station.
     */
    protected void playOrPauseRadioLive(UsersMetadata station) {
        mStation = station;
        play();
    }

    protected void pauseAudio(){
        pause();
    }

    protected void playAudio(){
        play();
    }

    protected void setStation(UsersMetadata station){
        mStation = station;
    }


    protected void startPlayingActivity() {
        if (mStation != null) {
            startActivity(NowPlayingActivity.getCallingIntent(this, mStation.getId(), true));
        }
    }

    /**
     * Registers the state and metadata receivers and sets their flags so onDestroy unregisters
     * exactly these.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_PLAYBACK_STARTED);
        intentFilter.addAction(ACTION_PLAYBACK_RESUME);
        intentFilter.addAction(ACTION_PLAYBACK_PAUSED);
        intentFilter.addAction(ACTION_PLAYBACK_ERROR);
        // ContextCompat needs an explicit export flag for runtime registration on newer API
        // levels.
        ContextCompat.registerReceiver(this, playbackStateReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);
        isPlaybackStateReceiver = true;

        IntentFilter metadata = new IntentFilter();
        metadata.addAction(RadioService.METADATA_ACTION);
        ContextCompat.registerReceiver(this, metadataReceiver, metadata, ContextCompat.RECEIVER_EXPORTED);
        isMetadataReceiver = true;
    }

    private final BroadcastReceiver playbackStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The status is stored before dispatch, including unknown or null actions.
            mCurrentStatus = action;
            if (action != null) {
                if (action.equals(ACTION_PLAYBACK_STARTED)) {
                    onPlaybackStarted();
                }
                // STARTED is checked by its own if, and RESUME, PAUSED and ERROR form one chain;
                // each action string matches at most one callback.
                if (action.equals(ACTION_PLAYBACK_RESUME)) {
                    onPlaybackResume();
                } else if (action.equals(ACTION_PLAYBACK_PAUSED)) {
                    onPlaybackPaused();
                } else if (action.equals(ACTION_PLAYBACK_ERROR)) {
                    onPlaybackError();
                }
            }
        }
    };

    private final BroadcastReceiver metadataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The metadata extra arrives as HTML; fromHtml strips tags and decodes entities before
            // subclasses get plain text.
            Spanned text = Html.fromHtml(intent.getStringExtra("metadata"));
            onSongInfoUpdated(text.toString());
        }
    };


    protected void updateState() {
        if (isBound) {
            Message msg = Message.obtain(null, RadioCommands.UPDATE_STATE.ordinal(), 0, 0);
            try {
                mService.send(msg);
            } catch (RemoteException ignored) {
            }
        }
    }

    /**
     * Builds a map of station data and sends it as the PLAY message's obj. When the station
     * enables audio ads, checkCompletion is false and at least one ad audio exists, the first ad's
     * URL goes under STATION_AD_URL and a Played_Audio_Ad event is logged. Otherwise only the
     * stream URL is sent.
     */
    private void play() {
        if (isBound) {
            try {
                Map<String, Object> data = new HashMap<>();
                if (mStation.getAttributes().isEnableAudioAds() && !RadioService.checkCompletion) {
                    if (mStation.getAttributes().getAudioAds() != null && !mStation.getAttributes().getAudioAds().getAudios().isEmpty()) {
                        AnalyticsHelper.formEventIdWithForAudioAds(mStation.getId(), "Played_Audio_Ad",mStation.getAttributes().getAudioAds().getAudios().get(0).getAudioIdentifier());
                        data.put(RadioService.STATION_URL, mStation.getAttributes().getStream());
                        data.put(RadioService.STATION_AD_URL, mStation.getAttributes().getAudioAds().getAudios().get(0).getAudio());

                    }else {
                        data.put(RadioService.STATION_URL, mStation.getAttributes().getStream());
                    }
                } else {
                    data.put(RadioService.STATION_URL, mStation.getAttributes().getStream());
                }
                data.put(RadioService.STATION_NAME, mStation.getAttributes().getStationName());
                data.put(RadioService.STATION_SCHOOL, mStation.getAttributes().getStationSchool());
                data.put(RadioService.STATION_LOGO, mStation.getAttributes().getStationLogo());
                data.put(RadioService.STATION_ID, mStation.getId());
                data.put(RadioService.STATION_GROUP,LibCore.getCore().getStationGroup());

                // The map travels in Message.obj, with arg1 and arg2 left at 0.
                Message msg = Message.obtain(null, RadioCommands.PLAY.ordinal(), 0, 0, data);
                mService.send(msg);
            } catch (RemoteException e) {
            }
        }
    }

    private void pause() {
        if (isBound) {
            Message msg = Message.obtain(null, RadioCommands.PAUSE.ordinal(), 0, 0);
            try {
                mService.send(msg);
            } catch (RemoteException ignored) {
            }
        }
    }

    private void resume() {
        if (isBound) {
            Message msg = Message.obtain(null, RadioCommands.RESUME.ordinal(), 0, 0);
            try {
                mService.send(msg);
            } catch (RemoteException ignored) {
            }
        }
    }

    @Override
    public abstract VB getViewBinding();

    /**
     * Receiver callbacks run on the main thread, so subclasses can update views directly in these.
     */
    protected abstract void onPlaybackStarted();

    protected abstract void onPlaybackResume();

    protected abstract void onPlaybackPaused();

    protected abstract void onPlaybackError();

    protected abstract void onSongInfoUpdated(String songInfo);

    /**
     * Called once the Messenger is ready, so subclasses can send their first command here.
     */
    protected abstract void onBindRadioService();
}
