/*
 * Runs the now-playing screen for one station, whose id comes from the launching intent. The
 * screen may first play a video ad, and then sets up radio playback controls, a circular menu of
 * station links, the toolbar, album art, a volume bar, an in-app update check, a pinned chat
 * message and live poll and contest cards. onCreate reads the station through handleArgs before
 * anything else. For station id "BigDeals" it only loads a web view and the header data. Otherwise
 * it runs either initializePlayer or setUpScreen, and releaseAdsView calls setUpScreen once the ad
 * is over. Album art is chained: a new title goes to filterAlbumArt, then setUpAlbumArt, which can
 * fall back to searchMusicVideos, and setUpITune then retries the art request with the search
 * result attached. Poll and contest state lives in mPollInfo, mContestInfo, myAnswer and pollId,
 * and socket callbacks post through mHandler to patch that state and redraw the cards.
 */
package com.calteto.radiofx_kernel.ui.activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.calteto.radiofx_kernel.DaggerCore;
import com.calteto.radiofx_kernel.LibCore;
import com.calteto.radiofx_kernel.R;
import com.calteto.radiofx_kernel.databinding.ActivityNowPlayingBinding;
import com.calteto.radiofx_kernel.managers.NavigationManager;
import com.calteto.radiofx_kernel.managers.PopupUtils;
import com.calteto.radiofx_kernel.managers.PreferencesManager;
import com.calteto.radiofx_kernel.managers.RealmManager;
import com.calteto.radiofx_kernel.model.APIResponsePollInfo.APIResponsePollInfo;
import com.calteto.radiofx_kernel.model.APIResponsePollInfo.Answer;
import com.calteto.radiofx_kernel.model.APIResponsePollInfo.Datum;
import com.calteto.radiofx_kernel.model.APIResponsePollInfo.Datum_;
import com.calteto.radiofx_kernel.model.APIResponseQuestMyAnswer.APIResponseGetMyAnswer;
import com.calteto.radiofx_kernel.model.ApiITuneResponse;
import com.calteto.radiofx_kernel.model.Attributes;
import com.calteto.radiofx_kernel.model.PinMessageResponse;
import com.calteto.radiofx_kernel.model.Video;
import com.calteto.radiofx_kernel.model.albumart.AlbumArtResponse;
import com.calteto.radiofx_kernel.model.apiResponseActivate.ApiResponseActivateData;
import com.calteto.radiofx_kernel.model.apiResponseMessage.ApiResponseLastPinMessage;
import com.calteto.radiofx_kernel.model.apiResponseMessage.ApiResponseMessages;
import com.calteto.radiofx_kernel.model.apiResponseMessage.Message;
import com.calteto.radiofx_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.radiofx_kernel.rest.ApiManager;
import com.calteto.radiofx_kernel.rest.requests.RequestActivateUser;
import com.calteto.radiofx_kernel.rest.requests.RequestAlbumArt;
import com.calteto.radiofx_kernel.toggles.GlobalAppToggle;
import com.calteto.radiofx_kernel.ui.customviews.CircleMenuLayout;
import com.calteto.radiofx_kernel.ui.customviews.LogoView;
import com.calteto.radiofx_kernel.ui.fragments.ChatFragment;
import com.calteto.radiofx_kernel.ui.fragments.tabs.HomeFragment;
import com.calteto.radiofx_kernel.ui.presenters.NowPlayingPresenter;
import com.calteto.radiofx_kernel.ui.views.ChatView;
import com.calteto.radiofx_kernel.ui.views.NowPlayingView;
import com.calteto.radiofx_kernel.utils.AnalyticsHelper;
import com.calteto.radiofx_kernel.utils.ChatSocketHelper;
import com.calteto.radiofx_kernel.utils.IcyMetadataParser;
import com.calteto.radiofx_kernel.utils.TextDrawable;
import com.calteto.radiofx_kernel.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmList;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import javax.inject.Inject;

import retrofit2.Response;

