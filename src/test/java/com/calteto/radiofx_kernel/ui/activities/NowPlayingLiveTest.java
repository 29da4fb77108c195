/*
 * Drives the now-playing screen through Robolectric against StubServer and checks how polls,
 * contests, the pinned chat message, the chat socket and sign-in appear and change while the
 * screen is open. Each test opens a station with open(), which saves the matching station group
 * and keeps the screen's view binding in b. pre() and after() pick the poll's answer list before
 * and after a vote, and rows() flattens a result list into one string. Live changes are posted to
 * the server's admin paths, and Wait.until then polls the views until they match. The static chat
 * socket helper in HomeFragment is shared by every screen, so setUp and tearDown disconnect and
 * clear it.
 */
package com.calteto.radiofx_kernel.ui.activities;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calteto.radiofx_kernel.LibCore;
import com.calteto.radiofx_kernel.R;
import com.calteto.radiofx_kernel.StubServer;
import com.calteto.radiofx_kernel.Wait;
import com.calteto.radiofx_kernel.databinding.ActivityNowPlayingBinding;
import com.calteto.radiofx_kernel.managers.RealmManager;
import com.calteto.radiofx_kernel.radio_service.RadioService;
import com.calteto.radiofx_kernel.rest.ApiManager;
import com.calteto.radiofx_kernel.rest.requests.RequestSignIn;
import com.calteto.radiofx_kernel.ui.fragments.tabs.HomeFragment;
import com.calteto.radiofx_kernel.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Polls, contests, the pinned message, the chat socket and sign-in on the player screen, live. */
@RunWith(RobolectricTestRunner.class)
public class NowPlayingLiveTest {

    /**
     * Robolectric's application, used as the context for intents, the bound service and the
     * preference and data files read below.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Binding of the most recently opened screen; open() replaces it, so later assertions always
     * read the last launch.
     */
    private ActivityNowPlayingBinding b;

