/*
 * The calls ChatPresenterImpl makes on the chat screen, plus those ChatInput makes: opening the
 * media picker and sending the typed text.
 */
package com.module.message.chat.view;

import com.sollelix.android.database.entity.CMessage;
import com.sollelix.android.database.entity.CUser;

import org.json.JSONObject;

import java.util.List;

/**
 * The chat screen as its presenter and input bar see it.
 */
public interface ChatView {
    void initChatUi(CUser user);

    void setChatUser(CUser user);

    /**
     * The presenter blocks loading when a server history page comes back shorter than a full page.
     */
    void setLoadBlocked(boolean block);

    void appendMessage(CMessage message);

    void updateMessage(CMessage message);

    void appendMessages(List<CMessage> messages);

    void onSendError(JSONObject responseJson);

    /**
     * A page of older messages, newest first.
     */
    void prependHistory(List<CMessage> messages);

    void showErrorToast();

    void showLoading(String message);

    void hideLoadingDialog();

    boolean isPageActive();

    void sendTextMessage();

    void showMessage(String msg, int stringResId);

    boolean isLastMessageMedia();

    /**
     * Called with the message type and the peer id when the server answers 1001.
     */
    void showBillsLack(int type, int itemId);

    void openTopup(int topupType);

    void openMediaPicker();
}
