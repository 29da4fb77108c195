/*
 * Runs the now-playing screen with a RadioService bound through Robolectric and records playback
 * broadcasts to check play, pause, going live, track titles with their art, an ad before the
 * stream and a stream that cannot be reached. The receiver set up in setUp stores each action's
 * last word followed by the value of RadioService.checkCompletion at arrival, so a test can check
 * both which event came and the flag at that moment. Station changes go through StubServer's admin
 * paths, and Wait.until polls the list or the views until they match.
 */
package com.calteto.radiofx_kernel.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.calteto.radiofx_kernel.*;
import com.calteto.radiofx_kernel.databinding.ActivityNowPlayingBinding;
import com.calteto.radiofx_kernel.radio_service.RadioService;
import com.calteto.radiofx_kernel.ui.fragments.tabs.HomeFragment;
import com.calteto.radiofx_kernel.utils.Utils;

import java.time.Duration;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The now-playing screen with RadioService, playing the stand-in's streams. */
@RunWith(RobolectricTestRunner.class)
public class NowPlayingRadioTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> got = new ArrayList<>();   // broadcasts, with checkCompletion at arrival
    private RadioService service;
    private ActivityNowPlayingBinding b;

    @Before
    public void setUp() {
        StubServer.reset();
        // Static state is reset before each test: the completion flag, the cached song info and
        // the chat socket helper.
        RadioService.checkCompletion = false;
        Utils.songInfo = null;
        HomeFragment.mChatSocketHelper = null;
        service = Robolectric.setupService(RadioService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioService.class),
                service.onBind(new Intent(app, RadioService.class)));
        IntentFilter filter = new IntentFilter(RadioService.METADATA_ACTION);
        // Playback actions are the package name directly followed by ACTION_PLAYBACK_ and a state,
        // with no separator between them.
        for (String a : new String[]{"STARTED", "RESUME", "PAUSED", "ERROR"}) {
            filter.addAction(app.getPackageName() + "ACTION_PLAYBACK_" + a);
        }
        app.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) {
                // The regex drops everything up to the last underscore or dot, so the paused
                // action with the flag false is stored as PAUSEDfalse; the metadata action is
                // stored as ACTION plus the flag, as the ad test expects.
                got.add(i.getAction().replaceAll(".*[_.]", "") + RadioService.checkCompletion);
            }
        }, filter, Context.RECEIVER_EXPORTED);
    }

    @After
    public void tearDown() {
        // The service was set up by hand, so it is destroyed by hand too.
        service.onDestroy();
        if (HomeFragment.mChatSocketHelper != null) {
            HomeFragment.mChatSocketHelper.disconnect();
        }
    }

    private void open(String group, String id) {
        StubServer.saveStations(group);
        b = Robolectric.buildActivity(NowPlayingActivity.class, NowPlayingActivity.getCallingIntent(app, id, false))
                .setup().get().getBinding();
    }

    private int icon() {
        // Tells play from pause by the resource the button's drawable was made from.
        return shadowOf(b.playPauseButton.getDrawable()).getCreatedFromResId();
    }

    private void title(String title) {
        // Gives rfx1 a one-title playlist and waits until the track line shows that title.
        StubServer.post("/admin/stations/rfx1", "{\"playlist\":[\"" + title + "\"]}");
        Wait.until(() -> b.trackName.getText().toString().equals(title));
    }

    @Test
    public void playPauseAndGoLive() {
        open("single", "rfx1");
        // Playback counts as started only when both the broadcast and the pause icon are seen.
        Wait.until(() -> got.contains("STARTEDfalse") && icon() == R.drawable.pause);
        b.playPauseButton.performClick();
        Wait.until(() -> got.contains("PAUSEDfalse") && icon() == R.drawable.play);
        // After pausing, the go-live bar is still hidden at 2.9 s and shown by 3.1 s, so it
        // appears about 3 s in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(View.GONE, b.goLiveLayout.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, b.goLiveLayout.getVisibility());
        // Clearing first stops the earlier STARTED entry from ending the next wait.
        got.clear();
        b.goLiveLayout.performClick();
        Wait.until(() -> got.contains("STARTEDfalse") && icon() == R.drawable.pause);
        assertEquals(View.GONE, b.goLiveLayout.getVisibility());
    }

    @Test
    public void streamTitlesReachTheTrackLineWithTheirArtOrTheLogo() {
        open("single", "rfx1");
        title("Sunny Side - Morning Light");
        // A title with art in the catalogue shows the art view, which must also hold a drawable,
        // and hides the logo.
        Wait.until(() -> b.stationLogoImageViewArt.getVisibility() == View.VISIBLE
                && b.stationLogoImageViewArt.getDrawable() != null);
        assertEquals(View.GONE, b.stationLogoImageView.getVisibility());
        // no art in the catalogue, and the music search finds none
        title("Night Owls - Untitled Jam");
        Wait.until(() -> b.stationLogoImageView.getVisibility() == View.VISIBLE
                && b.stationLogoImageViewArt.getVisibility() == View.GONE);
    }

    @Test
    public void audioAdPlaysBeforeTheStream() {
        open("multi", "rfx2");
        // Waits for the metadata broadcast whatever the flag; the first event recorded must be the
        // ad's start, and the metadata must arrive with the flag true.
        Wait.until(() -> got.contains("ACTIONtrue") || got.contains("ACTIONfalse"));
        assertEquals("STARTEDfalse", got.get(0));   // the ad
        assertTrue(got.toString(), got.contains("ACTIONtrue"));   // the stream's title, after the ad
    }

    @Test
    public void unreachableStreamDimsTheButton() {
        // Points rfx1's stream at port 1 on the local host, where no stream answers, so playback
        // ends in an error broadcast.
        StubServer.post("/admin/stations/rfx1", "{\"attributes\":{\"stream\":\"http://127.0.0.1:1/\"}}");
        open("single", "rfx1");
        Wait.until(() -> got.contains("ERRORfalse"));
        // After the error the button is drawn at 0.6 alpha and no longer takes taps.
        assertEquals(0.6f, b.playPauseButton.getAlpha(), 0);
        assertTrue(!b.playPauseButton.isEnabled());
    }
}
