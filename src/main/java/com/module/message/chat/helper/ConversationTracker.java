package com.module.message.chat.helper;

/**
 * The conversation (peer user id) the chat screen shows.
 */
public final class ConversationTracker {
    private static final ConversationTracker instance = new ConversationTracker();
    private int currentConversation = -1;

    public static ConversationTracker getInstance() {
        return instance;
    }

    public void setCurrentConversation(int conversationId) {
        currentConversation = conversationId;
    }
}
