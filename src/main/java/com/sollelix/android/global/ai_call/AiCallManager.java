package com.sollelix.android.global.ai_call;

import com.sollelix.android.protocols.entity.chat.ChatUserEntity;

/**
 * The AI call: remembers the user being chatted with, whom an AI call goes to.
 */
public final class AiCallManager {
    private static final AiCallManager instance = new AiCallManager();
    private ChatUserEntity peer;

    public static AiCallManager getInstance() {
        return instance;
    }

    public void prepare(ChatUserEntity user) {
        peer = user;
    }
}
