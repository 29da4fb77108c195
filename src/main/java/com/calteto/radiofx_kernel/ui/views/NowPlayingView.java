/*
 * Callbacks a now-playing screen implements to show poll and contest state for logged-out and
 * logged-in users. It receives live poll, answer, pinned-message and socket-error events, several
 * of which ChatSocketHelper delivers from socket events.
 */
package com.calteto.radiofx_kernel.ui.views;

import com.calteto.radiofx_kernel.model.APIResponsePollInfo.APIResponsePollInfo;
import com.calteto.radiofx_kernel.model.APIResponsePollInfo.Datum;
import com.calteto.radiofx_kernel.model.APIResponsePollInfo.Datum_;
import com.calteto.radiofx_kernel.model.APIResponseQuestMyAnswer.APIResponseGetMyAnswer;
import com.calteto.radiofx_kernel.model.PinMessageResponse;
import com.calteto.radiofx_kernel.model.apiResponseMessage.ApiResponseLastPinMessage;

public interface NowPlayingView extends BaseView {
    void setUpPollInfoLoggedOut(APIResponsePollInfo apiResponsePollInfo);

    void setUpContestInfoLoggedOut(APIResponsePollInfo pollInfo);

    void setUpContestLoggedInUser(APIResponseGetMyAnswer myAnswer, APIResponsePollInfo pollInfo, int questionId);

    void setUpLoggedInUser(APIResponseGetMyAnswer myAnswer, APIResponsePollInfo pollInfo);

    void setUpLoggedInUser(APIResponsePollInfo pollInfo);

    /**
     * ChatSocketHelper builds this answer from the whole event payload, not from its "data"
     * object.
     */
    void onPollAnswered(APIResponseGetMyAnswer answer);

    void onPollStarted(Datum poll);

    void onPollStopped(Datum poll);

    void onPollUpdated(Datum poll);

    /**
     * The Datum_ passed to these three answer callbacks is parsed from the event's "data" object.
     */
    void onPollAnswerUpdated(Datum_ answer);

    void onPollAnswerCreated(Datum_ answer);

    void onPollAnswerDeleted(Datum_ answer);

    void onDJPostLoaded(ApiResponseLastPinMessage response);

    void noActivePolls();

    void onPinnedMessage(PinMessageResponse response);

    /**
     * Receives String.valueOf of the first connect-error argument, sent just before the helper
     * tears its socket down.
     */
    void onSocketError(String error);
}
