package com.calteto.radiofx_kernel.ui.presenters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calteto.radiofx_kernel.managers.RealmManager;
import com.calteto.radiofx_kernel.model.APIResponsePollInfo.APIResponsePollInfo;
import com.calteto.radiofx_kernel.model.APIResponsePollInfo.Answer;
import com.calteto.radiofx_kernel.model.APIResponsePollInfo.Datum;
import com.calteto.radiofx_kernel.model.APIResponsePollInfo.Datum_;
import com.calteto.radiofx_kernel.model.APIResponsePollInfo.Meta;
import com.calteto.radiofx_kernel.model.APIResponseQuestMyAnswer.APIResponseGetMyAnswer;
import com.calteto.radiofx_kernel.model.PinMessageResponse;
import com.calteto.radiofx_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.radiofx_kernel.rest.ApiManager;
import com.calteto.radiofx_kernel.rest.requests.RequestActivateUser;
import com.calteto.radiofx_kernel.ui.views.ChatView;
import com.calteto.radiofx_kernel.ui.views.NowPlayingView;
import com.calteto.radiofx_kernel.utils.Utils;

import java.util.Iterator;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmList;
import retrofit2.Response;

/**
 * Loads the player screen's platform data (chat messages, pinned message, contests, polls, the
 * user's answers) and sends votes and contest entries, reporting to the screen's NowPlayingView
 * and ChatView callbacks on the main thread. The view is the first argument of each call.
 */
public class NowPlayingPresenter extends BasePresenter<NowPlayingView> {

    private static final String TAG = "NowPlayingPresenter";
    /** Where the shown contest is kept (the key the screen reads back). */
    private static final String CONTEST_KEY = "contestList";

    public void getMessages(ChatView view, String chatId) {
        if (TextUtils.isEmpty(chatId)) {
            return;
        }
        call(ApiManager.getMessages(chatId), response -> {
            if (response.isSuccessful() && response.body() != null && isActive(view)) {
                view.onMessagesFetched(response.body());
            }
        }, "messages");
    }

    /** Fetches the room's pinned message, keeps it and shows it. */
    public void getPinnedMessages(NowPlayingView view, String chatId) {
        if (TextUtils.isEmpty(chatId)) {
            return;
        }
        call(ApiManager.getPinnedMessage(chatId), response -> {
            PinMessageResponse pinned = response.body();
            if (!response.isSuccessful() || pinned == null) {
                return;
            }
            if (pinned.getData() != null) {
                RealmManager.realmManager().savePinnedMessage(chatId, pinned);
            }
            if (isActive(view)) {
                view.onPinnedMessage(pinned);
            }
        }, "pinned message");
    }

