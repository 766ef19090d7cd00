package com.sollelix.android.global.ai_call;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Profiles a non-anchor user visited: who an AI call may come from.
 */
public final class AiCallManager {
    private static final AiCallManager instance = new AiCallManager();
    private final Set<Integer> visitedUsers = new LinkedHashSet<>();

    public static AiCallManager getInstance() {
        return instance;
    }

    public void onProfileVisit(int userId) {
        visitedUsers.add(userId);
    }
}
