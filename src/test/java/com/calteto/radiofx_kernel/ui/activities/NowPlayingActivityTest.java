/*
 * Runs NowPlayingActivity under Robolectric against the local test server and checks the circular
 * menu's entries and the intents each tap starts. It also covers the phone permission flow,
 * sharing, favourites, the volume bar, station-change broadcasts, video ads, banner rotation and
 * push registration. setUp resets the server, clears static song and chat state, and binds a real
 * RadioService instance so the activity's bind reaches it; tearDown disconnects any chat socket
 * and destroys that service. build stores the station group's stations and keeps the controller in
 * screen, so a test can step the lifecycle itself, while open runs the full setup at once. Tests
 * that need other station data change it through admin posts before the screen opens.
 */
package com.calteto.radiofx_kernel.ui.activities;

import static android.Manifest.permission.CALL_PHONE;
import static com.calteto.radiofx_kernel.StubServer.BASE;
import static com.calteto.radiofx_kernel.ui.activities.CircleMenuActionActivity.EXTRA_ACTION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.calteto.radiofx_kernel.DaggerCore;
import com.calteto.radiofx_kernel.R;
import com.calteto.radiofx_kernel.StubServer;
import com.calteto.radiofx_kernel.Wait;
import com.calteto.radiofx_kernel.managers.PreferencesManager;
import com.calteto.radiofx_kernel.managers.RealmManager;
import com.calteto.radiofx_kernel.model.apiResponseActivate.ApiResponseActivateData;
import com.calteto.radiofx_kernel.radio_service.RadioService;
import com.calteto.radiofx_kernel.toggles.GlobalAppToggle;
import com.calteto.radiofx_kernel.ui.fragments.SocialMediaFragment;
import com.calteto.radiofx_kernel.ui.fragments.tabs.HomeFragment;
import com.calteto.radiofx_kernel.utils.Utils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NowPlayingActivityTest {

    /**
     * Prefix of every menu action string; tests append the action name, as in K + "CHAT".
     */
    private static final String K = "com.calteto.radiofx_kernel.ACTION_";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared toggles from the dependency graph. Tests set them before opening a screen, and the
     * wheel's entries then follow them.
     */
    private final GlobalAppToggle toggles = DaggerCore.getComponent().globalAppToggle();
    private RadioService service;
    private ActivityController<NowPlayingActivity> screen;

    @Before
    public void setUp() {
        StubServer.reset();
        // These statics outlive a single test, so they are cleared to keep one test's song info or
        // chat connection out of the next.
        Utils.songInfo = null;
        HomeFragment.mChatSocketHelper = null;
        service = Robolectric.setupService(RadioService.class);
        // Registers the service's binder, so the activity's bindService for RadioService connects
        // to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioService.class),
                service.onBind(new Intent(app, RadioService.class)));
    }

    @After
    public void tearDown() {
        if (HomeFragment.mChatSocketHelper != null) {
            // Closes the chat socket, which would otherwise stay counted in the server's room
            // during later tests.
            HomeFragment.mChatSocketHelper.disconnect();
        }
        service.onDestroy();
    }

    private ActivityController<NowPlayingActivity> build(String group, String id) {
        StubServer.saveStations(group);
        // Keeps the controller in the field, so tests can later pause, stop, restart or destroy
        // this same activity.
        return screen = Robolectric.buildActivity(NowPlayingActivity.class, NowPlayingActivity.getCallingIntent(app, id, false));
    }

    private NowPlayingActivity open(String group, String id) {
        return build(group, id).setup().get();
    }

    /** Taps the wheel's item; returns the first screen or intent it started and drops the rest. */
    private Intent tap(NowPlayingActivity a, String tag) {
        // Menu items are found by their tag, and one tap may start several activities.
        a.getBinding().circularMenu.findViewWithTag(tag).performClick();
        // Lets posted work run so every start the tap causes is recorded before the drain.
        Wait.idle(10);
        Intent first = null;
        // Drains all recorded starts, so later reads begin empty, and keeps the one popped last.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            first = i; // consumed from the most recent end
        }
        return first;
    }

    private Intent ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.idle(10);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void wheelFollowsTogglesAndOpensActionScreens() {
        toggles.setWeatherEnabled(false);
        toggles.setShopEnabled(true);
        toggles.setTrafficEnabled(true);
        toggles.setmIsDealsEnable(true);
        NowPlayingActivity a = open("single", "rfx1");
        ViewGroup wheel = a.getBinding().circularMenu;
        List<Object> tags = new ArrayList<>();
        for (int i = 0; i < wheel.getChildCount(); i++) {
            tags.add(wheel.getChildAt(i).getTag());
        }
        // With weather off and shop, traffic and deals on, the wheel must hold exactly these 18
        // tags in this order.
        assertEquals("[CHAT, CALENDAR, PHONE, INFO, FACEBOOK, TWITTER, INSTAGRAM, PODCAST, YOUTUBE, NEWS, SHOP, TRAFFIC,"
                + " BLOG, PLAYER, STREAM, WHATSAPP, DONATION, TAG_DEALS]", tags.toString());
        // The poll view becomes visible only after its data arrives, so the taps wait until then.
        Wait.until(() -> a.getBinding().pollViewLayout.pollView.getVisibility() == View.VISIBLE);
        Intent chat = tap(a, "CHAT");
        assertEquals(K + "CHAT", chat.getStringExtra(EXTRA_ACTION));
        // Each pair is a menu tag and the action it must send; SHOP is expected to send the SPORT
        // action. Each screen also gets the station id.
        for (String r : new String[]{"INFO SHOW_INFO", "CALENDAR SHOW_CALENDAR", "STREAM STREAM", "PODCAST PODCAST",
                "FACEBOOK FACEBOOK", "SHOP SPORT"}) {
            Intent i = tap(a, r.split(" ")[0]);
            assertEquals(K + r.split(" ")[1], i.getStringExtra(EXTRA_ACTION));
            assertEquals("rfx1", i.getStringExtra(CircleMenuActionActivity.EXTRA_STATION_ID));
        }
        // These entries instead pass the station's page under BASE/pages as a link.
        for (String r : new String[]{"BLOG blog", "NEWS news", "TRAFFIC traffic", "PLAYER player", "TAG_DEALS deals"}) {
            Intent i = tap(a, r.split(" ")[0]);
            assertEquals(BASE + "/pages/" + r.split(" ")[1], i.getStringExtra(CircleMenuActionActivity.EXTRA_LINK));
        }
        a.getBinding().circularMenu.findViewWithTag("NEWS").performClick(); // the in-app page only
        // No start from this tap may be a view intent, so the page never opens outside the app.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_VIEW, i.getAction());
        }
        // The action screen: the station's page for the action, or the passed link in its web view.
        CircleMenuActionActivity facebook = Robolectric.buildActivity(CircleMenuActionActivity.class, tap(a, "FACEBOOK")).setup().get();
        // For the FACEBOOK action, the action screen hosts the social media fragment in its
        // container.
        assertTrue(facebook.getSupportFragmentManager().findFragmentById(R.id.action_container) instanceof SocialMediaFragment);
        CircleMenuActionActivity blog = Robolectric.buildActivity(CircleMenuActionActivity.class, tap(a, "BLOG")).setup().get();
        // For a link entry, the web view loads the link passed in the intent.
        assertEquals(BASE + "/pages/blog", shadowOf(blog.getBinding().actionWebView).getLastLoadedUrl());
        // The link entries' second start, without a link, leaves the page uncovered.
        a.getBinding().circularMenu.findViewWithTag("BLOG").performClick();
        Intent bare = shadowOf(app).getNextStartedActivity();
        // The second start carries the LINK action with no link, and that screen finishes on
        // create.
        assertEquals(K + "LINK", bare.getStringExtra(EXTRA_ACTION));
        assertTrue(Robolectric.buildActivity(CircleMenuActionActivity.class, bare).create().get().isFinishing());
    }

    @Test
    public void externalItemsOpenTheirLinks() {
        toggles.setRadioEnabled(true);
        toggles.setWineCalendarEnabled(true);
        NowPlayingActivity a = open("single", "rfx1");
        // Each pair is a tag and the exact view URI its tap must start. Some are web pages and
        // others are app URI schemes.
        for (String r : new String[]{"WHATSAPP https://api.whatsapp.com/send?phone=+15555550123",
                "YOUTUBE " + BASE + "/pages/youtube", "WEATHER https://weather.com",
                "RADIO_CHART https://www.music-ranking.example/", "WINE_CALENDAR " + BASE + "/pages/wine_calendar",
                "DONATION " + BASE + "/pages/donation", "INSTAGRAM instagram://user?username=radiofxone",
                "TWITTER twitter://user?screen_name=radiofxone"}) {
            Intent i = tap(a, r.split(" ")[0]);
            assertEquals(Intent.ACTION_VIEW + " " + r.split(" ")[1], i.getAction() + " " + i.getDataString());
        }
        shadowOf(app).checkActivities(true); // no Instagram app: the action screen, with a toast
        // With activity checks on, the app-scheme URI cannot resolve, so the tap falls back to the
        // action screen.
        assertEquals(K + "INSTAGRAM", tap(a, "INSTAGRAM").getStringExtra(EXTRA_ACTION));
        assertEquals("Instagram", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneAsksForThePermissionAndCalls() {
        NowPlayingActivity a = open("single", "rfx1");
        // With the permission denied, the tap must request it and show the must-grant toast.
        shadowOf(app).denyPermissions(CALL_PHONE);
        tap(a, "PHONE");
        // Kept to compare with later requests, so the test can tell whether a new request was
        // made.
        Object asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(CALL_PHONE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(a.getString(R.string.must_grant_call_permission), ShadowToast.getTextOfLatestToast());
        // Request code 2 with -1, PackageManager.PERMISSION_DENIED, reports a refusal back to the
        // activity.
        a.onRequestPermissionsResult(2, new String[]{CALL_PHONE}, new int[]{-1});
        assertEquals(a.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        // Once refused, the reason is shown first; its OK asks again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CALL_PHONE, true);
        tap(a, "PHONE");
        // With the rationale flag on, the tap only shows the reason dialog, so the last request is
        // still the first one.
        assertEquals(asked, shadowOf(a).getLastRequestedPermission());
        ok();
        // OK on the reason dialog issues a new request, seen as a different object.
        assertNotSame(asked, shadowOf(a).getLastRequestedPermission());
        shadowOf(app).grantPermissions(CALL_PHONE);
        // 0 is PERMISSION_GRANTED. The grant opens the call popup, and that popup's OK starts the
        // call.
        a.onRequestPermissionsResult(2, new String[]{CALL_PHONE}, new int[]{0});
        Intent call = ok();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+15550100101", call.getDataString());
        // With the permission: straight to the call popup.
        tap(a, "PHONE");
        // With the permission already held, the tap goes straight to the call popup.
        assertEquals("tel:+15550100101", ok().getDataString());
    }

    @Test
    public void shareSendsTheStationAndLink() {
        open("single", "rfx1").getBinding().share.performClick();
        // The share button starts a chooser, and the actual send intent is nested in its
        // EXTRA_INTENT.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Hey! I'm listening to RadioFX One RadioFX. Join me " + BASE + "/pages/share",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void favouriteIsKeptWhenTheScreenOpensAgain() {
        // Set before the screen opens, so the toolbar's favourite action runs with this toggle on.
        toggles.setAgregator(true);
        open("multi", "rfx2").getBinding().toolbar.getMenu().performIdentifierAction(R.id.favorite, 0);
        // Destroys the first screen completely, so the second open must read the favourite from
        // storage.
        screen.pause().stop().destroy();
        NowPlayingActivity again = open("multi", "rfx2");
        assertTrue(RealmManager.realmManager().getStationById("rfx2").getAttributes().isFavorite());
        // The filled star's resource id shows that the reopened screen reflects the saved
        // favourite.
        assertEquals(R.drawable.fx_star_filled,
                shadowOf(again.getBinding().toolbar.getMenu().findItem(R.id.favorite).getIcon()).getCreatedFromResId());
    }

    @Test
    public void volumeBarFollowsAndSetsMusicVolume() {
        AudioManager audio = app.getSystemService(AudioManager.class);
        SeekBar bar = open("single", "rfx1").getBinding().seekBar;
        // The bar's range runs from 0 up to the music stream's maximum volume.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        // The screen rereads the volume when the settings URI reports a change, so the test sends
        // that change itself.
        app.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        Wait.idle(10);
        assertEquals(3, bar.getProgress());
        // A user-made change to 5, with fromUser true, must set the music stream volume to 5.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 5, true);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void stationChangeBroadcastLoadsTheNewStation() {
        // Gives rfx4 its own chat room before the screen opens, so the move between rooms can be
        // observed on the server.
        StubServer.post("/admin/stations/rfx4", "{\"attributes\":{\"stationChatId\":\"room-rfx4\"}}");
        NowPlayingActivity a = open("multi", "rfx2");
        // Waits until the first station's room counts one socket, which is the screen's chat
        // connection.
        Wait.until(() -> StubServer.get("/admin/chats/room-rfx2/sockets").contains("\"count\":1"));
        // Sent to this package only and naming rfx4 as the new station. The screen must reload
        // from it without being reopened.
        app.sendBroadcast(new Intent("station_change_action").putExtra("updated_station_id", "rfx4").setPackage(app.getPackageName()));
        Wait.idle(10);
        assertEquals("RadioFX Four", a.getBinding().stationName.getText().toString());
        // The toolbar background must change to the color expected for rfx4.
        assertEquals(0xFF8E24AA, ((ColorDrawable) a.getBinding().toolbar.getBackground()).getColor());
        // The chat moves to the new station's room.
        Wait.until(() -> StubServer.get("/admin/chats/room-rfx4/sockets").contains("\"count\":1")
                && StubServer.get("/admin/chats/room-rfx2/sockets").contains("\"count\":0"));
    }

    @Test
    public void bigDealsShowsItsStreamPage() {
        NowPlayingActivity a = open("multi", "BigDeals");
        // This station opens its page in the web view, and the wheel stays empty.
        assertEquals(View.VISIBLE, a.getBinding().webViewPlayer.socialWebView.getVisibility());
        assertEquals(BASE + "/pages/bigdeals", shadowOf(a.getBinding().webViewPlayer.socialViewHomeScreen).getLastLoadedUrl());
        assertEquals(0, a.getBinding().circularMenu.getChildCount());
    }

    @Test
    public void videoAdClosesIntoTheNormalScreen() {
        // The activity is only created, not started, so the ad is visible and playing while the
        // wheel is still empty.
        NowPlayingActivity a = build("multi", "rfx3").create().get();
        assertEquals(View.VISIBLE, a.getBinding().videoLayout.adsView.getVisibility());
        assertTrue(a.getBinding().videoLayout.videoPlayingScreen.getPlayer().getPlayWhenReady());
        assertEquals(0, a.getBinding().circularMenu.getChildCount());
        // Moving through the lifecycle lets the ad play to its end, after which the normal screen
        // is built.
        screen.start().resume().visible();
        Wait.until(() -> a.getBinding().videoLayout.adsView.getVisibility() == View.GONE); // the ad's end
        assertEquals(View.VISIBLE, a.getBinding().videoLayout.timerText.getVisibility());
        assertTrue(a.getBinding().circularMenu.getChildCount() > 0);
        assertEquals("RadioFX Three", a.getBinding().stationName.getText().toString());
    }

    @Test
    public void leavingDuringTheVideoAdPausesItAndTheScreenCanCloseBeforeItsEnd() {
        // A long ad: a station's stream as the video.
        StubServer.post("/admin/stations/rfx3", "{\"attributes\":{\"video\":{\"videoList\":[{\"video\":\"" + BASE + "/stream/rfx2\"}]}}}");
        NowPlayingActivity a = open("multi", "rfx3");
        TextView left = a.getBinding().videoLayout.timerText;
        // Waits until the countdown shows text, so there is a value to compare after the stop.
        Wait.until(() -> left.getText().length() > 0);
        // Stopping must pause the player and freeze the countdown text.
        screen.pause().stop();
        String atStop = left.getText().toString();
        assertFalse(a.getBinding().videoLayout.videoPlayingScreen.getPlayer().getPlayWhenReady());
        // Two seconds of looper and real time pass while the screen is stopped.
        Wait.idle(2000);
        assertEquals(atStop, left.getText().toString()); // the countdown waits too
        // Restarting resumes play, and the final destroy shows the screen can close while the ad
        // is still running.
        screen.restart().start().resume();
        assertTrue(a.getBinding().videoLayout.videoPlayingScreen.getPlayer().getPlayWhenReady());
        screen.pause().stop().destroy();
    }

    @Test
    public void withoutAudioFocusTheVideoAdIsSkipped() {
        build("multi", "rfx3");
        // Set before create, so the ad's focus request is refused and the screen goes straight to
        // the station.
        shadowOf(screen.get().getSystemService(AudioManager.class)).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        NowPlayingActivity a = screen.create().get();
        assertTrue(a.getBinding().circularMenu.getChildCount() > 0);
        assertEquals("RadioFX Three", a.getBinding().stationName.getText().toString());
    }

    @Test
    public void aVideoAdThatFailsToLoadCanBeClosed() {
        // A text file given as the video fails to load, which must reveal the close button.
        StubServer.post("/admin/stations/rfx3", "{\"attributes\":{\"video\":{\"videoList\":[{\"video\":\"" + BASE + "/media/none.txt\"}]}}}");
        NowPlayingActivity a = open("multi", "rfx3");
        View close = a.getBinding().videoLayout.closeVideoAd;
        Wait.until(() -> close.getVisibility() == View.VISIBLE);
        close.performClick();
        // Closing hides the ad layer at once, without waiting for an end.
        assertEquals(View.GONE, a.getBinding().videoLayout.adsView.getVisibility());
    }

    @Test
    public void bannersRotateUntilPaused() {
        ViewPager pager = open("single", "rfx1").getBinding().bannerPager;
        // Two banners, so one rotation moves the pager to item 1.
        assertEquals(2, pager.getAdapter().getCount());
        // Advances the main looper a second at a time, up to 12 s, until the pager leaves the
        // first item.
        for (int s = 0; s < 12 && pager.getCurrentItem() == 0; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(1, pager.getCurrentItem());
        // After the pause, six more looper seconds must leave the pager on item 1.
        screen.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void pushRegistrationSendsTheUserId() {
        // The saved user id contains a slash. The registration is expected to send it with an
        // underscore instead, together with the group and station.
        RealmManager.realmManager().saveUser(new Gson().fromJson("{\"id\":\"ab/12\"}", ApiResponseActivateData.class));
        open("single", "rfx1");
        // Polls the server's record of registrations until one carrying these fields appears.
        Wait.until(() -> StubServer.get("/admin/push").contains("\"userId\":\"ab_12\",\"stationGroup\":\"single\",\"stationId\":\"rfx1\""));
    }

    @Test
    public void failedPushRegistrationIsSentAgain() {
        // Makes the server reject the next registration.
        StubServer.post("/admin/push/fail-next", "{}");
        open("single", "rfx1");
        // The saved map's entry for the station's name reads 0 after the failed attempt, then 1
        // once the reopened screen registers again.
        Wait.until(() -> "0".equals(PreferencesManager.getHashMap(app).get("RadioFX One")));
        screen.pause().stop().destroy();
        open("single", "rfx1");
        Wait.until(() -> "1".equals(PreferencesManager.getHashMap(app).get("RadioFX One")));
        // No user is saved in this test, so the registration is expected to carry a six-digit id.
        assertTrue(StubServer.get("/admin/push").matches("(?s).*\"userId\":\"\\d{6}\".*"));
    }
}