    /** Joins the signed-in user to the station's chat and refreshes the stored user. */
    public void getUserActivate(NowPlayingView view, RequestActivateUser request) {
        call(ApiManager.activateUser(request), response -> {
            if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                RealmManager.realmManager().saveUser(response.body().getData());
            } else {
                Log.w(TAG, "User activation refused: " + response.code());
            }
        }, "user activation");
    }

    /** Ends the session on the platform (the caller has already forgotten it locally). */
    public void logout(ChatView view, String jwt) {
        call(ApiManager.logout(jwt), response -> {
            if (isActive(view)) {
                view.onResetChat();
            }
        }, "logout");
    }

    /**
     * Loads the station's running contest (contestId, or the first when null) and shows it for a
     * signed-out or signed-in user; the screen then loads the poll. With no contest the poll is
     * loaded straight away.
     */
    public void getContestData(NowPlayingView view, UsersMetadata station, String contestId) {
        String chatId = chatIdOf(station);
        if (chatId == null) {
            return;
        }
        call(ApiManager.getContests(chatId, contestId), response -> {
            if (!isActive(view)) {
                return;
            }
            APIResponsePollInfo contests = response.isSuccessful() ? response.body() : null;
            if (contests == null || !keepFirst(contests, false)) {
                loadPolls(view, station);
                return;
            }
            RealmManager.realmManager().saveContestData(contests, CONTEST_KEY);
            if (!RealmManager.realmManager().isUserLoggedIn()) {
                view.setUpContestInfoLoggedOut(contests);
                return;
            }
            Datum contest = contests.getData().get(0);
            Datum poll = contest.getRelations() == null || contest.getRelations().getPoll() == null
                    ? null : contest.getRelations().getPoll().getData();
            if (!contest.getAttributes().hasQuestions() || poll == null) {
                view.setUpContestLoggedInUser(answersOf(contests), contests, -1);
                return;
            }
            withMyAnswers(poll.getId(), myAnswer -> {
                RealmManager.realmManager().updateContestData(myAnswer.getMeta(), CONTEST_KEY);
                view.setUpContestLoggedInUser(myAnswer, contests, -1);
            }, () -> {
                // Signed out meanwhile (the socket's "error" for a stale token): shown as to a guest.
                if (RealmManager.realmManager().isUserLoggedIn()) {
                    view.setUpContestLoggedInUser(answersOf(contests), contests, -1);
                } else {
                    view.setUpContestInfoLoggedOut(contests);
                }
            }, view);
        }, "contests");
    }

    /** Shows the stored contest (the screen's cached mode). */
    public void setContestDataLocal(NowPlayingView view, APIResponsePollInfo contests) {
        if (contests.getData() == null || contests.getData().isEmpty()) {
            return;
        }
        if (RealmManager.realmManager().isUserLoggedIn()) {
            view.setUpContestLoggedInUser(answersOf(contests), contests, -1);
        } else {
            view.setUpContestInfoLoggedOut(contests);
        }
    }

    /**
     * Enters the signed-in user in an entry-only contest, then shows it as entered. station and
     * pollId are the screen's; the contest is named by the datum.
     */
    public void sendEnterPollContestResponse(NowPlayingView view, Datum contest, APIResponsePollInfo contestInfo,
                                             UsersMetadata station, String pollId) {
        if (contest == null || !RealmManager.realmManager().isUserLoggedIn()) {
            return;
        }
        call(ApiManager.enterContest(contest.getId()), response -> {
            APIResponsePollInfo entered = response.isSuccessful() ? response.body() : null;
            if (entered == null || !keepFirst(entered, false)) {
                Log.w(TAG, "Contest entry refused: " + response.code());
                return;
            }
            RealmManager.realmManager().saveContestData(entered, CONTEST_KEY);
            if (isActive(view)) {
                view.setUpContestLoggedInUser(answersOf(entered), entered, contest.getId());
            }
        }, "contest entry");
    }

    /**
     * Loads the station's running poll and shows it for a signed-out user, or with the signed-in
     * user's answers. pollId is the contest the screen shows above it (if any): contest polls are
     * never offered as the station's poll.
     */
    public void getPollData(NowPlayingView view, UsersMetadata station, String pollId) {
        String chatId = chatIdOf(station);
        if (chatId == null) {
            return;
        }
        call(ApiManager.getPolls(chatId), response -> {
            if (!isActive(view)) {
                return;
            }
            APIResponsePollInfo polls = response.isSuccessful() ? response.body() : null;
            if (polls == null || !keepFirst(polls, true)) {
                view.noActivePolls();
                return;
            }
            RealmManager.realmManager().savePollData(polls);
            if (!RealmManager.realmManager().isUserLoggedIn()) {
                view.setUpPollInfoLoggedOut(polls);
                return;
            }
            withMyAnswers(polls.getData().get(0).getId(), myAnswer -> {
                // The counts with the user's own answer marked are what the local mode shows.
                polls.setMeta(copyOf(myAnswer.getMeta()));
                RealmManager.realmManager().savePollData(polls);
                view.setUpLoggedInUser(myAnswer, polls);
            }, () -> view.setUpLoggedInUser(polls), view);
        }, "polls");
    }

    /** Shows the stored poll (the screen's cached mode); context is the screen. */
    public void setPollData(Context context) {
        if (!(context instanceof NowPlayingView)) {
            return;
        }
        NowPlayingView view = (NowPlayingView) context;
        APIResponsePollInfo polls = RealmManager.realmManager().getPollData();
        if (polls == null || polls.getData() == null || polls.getData().isEmpty()) {
            view.noActivePolls();
        } else if (RealmManager.realmManager().isUserLoggedIn()) {
            view.setUpLoggedInUser(answersOf(polls), polls);
        } else {
            view.setUpPollInfoLoggedOut(polls);
        }
    }

    /**
     * Sends the signed-in user's vote for the answer (its poll is the answer's own) and shows the
     * results of the poll or contest in info. pollId is the screen's last shown id.
     */
    public void sendPollResponse(NowPlayingView view, Datum_ answer, APIResponsePollInfo info, String pollId) {
        if (answer == null || info == null || info.getData() == null || info.getData().isEmpty()
                || !RealmManager.realmManager().isUserLoggedIn()) {
            return;
        }
        boolean contest = "contest".equals(info.getData().get(0).getType());
        call(ApiManager.sendPollAnswer(answer.getAttributes().getPollId(), answer.getId()), response -> {
            APIResponseGetMyAnswer myAnswer = response.isSuccessful() ? response.body() : null;
            if (myAnswer == null || myAnswer.getMeta() == null) {
                Log.w(TAG, "Vote refused: " + response.code());
                return;
            }
            if (contest) {
                RealmManager.realmManager().updateContestData(myAnswer.getMeta(), CONTEST_KEY);
            } else {
                info.setMeta(copyOf(myAnswer.getMeta()));
                RealmManager.realmManager().savePollData(info);
            }
            if (!isActive(view)) {
                return;
            }
            if (contest) {
                view.setUpContestLoggedInUser(myAnswer, info, answer.getId());
            } else {
                view.setUpLoggedInUser(myAnswer, info);
            }
        }, "vote");
    }

    private void loadPolls(NowPlayingView view, UsersMetadata station) {
        if (Utils.isPollListImplemented && view instanceof Context) {
            setPollData((Context) view);
        } else {
            getPollData(view, station, null);
        }
    }

    private void withMyAnswers(int pollId, Consumer<APIResponseGetMyAnswer> onAnswers, Runnable onFailure,
                               Object view) {
        call(ApiManager.getMyAnswers(pollId), response -> {
            if (!isActive(view)) {
                return;
            }
            APIResponseGetMyAnswer myAnswer = response.isSuccessful() ? response.body() : null;
            if (myAnswer != null && myAnswer.getMeta() != null && myAnswer.getMeta().getAnswers() != null) {
                onAnswers.accept(myAnswer);
            } else {
                Log.w(TAG, "No answers of the user for poll " + pollId + ": " + response.code());
                onFailure.run();
            }
        }, "my answers");
    }

    private <T> void call(Single<Response<T>> request, Consumer<Response<T>> onResponse, String what) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onResponse, e -> Log.w(TAG, "Request failed: " + what, e));
    }

    /** The user's answers as the counts in info's meta tell them (no meta: no votes). */
    private static APIResponseGetMyAnswer answersOf(APIResponsePollInfo info) {
        if (info.getMeta() == null) {
            info.setMeta(new Meta());
        }
        if (info.getMeta().getAnswers() == null) {
            info.getMeta().setAnswers(new RealmList<>());
        }
        return new APIResponseGetMyAnswer(copyOf(info.getMeta()));
    }

    /**
     * A meta of its own: the screen replaces the counts of the poll it shows when votes come in,
     * which must not change the user's answers it keeps apart.
     */
    private static Meta copyOf(Meta meta) {
        Meta copy = new Meta();
        RealmList<Answer> answers = new RealmList<>();
        if (meta.getAnswers() != null) {
            answers.addAll(meta.getAnswers());
        }
        copy.setAnswers(answers);
        return copy;
    }

    /**
     * Keeps only the first datum (the one meta describes), after dropping contest polls when
     * plainPollsOnly. False when none is left.
     */
    private static boolean keepFirst(APIResponsePollInfo info, boolean plainPollsOnly) {
        List<Datum> data = info.getData();
        if (data == null) {
            return false;
        }
        if (plainPollsOnly) {
            for (Iterator<Datum> it = data.iterator(); it.hasNext(); ) {
                Datum datum = it.next();
                if (datum.getAttributes() == null || datum.getAttributes().getContestId() != null) {
                    it.remove();
                }
            }
        }
        while (data.size() > 1) {
            data.remove(data.size() - 1);
        }
        return !data.isEmpty();
    }

    private static String chatIdOf(UsersMetadata station) {
        if (station == null || station.getAttributes() == null) {
            return null;
        }
        String chatId = station.getAttributes().getStationChatId();
        return TextUtils.isEmpty(chatId) ? null : chatId;
    }

    /** False once the screen is finishing or gone: its callbacks are then skipped. */
    private static boolean isActive(Object view) {
        if (view instanceof Activity) {
            Activity activity = (Activity) view;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return view != null;
    }
}
