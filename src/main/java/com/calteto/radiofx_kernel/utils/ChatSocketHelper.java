/*
 * Keeps one Socket.IO connection to the chat server for a single room and turns its events into
 * calls on a ChatView and a NowPlayingView. connect stores both views and builds the socket once,
 * passing the user's JWT as a query token when logged in. On each connect the socket joins the
 * room. Messages and poll or contest events arrive under the base name plus the room id, are
 * parsed with Gson and go to whichever views are set at that moment. disconnect unregisters the
 * listeners and drops the socket so a later connect starts fresh.
 */
package com.calteto.radiofx_kernel.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.calteto.radiofx_kernel.LibCore;
import com.calteto.radiofx_kernel.managers.RealmManager;
import com.calteto.radiofx_kernel.model.APIResponsePollInfo.Datum;
import com.calteto.radiofx_kernel.model.APIResponsePollInfo.Datum_;
import com.calteto.radiofx_kernel.model.APIResponseQuestMyAnswer.APIResponseGetMyAnswer;
import com.calteto.radiofx_kernel.model.apiResponseMessage.Attributess;
import com.calteto.radiofx_kernel.model.apiResponseMessage.Message;
import com.calteto.radiofx_kernel.ui.fragments.ChatFragment;
import com.calteto.radiofx_kernel.ui.fragments.tabs.HomeFragment;
import com.calteto.radiofx_kernel.ui.views.ChatView;
import com.calteto.radiofx_kernel.ui.views.NowPlayingView;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatSocketHelper {

    private static final String TAG = "ChatSocketHelper";
    /**
     * Null until createSocketIfNeeded runs and again after disconnect; sendMessage and the join
     * step check it before use.
     */
    private Socket socket;
    /**
     * Appended to every room-scoped event name and sent in both the join and the send payloads.
     */
    private final String roomId;
    /**
     * JWT read at connect time; empty when logged out, and left at its previous value (null on the
     * first call) if the lookup throws.
     */
    private String mToken;
    /**
     * Both view fields are read by the listeners when an event fires, so they may be null and each
     * listener checks before calling.
     */
    private NowPlayingView nowPlayingView;
    private ChatView chatView;


    /**
     * Only stores the room id; the listener fields are set up here too, but no socket exists until
     * connect.
     */
    public ChatSocketHelper(String roomId) throws URISyntaxException {
        this.roomId = roomId;
    }


    /**
     * Used for connect errors: reports the error text, then tears down both the helper held by
     * HomeFragment and this one. If the two are the same instance, the second disconnect finds
     * socket already null and does nothing.
     */
    private void showSocketError(Object[] args) {
        if (nowPlayingView != null) {
            nowPlayingView.onSocketError(String.valueOf(args[0]));
        }
        if (HomeFragment.mChatSocketHelper != null) {
            HomeFragment.mChatSocketHelper.disconnect();
            HomeFragment.mChatSocketHelper = null;
        }
        disconnect();
    }

    /**
     * Views are stored before the socket is built, so events that fire right after connecting find
     * them. A repeat call while a socket exists only swaps the views and rereads the token,
     * without reconnecting.
     */
    public void connect(ChatView chatView, NowPlayingView view) throws URISyntaxException {
        nowPlayingView = view;
        this.chatView = chatView;
        createSocketIfNeeded();
    }


    /**
     * Retargets later events without touching the socket; passing null for a view stops its
     * callbacks.
     */
    public void setChatView(ChatView chatView, NowPlayingView nowPlayingView) {
        this.nowPlayingView = nowPlayingView;
        this.chatView = chatView;
    }

    /**
     * off removes only the exact listener instance that was registered, which is why every
     * listener is a final field. The event names must match those in createSocketIfNeeded one for
     * one.
     */
    public void disconnect() {
        if (socket != null) {
            socket.off(Socket.EVENT_CONNECT, onConnectListener);
            socket.off("error", onErrorListener);
            socket.off(Socket.EVENT_CONNECT_ERROR, onConnectErrorListener);
            socket.off("messages.send." + roomId, onNewMessageListener);
            socket.off("broadcast.pollStarted." + roomId, onPollStartedListener);
            socket.off("broadcast.pollStoped." + roomId, onPollStoppedListener);
            socket.off("broadcast.pollDeleted." + roomId, onPollStoppedListener);
            socket.off("broadcast.pollArchived." + roomId, onPollStoppedListener);
            socket.off("broadcast.pollUpdated." + roomId, onPollUpdatedListener);
            socket.off("broadcast.pollAnswerUpdated." + roomId, onPollAnswerUpdatedListener);
            socket.off("broadcast.pollUserAnswer." + roomId, onPollUserAnsweredListener);
            socket.off("broadcast.pollEnded." + roomId, onPollStoppedListener);
            socket.off("broadcast.pollAnswerCreated." + roomId, onPollAnswerCreatedListener);
            socket.off("broadcast.pollAnswerDeleted." + roomId, onPollAnswerDeletedListener);

            socket.off("broadcast.pollContestStarted." + roomId, onPollStartedListener);
            socket.off("broadcast.pollContestStoped." + roomId, onPollStoppedListener);
            socket.off("broadcast.pollContestDeleted." + roomId, onPollStoppedListener);
            socket.off("broadcast.pollContestArchived." + roomId, onPollStoppedListener);
            socket.off("broadcast.pollContestUpdated." + roomId, onPollUpdatedListener);
            socket.off("broadcast.pollContestEnded." + roomId, onPollStoppedListener);

            socket.disconnect();
            // Clearing the field lets the next connect build a new socket and makes repeat
            // disconnects harmless.
            socket = null;
        }
    }

    private void createSocketIfNeeded() throws URISyntaxException {
        try {
            // Logged out gives an empty token, so the query below is skipped.
            mToken = RealmManager.realmManager().isUserLoggedIn() ? RealmManager.realmManager().getUserMeta().getJwt() : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Guarded so repeat connects do not create a second socket or register listeners twice.
        if (socket == null) {
            IO.Options options = new IO.Options();
            options.secure = true;
            options.transports = new String[]{"websocket"};
            options.path = "/chat/socket.io/";
            // TextUtils.isEmpty is true for both null and "", so no token parameter is added in
            // either case.
            if (!TextUtils.isEmpty(mToken))
                options.query = "token=" + mToken;
            socket = IO.socket(LibCore.getCore().getChatUrl(), options);

            socket.on(Socket.EVENT_CONNECT, onConnectListener);
            socket.on("error", onErrorListener);
            socket.on(Socket.EVENT_CONNECT_ERROR, onConnectErrorListener);
            socket.on(Socket.EVENT_DISCONNECT, onSocketDisconnectListener);
            // Room-scoped names are the base name plus the id, e.g. roomId "42" gives
            // "messages.send.42".
            socket.on("messages.send." + roomId, onNewMessageListener);
            socket.on("broadcast.pollStarted." + roomId, onPollStartedListener);
            // Stopped, deleted, archived and ended events, and their contest variants, all share
            // onPollStoppedListener, so the view cannot tell them apart.
            socket.on("broadcast.pollStoped." + roomId, onPollStoppedListener);
            socket.on("broadcast.pollDeleted." + roomId, onPollStoppedListener);
            socket.on("broadcast.pollArchived." + roomId, onPollStoppedListener);
            socket.on("broadcast.pollUpdated." + roomId, onPollUpdatedListener);
            socket.on("broadcast.pollAnswerUpdated." + roomId, onPollAnswerUpdatedListener);
            socket.on("broadcast.pollUserAnswer." + roomId, onPollUserAnsweredListener);
            socket.on("broadcast.pollEnded." + roomId, onPollStoppedListener);
            socket.on("broadcast.pollAnswerCreated." + roomId, onPollAnswerCreatedListener);
            socket.on("broadcast.pollAnswerDeleted." + roomId, onPollAnswerDeletedListener);

            // Contest events reuse the poll listeners and reach the same NowPlayingView callbacks.
            socket.on("broadcast.pollContestStarted." + roomId, onPollStartedListener);
            socket.on("broadcast.pollContestStoped." + roomId, onPollStoppedListener);
            socket.on("broadcast.pollContestDeleted." + roomId, onPollStoppedListener);
            socket.on("broadcast.pollContestArchived." + roomId, onPollStoppedListener);
            socket.on("broadcast.pollContestUpdated." + roomId, onPollUpdatedListener);
            socket.on("broadcast.pollContestEnded." + roomId, onPollStoppedListener);

            if (socket != null)
                socket.connect();
        }
    }

    /**
     * Sends one chat message to the room and reports the server's acknowledgement to the ChatView.
     * messageType must be non-null, because equals is called on it.
     */
    @SuppressLint("LogNotTimber")
    public void sendMessage(String message, String messageType) throws JSONException {
        if (socket != null) {
            JSONObject data = new JSONObject();
            // For "audio" the message string goes in "media" with empty text; any other type sends
            // it as "text".
            if (messageType.equals("audio")) {
                data.put("text", "");
                data.put("media", message);
            } else
                data.put("text", message);

            // The emitted body is {"message": data, "roomId": roomId}; the ack runs once the
            // server replies.
            socket.emit("chat.messages.send", new JSONObject().put("message", data).put("roomId", roomId), (Ack) args -> {
                // A non-null first ack argument signals failure, so only onFailedToSendMessage
                // fires and nothing is parsed.
                if (args[0] != null) {
                    if (chatView != null)
                        chatView.onFailedToSendMessage();
                    return;
                }

                Log.e(TAG, "sendMessage: " + new Gson().toJson(args[1]));

                // On success the second ack argument holds the stored message under "data".
                JSONObject jsonObject = (JSONObject) args[1];
                try {
                    JSONObject sentData = jsonObject.getJSONObject("data");
                    Message sentMessage = new Gson().fromJson(sentData.toString(), Message.class);
                    Attributess attributess = sentMessage.getAttributes();
                    // Text and sanitized text are run through ChatFragment.decode before display,
                    // which incoming messages from others do not get.
                    attributess.setText(ChatFragment.decode(attributess.getText()));
                    attributess.setSanitizedText(ChatFragment.decode(attributess.getSanitizedText()));
                    sentMessage.setAttributes(attributess);

                    // Passes true so the view treats this as the user's own message.
                    if (chatView != null)
                        chatView.onNewMessageReceived(sentMessage, true);
                } catch (JSONException e) {
                    Log.e(TAG, "sendMessage: ");
                    e.printStackTrace();
                }
            });

        } else {
            // With no socket the message is dropped: the view gets no callback, and only a log
            // entry records it.
            Log.e(TAG, "Socket is null while sending message", new IllegalStateException());
        }
    }

    // Disconnect events are ignored.
    private final Emitter.Listener onSocketDisconnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
        }
    };


    /**
     * Each answer listener takes the event's "data" object and parses it into a Datum_; a
     * JSONException is printed and the event skipped.
     */
    private final Emitter.Listener onPollAnswerCreatedListener = args -> {
        Log.d(TAG, "onPollAnswerCreatedListener");
        JSONObject mainData = null;
        try {
            mainData = (JSONObject) args[0];
            JSONObject jsonObject = mainData.getJSONObject("data");
            Log.d(TAG, mainData.toString());
            Log.d(TAG, jsonObject.toString());
            Datum_ answer = new Gson().fromJson(jsonObject.toString(), Datum_.class);
            if (nowPlayingView != null)
                nowPlayingView.onPollAnswerCreated(answer);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    };

    private final Emitter.Listener onPollAnswerDeletedListener = args -> {
        Log.d(TAG, "onPollAnswerDeletedListener");
        JSONObject mainData = null;
        try {
            mainData = (JSONObject) args[0];
            JSONObject jsonObject = mainData.getJSONObject("data");
            Log.d(TAG, mainData.toString());
            Log.d(TAG, jsonObject.toString());
            Datum_ answer = new Gson().fromJson(jsonObject.toString(), Datum_.class);
            if (nowPlayingView != null)
                nowPlayingView.onPollAnswerDeleted(answer);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    };

    private final Emitter.Listener onPollAnswerUpdatedListener = args -> {
        Log.d(TAG, "Answer Updated");
        JSONObject mainData = null;
        try {
            mainData = (JSONObject) args[0];
            JSONObject jsonObject = mainData.getJSONObject("data");
            Log.d(TAG, mainData.toString());
            Log.d(TAG, jsonObject.toString());
            Datum_ answer = new Gson().fromJson(jsonObject.toString(), Datum_.class);
            if (nowPlayingView != null)
                nowPlayingView.onPollAnswerUpdated(answer);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    };

    /**
     * Unlike the other poll listeners, this parses the whole payload into APIResponseGetMyAnswer
     * and catches any exception, not just JSONException.
     */
    private final Emitter.Listener onPollUserAnsweredListener = args -> {
        Log.d(TAG, "Answered");
        JSONObject mainData = null;
        try {
            mainData = (JSONObject) args[0];
            Log.d(TAG, mainData.toString());
            APIResponseGetMyAnswer answer = new Gson().fromJson(mainData.toString(), APIResponseGetMyAnswer.class);
            if (nowPlayingView != null)
                nowPlayingView.onPollAnswered(answer);
        } catch (Exception e) {
            e.printStackTrace();
        }

    };

    /**
     * The poll listeners parse "data" into a Datum and forward it to the NowPlayingView callback
     * of the same kind.
     */
    private final Emitter.Listener onPollUpdatedListener = args -> {
        Log.d(TAG, "Updated");
        JSONObject mainData = null;
        try {
            mainData = (JSONObject) args[0];
            JSONObject jsonObject = mainData.getJSONObject("data");
            Log.d(TAG, mainData.toString());
            Log.d(TAG, jsonObject.toString());
            Datum poll = new Gson().fromJson(jsonObject.toString(), Datum.class);
            if (nowPlayingView != null)
                nowPlayingView.onPollUpdated(poll);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    };

    private final Emitter.Listener onPollStartedListener = args -> {
        Log.d(TAG, "Started");
        JSONObject mainData = null;
        try {
            mainData = (JSONObject) args[0];
            JSONObject jsonObject = mainData.getJSONObject("data");
            Log.d(TAG, mainData.toString());
            Log.d(TAG, jsonObject.toString());
            Datum poll = new Gson().fromJson(jsonObject.toString(), Datum.class);
            if (nowPlayingView != null)
                nowPlayingView.onPollStarted(poll);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    };

    /**
     * Shared by the poll and contest stopped, deleted, archived and ended events.
     */
    private final Emitter.Listener onPollStoppedListener = args -> {
        Log.d(TAG, "Stopped");
        JSONObject mainData = null;
        try {
            mainData = (JSONObject) args[0];
            JSONObject jsonObject = mainData.getJSONObject("data");
            Log.d(TAG, mainData.toString());
            Log.d(TAG, jsonObject.toString());
            Datum poll = new Gson().fromJson(jsonObject.toString(), Datum.class);
            if (nowPlayingView != null)
                nowPlayingView.onPollStopped(poll);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    };

    /**
     * Runs on every connect, reconnects included, and joins the room so the room-scoped events
     * start arriving.
     */
    private final Emitter.Listener onConnectListener = new Emitter.Listener() {
        @SuppressLint("LogNotTimber")
        @Override
        public void call(Object... args) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", roomId);
                // The join asks for the room without chat history, sent as withoutChat true.
                jsonObject.put("withoutChat", true);
                // Skips the join if disconnect has already cleared the field.
                if (socket != null) {
                    // The join reply is only logged; a failed join is not reported to either view.
                    socket.emit("chat.rooms.join", jsonObject, (Ack) joinResponse -> {
                        Log.e(TAG, "call: " + new Gson().toJson(joinResponse));

                    });
                }
            } catch (Exception e) {
                Log.e(TAG, "call: " + e);
                e.printStackTrace();
            }
        }
    };

    /**
     * General "error" events only notify the ChatView and keep the socket, unlike connect errors,
     * which tear it down.
     */
    private final Emitter.Listener onErrorListener = args -> {
        if (chatView != null)
            chatView.onSocketError();
    };

    /**
     * A method reference bound when the helper is created, so showSocketError runs for each
     * connect error.
     */
    private final Emitter.Listener onConnectErrorListener = this::showSocketError;

    /**
     * Messages pushed by the server for this room are parsed from "data" and shown as sent by
     * someone else (false), with no decoding applied.
     */
    private final Emitter.Listener onNewMessageListener = args -> {
        JSONObject myData = null;
        try {
            myData = (JSONObject) args[0];
            JSONObject data = myData.getJSONObject("data");
            Message message = new Gson().fromJson(data.toString(), Message.class);

            if (chatView != null)
                chatView.onNewMessageReceived(message, false);

        } catch (JSONException e) {
            Log.e(TAG, ": ");
            e.printStackTrace();
        }
    };


}