    @Before
    public void setUp() {
        // Runs the teardown first as well, so a helper still set by code that ran before this
        // class is dropped before the server is reset.
        tearDown();
        StubServer.reset();
        // These flags are static and live across tests in the process, so each test sets them
        // itself instead of inheriting another test's values.
        Utils.isPollListImplemented = Utils.isContestImplemented = false;
        Utils.isChatApiImplemented = true;
        // Makes bindService for RadioService return the binder of a freshly set-up service, so the
        // screen can bind to playback inside the test.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioService.class),
                Robolectric.setupService(RadioService.class).onBind(new Intent(app, RadioService.class)));
    }

    @After // the socket helper is static: none is left from another test
    public void tearDown() {
        // Disconnects only when a helper exists; the field is then nulled so the next screen
        // builds its own.
        if (HomeFragment.mChatSocketHelper != null) {
            HomeFragment.mChatSocketHelper.disconnect();
        }
        HomeFragment.mChatSocketHelper = null;
    }

    @Test
    public void loggedOutPollOffersAnswersAndATapAsksToSignIn() {
        // The pre-vote list has one row per answer (Indie, Jazz, Classic rock) and no header, so
        // three children means the poll has loaded and index 1 is Jazz.
        open("rfx1");
        Wait.until(() -> pre().getChildCount() == 3);
        assertEquals("Jazz", ((TextView) pre().getChildAt(1)).getText().toString());
        // While signed out, tapping an answer shows a dialog instead of voting; its positive
        // button leads on to sign-in.
        pre().getChildAt(1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-slot array lets the lambda keep the intent it found, as a captured local must be
        // effectively final; each call to getNextStartedActivity consumes one started intent.
        Intent[] next = new Intent[1];
        Wait.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(SignInActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void signingInThroughTheFormSavesTheToken() {
        StubServer.saveStations("single");
        SignInActivity s = Robolectric.buildActivity(SignInActivity.class, SignInActivity.getCallingIntent(app, "null")).setup().get();
        s.getBinding().authUsername.setText("demo");
        s.getBinding().authPassword.setText("wrong");
        s.getBinding().authButton.performClick();
        // A wrong password shows the error text and stores no login, so the second attempt starts
        // signed out.
        Wait.until(() -> s.getBinding().authError.getVisibility() == VISIBLE);
        assertFalse(RealmManager.realmManager().isUserLoggedIn());
        s.getBinding().authPassword.setText("demo1234");
        s.getBinding().authButton.performClick();
        // A started activity marks the successful sign-in; the stored login is checked only after
        // it.
        Wait.until(() -> shadowOf(app).getNextStartedActivity() != null);
        assertTrue(RealmManager.realmManager().isUserLoggedIn());
    }

    @Test
    public void aVoteShowsThePercentagesWithTheUsersAnswerMarked() {
        // Signed in as demo; the vote goes to index 2, Classic rock, and 60/20/20 fits five votes
        // in all: 3, 1 and 1.
        signIn();
        open("rfx1");
        Wait.until(() -> pre().getChildCount() == 3);
        // The card is tapped before an answer, as in the other vote tests.
        b.pollViewLayout.pollView.performClick();
        pre().getChildAt(2).performClick();
        Wait.until(() -> after().getVisibility() == VISIBLE);
        assertEquals("Indie 60%|Jazz 20%|Classic rock 20%*|", rows(after()));
    }

    // Rounding both ways (3/6, 2/6, 1/6) after another listener's vote; an answer not in the counts shows 0%.
    @Test
    public void percentagesAreRoundedAndAnAnswerWithoutCountsShowsZero() {
        signIn();
        // Voting for 1003 before the screen opens makes it start in results: a header plus three
        // rows, so four children.
        ApiManager.sendPollAnswer(101, 1003).blockingGet();
        open("rfx1");
        joined();
        Wait.until(() -> after().getChildCount() == 4);
        // A second listener signs in for a separate JWT, so the post below counts as someone
        // else's vote.
        String anna = ApiManager.signIn(new RequestSignIn("listener_anna", "anna1234")).blockingGet().body().getMeta().getJwt();
        StubServer.post("/api/polls/101/answers", "{\"jwt\":\"" + anna + "\",\"answerId\":1002}");
        // With anna's vote there are six in all: 2/6 is 33.3 and shows as 33, 1/6 is 16.7 and
        // shows as 17.
        Wait.until(() -> rows(after()).equals("Indie 50%|Jazz 33%|Classic rock 17%*|"));
        StubServer.post("/admin/polls/101/answers", "{\"title\":\"Blues\"}");
        // Only the tail is compared: the added answer must come after the user's marked row and
        // show 0%.
        Wait.until(() -> rows(after()).endsWith("Classic rock 20%*|Blues 0%|"));
    }

    @Test
    public void aClosedPollStaysHiddenWhenTheScreenOpensAgain() {
        signIn();
        // Voting for 1001 first puts the screen straight into results, so after() fills with four
        // children.
        ApiManager.sendPollAnswer(101, 1001).blockingGet();
        open("rfx1");
        Wait.until(() -> after().getChildCount() == 4);
        // Tapping the card and then its expand control closes the poll, which hides the card.
        b.pollViewLayout.pollView.performClick();
        b.pollViewLayout.pollExpand.performClick();
        assertEquals(GONE, b.pollViewLayout.pollView.getVisibility());
        open("rfx1");
        // Waits until the poll data is stored, then idles 500 ms so a reshow would have had time
        // to happen before the check.
        Wait.until(() -> RealmManager.realmManager().getPollData() != null);
        Wait.idle(500);
        assertEquals(GONE, b.pollViewLayout.pollView.getVisibility());
        // A vote on a poll this screen does not hold leaves it running; a second closed poll is
        // written to the file too, for the next launch.
        StubServer.post("/admin/polls/101/stop", "{}");
        // Stopping 101 and starting 102 leaves 102 as the running poll; the vote on it sends the
        // screen to its results, a header plus two rows.
        StubServer.post("/admin/polls/102/start", "{}");
        ApiManager.sendPollAnswer(102, 1021).blockingGet();
        open("rfx1");
        Wait.until(() -> after().getChildCount() == 3);
        b.pollViewLayout.pollView.performClick();
        b.pollViewLayout.pollExpand.performClick();
        // Closed poll ids are read from the app's shared preferences XML; both must be there as
        // string entries before the wait ends.
        File prefs = new File(app.getDataDir(), "shared_prefs/radiofx_kernel.xml");
        Wait.until(() -> read(prefs).contains("<string>101</string>") && read(prefs).contains("<string>102</string>"));
    }

    @Test
    public void enteringAnEntryOnlyContestShowsGoodLuck() {
        signIn();
        open("rfx2");
        // A tag set on the enter button marks the rfx2 contest as loaded.
        Wait.until(() -> b.contestViewLayout.enterContestButton.getTag() != null);
        b.contestViewLayout.contestView.performClick();
        b.contestViewLayout.enterContestButton.performClick();
        Wait.until(() -> b.contestViewLayout.goodLuckText.getVisibility() == VISIBLE);
        // The server's record for poll 401 then names demo, so the entry reached it.
        assertTrue(StubServer.get("/admin/polls/401").contains("\"demo\""));
    }

    @Test
    public void aVoteInAContestWithQuestionsShowsItsResults() {
        signIn();
        open("rfx1");
        // Contest answers sit in their own pre-vote list, apart from the poll's; the third one is
        // tapped.
        ViewGroup answers = b.contestViewLayout.contestItemsPreVote;
        Wait.until(() -> answers.getChildCount() == 3);
        b.contestViewLayout.contestView.performClick();
        answers.getChildAt(2).performClick();
        Wait.until(() -> b.contestViewLayout.contestItemsAfterVote.getVisibility() == VISIBLE);
        // 50/25/25 fits four votes: 2, 1 and 1; rows() also takes the contest colour as the user's
        // mark.
        assertEquals("The Lanterns 50%|Sunny Side 25%|Mira Vale 25%*|", rows(b.contestViewLayout.contestItemsAfterVote));
    }

    // Another listener's vote in the contest: a signed-out screen keeps its poll as it was.
    @Test
    public void aContestVoteLeavesTheSignedOutPollAlone() {
        open("rfx1");
        // Waits for the socket to join the room, so the vote event below can reach the screen.
        joined();
        Wait.until(() -> pre().getChildCount() == 3);
        String anna = ApiManager.signIn(new RequestSignIn("listener_anna", "anna1234")).blockingGet().body().getMeta().getJwt();
        StubServer.post("/api/polls/202/answers", "{\"jwt\":\"" + anna + "\",\"answerId\":2001}");
        // Nothing is expected to change, so a fixed 1.5 s idle stands in for a condition before
        // the question is checked.
        Wait.idle(1500);
        assertEquals("What should we play next hour?", b.pollViewLayout.pollQuestion.getText().toString());
    }

    @Test
    public void pollEventsAddAnAnswerAndHideAStoppedPoll() {
        open("rfx1");
        joined();
        Wait.until(() -> pre().getChildCount() == 3);
        // An answer added through the admin path arrives live and appends a fourth row at index 3.
        StubServer.post("/admin/polls/101/answers", "{\"title\":\"Blues\"}");
        Wait.until(() -> pre().getChildCount() == 4);
        assertEquals("Blues", ((TextView) pre().getChildAt(3)).getText().toString());
        StubServer.post("/admin/polls/101/stop", "{}");
        Wait.until(() -> b.pollViewLayout.pollView.getVisibility() == GONE);
    }

    // A station without a contest: answers updated and deleted live reach the poll.
    @Test
    public void answerEventsWithoutAContestChangeThePoll() {
        // Poll 201 is stopped before the screen opens, so the station's data has no contest when
        // the screen loads it.
        StubServer.post("/admin/polls/201/stop", "{}");
        open("rfx1");
        joined();
        Wait.until(() -> pre().getChildCount() == 3);
        StubServer.post("/admin/answers/1002/update", "{\"title\":\"Swing\"}");
        // Renaming 1002 changes the second row in place.
        Wait.until(() -> ((TextView) pre().getChildAt(1)).getText().toString().equals("Swing"));
        StubServer.post("/admin/answers/1003/delete", "{}");
        // Deleting 1003 removes its row, leaving two.
        Wait.until(() -> pre().getChildCount() == 2);
    }

    // Several stations: after another station's player, the one picked next joins its own room.
    @Test
    public void aStationPickedFromTheListJoinsItsOwnChatRoom() {
        // The multi group lists four stations; item 2 is opened, paused, stopped and destroyed,
        // then item 0 is opened.
        LibCore.getCore().setStationGroup("multi");
        ListView list = Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.station_list);
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        list.performItemClick(null, 2, 2);
        Robolectric.buildActivity(NowPlayingActivity.class, shadowOf(app).getNextStartedActivity()).setup()
                .pause().stop().destroy(); // back to the list
        list.performItemClick(null, 0, 0);
        Robolectric.buildActivity(NowPlayingActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // room-rfx2 must report exactly one socket, so the second screen joined its own room and
        // the first screen's socket is not counted there.
        Wait.until(() -> StubServer.get("/admin/chats/room-rfx2/sockets").contains("\"count\":1"));
    }

    @Test
    public void pinnedMessageShowsNameInitialsAndDecodedSanitizedText() {
        // The pinned text has a word the screen masks and characters that need escaping; the shown
        // text keeps <, > and & as typed.
        StubServer.post("/admin/chats/room-rfx1/pinned", "{\"text\":\"Damn, it's <Rock> & Roll\"}");
        open("rfx1");
        Wait.until(() -> b.fixedItemLayout.fixedItemLayoutTwo.getVisibility() == VISIBLE);
        assertEquals("DJ Mike", b.fixedItemLayout.fixedChatName.getText().toString());
        assertEquals("****, it's <Rock> & Roll", b.fixedItemLayout.fixedChatMessage.getText().toString());
        String[] drawn = new String[1];
        // The avatar drawable paints the name's initials; drawing it into a Canvas that records
        // drawText captures them, DJ Mike giving DM.
        b.fixedItemLayout.fixedChatImage.getDrawable().draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn[0] = text;
            }
        });
        assertEquals("DM", drawn[0]);
    }

    // The platform's ack of the user's own voice note comes back to the screen, which keeps it.
    @Test
    public void sendMessageRoundTripKeepsTheOwnMediaMessage() throws Exception {
        signIn();
        open("rfx1");
        // The media URL sits on the server's own base, so the saved messages file can be searched
        // for it.
        String media = StubServer.BASE + "/media/voice-note-9.wav";
        HomeFragment.mChatSocketHelper.sendMessage(media, "audio");
        File kept = new File(app.getFilesDir(), "realm_store/messages.json");
        // Waits until the messages file exists before reading it.
        Wait.until(kept::exists);
        assertTrue(new String(Files.readAllBytes(kept.toPath())).contains(media));
    }

    @Test
    public void aSocketErrorLogsTheUserOut() {
        signIn();
        // Resetting the server after sign-in leaves the saved login unknown to it; the test
        // expects the socket's error to clear the login.
        StubServer.reset();
        open("rfx1");
        Wait.until(() -> !RealmManager.realmManager().isUserLoggedIn());
    }

    private void open(String station) {
        // Only rfx1 is looked up in the single group; every other id uses the multi group.
        StubServer.saveStations(station.equals("rfx1") ? "single" : "multi");
        b = Robolectric.buildActivity(NowPlayingActivity.class, NowPlayingActivity.getCallingIntent(app, station, false))
                .setup().get().getBinding();
    }

    private static void signIn() {
        // Signs in as demo through the API, blocking until the response arrives, and stores it as
        // the current login.
        RealmManager.realmManager().saveLogin(ApiManager.signIn(new RequestSignIn("demo", "demo1234")).blockingGet().body());
    }

    // Waits until the screen's socket has joined its room (the reset dropped every earlier one).
    private static void joined() {
        Wait.until(() -> StubServer.get("/admin/chats/room-rfx1/sockets").contains("\"count\":1"));
    }

    private static String read(File file) {
        try {
            // A missing file reads as an empty string, so Wait.until keeps polling until the
            // preferences are written.
            return file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private ViewGroup pre() {
        return b.pollViewLayout.pollItemsPreVote;
    }

    private ViewGroup after() {
        return b.pollViewLayout.pollItemsAfterVote;
    }

    // "title pct|" per result row (after the header), "*" marking the user's own answer.
    private String rows(ViewGroup results) {
        StringBuilder s = new StringBuilder();
        for (int i = 1; i < results.getChildCount(); i++) {
            View row = results.getChildAt(i);
            // The mark comes from the dark bar's background colour: either the poll or the contest
            // colour for one's own answer adds the star.
            int bar = ((ColorDrawable) row.findViewById(R.id.percentage_dark).getBackground()).getColor();
            s.append(((TextView) row.findViewById(R.id.item_title)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.percentage)).getText())
                    .append(bar == app.getColor(R.color.poll_already_answered_mine)
                            || bar == app.getColor(R.color.contest_already_answered_mine) ? "*|" : "|");
        }
        return s.toString();
    }
}
