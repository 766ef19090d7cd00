package com.module.message.chat.activity;

import com.sollelix.android.database.entity.CMessage;

import java.util.List;

/**
 * The chat screen's work for one conversation, on the message list the screen shows.
 */
public interface ChatPresenter {
    void loadMessages();

    void loadHistory();

    /**
     * Types: 1 text, 2 image, 4 video, 8 gift, 9 prop gift; extra is the gift id or the duration
     * in seconds.
     */
    void sendMessage(String content, String icon, long extra, int type);

    void deleteMessage(String uuid);

    void setConversationId(int conversationId);

    /** True when the action (5 voice call, 6 video call) was dealt with. */
    boolean handleAction(int action);

    void prepareAction(int action, ActionCallback callback);

    void onMessagesReceived(List<CMessage> messages);

    void onMessagesFetched(List<CMessage> messages);

    void pause();

    void release();
}
