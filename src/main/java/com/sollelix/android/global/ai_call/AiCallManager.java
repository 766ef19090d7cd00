package com.sollelix.android.global.ai_call;

import com.sollelix.android.protocols.entity.chat.ChatUserEntity;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The AI call: the profiles a non-anchor user visited (who an AI call may come from) and the user
 * being chatted with (whom it goes to).
 */
public final class AiCallManager {
    private static final AiCallManager instance = new AiCallManager();
    private final Set<Integer> visitedUsers = new LinkedHashSet<>();
    private ChatUserEntity peer;

    public static AiCallManager getInstance() {
        return instance;
    }

    public void onProfileVisit(int userId) {
        visitedUsers.add(userId);
    }

    public void prepare(ChatUserEntity user) {
        peer = user;
    }
}
