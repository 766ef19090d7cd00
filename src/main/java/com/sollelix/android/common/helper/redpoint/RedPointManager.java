package com.sollelix.android.common.helper.redpoint;

/**
 * The unread badge: one node, whose number the chats tab sets and the main screen shows.
 */
public final class RedPointManager {
    private static final RedPointManager instance = new RedPointManager();
    private final RedPointNode node = new RedPointNode();

    public static RedPointManager getInstance() {
        return instance;
    }

    public RedPointNode getNode() {
        return node;
    }
}
