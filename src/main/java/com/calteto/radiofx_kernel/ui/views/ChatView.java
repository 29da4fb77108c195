/*
 * Callbacks a chat screen implements to hear about new messages, failed sends, fetched message
 * pages, chat resets and socket errors or disconnects.
 */
package com.calteto.radiofx_kernel.ui.views;

import com.calteto.radiofx_kernel.model.apiResponseMessage.ApiResponseMessages;
import com.calteto.radiofx_kernel.model.apiResponseMessage.Message;

public interface ChatView extends BaseView {
    void onNewMessageReceived(Message message, boolean messageSentByMe);

    void onFailedToSendMessage();

    void onMessagesFetched(ApiResponseMessages messages);

    void onResetChat();

    void onNewMessagesFetched(ApiResponseMessages messages);

    void onSocketError();

    void onSocketDisconnect();
}