public class NowPlayingActivity extends RadioInteractorActivity<NowPlayingPresenter, ActivityNowPlayingBinding>
        implements CircleMenuLayout.OnMenuItemClickListener, NowPlayingView, ChatView, InstallStateUpdatedListener, AudioManager.OnAudioFocusChangeListener {


    /**
     * Sentinel returned by userAlreadyVoted when no answer is flagged as the user's. Callers
     * compare answer ids against it, so an answer whose id is 0 reads the same as no vote.
     */
    private final int NO_VOTED = 0;
    /**
     * Request code passed to startUpdateFlowForResult in startUpdate and matched in
     * onActivityResult.
     */
    private final int UPDATE_REQUEST_CODE = 500;
    /**
     * Request code for the CALL_PHONE permission request. onRequestPermissionsResult hands every
     * other code to the superclass.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 2;

    private static final String TAG = "NowPlayingActivity";
    /**
     * Intent extra key holding the station id. handleArgs uses it to load mStation from Realm.
     */
    private static final String ARG_STATION = "com.calteto.radiofx_kernel.ARG_STATION";
    /**
     * Intent extra that, when true, tells onBindRadioService to sync the UI with playback already
     * running instead of toggling it. It also makes setUpLogoView try album art for the current
     * song.
     */
    private static final String IS_PLAYING = "is_playing";

    /**
     * Set to true in onCreate for every station except "BigDeals". Because it is public and
     * static, one value is shared by all instances.
     */
    public static boolean CheckVideoPlay;

    /**
     * Filled in setUpScreen from the host app's "whatsapp_number" string resource and left
     * unchanged if that lookup throws. setUpCircularMenu adds the WHATSAPP entry only when the
     * value is neither empty nor the text "null".
     */
    private static String WHATSAPP_NUMBER = "";
    /**
     * Filled in setUpScreen from the host app's "donation_link" resource. It gates the DONATION
     * menu entry the same way WHATSAPP_NUMBER gates its entry, and TAG_DONATION opens it as a view
     * intent.
     */
    private static String DONATION_LINK = "";

    /**
     * Menu tags stored as values in the map that setUpCircularMenu builds. onItemClick switches on
     * them, so only string equality between the two places matters, not the text itself.
     */
    private static final String TAG_SHOP = "SHOP";
    private static final String TAG_INFO = "INFO";
    private static final String TAG_CALENDAR = "CALENDAR";
    private static final String TAG_INSTAGRAM = "INSTAGRAM";
    private static final String TAG_FACEBOOK = "FACEBOOK";
    private static final String TAG_TWITTER = "TWITTER";
    private static final String TAG_PHONE = "PHONE";
    private static final String TAG_CHAT = "CHAT";
    private static final String TAG_STREAM = "STREAM";
    private static final String TAG_WINE_CALENDAR = "WINE_CALENDAR";
    private static final String TAG_WHATSAPP = "WHATSAPP";
    private static final String TAG_YOUTUBE = "YOUTUBE";
    private static final String TAG_BLOG = "BLOG";
    private static final String TAG_DONATION = "DONATION";
    private static final String TAG_DEALS = "TAG_DEALS";
    private static final String TAG_TRAFFIC = "TRAFFIC";
    private static final String TAG_NEWS = "NEWS";
    private static final String TAG_PODCAST = "PODCAST";
    private static final String TAG_TIKTOK = "TIKTOK";
    private static final String TAG_WEATHER = "WEATHER";
    private static final String TAG_BOB = "TAG_BOB";
    private static final String TAG_PLAYER = "PLAYER";
    private static final String TAG_RADIO_CHART = "RADIO_CHART";
    /**
     * Opened by the WEATHER entry for every host package except the one that reads a
     * "weather_service_link" resource instead.
     */
    private static final String WEATHER_LINK = "https://weather.com";
    /**
     * Opened in an external viewer by the RADIO_CHART entry for every station except "ksrqfm",
     * which gets an in-app archive page instead.
     */
    private static final String RADIO_CHART_LINK = "https://www.music-ranking.example/";


    /**
     * Becomes true once poll results are drawn. When the poll card is later expanded, a true value
     * shows the close button instead of the up arrow.
     */
    private boolean checkPollsAnswer = false;
    /**
     * Contest counterpart of checkPollsAnswer. Set in setUpContestInfoYesVoted and read when the
     * contest card is expanded.
     */
    private boolean checkContestsAnswer = false;

    /**
     * Main-thread handler created in setUpScreen and in stationChangeReceiver. Socket poll
     * callbacks and the delayed update flow post through it, so those paths expect setUpScreen or
     * the receiver to have run first.
     */
    private Handler mHandler;

    /**
     * height starts at 10 and grows with the contest view's measured height. contestViewHeight is
     * the last height that was added, and pollViewHeight is subtracted when the poll closes.
     */
    public int height = 10;
    public int contestViewHeight, pollViewHeight;

    /**
     * Flipped only when the expand or collapse animation ends. onMenuCenterClicked disables the
     * center button until then, so this flag cannot change partway through an animation.
     */
    private boolean mMenuExpanded;
    /**
     * Set by the animator's start listener. onPlaybackStarted and onPlaybackResume use it to build
     * the progress animation only once and to resume it afterwards.
     */
    private boolean mIsProgressAnimStarted;
    /**
     * Kept in step with the animator by its pause listener, so resume and pause calls are made
     * only when the state actually needs to change.
     */
    private boolean mIsProgressAnimPaused;
    private ObjectAnimator mProgressAnimation;
    /**
     * Station loaded from Realm by id. Nearly every method dereferences it without a null check,
     * so the launching intent must carry an id that Realm knows.
     */
    private UsersMetadata mStation;
    /**
     * Latest poll and contest responses. Socket handlers match incoming ids against entry 0 of
     * each and change these objects in place before redrawing.
     */
    private APIResponsePollInfo mPollInfo, mContestInfo;
    /**
     * The logged-in user's answers. It stays null until setUpLoggedInUser or
     * setUpContestLoggedInUser stores one, and the socket handlers then treat the user as not
     * having voted.
     */
    private APIResponseGetMyAnswer myAnswer;
    private CountDownTimer mTimer;
    /**
     * Id sent with votes and poll-data requests. It holds whichever poll or contest id was set up
     * most recently.
     */
    private String pollId;
    /**
     * Last title that started an album art lookup, compared in onSongInfoUpdated to skip repeats.
     */
    private String lastSongInfo;
    /**
     * Starts true and is only read in this class. setUpContestInfoLoggedOut therefore always takes
     * the branch that also loads poll data.
     */
    private boolean isFromIconClick = true;

    /**
     * Injected in onCreate right after super.onCreate, so it is null before that call. Menu
     * contents, toolbar favorites, album art and ad display all read it, and setGlobalToggle
     * overrides two of its flags for certain station schools.
     */
    @Inject
    GlobalAppToggle mGlobalAppToggle;
    /**
     * Station ids whose PODCAST entry opens listedStationsLink in one host package. onItemClick
     * matches them with Arrays.asList(...).contains, so the match is exact and case-sensitive.
     */
    private String[] stationIds;
    private String listedStationsLink;
    private String otherStationsLink;
    /**
     * ExoPlayer used only for the video ad. It is non-null only while an ad is active, and onStop,
     * onRestart, onAudioFocusChange and onDestroy act on it only in that case.
     */
    private ExoPlayer player = null;
    /**
     * Marked true when a logged-out poll or contest card is shown.
     */
    private boolean isCallMade;
    /**
     * Countdown for the ad timer. playLocalAds and restartCountdownTimer create it, and onStop and
     * releaseAdsView cancel it.
     */
    CountDownTimer countDownTimer;
    private boolean isFirstTimer;
    /**
     * Recreated on every pause to post the delayed go-live reveal.
     */
    private Handler handlerGoLive;
    /**
     * True once setUpScreen has registered stationChangeReceiver. On the ad path registration
     * waits for releaseAdsView, so onDestroy checks this flag before unregistering.
     */
    private boolean isStationChangeReceiver;

    // Reloads the screen when another station is selected
    private BroadcastReceiver stationChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The newly selected station is loaded from Realm by the broadcast's id. The old chat
            // socket is disconnected and a helper for that station's chat id connects in its
            // place; a URISyntaxException is rethrown unchecked.
            String stationId = intent.getStringExtra("updated_station_id");
            mStation = RealmManager.realmManager().getStationById(stationId);
            setStation(mStation);
            getIntent();
            // Replaces mHandler with one bound to the main looper. The receiver is registered
            // without a scheduler, so onReceive runs on the main thread.
            mHandler = new Handler();
            if (mStation != null) {
                try {
                    if (HomeFragment.mChatSocketHelper != null) {
                        HomeFragment.mChatSocketHelper.disconnect();
                    }
                    HomeFragment.mChatSocketHelper = new ChatSocketHelper(mStation.getAttributes().getStationChatId());
                    HomeFragment.mChatSocketHelper.connect(NowPlayingActivity.this, NowPlayingActivity.this);
                } catch (URISyntaxException e) {
                    throw new RuntimeException(e);
                }
            }
            // Repeats the setup steps for the new station. setUpToolbar clears its menu first and
            // setUpCircularMenu rebuilds the wheel from the toggles, so nothing from the old
            // station is left behind.
            setUpToolbar();
            setUpLogoView();
            setUpData();
            setUpCircularMenu();
            // onResume is called directly so that toggleAdView runs for the new station and the
            // new socket helper gets this activity as its chat view.
            onResume();
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The "BigDeals" path only loads a web view, so none of the ad player, album art requests,
        // receiver or update listener cleaned up below were set up for it.
        if (!mStation.getId().equals("BigDeals")) {

            if (player != null) {
                // Focus is given up only when an ad player is still alive, because audioManager is
                // assigned only by requestAudioFocus on the ad path.
                audioManager.abandonAudioFocus(this);
                player.release();
                player.stop();
                player = null;
            }
            stopBannerTimer();

            // Disposing pending album art and search requests keeps their results from reaching
            // views after the activity is destroyed.
            if (albumArtRequest != null && !albumArtRequest.isDisposed()) {
                albumArtRequest.dispose();
            }
            if (iTunesSearch != null && !iTunesSearch.isDisposed()) {
                iTunesSearch.dispose();
            }
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // hence the flag check.
            if (isStationChangeReceiver) {
                unregisterReceiver(stationChangeReceiver);
            }
            if (null != appUpdateManager) {
                appUpdateManager.unregisterListener(this);
            }

        }
    }

    /**
     * Builds the intent that opens this screen. isPlaying is true when the radio already plays
     * this station, so binding to the service only refreshes the UI.
     */
    public static Intent getCallingIntent(Context packageContext, String stationId, boolean isPlaying) {
        Intent intent = new Intent(packageContext, NowPlayingActivity.class);
        intent.putExtra(ARG_STATION, stationId);
        intent.putExtra(IS_PLAYING, isPlaying);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // handleArgs runs before super.onCreate, so mStation is already set while the base class's
        // onCreate runs.
        handleArgs();
        super.onCreate(savedInstanceState);
        // mGlobalAppToggle is injected here, and every later step that reads toggles depends on
        // this call.
        DaggerCore.getComponent().inject(this);

        if (mStation.getId().equals("BigDeals")) {
            getBinding().webViewPlayer.socialWebView.setVisibility(View.VISIBLE);
            // For "BigDeals" the station's stream attribute is loaded as a page URL into the web
            // view instead of being played as radio.
            getBinding().webViewPlayer.socialViewHomeScreen.loadUrl(mStation.getAttributes().getStream());
            setUpToolbar();
            setUpData();
        } else {
            getBinding().webViewPlayer.socialWebView.setVisibility(View.GONE);
            // When an ad video is present, setUpScreen does not run now. In that case
            // releaseAdsView runs it once the ad ends or is closed, and until then the radio,
            // menu, toolbar and station-change receiver are not set up.
            if (mStation.getAttributes().isEnableVideoAds()) {
                // An ad is played only when video ads are enabled for the station and its video
                // list has at least one entry. Otherwise the normal screen is built at once.
                if (mStation.getAttributes().getVideo() != null && !mStation.getAttributes().getVideo().getVideoList().isEmpty()) {
                    initializePlayer();
                } else {
                    setUpScreen();
                }
            } else {
                setUpScreen();
            }

        }
        if (mStation != null) {
            // callActivateUserApi sends a request only when a user is logged in.
            callActivateUserApi(mStation);
            callPushApi();

            if (!mStation.getId().equals("BigDeals")) {

                CheckVideoPlay = true;
                // Fetch the station's chat messages when entering this view
                if (mStation != null) {
                    // Messages are requested for the station's chat id. This screen's
                    // onMessagesFetched does nothing with them.
                    getPresenter().getMessages(this, mStation.getAttributes().getStationChatId());
                }

                // When Utils.isPinnedMessageImplemented is false, cached pinned messages are
                // always cleared and fetched again. When it is true, a cached pinned message for
                // this chat id is shown directly, and a fetch happens only if none is cached.
                if (!Utils.isPinnedMessageImplemented) {
                    RealmManager.realmManager().deleteAllPinMessages();
                    getPresenter().getPinnedMessages(this, mStation.getAttributes().getStationChatId());
                } else {
                    if (RealmManager.realmManager().getPinnedMessage(mStation.getAttributes().getStationChatId()) == null) {
                        RealmManager.realmManager().deleteAllPinMessages();
                        getPresenter().getPinnedMessages(this, mStation.getAttributes().getStationChatId());

                    } else {
                        PinMessageResponse pinnedMessage = RealmManager.realmManager().getPinnedMessage(mStation.getAttributes().getStationChatId());
                        if (pinnedMessage != null) {
                            onPinnedMessage(pinnedMessage);
                        }
                    }
                }
            }

        }

        // Runs on every path, including "BigDeals" and while an ad is playing.
        handlePolls();
        setUpClickListeners();
    }

    /**
     * Assigned only in requestAudioFocus. releaseAdsView and onDestroy abandon focus through it,
     * so they depend on an ad having requested focus.
     */
    private AudioManager audioManager;
    int audioFocusResult;
    /**
     * After this method returns, audioFocusResult holds the outcome of the last request made. The
     * request on the next line is always followed by a second one for the running API level, so
     * only that second result counts. From API 26 delayed focus gain is accepted, so
     * audioFocusResult can also be AUDIOFOCUS_REQUEST_DELAYED.
     */
    public void requestAudioFocus() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioFocusResult = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        AudioAttributes playbackAttributes =
                new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioFocusRequest audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(playbackAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(this)
                    .build();
            audioFocusResult = audioManager.requestAudioFocus(audioFocusRequest);
        } else {
            audioFocusResult = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        }

    }
    /**
     * The video ad is loaded and played only when the focus result is AUDIOFOCUS_REQUEST_GRANTED.
     * On a failed or delayed result the ad is skipped: releaseAdsView runs the normal setup at
     * once. Only the first entry of the video list is ever used.
     */
    private void initializePlayer() {
        requestAudioFocus();
        // The player is built before the focus check so that releaseAdsView finds it and releases
        // it when focus is not granted.
        player = new ExoPlayer.Builder(this).build();
        // Check if audio focus is granted

        if (audioFocusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            // The request has been granted, so play your content
            MediaItem mediaItem = MediaItem.fromUri(Objects.requireNonNull(
                    mStation.getAttributes().getVideo().getVideoList().get(0)).getVideo());
            // The listener starts the countdown when the video becomes ready and closes the ad
            // when playback ends.
            player.addListener(playbackStateListener);
            player.setMediaItem(mediaItem);
            player.prepare();
            player.setPlayWhenReady(true);
            player.play();
            getBinding().videoLayout.adsView.setVisibility(View.VISIBLE);
            getBinding().videoLayout.videoPlayingScreen.setPlayer(player);
            // Playback controls are hidden, so the viewer gets no pause or seek buttons on the ad.
            getBinding().videoLayout.videoPlayingScreen.setUseController(false);

            // The display event is logged only when the first video has an identifier.
            if (mStation.getAttributes().getVideo().getVideoList().get(0) != null && mStation.getAttributes().getVideo().getVideoList().get(0).getVideoIdentifier() != null) {
                AnalyticsHelper.videoDisplay(mStation.getId(), mStation.getAttributes().getVideo().getVideoList().get(0).getVideoIdentifier());
            }
            getBinding().videoLayout.videoPlayingScreen.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mStation.getAttributes().getVideo() != null && mStation.getAttributes().getVideo().getVideoList() != null && !mStation.getAttributes().getVideo().getVideoList().isEmpty()) {
                        Video video = mStation.getAttributes().getVideo().getVideoList().get(0);
                        if (video != null && video.getLink() != null) {
                            String url = video.getLink();
                            Uri uri;
                            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                uri = Uri.parse("https://" + url);
                            } else {
                                uri = Uri.parse(url);
                            }

                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                // resolveActivity returns null when no installed app can view the
                                // URI. In that case the click only logs a warning and no analytics
                                // event is sent.
                                if (intent.resolveActivity(getPackageManager()) != null) {
                                    startActivity(intent);
                                    // Track the click on the video ad
                                    if (video.getVideoIdentifier() != null) {
                                        AnalyticsHelper.videoClick(mStation.getId(), video.getVideoIdentifier());
                                    } else {
                                        AnalyticsHelper.videoClick(mStation.getId(), "");

                                    }
                                } else {
                                    Log.w(TAG, "No activity found to handle URI: " + uri.toString());
                                }
                            } catch (ActivityNotFoundException ignored) {

                            }
                        }
                    }
                    return false;
                }
            });

        } else {
            releaseAdsView();
        }

    }

    private void setUpScreen() {
        // Order matters here: the string lookups fill WHATSAPP_NUMBER and DONATION_LINK, and
        // setGlobalToggle adjusts toggles, both before setUpCircularMenu reads them. mHandler also
        // exists before any socket callback can post to it.
        setUpLogoView();
        checkUpdate();
        try {

            // Strings are read from the host app's package, named by LibCore's app id. Each lookup
            // has its own try, so a missing whatsapp string does not block the donation string.
            Resources resources = getPackageManager().getResourcesForApplication(LibCore.getCore().getAppId());
            try {
                // getIdentifier returns 0 for a missing name, and getString(0) throws
                // Resources.NotFoundException. The catch below then leaves the static value as it
                // was.
                WHATSAPP_NUMBER = resources.getString(resources.getIdentifier("whatsapp_number", "string", LibCore.getCore().getAppId()));

            } catch (Exception e) {
                e.printStackTrace();
            }



            try {
                DONATION_LINK = resources.getString(resources.getIdentifier("donation_link", "string", LibCore.getCore().getAppId()));

            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("Check_Whatsapp", "----" + WHATSAPP_NUMBER);
            Log.e("DONATE_LINK", "----" + DONATION_LINK);

        } catch (Exception e) {
            e.printStackTrace();
        }
        mHandler = new Handler();
        setGlobalToggle();
        setUpToolbar();
        // startRadio belongs to the base class. onBindRadioService below then either syncs or
        // toggles playback, depending on IS_PLAYING.
        startRadio();
        setUpData();
        setUpCircularMenu();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("station_change_action");
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from inside this app.
        ContextCompat.registerReceiver(this, stationChangeReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        isStationChangeReceiver = true;

        // Stations listed here open listedStationsLink from the podcast menu entry in one package;
        // every other station gets otherStationsLink.
        stationIds = new String[]{"jack bsr","power bsr","kmsd bsr","kdio bsr","b103 bsr","star981"};

        listedStationsLink = "http://www.station-one.example/live-stream-sports/";
        otherStationsLink = "https://station-two.example/live-stream-sports/";
    }

    private void setGlobalToggle() {
        // Two station school names force the YouTube and Instagram toggles on or off. Every other
        // school leaves them as they are. This must run before setUpCircularMenu to affect the
        // wheel.
        if (mStation.getAttributes().getStationSchool().equals("90.5 KLEC-FM")) {
            mGlobalAppToggle.setmIsYoutubeEnabled(true);
            mGlobalAppToggle.setmIsInstagramEnabled(true);

        } else if (mStation.getAttributes().getStationSchool().equals("105.1 KZQD-FM")) {
            mGlobalAppToggle.setmIsYoutubeEnabled(false);
            mGlobalAppToggle.setmIsInstagramEnabled(false);

        }
    }

    AppUpdateManager appUpdateManager;
    Runnable runnableGoLive;

    private void checkUpdate() {
        // Checks the Play store for an update and starts an immediate update when one is
        // available. The listener registered below is removed in onDestroy.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(result -> {

            Log.e("InAppUpdateInAppUpdate", "InAppUpdate: " + result.updateAvailability());
            if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                // The flow itself opens after the delay set in startUpdate, posted on mHandler,
                // which setUpScreen creates before calling checkUpdate.
                startUpdate(result, AppUpdateType.IMMEDIATE);
            }
        });
        appUpdateManager.registerListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful update result is only logged. Other result codes fall through silently.
        if (requestCode == UPDATE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Log.e(TAG, "onActivityResult11: " + resultCode);
            }
        }
    }

    @NonNull
    @Override
    protected NowPlayingPresenter createPresenter() {
        return new NowPlayingPresenter();
    }

    @Override
    public void onStart() {
        super.onStart();

        // setUpVolumeBar registers volumeObserver on each start, and onStop unregisters it, so the
        // two stay paired.
        setUpVolumeBar();

        // The socket helper is static on HomeFragment and shared across screens. A new connection
        // is made only when none exists yet, so an existing connection is reused as is.
        if (HomeFragment.mChatSocketHelper == null) {
            try {
                HomeFragment.mChatSocketHelper = new ChatSocketHelper(mStation.getAttributes().getStationChatId());
                HomeFragment.mChatSocketHelper.connect(this, this);

            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Timers and ad playback stop while the screen is hidden. onRestart resumes the ad with a
        // fresh countdown from remainingMillis.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // A video ad pauses with its countdown; onRestart resumes both.
        if (player != null) {
            player.pause();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        getApplicationContext().getContentResolver().unregisterContentObserver(volumeObserver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopBannerTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // toggleAdView belongs to the base class and receives the banner toggles and the station.
        toggleAdView(mGlobalAppToggle.ismIsNimbusBannerAdsEnable(), mStation,  mGlobalAppToggle.ismIsNimbusAdsMobEnable());
        if (HomeFragment.mChatSocketHelper != null) {
            // Repoints the shared socket's callbacks at this activity, which matters after
            // returning from another screen that used the same helper.
            HomeFragment.mChatSocketHelper.setChatView(this, this);
        }


    }

    private void callPushApi() {
        // The device token is registered when it differs from the stored one. Otherwise the
        // station is registered again only when its name maps to "0" in the stored map. Slashes in
        // the user id become underscores, so "ab/cd" is sent as "ab_cd". Without a user, a random
        // number string is sent instead.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> {
            // Objects.equals treats a missing stored token as different from any real token, so a
            // first launch always registers.
            if (!Objects.equals(token, PreferencesManager.getFcmToken(this))) {
                PreferencesManager.setSaveFcmToken(this, token);
                ApiResponseActivateData user = RealmManager.realmManager().getUser();
                if (user != null) {
                    String id = user.getId();
                    if (id.contains("/")) {
                        id = id.replace('/', '_');
                    }
                    ApiManager.callPushApi(this, PreferencesManager.getFcmToken(this), id,
                            LibCore.getCore().getStationGroup(), mStation);
                } else {
                    ApiManager.callPushApi(this, PreferencesManager.getFcmToken(this), Utils.getRandomNumberString(),
                            LibCore.getCore().getStationGroup(), mStation);
                }
            } else {
                HashMap<String, String> stringMap = PreferencesManager.getHashMap(this);
                if (stringMap.containsKey(mStation.getAttributes().getStationName()) && Objects.equals(stringMap.get(mStation.getAttributes().getStationName()), "0")) {
                    ApiResponseActivateData user = RealmManager.realmManager().getUser();
                    if (user != null) {
                        String id = user.getId();
                        if (id.contains("/")) {
                            id = id.replace('/', '_');
                        }
                        ApiManager.callPushApi(this, PreferencesManager.getFcmToken(this), id,
                                LibCore.getCore().getStationGroup(), mStation);
                    } else {
                        ApiManager.callPushApi(this, PreferencesManager.getFcmToken(this), Utils.getRandomNumberString(),
                                LibCore.getCore().getStationGroup(), mStation);
                    }
                }
            }
        });
    }

    @Override
    public ActivityNowPlayingBinding getViewBinding() {
        return ActivityNowPlayingBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_now_playing;
    }

    @Override
    protected void onBindRadioService() {
        // With IS_PLAYING set, the radio already plays this station, so only the UI state is
        // refreshed and a toggle cannot pause it by mistake.
        if (getIntent().getBooleanExtra(IS_PLAYING, false)) {
            updateState();
        } else {
            playOrPauseRadio(mStation);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onItemClick(View view, String item) {
        // Each entry either opens a link or screen directly, or sets action. After the switch, any
        // action other than ACTION_CHAT is forwarded to sendToCalendarScreen, and toastText, when
        // set, is shown as a short toast.
        String action = null;
        String toastText = null;
        Resources resources = null;
        try {
            // Link strings are read from the host app's resources, named by LibCore's app id.
            resources = getPackageManager().getResourcesForApplication(LibCore.getCore().getAppId());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        switch (item) {
            case TAG_CHAT:
                AnalyticsHelper.trackWheelChat(mStation.getId());

                // With poll info loaded, the chat screen also receives the first poll's id.
                if (mPollInfo != null) {
                    NavigationManager.getInstance().sendToCalendarScreenWithPool(this, "com.calteto.radiofx_kernel.ACTION_CHAT", mStation, mPollInfo.getData().get(0).getId() + "");
                } else {
                    NavigationManager.getInstance().sendToCalendarScreen(this, "com.calteto.radiofx_kernel.ACTION_CHAT", mStation);
                }
                // Chat has already navigated above. The check after the switch skips this action
                // so the chat screen does not open twice.
                action = "com.calteto.radiofx_kernel.ACTION_CHAT";
                break;
            case TAG_STREAM:
                action = "com.calteto.radiofx_kernel.ACTION_STREAM";
                break;

            case TAG_INFO:
                AnalyticsHelper.trackWheelInfo(mStation.getId());
                action = "com.calteto.radiofx_kernel.ACTION_SHOW_INFO";
                break;

            case TAG_CALENDAR:
                if (getApplicationContext().getPackageName().equals("com.radiofx.mediaOne")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://broadcaster.example/contests-events/calendar/")));
                } else {
                    AnalyticsHelper.trackWheelSchedule(mStation.getId());
                    action = "com.calteto.radiofx_kernel.ACTION_SHOW_CALENDAR";
                }
                break;

            case TAG_PODCAST:
                if (getApplicationContext().getPackageName().equals("com.stone.radio")) {
                    AnalyticsHelper.trackWheelPodcast(mStation.getId());
                    // One host package picks its podcast link by station id: listed ids get
                    // listedStationsLink and all others get otherStationsLink.
                    String link = Arrays.asList(stationIds).contains(mStation.getId()) ? listedStationsLink : otherStationsLink;
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } else if (getApplicationContext().getPackageName().equals("com.radiofx.mediaOne")) {
                    AnalyticsHelper.trackWheelPodcast(mStation.getId());
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://broadcaster.example/podcasts")));
                } else {
                    AnalyticsHelper.trackWheelPodcast(mStation.getId());
                    action = "com.calteto.radiofx_kernel.ACTION_PODCAST";
                    toastText = "Podcast";
                }
                break;
            case TAG_INSTAGRAM:
                if (getApplicationContext().getPackageName().equals("com.radiofx.knel")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/gocart/main.cfm?mid=226")));
                } else {
                    try {
                        // A deep link into the Instagram app is tried first. startActivity throws
                        // ActivityNotFoundException when nothing handles the scheme, and the catch
                        // then routes through the generic action with a toast.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("instagram://user?username=" + mStation.getAttributes().getInstagram().getUsername())));
                    } catch (Exception e) {
                        AnalyticsHelper.trackWheelInstagram(mStation.getId());
                        action = "com.calteto.radiofx_kernel.ACTION_INSTAGRAM";
                        toastText = "Instagram";
                    }

                }

                break;

            case TAG_FACEBOOK:
                AnalyticsHelper.trackWheelFacebook(mStation.getId());
                action = "com.calteto.radiofx_kernel.ACTION_FACEBOOK";
                toastText = "Facebook";
                break;

            case TAG_TWITTER:
                if (getApplicationContext().getPackageName().equals("com.radiofx.knel")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://station-three.example/")));
                } else {
                    try {
                        // Same deep-link-first pattern as the Instagram entry, using the station's
                        // Twitter username.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("twitter://user?screen_name=" + mStation.getAttributes().getTwitter().getUsername())));
                    } catch (Exception e) {
                        AnalyticsHelper.trackWheelTwitter(mStation.getId());
                        action = "com.calteto.radiofx_kernel.ACTION_TWITTER";
                        toastText = "Twitter";
                    }
                }
                break;

            case TAG_PHONE:
                AnalyticsHelper.trackWheelPhone(mStation.getId());
                // Without CALL_PHONE, either a rationale dialog that requests it or a direct
                // request with a toast is shown. onRequestPermissionsResult shows the call popup
                // once the permission is granted. The number gets a "+" prefix, so "15551234567"
                // is dialed as "+15551234567".
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {

                        PopupUtils.showPermissionRationaleDialog(this, getString(R.string.need_access_message), (dialog, which) -> {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_PERMISSIONS);
                        });
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_PERMISSIONS);
                        Toast.makeText(this, R.string.must_grant_call_permission, Toast.LENGTH_LONG).show();
                    }
                } else {
                    PopupUtils.showCallPopup(this, mStation, (dialog, which) ->
                            Utils.callPhone(this, "+" + mStation.getAttributes().getStationPhone()));
                    toastText = "Phone";
                }
                break;

            case TAG_WHATSAPP:
                // The installed-app check and its fallback both open this same send link built
                // from WHATSAPP_NUMBER.
                String url = "https://api.whatsapp.com/send?phone=" + WHATSAPP_NUMBER;
                PackageManager packageManager = this.getPackageManager();
                try {
                    packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } catch (PackageManager.NameNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                break;

            case TAG_YOUTUBE:
                // The YouTube link is opened externally first. If that throws, the same link opens
                // in the in-app web view.
                int youtubeId = resources.getIdentifier("youtube_link", "string", LibCore.getCore().getAppId());
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(youtubeId))));
                } catch (Exception e) {
                    NavigationManager.getInstance().sendToWebViewWithLink(getApplicationContext(), "com.calteto.radiofx_kernel.ACTION_LINK", resources.getString(youtubeId), mStation);
                }

                break;

            case TAG_DEALS:
                int dealId = resources.getIdentifier("deals_link", "string", LibCore.getCore().getAppId());
                NavigationManager.getInstance().sendToWebViewWithLink(getApplicationContext(), "com.calteto.radiofx_kernel.ACTION_LINK", resources.getString(dealId), mStation);

                break;

            case TAG_WINE_CALENDAR:
                int wineID = resources.getIdentifier("wine_calendar_link", "string", LibCore.getCore().getAppId());
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(wineID))));
                break;

            case TAG_BLOG:
                int blogId = resources.getIdentifier("blog_link", "string", LibCore.getCore().getAppId());
                NavigationManager.getInstance().sendToWebViewWithLink(this, "com.calteto.radiofx_kernel.ACTION_LINK", resources.getString(blogId), mStation);
                action = "com.calteto.radiofx_kernel.ACTION_LINK";
                break;

            case TAG_NEWS:

                if (getApplicationContext().getPackageName().equals("com.federatedinteractive.mnc")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.station-four.example/")));
                } else {
                    int newsID = resources.getIdentifier("news_link", "string", LibCore.getCore().getAppId());
                    String newslink = "";
                    // Stations "kxta" and "kxta hd3" have fixed news pages. Every other station
                    // uses the host app's "news_link" resource.
                    switch (mStation.getId()) {
                        case "kxta":
                            newslink = "http://station-five.example/";
                            break;
                        case "kxta hd3":
                            newslink = "http://station-six.example/";
                            break;
                        default:
                            newslink = resources.getString(newsID);
                    }
                    NavigationManager.getInstance().sendToWebViewWithLink(this, "com.calteto.radiofx_kernel.ACTION_LINK", newslink, mStation);
                    action = "com.calteto.radiofx_kernel.ACTION_LINK";
                }
                break;

            case TAG_TRAFFIC:
                if (getApplicationContext().getPackageName().equals("com.radiofx.norfolkne")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://partner.example/")));
                } else {
                    int trafficId = resources.getIdentifier("traffic_link", "string", LibCore.getCore().getAppId());
                    NavigationManager.getInstance().sendToWebViewWithLink(this, "com.calteto.radiofx_kernel.ACTION_LINK", resources.getString(trafficId), mStation);
                    action = "com.calteto.radiofx_kernel.ACTION_LINK";
                }

                break;

            case TAG_DONATION:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(DONATION_LINK));
                startActivity(intent);
                break;

            case TAG_BOB:
                action = "com.calteto.radiofx_kernel.ACTION_BOB";
                break;
            case TAG_WEATHER:
                if (getApplicationContext().getPackageName().equals("com.radiofx.mediaOne")) {
                    int weatherId = resources.getIdentifier("weather_service_link", "string", LibCore.getCore().getAppId());

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(weatherId))));
                } else {
                    AnalyticsHelper.trackWheelWeather(mStation.getId());

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WEATHER_LINK)));
                }
                break;
            case TAG_RADIO_CHART:
                AnalyticsHelper.trackWheelRadioChart(mStation.getId());
                // For "ksrqfm" the chart event is tracked a second time and an archive page opens
                // in the in-app web view.
                if (mStation.getId().equals("ksrqfm")) {
                    AnalyticsHelper.trackWheelRadioChart(mStation.getId());
                    String chartArchiveLink = "https://recordings.example/archives/";
                    NavigationManager.getInstance().sendToWebViewWithLink(getApplicationContext(), "com.calteto.radiofx_kernel.ACTION_LINK", chartArchiveLink, mStation);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(RADIO_CHART_LINK)));
                }
                break;
            case TAG_SHOP:
                // The SHOP entry maps to the sport action screen.
                action = "com.calteto.radiofx_kernel.ACTION_SPORT";
                break;
            case TAG_TIKTOK:
                // Only station "kghfhd" gets a TIKTOK entry in setUpCircularMenu, and only for it
                // does a tap open a page.
                if (mStation.getId().equals("kghfhd")) {
                    Intent tikTokIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.tiktok.com/@example_station"));
                    startActivity(tikTokIntent);
                }
                break;
            case TAG_PLAYER:
                int linkId = resources.getIdentifier("player_link", "string", LibCore.getCore().getAppId());
                NavigationManager.getInstance().sendToWebViewWithLink(this, "com.calteto.radiofx_kernel.ACTION_LINK", resources.getString(linkId), mStation);
                action = "com.calteto.radiofx_kernel.ACTION_LINK";
                break;
        }


        // Entries that set action are routed here. Chat is excluded because it navigated inside
        // its case.
        if (action != null && !action.equalsIgnoreCase("com.calteto.radiofx_kernel.ACTION_CHAT")) {
            NavigationManager.getInstance().sendToCalendarScreen(this, action, mStation);
        }


        if (toastText != null) {
            Toast.makeText(this, toastText, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPlaybackStarted() {
        // The go-live button is hidden once playback starts, since the stream is now live.
        getBinding().goLiveLayout.setVisibility(View.GONE);
        enablePlayPauseButton();
        getBinding().playPauseButton.setImageResource(R.drawable.pause);
        // Utils.songInfo holds the last title from stream metadata. Until one arrives, the title
        // shows "school : station name".
        if (Utils.songInfo != null) {
            getBinding().trackName.setText(Utils.songInfo);
        } else {
            getBinding().trackName.setText(mStation.getAttributes().getStationSchool() + " : " + mStation.getAttributes().getStationName());
        }
        // The progress ring is built the first time playback starts. Later starts only resume a
        // paused ring, so it keeps its angle.
        if (mIsProgressAnimStarted) {
            if (mIsProgressAnimPaused) {
                mProgressAnimation.resume();
            }
        } else {
            startProgressAnimation();
        }
    }

    @Override
    protected void onPlaybackResume() {

        if (getBinding().goLiveLayout.getVisibility() == View.VISIBLE) {
            getBinding().goLiveLayout.setVisibility(View.VISIBLE);

        } else {
            getBinding().goLiveLayout.setVisibility(View.GONE);

        }
        enablePlayPauseButton();
        getBinding().playPauseButton.setImageResource(R.drawable.pause);
        if (Utils.songInfo != null) {
            getBinding().trackName.setText(Utils.songInfo);
        } else {
            getBinding().trackName.setText(mStation.getAttributes().getStationSchool() + " : " + mStation.getAttributes().getStationName());
        }
        if (mIsProgressAnimStarted) {
            if (mIsProgressAnimPaused) {
                mProgressAnimation.resume();
            }
        } else {
            startProgressAnimation();
        }
    }
    boolean isPaused =false;
    @Override
    protected void onPlaybackPaused() {
        // The button stays enabled and switches to the play icon so the user can resume.
        enablePlayPauseButton();
        getBinding().playPauseButton.setImageResource(R.drawable.play);
        isPaused=!isPaused;
        // Metadata polling stops while paused. onSongInfoUpdated receives no new titles until
        // playback resumes.
        IcyMetadataParser.stopRetrieving();
        // If the go-live button is hidden, it appears after 3000 ms. Each pause creates a new
        // handler, so earlier posts are not removed.
        handlerGoLive = new Handler(Looper.getMainLooper());
        // Show the go-live button after a 3 second delay
        if(getBinding().goLiveLayout.getVisibility() ==View.GONE)  {
             runnableGoLive = () -> runOnUiThread(() -> {
               // The binding can be gone if the activity is destroyed before the delay ends.
               if (getBinding() != null) {
                   getBinding().goLiveLayout.setVisibility(View.VISIBLE);
               }
            });

            handlerGoLive.postDelayed(runnableGoLive, 3000);
        }

        getBinding().trackName.setText(mStation.getAttributes().getStationSchool() + getString(R.string.station_paused));
        // Pause is called only on a ring that was started and is still running.
        if (mIsProgressAnimStarted) {
            if (!mIsProgressAnimPaused) {
                mProgressAnimation.pause();
            }
        }
    }

    @Override
    protected void onPlaybackError() {
        // The button is dimmed to 0.6 alpha and disabled.
        disablePlayPauseButton();
        IcyMetadataParser.stopRetrieving();

        getBinding().playPauseButton.setImageResource(R.drawable.pause);
        isPaused=!isPaused;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_ASK_PERMISSIONS) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // An empty grantResults array means the request was interrupted, and it is handled like a
        // denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            PopupUtils.showCallPopup(this, mStation, (dialog, which)
                    -> Utils.callPhone(this,
                    "+" + mStation.getAttributes().getStationPhone()));


        } else {
            Toast.makeText(this, getString(R.string.permission_denied),
                    Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * JSON of the last music search that returned results. It is sent with each album art request,
     * and setUpAlbumArt uses null or non-null to decide whether to search. Only setUpITune assigns
     * it, so once set it stays set for later songs.
     */
    String responseContent;

    /**
     * lastSongInfo remembers the last title, so repeated metadata for the same song does not start
     * another album art request. The station logo is shown again while a new lookup is pending.
     * Art lookup runs only when the album art toggle is on and the station id is not "wbgzam";
     * otherwise only the title text changes.
     */
    @Override
    protected void onSongInfoUpdated(final String songInfo) {
        if (mGlobalAppToggle.ismIsAlbumArtToggle()) {
            if (!mStation.getId().equals("wbgzam") && !Objects.equals(lastSongInfo, songInfo)) {
                Utils.songInfo = songInfo;
                lastSongInfo = songInfo;
                getBinding().trackName.setText(songInfo);
                getBinding().stationLogoImageView.setVisibility(View.VISIBLE);
                getBinding().stationLogoImageViewArt.setVisibility(View.GONE);

                // Art is requested only when Utils.removeAlphaNumericValues leaves a non-empty
                // string for the title.
                if (!Utils.removeAlphaNumericValues(songInfo).isEmpty()) {
                    filterAlbumArt(this, new RequestAlbumArt(mStation.getId(), Utils.songInfo, responseContent));
                }
            }
            // The title is written again on every update, including repeats that skipped the art
            // lookup.
            Utils.songInfo = songInfo;
            getBinding().trackName.setText(songInfo);
        } else {
            Utils.songInfo = songInfo;
            getBinding().trackName.setText(songInfo);
        }


    }


    /**
     * Wires the pinned message close and open, the menu center button, share, play/pause and
     * go-live to their handlers.
     */
    private void setUpClickListeners() {
        getBinding().fixedItemLayout.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeClick();
            }
        });
        getBinding().fixedItemLayout.fixedItemLayoutTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                djPostClicked();
            }
        });
        getBinding().circleMenuCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuCenterClicked();
            }
        });
        getBinding().share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareButtonClicked();
            }
        });
        getBinding().playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayPauseButtonClicked();
            }
        });
        getBinding().goLiveLayout.setOnClickListener(view -> {
            onGoLiveButtonClicked();
        });
    }

    private void onGoLiveButtonClicked() {
        // The go-live button hides itself before goToLive, a base-class method, jumps playback to
        // the live stream.
        getBinding().goLiveLayout.setVisibility(View.GONE);
        goToLive();
    }

    private void closeClick() {
        getBinding().fixedItemLayout.fixedItemLayoutTwo.setVisibility(View.GONE);
    }

    public void djPostClicked() {
        // Opens the chat action screen as an icon click for the current station.
        startActivity(CircleMenuActionActivity.getCallingIntentWithIconClick(this, "com.calteto.radiofx_kernel.ACTION_CHAT", mStation.getId()));

    }

    public void onMenuCenterClicked() {
        // The button stays disabled until the animation's end listener re-enables it, so a second
        // tap cannot start a second animation.
        getBinding().circleMenuCenter.setEnabled(false);
        if (mMenuExpanded) {
            collapseMenu();
            getBinding().circleMenuCenter.setImageResource(R.drawable.go);
            AnalyticsHelper.trackStationHideWheel(mStation.getId());
            getBinding().playPauseButton.setVisibility(View.VISIBLE);
            // Collapsing leaves the go-live button as it is. Expanding below hides it, so after a
            // collapse it stays hidden until the next pause reveals it.
            if (getBinding().goLiveLayout.getVisibility() == View.VISIBLE) {
                getBinding().goLiveLayout.setVisibility(View.VISIBLE);
            }
            getBinding().share.setVisibility(View.VISIBLE);
        } else {
            expandMenu();
            getBinding().circleMenuCenter.setImageResource(R.drawable.close);
            AnalyticsHelper.trackStationShowWheel(mStation.getId());
            getBinding().playPauseButton.setVisibility(View.GONE);
            getBinding().goLiveLayout.setVisibility(View.GONE);
            getBinding().share.setVisibility(View.GONE);
        }
    }


    public void onShareButtonClicked() {
        // The share text is built from the station name, the app name and LibCore's share link,
        // and is offered through the system chooser.
        String shareableLink = LibCore.getCore().getShareLink();
        AnalyticsHelper.trackStationShowShare(mStation.getId());
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                "Hey! I'm listening to " + mStation.getAttributes().getStationName() + " " + getString(R.string.app_name) + ". Join me " + shareableLink
        );
        startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    public void onPlayPauseButtonClicked() {
        playOrPauseRadio(mStation);
    }

    private void handleArgs() {
        Intent intent = getIntent();
        // Without the extra, mStation stays null, and the dereferences in onCreate would throw.
        if (intent.hasExtra(ARG_STATION)) {
            mStation = RealmManager.realmManager().getStationById(intent.getStringExtra(ARG_STATION));
            setStation(mStation);

        }
    }

    private void callActivateUserApi(UsersMetadata station) {
        boolean userLoggedIn = RealmManager.realmManager().isUserLoggedIn();
        // The JWT is read only for a logged-in user, and the activation request is sent only then.
        String jwt = userLoggedIn ? RealmManager.realmManager().getUserMeta().getJwt() : "";

        if (userLoggedIn) {
            getPresenter().getUserActivate(this, new RequestActivateUser(station.getAttributes().getStationChatId(), jwt));
        }
    }

    private void setUpToolbar() {

        // The menu is cleared first so that calls from stationChangeReceiver do not add a second
        // favorite item.
        getBinding().toolbar.getMenu().clear();
        getBinding().toolbar.setNavigationOnClickListener(view -> onBackPressed());

        // The favorite star is added only in aggregator builds and never for "BigDeals".
        // getItem(0) assumes the star is the menu's first item.
        if (mGlobalAppToggle.isAgregator() && !mStation.getId().equals("BigDeals")) {
            getBinding().toolbar.inflateMenu(R.menu.menu_now_playing);
            setStarIcon(getBinding().toolbar.getMenu().getItem(0), mStation);
        }

        getBinding().toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.favorite) {
                // The flag is flipped in Realm first, so setStarIcon and the analytics branch
                // below read the new state.
                RealmManager.realmManager().setFavorite(this, mStation, !mStation.getAttributes().isFavorite());
                setStarIcon(item, mStation);
                if (mStation.getAttributes().isFavorite()) {
                    AnalyticsHelper.trackStationAddToFavorites(mStation.getId());
                    AnalyticsHelper.formEventWithId("Station Favorite", mStation.getId());
                    AnalyticsHelper.formEventTotalActvity("Total Activity",
                            "Station favorited");
                } else {
                    AnalyticsHelper.trackStationRemoveFromFavorites(mStation.getId());
                }
                return true;
            }
            return false;
        });
    }

    private void setStarIcon(MenuItem item, UsersMetadata station) {
        // The engaged-listener event is sent each time a filled star is drawn, including the first
        // draw in setUpToolbar.
        if (station.getAttributes().isFavorite()) {
            item.setIcon(ContextCompat.getDrawable(this, R.drawable.fx_star_filled));
            AnalyticsHelper.formEventEngUserSubEvent("Engaged Listeners", "Station favorited",
                    station.getAttributes().getStationName());
        } else {
            item.setIcon(ContextCompat.getDrawable(this, R.drawable.fx_star_outline_white));
        }
    }

    private void setUpLogoView() {
        boolean isFromAgainClicked = getIntent().getBooleanExtra(IS_PLAYING, false);
        // Sizes are known only after layout, so the work waits for the first global layout and
        // then removes the listener.
        getBinding().logoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = getBinding().logoView.getWidth();
                int height = getBinding().logoView.getHeight();

                // The logo is a square of logoSize pixels centered in logoView. With a width of
                // 800 and logoSize of 300, the left margin is 400 - 150 = 250.
                float logoSize = width * LogoView.LOGO_SIZE_PERCENTAGE * 0.63f;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getBinding().stationLogoImageView.getLayoutParams();
                layoutParams.width = layoutParams.height = (int) logoSize;
                layoutParams.setMargins((int) ((width * 0.5f) - (logoSize / 2f)), (int) ((height * 0.5f) - (logoSize / 2f)), 0, 0);
                getBinding().stationLogoImageView.setLayoutParams(layoutParams);
                // Both image views share the same params, so album art covers the logo exactly.
                getBinding().stationLogoImageViewArt.setLayoutParams(layoutParams);

                if (mStation != null) {
                    // These station ids use bundled drawables instead of the remote logo. Three of
                    // them are resolved by name with getIdentifier, which yields 0 when the
                    // drawable is missing.
                    if (mStation.getId().equals("ROCK") || mStation.getId().equals("EASY") || mStation.getId().equals("TREFFERS") ||
                            mStation.getId().equals("HOT GOLD") || mStation.getId().equals("CLUB") || mStation.getId().equals("KHKA Honolulu, HI")
                            || mStation.getId().equals("Route 650") || mStation.getId().equals("Opry 100 Radio")
                    ) {


                        switch (mStation.getId()) {
                            case "EASY":
                                Glide.with(getBinding().stationLogoImageView)
                                        .load(R.drawable.easy).into(getBinding().stationLogoImageView);
                                break;
                            case "CLUB":
                                Glide.with(getBinding().stationLogoImageView)
                                        .load(R.drawable.club)
                                        .into(getBinding().stationLogoImageView);
                                break;
                            case "ROCK":
                                Glide.with(getBinding().stationLogoImageView)
                                        .load(R.drawable.rock)
                                        .into(getBinding().stationLogoImageView);
                                break;
                            case "TREFFERS":
                                Glide.with(getBinding().stationLogoImageView)
                                        .load(R.drawable.funk)
                                        .into(getBinding().stationLogoImageView);
                                break;
                            case "KHKA Honolulu, HI":
                                Glide.with(getBinding().stationLogoImageView)
                                        .load(R.drawable.cbs_logo)
                                        .into(getBinding().stationLogoImageView);
                                break;
                            case "HOT GOLD":
                                int drawableGold = getResources().getIdentifier("gold", "drawable", getPackageName());

                                Glide.with(getBinding().stationLogoImageView)
                                        .load(drawableGold)
                                        .into(getBinding().stationLogoImageView);
                                break;
                            case "Route 650":
                                Glide.with(getBinding().stationLogoImageView)
                                        .load(getResources().getIdentifier("route", "drawable", getPackageName()))
                                        .into(getBinding().stationLogoImageView);
                                break;
                            case "Opry 100 Radio":
                                Glide.with(getBinding().stationLogoImageView)
                                        .load(getResources().getIdentifier("opry_logo", "drawable", getPackageName()))
                                        .into(getBinding().stationLogoImageView);
                                break;
                        }

                    } else if (isFromAgainClicked) {
                        if (!Utils.removeAlphaNumericValues(Utils.songInfo).isEmpty()) {
                            filterAlbumArt(NowPlayingActivity.this, new RequestAlbumArt(mStation.getId(), Utils.songInfo, responseContent));
                        } else {
                            Glide.with(NowPlayingActivity.this)
                                    .load(mStation.getAttributes().getStationLogo()).into(getBinding().stationLogoImageView);
                        }
                    } else {
                        Glide.with(NowPlayingActivity.this)
                                .load(mStation.getAttributes().getStationLogo()).into(getBinding().stationLogoImageView);
                    }


                }

                getBinding().logoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void setUpCircularMenu() {
        // The wheel is rebuilt from the toggles on each call, including when the station changes.
        getBinding().circleMenuCenter.setImageResource(R.drawable.go);
        getBinding().circularMenu.setWillNotDraw(false);

        // A LinkedHashMap keeps insertion order, so entries reach setMenuItemsImages in the order
        // added. Keys are drawable ids, so a second put with the same drawable replaces the tag
        // but keeps the first position. For example, if both the shop-card Instagram entry and
        // SHOP are added, that key ends up holding TAG_SHOP.
        HashMap<Integer, String> menuImages = new LinkedHashMap<>(7);
        if (mGlobalAppToggle.isChatEnabled()) {
            menuImages.put(R.drawable.chat, TAG_CHAT);
        }

        if (mGlobalAppToggle.isCalendarEnabled()) {
            menuImages.put(R.drawable.calendar, TAG_CALENDAR);
        }

        if (mGlobalAppToggle.isWineCalendarEnabled()) {
            menuImages.put(R.drawable.calendar_wave, TAG_WINE_CALENDAR);
        }

        if (mGlobalAppToggle.isPhoneEnabled()) {
            menuImages.put(R.drawable.phone, TAG_PHONE);
        }

        if (mGlobalAppToggle.isInfoEnabled()) {
            menuImages.put(R.drawable.info, TAG_INFO);
        }
        if (mGlobalAppToggle.isFacebookEnabled()) {
            menuImages.put(R.drawable.facebook, TAG_FACEBOOK);
        }
        // Station "kghfhd" never gets a TWITTER entry. It gets TIKTOK below instead.
        if (mGlobalAppToggle.isTwitterEnabled() && !mStation.getId().equals("kghfhd")) {
            if (getApplicationContext().getPackageName().equals("com.radiofx.knel")) {
                menuImages.put(R.drawable.web_link_ic, TAG_TWITTER);
            } else {
                menuImages.put(R.drawable.twitter, TAG_TWITTER);
            }
        }
        if (mGlobalAppToggle.isInstagramEnabled()) {
            if (getApplicationContext().getPackageName().equals("com.radiofx.knel")) {
                menuImages.put(R.drawable.ic_shop_card, TAG_INSTAGRAM);

            } else {
                menuImages.put(R.drawable.instagram, TAG_INSTAGRAM);
            }
        }

        if (mGlobalAppToggle.isPodcastsEnabled()) {
            if (getApplicationContext().getPackageName().equals("com.stone.radio")) {
                menuImages.put(R.drawable.video, TAG_PODCAST);

            } else {
                menuImages.put(R.drawable.ic_podcast_vector_24dp, TAG_PODCAST);

            }
        }

        if (mGlobalAppToggle.isWeatherEnabled()) {
            menuImages.put(R.drawable.ic_weather_vector_24dp, TAG_WEATHER);
        }
        // "ksrqfm" gets the radio chart entry even when the toggle is off.
        if (mGlobalAppToggle.isRadioEnabled() || (mStation.getId().equals("ksrqfm"))) {
            menuImages.put(R.drawable.ic_radio_vector_24dp, TAG_RADIO_CHART);
        }
        if (mGlobalAppToggle.isYoutubeEnabled()) {
            menuImages.put(R.drawable.youtube, TAG_YOUTUBE);
        }
        if (mGlobalAppToggle.isNewsEnabled()) {
            if (getApplicationContext().getPackageName().equals("com.federatedinteractive.mnc") || getApplicationContext().getPackageName().equals("com.radiofx.mediaOne")) {
                menuImages.put(R.drawable.news, TAG_NEWS);
            } else {
                menuImages.put(R.drawable.web_link_ic, TAG_NEWS);
            }
        }
        if (mStation.getId().equals("kghfhd")) {
            menuImages.put(R.drawable.tiktok, TAG_TIKTOK);
        }

        if (mGlobalAppToggle.isShopEnabled() && !mStation.getId().equals("ksrx")) {
            menuImages.put(R.drawable.ic_shop_card, TAG_SHOP);
        }

        if (mGlobalAppToggle.isTrafficEnabled()) {
            if (getApplicationContext().getPackageName().equals("com.federatedinteractive.mnc")) {
                menuImages.put(R.drawable.cup, TAG_TRAFFIC);
            } else if (getApplicationContext().getPackageName().equals("com.radiofx.norfolkne")) {
                menuImages.put(R.drawable.big, TAG_TRAFFIC);
            } else {
                menuImages.put(R.drawable.ic_traffic, TAG_TRAFFIC);
            }
        }
        if (mGlobalAppToggle.isBlogEnabled()) {
            menuImages.put(R.drawable.ic_blog, TAG_BLOG);
        }

        if (mGlobalAppToggle.isPlayerEnabled()) {
            menuImages.put(R.drawable.ic_player, TAG_PLAYER);
        }
        if (mGlobalAppToggle.isStreamEnabled()) {
            if (getApplicationContext().getPackageName().equals("com.radiofx.fmtheriver")) {
                menuImages.put(R.drawable.ic_stream_river, TAG_STREAM);
            } else if (getApplicationContext().getPackageName().equals("com.radiofx.medialogic")) {
                // One host package shows the sports stream entry only for the five station ids
                // listed here.
                if (mStation.getId().equals("katr") || mStation.getId().equals("knec") || mStation.getId().equals("kftm") || mStation.getId().equals("krdz") ||  mStation.getId().equals("kstc")) {
                    menuImages.put(R.drawable.sports, TAG_STREAM);
                }
            } else if (getApplicationContext().getPackageName().equals("com.radiofx.espnhonolulu.app")) {
                menuImages.put(R.drawable.sports, TAG_STREAM);
            } else if (getApplicationContext().getPackageName().equals("com.a1051.player") || getApplicationContext().getPackageName().equals("com.radiofx.lakeland") || getApplicationContext().getPackageName().equals("com.wbgz.radioplayer")) {
                menuImages.put(R.drawable.big, TAG_STREAM);
            } else {
                menuImages.put(R.drawable.ic_stream, TAG_STREAM);
            }
        }

        // The text "null" is treated like an empty value, so a resource holding that text hides
        // the entry.
        if (mGlobalAppToggle.isWhatsappEnable() && !WHATSAPP_NUMBER.isEmpty() && !WHATSAPP_NUMBER.equals("null")) {
            menuImages.put(R.drawable.ic_whatsapp, TAG_WHATSAPP);
        }
        if (mGlobalAppToggle.ismIsDonationEnable() && !DONATION_LINK.isEmpty() && !DONATION_LINK.equals("null")) {
            menuImages.put(R.drawable.dollar, TAG_DONATION);
        }
        // "ksrqfm" gets the donation entry regardless of the toggle and link checks.
        if (mStation.getId().equals("ksrqfm")) {
            menuImages.put(R.drawable.dollar, TAG_DONATION);
        }
        // For "ksrx" the BOB entry and SHOP are added together. SHOP was excluded above for this
        // station, so it appears only here.
        if (mGlobalAppToggle.ismIsBobEnabled() && mStation.getId().equals("ksrx")) {
            menuImages.put(R.drawable.bs_circle, TAG_BOB);
            menuImages.put(R.drawable.ic_shop_card, TAG_SHOP);
        }

        if (mGlobalAppToggle.ismIsDealsEnable()) {
            menuImages.put(R.drawable.big, TAG_DEALS);
        }

        getBinding().circularMenu.setMenuItemsImages(menuImages);
        getBinding().circularMenu.setMenuItemClickListener(this);
        getBinding().playerControlView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] controlLocation = new int[2];
                getBinding().playerControlView.getLocationOnScreen(controlLocation);

                int[] toolbarLocation = new int[2];
                getBinding().toolbar.getLocationOnScreen(toolbarLocation);


                int height = getBinding().playerControlView.getHeight() / 2;
                // The margin places the wheel's center near the player controls. With controls at
                // y=900 and 200 high, a radius of 400, a toolbar at y=50 and an app bar 150 high,
                // marginTop is 900 + 100 - 200 - 200 = 600.
                int extraHeight = getBinding().circularMenu.getRadius() / 2;

                int marginTop = controlLocation[1] + height - extraHeight - (toolbarLocation[1] + getBinding().appBarLayout.getHeight());

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getBinding().circularMenu.getLayoutParams();
                layoutParams.setMargins(0, marginTop, 0, 0);
                getBinding().circularMenu.setLayoutParams(layoutParams);

                getBinding().playerControlView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // The center button is sized to positionView's height and aligned with its top, measured
        // from just below the app bar.
        getBinding().positionView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] toolbarLocation = new int[2];
                getBinding().toolbar.getLocationOnScreen(toolbarLocation);

                int[] positionLocation = new int[2];
                getBinding().positionView.getLocationOnScreen(positionLocation);

                int size = getBinding().positionView.getHeight();

                int marginTop = positionLocation[1] - (toolbarLocation[1] + getBinding().appBarLayout.getHeight());

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getBinding().circleMenuCenter.getLayoutParams();
                layoutParams.setMargins(0, marginTop, 0, 0);
                layoutParams.width = size;
                layoutParams.height = size;
                getBinding().circleMenuCenter.setLayoutParams(layoutParams);

                getBinding().positionView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void setUpData() {
        if (mStation != null) {
            Attributes attributes = mStation.getAttributes();
            if (attributes != null) {
                // Color.parseColor throws IllegalArgumentException for an unparsable theme string,
                // so the theme attribute must be a valid color.
                int stationTheme = Color.parseColor(attributes.getStationTheme());

                getBinding().toolbar.setBackgroundColor(stationTheme);
                getBinding().appBarLayout.setBackgroundColor(stationTheme);
                getBinding().playerView.setBackgroundColor(stationTheme);
                getBinding().stationSchoolName.setText(attributes.getStationSchool());
                if (mStation.getId().equals("BigDeals")) {
                    getBinding().stationName.setText("");
                } else {
                    getBinding().stationName.setText(attributes.getStationName());
                }
                getBinding().trackName.setSelected(true);
                // lastSongInfo is seeded from the current song so that the first metadata update
                // repeating that title does not fetch art again.
                lastSongInfo = Utils.songInfo;
                if (Utils.songInfo != null) {
                    getBinding().trackName.setText(Utils.songInfo);
                } else {
                    getBinding().trackName.setText(mStation.getAttributes().getStationSchool() + " : " + mStation.getAttributes().getStationName());
                }
                getBinding().logoView.setProgressColor(stationTheme);
                // The status bar uses a darker variant of the station theme color.
                changeStatusBarColor(getDarkVariant(stationTheme));
            }
        }
    }

    private void startProgressAnimation() {
        // One full ring takes 30000 ms with linear timing and restarts forever. The angle runs
        // from 0 to 360 on logoView's "progressAngle" property.
        mProgressAnimation = ObjectAnimator.ofInt(getBinding().logoView, "progressAngle", 0, 360);
        mProgressAnimation.setDuration(30000);
        mProgressAnimation.setInterpolator(new LinearInterpolator());
        mProgressAnimation.setRepeatMode(ValueAnimator.RESTART);
        mProgressAnimation.setRepeatCount(ValueAnimator.INFINITE);
        mProgressAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIsProgressAnimStarted = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mProgressAnimation.addPauseListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
                // These listeners keep the pause flag in step with the animator, so resume and
                // pause are only called when needed.
                mIsProgressAnimPaused = true;
            }

            @Override
            public void onAnimationResume(Animator animation) {
                super.onAnimationResume(animation);
                mIsProgressAnimPaused = false;
            }
        });
        mProgressAnimation.start();
    }

    private void collapseMenu() {
        // Shrinks the wheel about its center over 200 ms, then hides it and re-enables the center
        // button.
        Animation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new DecelerateInterpolator());
        scaleAnimation.setDuration(200);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                getBinding().circularMenu.setVisibility(View.INVISIBLE);
                getBinding().circleMenuCenter.setEnabled(true);
                mMenuExpanded = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        getBinding().circularMenu.startAnimation(scaleAnimation);
    }

    private void expandMenu() {
        // The wheel is made visible and grows over 200 ms. A 300 ms spin from minus
        // getAngleDelay() back to 0 follows, and fillAfter keeps its final position. The button is
        // re-enabled only after the spin.
        Animation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new AccelerateInterpolator());
        scaleAnimation.setDuration(200);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation rotateAnimation = new RotateAnimation(-getBinding().circularMenu.getAngleDelay(), 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setInterpolator(new DecelerateInterpolator());
                rotateAnimation.setDuration(300);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        getBinding().circleMenuCenter.setEnabled(true);
                        mMenuExpanded = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                getBinding().circularMenu.startAnimation(rotateAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        getBinding().circularMenu.setVisibility(View.VISIBLE);
        getBinding().circularMenu.startAnimation(scaleAnimation);
    }

    private void enablePlayPauseButton() {
        getBinding().playPauseButton.setEnabled(true);
        getBinding().playPauseButton.setAlpha(1f);
    }

    private void disablePlayPauseButton() {
        getBinding().playPauseButton.setEnabled(false);
        getBinding().playPauseButton.setAlpha(0.6f);
    }

    private AudioManager mAudioManager;

    /**
     * A Handler created during field setup binds to the thread building the activity, the main
     * thread, so onChange can touch views.
     */
    private final ContentObserver volumeObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // The observer watches all system settings, and every change re-reads the music stream
            // volume into the seek bar.
            if (mAudioManager != null) {
                int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // Update SeekBar
                if (getBinding() != null) {
                    getBinding().seekBar.setProgress(volume);
                }
            }
        }
    };

    private void setUpVolumeBar() {
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        getApplicationContext().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, volumeObserver);
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        getBinding().seekBar.setMax(maxVolume);
        getBinding().seekBar.setProgress(currentVolume);
        getBinding().seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser)
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void startUpdate(AppUpdateInfo info, int updateType) {
        // The update flow opens 4000 ms after the check (3000 + 1000). Its result returns to
        // onActivityResult with UPDATE_REQUEST_CODE.
        mHandler.postDelayed(
                () -> {
                    try {
                        appUpdateManager.startUpdateFlowForResult(info, updateType, this,
                                UPDATE_REQUEST_CODE);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                },
                3000 + 1000);
    }


    @Override
    public void onStateUpdate(InstallState installState) {
        // A downloaded update triggers the restart snackbar. A cancel is only logged, and other
        // states are ignored.
        if (installState.installStatus() == InstallStatus.DOWNLOADED) {
            flexibleUpdateDownloadCompleted();
        } else if (installState.installStatus() == InstallStatus.CANCELED) {
            Log.e(TAG, "onStateUpdate: Canceled");
        }
    }


    private void flexibleUpdateDownloadCompleted() {
        // The snackbar stays until the user taps RESTART, which calls completeUpdate to install
        // the downloaded update.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.playerView), "An update has just been downloaded.",
                Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("RESTART", view -> appUpdateManager.completeUpdate());
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.show();
    }

    private void handlePollOnClick() {
        // The card's tag holds its state: "arrow_up" is collapsed, "arrow_down" is expanded, and
        // "close" is expanded with results and a close button. getTag().toString() requires the
        // layout to give the card an initial tag.
        getBinding().pollViewLayout.pollView.setOnClickListener(v -> {
            if (v.getTag().toString().equalsIgnoreCase("arrow_up")) {
                // open poll layout
                getBinding().pollViewLayout.answersContainer.setVisibility(View.VISIBLE);
                v.setTag("arrow_down");

                // hide contest view if it's not closed
                if ((getBinding().contestViewLayout.contestView.getTag().equals("arrow_down") || getBinding().contestViewLayout.contestView.getTag().equals("close"))
                        && getBinding().contestViewLayout.goodLuckText.getVisibility() == View.GONE) {
                    // The enter-to-win text marks an enter-only contest, which collapses to a
                    // one-line prize. A question contest hides its answers instead.
                    if (getBinding().contestViewLayout.enterToWin.getText().equals(getString(R.string.enter_to_win))) {
                        getBinding().contestViewLayout.contestPrize.setVisibility(View.VISIBLE);
                        getBinding().contestViewLayout.contestPrize.setSingleLine(true);
                        getBinding().contestViewLayout.enterContestButton.setVisibility(View.GONE);
                    } else {
                        getBinding().contestViewLayout.contestAnswersContainer.setVisibility(View.GONE);
                    }

                    AnalyticsHelper.trackContestCollapse(mStation.getId());
                    getBinding().contestViewLayout.contestExpand.setImageDrawable(
                            ContextCompat.getDrawable(this, R.drawable.poll_arrow_down));
                    getBinding().contestViewLayout.contestView.setTag("arrow_up");
                }

                if (checkPollsAnswer) {
                    setPollCloseButton();
                } else {
                    getBinding().pollViewLayout.pollExpand.setImageDrawable(
                            ContextCompat.getDrawable(this, R.drawable.poll_arrow_up));
                }
            } else {

                // close poll layout
                getBinding().pollViewLayout.pollExpand.setClickable(false);
                // Making pollExpand unclickable turns off the close button that setPollCloseButton
                // attached.
                getBinding().pollViewLayout.answersContainer.setVisibility(View.GONE);

                AnalyticsHelper.trackPollCollapse(mStation.getId());
                getBinding().pollViewLayout.pollExpand.setImageDrawable(
                        ContextCompat.getDrawable(this, R.drawable.poll_arrow_down));
                v.setTag("arrow_up");
            }
        });
    }

    private void handleContestOnClick() {
        // Contests with questions expand into their answers container. Enter-only contests expand
        // the prize to several lines and show the enter button.
        if (mContestInfo.getData().get(0).getAttributes().hasQuestions()) {
            getBinding().contestViewLayout.contestView.setOnClickListener(v -> {
                if (v.getTag().toString().equalsIgnoreCase("arrow_up")) {
                    // close poll view if it's not closed
                    if ((getBinding().pollViewLayout.pollView.getTag().equals("arrow_down") || getBinding().pollViewLayout.pollView.getTag().equals("close"))
                            && getBinding().contestViewLayout.goodLuckText.getVisibility() == View.GONE) {
                        getBinding().pollViewLayout.answersContainer.setVisibility(View.GONE);

                        AnalyticsHelper.trackPollCollapse(mStation.getId());
                        getBinding().pollViewLayout.pollExpand.setImageDrawable(
                                ContextCompat.getDrawable(this, R.drawable.poll_arrow_down));
                        getBinding().pollViewLayout.pollView.setTag("arrow_up");
                    }

                    // open contest layout
                    v.setTag("arrow_down");
                    getBinding().contestViewLayout.contestAnswersContainer.setVisibility(View.VISIBLE);
                    if (checkContestsAnswer) {
                        //show close button if isUserVoted
                        setContestCloseButton();
                        AnalyticsHelper.trackContestExpandVoting(mStation.getId());
                    } else {
                        getBinding().contestViewLayout.contestExpand.setImageDrawable(
                                ContextCompat.getDrawable(this, R.drawable.poll_arrow_up));
                        AnalyticsHelper.trackContestExpandResults(mStation.getId());
                    }

                } else {

                    // close contest layout
                    getBinding().contestViewLayout.contestAnswersContainer.setVisibility(View.GONE);
                    AnalyticsHelper.trackContestCollapse(mStation.getId());
                    // As with the poll, making contestExpand unclickable turns off the close
                    // button.
                    getBinding().contestViewLayout.contestExpand.setClickable(false);
                    getBinding().contestViewLayout.contestExpand.setImageDrawable(
                            ContextCompat.getDrawable(this, R.drawable.poll_arrow_down));
                    v.setTag("arrow_up");
                }
            });
        } else {
            getBinding().contestViewLayout.contestView.setOnClickListener(v -> {
                if (v.getTag().toString().equalsIgnoreCase("arrow_up")) {
                    if ((getBinding().pollViewLayout.pollView.getTag().equals("arrow_down") || getBinding().pollViewLayout.pollView.getTag().equals("close"))
                            && getBinding().contestViewLayout.goodLuckText.getVisibility() == View.GONE) {
                        getBinding().pollViewLayout.answersContainer.setVisibility(View.GONE);

                        AnalyticsHelper.trackPollCollapse(mStation.getId());
                        getBinding().pollViewLayout.pollExpand.setImageDrawable(
                                ContextCompat.getDrawable(this, R.drawable.poll_arrow_down));
                        getBinding().pollViewLayout.pollView.setTag("arrow_up");
                    }

                    v.setTag("arrow_down");
                    getBinding().contestViewLayout.contestPrize.setVisibility(View.VISIBLE);
                    getBinding().contestViewLayout.contestPrize.setSingleLine(false);
                    getBinding().contestViewLayout.enterContestButton.setVisibility(View.VISIBLE);
                    getBinding().contestViewLayout.contestExpand.setImageDrawable(
                            ContextCompat.getDrawable(this, R.drawable.poll_arrow_up));
                    AnalyticsHelper.trackContestExpandResults(mStation.getId());
                } else {
                    AnalyticsHelper.trackContestCollapse(mStation.getId());

                    getBinding().contestViewLayout.contestPrize.setVisibility(View.VISIBLE);
                    getBinding().contestViewLayout.contestPrize.setSingleLine(true);
                    getBinding().contestViewLayout.enterContestButton.setVisibility(View.GONE);

                    getBinding().contestViewLayout.contestExpand.setImageDrawable(
                            ContextCompat.getDrawable(this, R.drawable.poll_arrow_down));
                    v.setTag("arrow_up");
                }


            });
        }
    }

    private View createPollAnsweredView(int percentage, String itemTitle) {
        // Bar widths use layout weights, so a percentage of 35 gives the dark part weight 35 and
        // the light part 65.
        View retView = LayoutInflater.from(this).inflate(R.layout.poll_already_voted_layout, null, false);

        TextView itemTitleText = retView.findViewById(R.id.item_title);
        itemTitleText.setText(itemTitle);

        TextView percentageText = retView.findViewById(R.id.percentage);
        percentageText.setText(percentage + "%");

        LinearLayout.LayoutParams paramsDark = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, percentage);
        LinearLayout.LayoutParams paramsLight = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (100 - percentage));
        retView.findViewById(R.id.percentage_dark).setLayoutParams(paramsDark);
        retView.findViewById(R.id.percentage_light).setLayoutParams(paramsLight);

        return retView;
    }

    private int calcPercentage(Datum_ answer, List<Answer> answers, double totalVotes) {
        // Zero total votes gives 0 instead of dividing by zero. An answer missing from the vote
        // list also gives 0. For example, 3 of 8 votes is 37.5, which rounds to 38.
        if (totalVotes == 0) {
            return 0;
        }
        for (Answer ans : answers) {
            if (ans.getId() == answer.getId()) {
                return (int) Math.round((ans.getVotesCount() / totalVotes) * 100);
            }
        }
        return 0;
    }

    private int userAlreadyVoted(List<Answer> answers) {
        // Returns the id of the first answer flagged as the user's, or NO_VOTED.
        for (Answer answer : answers) {
            if (answer.isUserAnswered()) {
                return answer.getId();
            }
        }
        return NO_VOTED;
    }

    public View.OnClickListener pollItemClick() {
        return v -> {
            // The tag is the answer Datum_ set by setupPollInfoNotVoted. The vote is sent with the
            // current poll info and pollId.
            Datum_ answer = (Datum_) v.getTag();
            AnalyticsHelper.trackPollVote(mStation.getId());
            getPresenter().sendPollResponse(this, answer, mPollInfo, pollId);
        };
    }

    public View.OnClickListener contestItemClick(boolean hasQuestions) {
        return v -> {
            // Answer buttons carry a Datum_ and the enter button carries the contest Datum. An
            // answer tap sends nothing unless the contest has questions, but the vote is tracked
            // either way.
            if (v.getTag() instanceof Datum_) {
                Datum_ answer = (Datum_) v.getTag();
                if (hasQuestions) {
                    getPresenter().sendPollResponse(this, answer, mContestInfo, pollId);
                }
            } else {
                Datum contest = (Datum) v.getTag();
                getPresenter().sendEnterPollContestResponse(this, contest, mContestInfo, mStation, pollId);
            }
            AnalyticsHelper.trackContestVote(mStation.getId());
        };
    }

    private View.OnClickListener pollItemLoggedOutClick() {
        return v -> {
            showAuthDialog();
        };
    }

    private void showAuthDialog() {
        PopupUtils.showChatAuthDialog(this, new PopupUtils.ChatAuthDialogActionListener() {
            @Override
            public void onSignUpClicked() {
                // The screen finishes after opening sign-up or sign-in.
                NavigationManager.getInstance().sendToSignUp(NowPlayingActivity.this);
                finish();
            }

            @Override
            public void onSignInClicked() {
                NavigationManager.getInstance().sendToSignIn(NowPlayingActivity.this, "null");
                finish();
            }
        });

    }

    private void showPollView(APIResponsePollInfo pollInfo) {
        getBinding().pollViewLayout.pollView.setVisibility(View.VISIBLE);

        for (Datum data : pollInfo.getData()) {
            // The question comes from entry 0's title whenever any entry lacks a contest id.
            if (data.getAttributes().getContestId() == null) {
                getBinding().pollViewLayout.pollQuestion.setText(pollInfo.getData().get(0).getAttributes().getTitle());
            }
        }

        getBinding().pollViewLayout.pollExpand.setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.poll_arrow_down));
    }

    private void showContestView(APIResponsePollInfo pollInfo) {
        // Measurement waits for layout. The prize text and arrow are set at once.
        getBinding().contestViewLayout.contestView.setVisibility(View.VISIBLE);

        getBinding().contestViewLayout.contestView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // height keeps a running total that starts at 10 and includes the contest view's
                // height. On later layouts the previous contestViewHeight is taken out before the
                // new one is added. For example, with height at 10, a first height of 120 gives
                // 130, and a later height of 150 gives 130 - 120 + 150 = 160.
                if (contestViewHeight == 0) {
                    contestViewHeight = getBinding().contestViewLayout.contestView.getHeight();
                    height = height + contestViewHeight;
                } else {
                    height = height - contestViewHeight;
                    contestViewHeight = getBinding().contestViewLayout.contestView.getHeight();
                    height = height + contestViewHeight;
                }
                Log.d("contestht", "two" + contestViewHeight);
                getBinding().contestViewLayout.contestView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        getBinding().contestViewLayout.contestPrize.setText(pollInfo.getData().get(0).getAttributes().getPrize());
        getBinding().contestViewLayout.contestExpand.setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.poll_arrow_down));
    }

    @Override
    public void setUpPollInfoLoggedOut(APIResponsePollInfo pollInfo) {
        SharedPreferences sharedPreferences = PreferencesManager.getSharedPreferences(this);
        // A poll whose id the user closed is skipped entirely. Only entry 0's id is checked.
        Set<String> closedSet = sharedPreferences.getStringSet("com.radiofx.CLOSE_POLLS", new HashSet<>());
        if (closedSet.contains(String.valueOf(pollInfo.getData().get(0).getId()))) {
            return;
        }

        mPollInfo = pollInfo;
        Datum poll = null;
        // The loop keeps the last entry without a contest id as the poll.
        for (Datum data : pollInfo.getData()) {
            if (data.getAttributes().getContestId() == null) {
                poll = data;
            }
        }

        if (poll != null) {
            showPollView(pollInfo);
            // Logged-out answer buttons open the sign-in dialog instead of voting.
            setupPollInfoNotVoted(poll, false);
            handlePollOnClick();
            isCallMade = true;
            pollId = String.valueOf(poll.getId());
        }
    }

    @Override
    public void setUpContestInfoLoggedOut(APIResponsePollInfo contestInfo) {
        SharedPreferences sharedPreferences = PreferencesManager.getSharedPreferences(this);
        Set<String> closedSet = sharedPreferences.getStringSet("com.radiofx.CLOSED_CONTESTS", new HashSet<>());

        mContestInfo = contestInfo;
        // A closed contest stays hidden, but poll data is still requested, or taken from the
        // presenter's local copy when Utils.isPollListImplemented is true.
        if (closedSet.contains(String.valueOf(contestInfo.getData().get(0).getId()))) {
            pollId = String.valueOf(contestInfo.getData().get(0).getId());

            // Poll data is still loaded when the contest is closed
            if (!Utils.isPollListImplemented) {
                getPresenter().getPollData(this, mStation, pollId);
            } else {
                getPresenter().setPollData(context);
            }
            return;
        }

        showContestView(contestInfo);

        // The setup differs only in whether poll data is loaded. Both branches draw the unvoted
        // contest and attach its click handler.
        if (!isFromIconClick && contestInfo.getData().get(0).getAttributes().hasQuestions()) {
            setupContestInfoNotVoted(contestInfo.getData().get(0), false);
            handleContestOnClick();
        } else {
            isCallMade = true;
            pollId = String.valueOf(mContestInfo.getData().get(0).getId());
            if (!Utils.isPollListImplemented) {
                getPresenter().getPollData(this, mStation, pollId);
            } else {
                getPresenter().setPollData(context);
            }

            setupContestInfoNotVoted(contestInfo.getData().get(0), false);
            handleContestOnClick();
        }
    }

    @Override
    public void setUpLoggedInUser(APIResponseGetMyAnswer responseMyAnswer, APIResponsePollInfo pollInfo) {
        SharedPreferences sharedPreferences = PreferencesManager.getSharedPreferences(this);
        Set<String> closedSet = sharedPreferences.getStringSet("com.radiofx.CLOSE_POLLS", new HashSet<>());

        if (closedSet.contains(String.valueOf(pollInfo.getData().get(0).getId()))) {
            return;
        }

        mPollInfo = pollInfo;
        myAnswer = responseMyAnswer;
        Datum poll = null;
        for (Datum data : pollInfo.getData()) {
            if (data.getAttributes().getContestId() == null) {
                poll = data;
            }
        }

        if (poll != null) {
            showPollView(pollInfo);
            handlePollOnClick();
            // Totals and the user's choice both come from the user's answer response, not from
            // pollInfo's own meta.
            double totalVotes = calTotalVotes(responseMyAnswer.getMeta().getAnswers());
            int votedItemId = userAlreadyVoted(responseMyAnswer.getMeta().getAnswers());
            if (votedItemId == NO_VOTED) {
                setupPollInfoNotVoted(poll, true);
            } else {
                setUpPollInfoYesVotedNew(votedItemId, pollInfo, responseMyAnswer.getMeta().getAnswers(), totalVotes);
            }

        }
    }

    /**
     * Same drawing as setUpPollInfoYesVoted, except that vote counts come from the answers passed
     * in rather than from pollInfo's meta.
     */
    private void setUpPollInfoYesVotedNew(int votedItemId, APIResponsePollInfo pollInfo, RealmList<Answer> answers, double totalVotes) {
        getBinding().pollViewLayout.pollItemsPreVote.setVisibility(View.GONE);
        getBinding().pollViewLayout.pollItemsAfterVote.removeAllViews();
        // Header
        View headerView = LayoutInflater.from(this).inflate(R.layout.poll_already_voted_headers, null, false);
        getBinding().pollViewLayout.pollItemsAfterVote.addView(headerView);

        Datum poll = null;
        for (Datum data : pollInfo.getData()) {
            if (data.getAttributes().getContestId() == null) {
                poll = data;
            }
        }

        if (poll == null) {
            return;
        }

        // Question
        getBinding().pollViewLayout.pollQuestion.setText(poll.getAttributes().getTitle());

        // Answers
        for (Datum_ answer : poll.getRelations().getAnswers().getData()) {
            View answerView = createPollAnsweredView(calcPercentage(answer, answers, totalVotes), answer.getAttributes().getTitle());
            if (votedItemId == answer.getId()) {
                answerView.findViewById(R.id.percentage_dark).setBackgroundColor(ContextCompat.getColor(this, R.color.poll_already_answered_mine));
            }
            getBinding().pollViewLayout.pollItemsAfterVote.addView(answerView);
        }

        checkPollsAnswer = true;
        getBinding().pollViewLayout.pollItemsAfterVote.setVisibility(View.VISIBLE);
    }


    @Override
    public void setUpLoggedInUser(APIResponsePollInfo pollInfo) {
        mPollInfo = pollInfo;
        Datum poll = null;
        for (Datum data : pollInfo.getData()) {
            // Only the first entry whose state is 2 and that has no contest id is used. Results
            // are always drawn, and the user's own answer is highlighted when there is one.
            if (data.getAttributes().getState() == 2 && data.getAttributes().getContestId() == null) {
                poll = data;
                break;
            }
        }

        if (poll != null) {
            getBinding().pollViewLayout.pollView.setVisibility(View.VISIBLE);
            getBinding().pollViewLayout.pollExpand.setImageDrawable(
                    ContextCompat.getDrawable(this, R.drawable.poll_arrow_down));
            handlePollOnClick();
            double totalVotes = calTotalVotes(pollInfo.getMeta().getAnswers());
            int votedItemId = userAlreadyVoted(pollInfo.getMeta().getAnswers());

            // show results
            setUpPollInfoYesVoted(votedItemId, pollInfo, totalVotes);


            // Header
            getBinding().pollViewLayout.pollItemsPreVote.setVisibility(View.GONE);
            getBinding().pollViewLayout.pollItemsAfterVote.removeAllViews();
            View headerView = LayoutInflater.from(this).inflate(R.layout.poll_already_voted_headers, null, false);
            getBinding().pollViewLayout.pollItemsAfterVote.addView(headerView);

            // Question
            getBinding().pollViewLayout.pollQuestion.setText(poll.getAttributes().getTitle());

            // Answers
            for (Datum_ answer : poll.getRelations().getAnswers().getData()) {
                View answerView = createPollAnsweredView(calcPercentage(answer, pollInfo.getMeta().getAnswers(), totalVotes), answer.getAttributes().getTitle());
                if (votedItemId == answer.getId()) {
                    answerView.findViewById(R.id.percentage_dark).setBackgroundColor(ContextCompat.getColor(this, R.color.poll_already_answered_mine));
                }
                getBinding().pollViewLayout.pollItemsAfterVote.addView(answerView);
            }

            checkPollsAnswer = true;
            getBinding().pollViewLayout.pollItemsAfterVote.setVisibility(View.VISIBLE);
        }
    }

    private void setUpITune(ApiITuneResponse iTuneResponse) {
        if (iTuneResponse != null) {
            // A search with results is saved as JSON and the art request is retried with it. With
            // no results the station logo stays.
            if (iTuneResponse.getResultCount() > 0) {
                Gson gson = new Gson();
                responseContent = gson.toJson(iTuneResponse);
                filterAlbumArt(NowPlayingActivity.this, new RequestAlbumArt(mStation.getId(), Utils.songInfo, responseContent));
            } else {
                getBinding().stationLogoImageView.setVisibility(View.VISIBLE);
                getBinding().stationLogoImageViewArt.setVisibility(View.GONE);
            }

        }
    }

    private void setUpAlbumArt(AlbumArtResponse albumArtResponse) {
        // A non-empty art URL is always shown. Without one, the station logo shows if a search
        // result was already sent. Otherwise a music search for up to 10 songs runs, and its
        // result feeds one more art request. That second pass has responseContent set and cannot
        // search again.
        if (responseContent != null) {
            if (albumArtResponse.getData().getPlaying() != null && albumArtResponse.getData().getPlaying().getAlbumArt() != null && !albumArtResponse.getData().getPlaying().getAlbumArt().isEmpty()) {
                getBinding().stationLogoImageView.setVisibility(View.GONE);
                getBinding().stationLogoImageViewArt.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(albumArtResponse.getData().getPlaying().getAlbumArt()).into(getBinding().stationLogoImageViewArt);
            } else {
                getBinding().stationLogoImageView.setVisibility(View.VISIBLE);
                getBinding().stationLogoImageViewArt.setVisibility(View.GONE);
            }
        } else {
            if (albumArtResponse.getData().getPlaying() != null && albumArtResponse.getData().getPlaying().getAlbumArt() != null && !albumArtResponse.getData().getPlaying().getAlbumArt().isEmpty()) {
                getBinding().stationLogoImageView.setVisibility(View.GONE);
                getBinding().stationLogoImageViewArt.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(albumArtResponse.getData().getPlaying().getAlbumArt()).into(getBinding().stationLogoImageViewArt);
            } else {
                searchMusicVideos(this, Utils.removeAlphaNumericValues(Utils.songInfo), "song", "music", 10);
            }

        }
    }

    @Override
    public void setUpContestLoggedInUser(APIResponseGetMyAnswer myAnswer, APIResponsePollInfo responseSubmitAnswer, int votedId) {
        SharedPreferences sharedPreferences = PreferencesManager.getSharedPreferences(this);
        Set<String> closedSet = sharedPreferences.getStringSet("com.radiofx.CLOSED_CONTESTS", new HashSet<>());

        if (closedSet.contains(String.valueOf(responseSubmitAnswer.getData().get(0).getId()))) {
            pollId = String.valueOf(responseSubmitAnswer.getData().get(0).getId());
            // Poll data is still loaded when the contest is closed
            if (!Utils.isPollListImplemented) {
                getPresenter().getPollData(this, mStation, pollId);
            } else {
                getPresenter().setPollData(context);
            }
            return;
        }

        mContestInfo = responseSubmitAnswer;
        this.myAnswer = myAnswer;

        showContestView(responseSubmitAnswer);


        // The user counts as having taken part if their answers include a flagged one, their
        // username is in the contest's users, or the caller passed a votedId other than -1.
        if ((myAnswer != null &&
                userAlreadyVoted(myAnswer.getMeta().getAnswers()) != NO_VOTED) ||
                hasUserEnteredContest(responseSubmitAnswer) || votedId != -1) {
            // For enter-only contests the total is the number of entered users. Question contests
            // replace it with the sum of answer votes.
            double totalVotes = responseSubmitAnswer.getData().get(0).getRelations().getUsers().getData().size();
            if (responseSubmitAnswer.getData().get(0).getAttributes().hasQuestions()) {
                totalVotes = calTotalVotes(myAnswer == null ? new ArrayList<>() : myAnswer.getMeta().getAnswers());
                try {
                    if (myAnswer != null) {
                        responseSubmitAnswer.getMeta().setAnswers(myAnswer.getMeta().getAnswers());
                    }
                } catch (Exception e) {
                    // If copying answers into the response throws, the answers are stored in Realm
                    // under "contestList", and that copy is read back in its place.
                    RealmManager.realmManager().updateContestData(myAnswer.getMeta(), "contestList");
                    responseSubmitAnswer = RealmManager.realmManager().getContestData("contestList");
                }
            }
            setUpContestInfoYesVoted(userAlreadyVoted(myAnswer == null ? new ArrayList<>() : myAnswer.getMeta().getAnswers()), responseSubmitAnswer, totalVotes);
        } else {
            setupContestInfoNotVoted(responseSubmitAnswer.getData().get(0), true);
        }

        pollId = String.valueOf(responseSubmitAnswer.getData().get(0).getId());
        // pollId and the click handler are set on both the voted and unvoted paths, then poll data
        // is loaded.
        handleContestOnClick();

        if (!Utils.isPollListImplemented) {
            getPresenter().getPollData(this, mStation, pollId);
        } else {
            getPresenter().setPollData(context);
        }
    }

    private boolean hasUserEnteredContest(APIResponsePollInfo pollInfo) {
        ApiResponseActivateData userLogin = RealmManager.realmManager().getUser();

        // True only when the contest lists users and one of them equals the logged-in username.
        // This expects a logged-in user, since userLogin is dereferenced.
        return pollInfo.getData().get(0).getRelations().getUsers() != null && pollInfo.getData().get(0).getRelations().getUsers().getData().contains(userLogin.getAttributes().getUsername());
    }


    @Override
    public void onPollStarted(Datum poll) {
        // A started poll reloads all contest and poll data through handlePolls on the main thread.
        mHandler.post(this::handlePolls);
    }

    @Override
    public void onPollStopped(Datum pollStopped) {
        mHandler.post(() -> {
            // A stopped contest hides the contest card. Any other match on the poll's entry 0 id
            // hides the poll card.
            if (mContestInfo != null && pollStopped.getType().equals("contest") && pollStopped.getId() == mContestInfo.getData().get(0).getId()) {
                getBinding().contestViewLayout.contestView.setVisibility(View.GONE);
            } else if (mPollInfo != null && mPollInfo.getData().get(0).getId() == pollStopped.getId()) {
                getBinding().pollViewLayout.pollView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onPollUpdated(Datum pollUpdated) {
        mHandler.post(() -> {
            if (mContestInfo != null && pollUpdated.getType().equals("contest") && mContestInfo.getData().get(0).getId() == pollUpdated.getId()) {
                // Entry 0 is replaced with the update before redrawing, so later callbacks see the
                // new data.
                mContestInfo.getData().set(0, pollUpdated);
                if (RealmManager.realmManager().isUserLoggedIn()) {
                    if (myAnswer == null) {
                        setupContestInfoNotVoted(pollUpdated, true);
                        return;
                    }
                    int votedItemId = userAlreadyVoted(myAnswer.getMeta().getAnswers());
                    double totalVotes = calTotalVotes(myAnswer.getMeta().getAnswers());

                    // The voted state comes from the stored myAnswer, not from the update.
                    if (votedItemId == NO_VOTED) {
                        setupContestInfoNotVoted(pollUpdated, true);
                    } else {
                        setUpContestInfoYesVoted(votedItemId, mContestInfo, totalVotes);
                    }
                } else {
                    setUpContestInfoLoggedOut(mContestInfo);
                }
            } else if (mPollInfo != null && mPollInfo.getData().get(0).getId() == pollUpdated.getId()) {
                mPollInfo.getData().set(0, pollUpdated);
                if (RealmManager.realmManager().isUserLoggedIn()) {
                    if (myAnswer == null) {
                        setupPollInfoNotVoted(pollUpdated, true);
                        return;
                    }
                    int votedItemId = userAlreadyVoted(myAnswer.getMeta().getAnswers());
                    double totalVotes = calTotalVotes(myAnswer.getMeta().getAnswers());

                    if (votedItemId == NO_VOTED) {
                        setupPollInfoNotVoted(pollUpdated, true);
                    } else {
                        setUpPollInfoYesVoted(votedItemId, mPollInfo, totalVotes);
                    }
                } else {
                    setUpPollInfoLoggedOut(mPollInfo);
                }
            }
        });

    }

    @Override
    public void onPollAnswered(APIResponseGetMyAnswer responseGetMyAnswer) {
        mHandler.post(() -> {
            // Answers are matched through the contest's linked poll id. The new answers are copied
            // into the card's meta before redrawing.
            if (mContestInfo != null && responseGetMyAnswer.getData().get(0).getAttributes().getPollId() == mContestInfo.getData().get(0).getRelations().getPoll().getData().getId()) {
                mContestInfo.getMeta().setAnswers(responseGetMyAnswer.getMeta().getAnswers());
                if (RealmManager.realmManager().isUserLoggedIn()) {
                    if (myAnswer == null) {
                        setupContestInfoNotVoted(mContestInfo.getData().get(0), true);
                        return;
                    }
                    int votedItemId = userAlreadyVoted(myAnswer.getMeta().getAnswers());
                    // The user's choice is read from myAnswer, but totals come from the new
                    // response. If the user has not voted, nothing is redrawn.
                    double totalVotes = calTotalVotes(responseGetMyAnswer.getMeta().getAnswers());

                    if (votedItemId != NO_VOTED) {
                        setUpContestInfoYesVoted(votedItemId, mContestInfo, totalVotes);
                    }
                } else {
                    setUpContestInfoLoggedOut(mContestInfo);
                }
            } else if (mPollInfo != null && responseGetMyAnswer.getData().get(0).getAttributes().getPollId() == mPollInfo.getData().get(0).getId()) {
                mPollInfo.getMeta().setAnswers(responseGetMyAnswer.getMeta().getAnswers());
                if (RealmManager.realmManager().isUserLoggedIn()) {
                    if (myAnswer == null) {
                        setupPollInfoNotVoted(mPollInfo.getData().get(0), true);
                        return;
                    }
                    int votedItemId = userAlreadyVoted(myAnswer.getMeta().getAnswers());
                    double totalVotes = calTotalVotes(responseGetMyAnswer.getMeta().getAnswers());

                    if (votedItemId != NO_VOTED) {
                        setUpPollInfoYesVoted(votedItemId, mPollInfo, totalVotes);
                    }
                } else {
                    setUpPollInfoLoggedOut(mPollInfo);
                }
            }
        });
    }

    @Override
    public void onPollAnswerUpdated(Datum_ answerUpdated) {
        mHandler.post(() -> {
            // Update the answer title in the contest or poll
            if (mContestInfo != null && mContestInfo.getData() != null && mContestInfo.getData().get(0).getRelations().getPoll().getData().getId() == answerUpdated.getAttributes().getPollId()) {
                for (Datum_ answer : mContestInfo.getData().get(0).getRelations().getPoll().getData().getRelations().getAnswers().getData()) {
                    if (answer.getId() == answerUpdated.getId()) {
                        answer.getAttributes().setTitle(answerUpdated.getAttributes().getTitle());
                        break;
                    }
                }
                if (RealmManager.realmManager().isUserLoggedIn()) {
                    setUpContestLoggedInUser(myAnswer, mContestInfo, -1);
                } else {
                    setUpContestInfoLoggedOut(mContestInfo);
                }
            } else {
                if (mPollInfo != null && mPollInfo.getData().get(0).getId() == answerUpdated.getAttributes().getPollId()) {
                    for (Datum_ answer : mPollInfo.getData().get(0).getRelations().getAnswers().getData()) {
                        if (answer.getId() == answerUpdated.getId()) {
                            answer.getAttributes().setTitle(answerUpdated.getAttributes().getTitle());
                            break;
                        }
                    }
                    if (RealmManager.realmManager().isUserLoggedIn()) {
                        setUpLoggedInUser(myAnswer, mPollInfo);
                    } else {
                        setUpPollInfoLoggedOut(mPollInfo);
                    }
                }
            }
        });

    }

    @Override
    public void onPollAnswerDeleted(Datum_ answerDeleted) {
        mHandler.post(() -> {
            // The matching answer is removed from the list in place. An unknown id leaves the list
            // as it is, and the card is still redrawn.
            if (mContestInfo != null && mContestInfo.getData() != null && mContestInfo.getData().get(0).getRelations().getPoll().getData().getId() == answerDeleted.getAttributes().getPollId()) {
                Datum_ toBeDeleted = null;
                for (Datum_ answer : mContestInfo.getData().get(0).getRelations().getPoll().getData().getRelations().getAnswers().getData()) {
                    if (answer.getId() == answerDeleted.getId()) {
                        toBeDeleted = answer;
                        break;
                    }
                }
                if (toBeDeleted != null) {
                    mContestInfo.getData().get(0).getRelations().getPoll().getData().getRelations().getAnswers().getData().remove(toBeDeleted);
                }
                if (RealmManager.realmManager().isUserLoggedIn()) {
                    setUpContestLoggedInUser(myAnswer, mContestInfo, -1);
                } else {
                    setUpContestInfoLoggedOut(mContestInfo);
                }
            } else {
                if (mPollInfo != null && mPollInfo.getData().get(0).getId() == answerDeleted.getAttributes().getPollId()) {
                    Datum_ toBeDeleted = null;
                    for (Datum_ answer : mPollInfo.getData().get(0).getRelations().getAnswers().getData()) {
                        if (answer.getId() == answerDeleted.getId()) {
                            toBeDeleted = answer;
                            break;
                        }
                    }
                    if (toBeDeleted != null) {
                        mPollInfo.getData().get(0).getRelations().getAnswers().getData().remove(toBeDeleted);
                    }
                    if (RealmManager.realmManager().isUserLoggedIn()) {
                        setUpLoggedInUser(myAnswer, mPollInfo);
                    } else {
                        setUpPollInfoLoggedOut(mPollInfo);
                    }
                }
            }
        });
    }

    @Override
    public void onPollAnswerCreated(Datum_ answerCreated) {
        mHandler.post(() -> {
            // Insert the new answer into the contest or poll
            if (mContestInfo != null && mContestInfo.getData() != null && mContestInfo.getData().get(0).getRelations().getPoll().getData().getId() == answerCreated.getAttributes().getPollId()) {
                mContestInfo.getData().get(0).getRelations().getPoll().getData().getRelations().getAnswers().getData().add(answerCreated);
                if (RealmManager.realmManager().isUserLoggedIn()) {
                    setUpContestLoggedInUser(myAnswer, mContestInfo, -1);
                } else {
                    setUpContestInfoLoggedOut(mContestInfo);
                }
            } else {
                if (mPollInfo != null && mPollInfo.getData().get(0).getId() == answerCreated.getAttributes().getPollId()) {
                    mPollInfo.getData().get(0).getRelations().getAnswers().getData().add(answerCreated);
                    if (RealmManager.realmManager().isUserLoggedIn()) {
                        setUpLoggedInUser(myAnswer, mPollInfo);
                    } else {
                        setUpPollInfoLoggedOut(mPollInfo);
                    }
                }
            }
        });
    }

    @Override
    public void onSocketError() {
        mHandler.post(() -> {
            if (RealmManager.realmManager().getUserMeta() != null) {
                // The JWT is read before the local logout, which would drop the user meta, so the
                // server logout can still send it.
                String jwt = RealmManager.realmManager().getUserMeta().getJwt();
                RealmManager.realmManager().logout();
                AnalyticsHelper.trackUserLogOut();
                getPresenter().logout(this, jwt);
            }
        });

    }

    @Override
    public void onPinnedMessage(PinMessageResponse message) {
        if (message.getData() != null && message.getData().getAttributes() != null && message.getData().getAttributes().getMessage() != null) {
            // The avatar shows the user's initials on a grey circle. The message text is sanitized
            // when the profanity filter preference is set.
            String initials = Utils.getInitialsText(message.getData().getAttributes().getMessage().getUser().getName().toUpperCase());
            if (initials != null) {
                TextDrawable drawable = TextDrawable.builder().buildRound(initials, Color.parseColor("#AAAAAA"));
                getBinding().fixedItemLayout.fixedChatImage.setImageDrawable(drawable);
            }
            getBinding().fixedItemLayout.fixedChatName.setText(message.getData().getAttributes().getMessage().getUser().getName());
            getBinding().fixedItemLayout.fixedChatMessage.setText((PreferencesManager.isProfanityFilterSet(this)) ?
                    ChatFragment.decode(message.getData().getAttributes().getMessage().getSanitizedText()) :
                    ChatFragment.decode(message.getData().getAttributes().getMessage().getText()));
            getBinding().fixedItemLayout.fixedItemLayoutTwo.setVisibility(View.VISIBLE);
            // measure(0, 0) measures with unspecified size, so the layout gets its natural size
            // right away.
            getBinding().fixedItemLayout.fixedItemLayoutTwo.measure(0, 0);
        }
    }

    @Override
    public void noActivePolls() {
        // Only the poll card is hidden. The contest card is left as it is.
        getBinding().pollViewLayout.pollView.setVisibility(View.GONE);
    }

    /**
     * This screen shows no message list, so fetched pages, DJ posts and chat resets are ignored
     * here.
     */
    @Override
    public void onMessagesFetched(ApiResponseMessages responseMessages) {

    }

    @Override
    public void onNewMessagesFetched(ApiResponseMessages responseMessages) {

    }

    @Override
    public void onDJPostLoaded(ApiResponseLastPinMessage responseDJPost) {

    }

    @Override
    public void onResetChat() {

    }

    @Override
    public void onNewMessageReceived(Message message, boolean fromSocket) {
        // With the chat API flag on, media messages sent by the logged-in user are saved to Realm
        // under this station's chat id.
        if (Utils.isChatApiImplemented) {
            if (message.getType().equals("message") && !isFinishing()) {
                if (!message.getAttributes().getMedia().isEmpty()) {
                    if (RealmManager.realmManager().getUser() != null) {
                        String userid = RealmManager.realmManager().getUser().getId();
                        if (userid != null && message.getAttributes().getUser().getId().equals(userid)) {
                            runOnUiThread(() ->
                                    RealmManager.realmManager().saveSingleMessage(message, mStation.getAttributes().getStationChatId())
                            );
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSocketDisconnect() {

    }

    @Override
    public void onFailedToSendMessage() {

    }

    @Override
    public void onSocketError(String error) {

    }


    private void handlePolls() {
        if (mStation != null && mStation.getAttributes().getStationChatId() != null) {
            // Without the local flag, cached poll data is cleared and contest data fetched again.
            // With it, a cached "contestList" is handed to the presenter, and nothing happens if
            // none is cached.
            if(!Utils.isContestImplemented) {
                RealmManager.realmManager().deletePollData();
                getPresenter().getContestData(this, mStation, null);
            }
            else {
                APIResponsePollInfo contestData=RealmManager.realmManager().getContestData("contestList");
                if(contestData!=null) {
                    getPresenter().setContestDataLocal(this, contestData);
                }
            }
        }
    }

    private double calTotalVotes(List<Answer> answers) {
        // Sums every answer's votes, so counts of 3 and 5 give 8.0.
        double totalVotes = 0.0;
        for (Answer answer : answers) {
            totalVotes = totalVotes + answer.getVotesCount();
        }
        return totalVotes;
    }

    private void setUpPollInfoYesVoted(int votedItemId, APIResponsePollInfo pollInfo, double totalVotes) {
        // Clears the old results, adds the header, then one bar per answer. The user's own answer
        // gets the highlight color.
        getBinding().pollViewLayout.pollItemsPreVote.setVisibility(View.GONE);
        getBinding().pollViewLayout.pollItemsAfterVote.removeAllViews();
        // Header
        View headerView = LayoutInflater.from(this).inflate(R.layout.poll_already_voted_headers, null, false);
        getBinding().pollViewLayout.pollItemsAfterVote.addView(headerView);

        Datum poll = null;
        for (Datum data : pollInfo.getData()) {
            if (data.getAttributes().getContestId() == null) {
                poll = data;
            }
        }

        if (poll == null) {
            return;
        }

        // Question
        getBinding().pollViewLayout.pollQuestion.setText(poll.getAttributes().getTitle());

        // Answers
        for (Datum_ answer : poll.getRelations().getAnswers().getData()) {
            View answerView = createPollAnsweredView(calcPercentage(answer, pollInfo.getMeta().getAnswers(), totalVotes), answer.getAttributes().getTitle());
            if (votedItemId == answer.getId()) {
                answerView.findViewById(R.id.percentage_dark).setBackgroundColor(ContextCompat.getColor(this, R.color.poll_already_answered_mine));
            }
            getBinding().pollViewLayout.pollItemsAfterVote.addView(answerView);
        }

        checkPollsAnswer = true;
        getBinding().pollViewLayout.pollItemsAfterVote.setVisibility(View.VISIBLE);
    }

    private void setPollCloseButton() {
        // The "close" tag makes the next card tap run the collapse branch in handlePollOnClick.
        getBinding().pollViewLayout.pollView.setTag("close");
        //open poll view
        getBinding().pollViewLayout.answersContainer.setVisibility(View.VISIBLE);
        getBinding().pollViewLayout.pollExpand.setImageResource(R.drawable.ic_close_blue);
        getBinding().pollViewLayout.pollExpand.setVisibility(View.VISIBLE);
        getBinding().pollViewLayout.pollExpand.setClickable(true);
        getBinding().pollViewLayout.pollExpand.setOnClickListener(v -> {
            closePoll();
        });
    }

    private void closePoll() {
            SharedPreferences sharedPreferences = PreferencesManager.getSharedPreferences(this);
            // The set from getStringSet must not be modified, so a copy is changed and written
            // back. The poll id stays hidden on later loads.
            Set<String> closedSet = new HashSet<>(sharedPreferences.getStringSet("com.radiofx.CLOSE_POLLS", new HashSet<>()));
            closedSet.add(String.valueOf(mPollInfo.getData().get(0).getId()));
            PreferencesManager.getSharedPreferences(this).edit().putStringSet("com.radiofx.CLOSE_POLLS", closedSet).apply();
            getBinding().pollViewLayout.pollView.setVisibility(View.GONE);
            // The card height is removed from the running height total.
            height = height - pollViewHeight;

    }

    private void setUpContestInfoYesVoted(int votedItemId, APIResponsePollInfo pollInfo, double totalVotes) {
        getBinding().contestViewLayout.contestItemsPreVote.setVisibility(View.GONE);
        getBinding().contestViewLayout.contestItemsAfterVote.removeAllViews();
        // Header
        View headerView = LayoutInflater.from(this).inflate(R.layout.poll_already_voted_headers, null, false);
        getBinding().contestViewLayout.contestItemsAfterVote.addView(headerView);

        // Question contests show results bars. Enter-only contests switch to the good-luck message
        // and get a close button right away.
        if (pollInfo.getData().get(0).getAttributes().hasQuestions()) {
            getBinding().contestViewLayout.enterToWin.setText(R.string.vote_to_win);
            getBinding().contestViewLayout.contestQuestion.setText(pollInfo.getData().get(0).getRelations().getPoll().getData().getAttributes().getTitle());
            for (Datum_ answer : pollInfo.getData().get(0).getRelations().getPoll().getData().getRelations().getAnswers().getData()) {
                View answerView = createPollAnsweredView(calcPercentage(answer, pollInfo.getMeta().getAnswers(), totalVotes), answer.getAttributes().getTitle());
                if (votedItemId == answer.getId()) {
                    answerView.findViewById(R.id.percentage_dark).setBackgroundColor(ContextCompat.getColor(this, R.color.contest_already_answered_mine));
                }
                getBinding().contestViewLayout.contestItemsAfterVote.addView(answerView);
            }
        } else {
            //hide enter to win views

            getBinding().contestViewLayout.enterToWin.setVisibility(View.GONE);
            getBinding().contestViewLayout.contestPrize.setVisibility(View.GONE);
            getBinding().contestViewLayout.goodLuckText.setVisibility(View.VISIBLE);
            getBinding().contestViewLayout.contestContactText.setVisibility(View.VISIBLE);
            getBinding().contestViewLayout.enterContestButton.setVisibility(View.GONE);

            setContestCloseButton();
        }
        checkContestsAnswer = true;
        getBinding().contestViewLayout.contestItemsAfterVote.setVisibility(View.VISIBLE);

    }

    private void setContestCloseButton() {
        // The "close" tag makes the next card tap take the collapse branch in
        // handleContestOnClick.
        getBinding().contestViewLayout.contestView.setTag("close");
        getBinding().contestViewLayout.contestExpand.setImageResource(R.drawable.ic_close_blue);
        getBinding().contestViewLayout.contestExpand.setVisibility(View.VISIBLE);
        getBinding().contestViewLayout.contestExpand.setClickable(true);
        getBinding().contestViewLayout.contestExpand.setOnClickListener(v -> {
            closeContest();
        });
    }

    private void closeContest() {
            SharedPreferences sharedPreferences = PreferencesManager.getSharedPreferences(this);
            // Same copy-then-write rule as closePoll. The contest id is added to the closed set
            // that setUpContestInfoLoggedOut and setUpContestLoggedInUser check.
            Set<String> closedSet = new HashSet<>(sharedPreferences.getStringSet("com.radiofx.CLOSED_CONTESTS", new HashSet<>()));
            closedSet.add(String.valueOf(mContestInfo.getData().get(0).getId()));
            PreferencesManager.getSharedPreferences(this).edit().putStringSet("com.radiofx.CLOSED_CONTESTS", closedSet).apply();
            getBinding().contestViewLayout.contestView.setVisibility(View.GONE);

    }

    private void setupPollInfoNotVoted(Datum poll, boolean isLoggedIn) {

        // One full-width button per answer, each tagged with its Datum_. Logged-in taps vote, and
        // logged-out taps open the auth dialog.
        getBinding().pollViewLayout.pollItemsAfterVote.setVisibility(View.GONE);
        getBinding().pollViewLayout.pollItemsPreVote.removeAllViews();

        // Question
        getBinding().pollViewLayout.pollQuestion.setText(poll.getAttributes().getTitle());

        // Answers
        if (poll.getRelations().getAnswers() != null) {
            for (Datum_ answer : poll.getRelations().getAnswers().getData()) {
                Button answerButton = new Button(this);
                answerButton.setBackground(ContextCompat.getDrawable(this, R.drawable.poll_item_background));
                answerButton.setText(answer.getAttributes().getTitle());
                answerButton.setTextColor(ContextCompat.getColor(this, R.color.fx_blue));
                answerButton.setAllCaps(false);
                answerButton.setTag(answer);
                answerButton.setOnClickListener(isLoggedIn ? pollItemClick() : pollItemLoggedOutClick());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.poll_info_bottom_margin);
                answerButton.setLayoutParams(params);
                getBinding().pollViewLayout.pollItemsPreVote.addView(answerButton);
            }
        }
        getBinding().pollViewLayout.pollItemsPreVote.setVisibility(View.VISIBLE);

    }

    private void setupContestInfoNotVoted(Datum contestInfo, boolean isLoggedIn) {

        getBinding().contestViewLayout.contestItemsAfterVote.setVisibility(View.GONE);
        getBinding().contestViewLayout.contestItemsPreVote.removeAllViews();

        // Prize
        getBinding().contestViewLayout.contestPrize.setText(contestInfo.getAttributes().getPrize());
        if (contestInfo.getAttributes().hasQuestions()) {
            getBinding().contestViewLayout.enterToWin.setText(R.string.vote_to_win);
            // Question
            getBinding().contestViewLayout.contestQuestion.setText(contestInfo.getRelations().getPoll().getData().getAttributes().getTitle());
            // Answers

            for (Datum_ answer : contestInfo.getRelations().getPoll().getData().getRelations().getAnswers().getData()) {
                Button answerButton = new Button(this);
                answerButton.setBackground(ContextCompat.getDrawable(this, R.drawable.contest_item_background));
                answerButton.setText(answer.getAttributes().getTitle());
                answerButton.setTextColor(ContextCompat.getColor(this, R.color.contest));
                answerButton.setAllCaps(false);
                answerButton.setTag(answer);
                answerButton.setOnClickListener(isLoggedIn ? contestItemClick(contestInfo.getAttributes().hasQuestions()) : pollItemLoggedOutClick());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.poll_info_bottom_margin);
                answerButton.setLayoutParams(params);
                getBinding().contestViewLayout.contestItemsPreVote.addView(answerButton);
            }

        } else {
            // Enter to contest button
            getBinding().contestViewLayout.enterContestButton.setTag(contestInfo);
            getBinding().contestViewLayout.enterContestButton.setOnClickListener(isLoggedIn ? contestItemClick(contestInfo.getAttributes().hasQuestions()) : pollItemLoggedOutClick());
            getBinding().contestViewLayout.enterContestButton.setVisibility(View.GONE);
        }
        getBinding().contestViewLayout.contestItemsPreVote.setVisibility(View.VISIBLE);
    }

    /**
     * remainingMillis is updated on each tick so that onRestart can continue the countdown from
     * where it stopped.
     */
    int seconds;
    long remainingMillis;

    private void playLocalAds() {

        getBinding().videoLayout.closeVideoAd.setOnClickListener(v -> closeVideoAd());
        // The visible timer text acts as a guard, so a second STATE_READY, for example after
        // buffering, does not start another countdown.
        if (!(getBinding().videoLayout.timerText.getVisibility() == View.VISIBLE)) {
            getBinding().videoLayout.timerText.setVisibility(View.VISIBLE);
            // getDuration returns C.TIME_UNSET, a large negative value, when the length is
            // unknown. That passes the test below and shows the close button at once.
            remainingMillis = player.getDuration();
            if (remainingMillis < -1) {
                getBinding().videoLayout.closeVideoAd.setVisibility(View.VISIBLE);
            }

            countDownTimer = new CountDownTimer(remainingMillis, 1000) {

                public void onTick(long millisUntilFinished) {
                    if (player != null) {
                        remainingMillis = millisUntilFinished;
                        // The close button appears once 10 seconds have played or at zero. With a
                        // 30 s ad it appears at 20 seconds remaining. A value of 75 seconds
                        // displays as "01:15".
                        seconds = (int)millisUntilFinished/1000;

                        if (seconds == (player.getDuration()/1000) - 10 || seconds == 0) {
                            getBinding().videoLayout.closeVideoAd.setVisibility(View.VISIBLE);
                        }
                        getBinding().videoLayout.timerText.setText(String.format(Locale.US, "%02d:%02d",
                                seconds / 60,
                                seconds % 60));
                    } else {
                        countDownTimer.cancel();
                    }
                }

                public void onFinish() {
                    // The ad closes at the end only if the last tick read zero seconds.
                    if (seconds == 0) {
                        closeVideoAd();
                    }
                }
            }.start();

        }


    }

    /**
     * When the activity returns while an ad player still exists, playback resumes and a new
     * countdown starts from the saved remainingMillis instead of from the full duration.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (player != null) {
            player.play();
            restartCountdownTimer();
        }


    }

    private void restartCountdownTimer() {
        // The old timer is cancelled so only one countdown updates the text.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(remainingMillis, 1000) {

            public void onTick(long millisUntilFinished) {
                remainingMillis = millisUntilFinished;
                seconds = (int)millisUntilFinished/1000;
                if (seconds == (player.getDuration()/1000) - 10) {
                    getBinding().videoLayout.closeVideoAd.setVisibility(View.VISIBLE);
                }
                getBinding().videoLayout.timerText.setText(String.format(Locale.US, "%02d:%02d",
                        seconds / 60,
                        seconds % 60));
            }

            public void onFinish() {
                if (seconds == 0) {
                    closeVideoAd();
                }
            }
        }.start();
    }

    public void closeVideoAd() {
        releaseAdsView();
    }


    private void releaseAdsView() {
        // Hides the ad, gives up focus, stops the countdown and player, and turns off the video ad
        // toggle. Then it builds the normal screen.
        getBinding().videoLayout.adsView.setVisibility(View.GONE);
        audioManager.abandonAudioFocus(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (player != null) {
            player.release();
            player.stop();
            player = null;
        }
        if (mGlobalAppToggle.ismIsNimbusVideoAdsEnable()) {
            mGlobalAppToggle.setmIsNimbusVideoAdsEnable(false);
        }
        // setUpScreen registers stationChangeReceiver, so on the ad path the receiver exists
        // only after this line has run.
        setUpScreen();
    }

    /**
     * Starts the ad countdown when the video is ready and closes the ad when it ends.
     */
    Player.Listener playbackStateListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int state) {
            switch (state) {
                case ExoPlayer.STATE_BUFFERING:
                    break;
                case ExoPlayer.STATE_ENDED:
                    closeVideoAd();
                    break;
                case ExoPlayer.STATE_READY:
                    playLocalAds();
                    break;
                case ExoPlayer.STATE_IDLE:
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            Player.Listener.super.onPlayerError(error);
            // After a playback error the close button is shown and wired, so the viewer can leave
            // the ad.
            if (getBinding().videoLayout.closeVideoAd.getVisibility() == View.GONE) {
                getBinding().videoLayout.closeVideoAd.setOnClickListener(v -> closeVideoAd());
                getBinding().videoLayout.closeVideoAd.setVisibility(View.VISIBLE);
            }
        }
    };



    @Override
    public void onAudioFocusChange(int focusChange) {
        // Only the ad player reacts. Transient focus losses are ignored, and radio playback is not
        // touched here.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            // Permanent loss of audio focus
            if (player != null) {
                player.pause();
            }

        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            // Gain of audio focus
            if (player != null) {
                player.play();
            }
        }
    }


    /**
     * Api Call Search
     */
    private DisposableObserver<Response<ApiITuneResponse>> iTunesSearch;

    public void searchMusicVideos(Context context, String term, String entity,
                                  String media, int limit) {
        // The search runs on the io scheduler and delivers on the main thread. Errors are ignored,
        // and only a successful response reaches setUpITune. Just the latest subscription is kept
        // for disposal in onDestroy.
        iTunesSearch = ApiManager.searchMusicVideos(context, term, entity, media, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Response<ApiITuneResponse>>() {
                    @Override
                    public void onNext(@NonNull Response<ApiITuneResponse> response) {
                        if (response != null && response.isSuccessful()) {
                            setUpITune(response.body());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Api Call Album Art
     */
    private DisposableObserver<Response<AlbumArtResponse>> albumArtRequest;

    public void filterAlbumArt(Context context, RequestAlbumArt requestAlbumArt) {
        // The same threading as searchMusicVideos. A successful response goes to setUpAlbumArt,
        // and errors leave the current image as it is.
        albumArtRequest = ApiManager.filterAlbumArt(context, requestAlbumArt)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Response<AlbumArtResponse>>() {
                    @Override
                    public void onNext(@NonNull Response<AlbumArtResponse> response) {
                        if (response != null && response.isSuccessful()) {
                            setUpAlbumArt(response.body());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
