/*
 * Chat service that opens the chat screen through ARouter; init does nothing.
 */
package com.module.message.provider;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sollelix.android.arouter.provider.IChatService;

/**
 * The "/msg/provider" chat service.
 */
public class ChatServiceImpl implements IChatService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void startChat(int userId) {
        // The user id is sent as the int extra conversationIdentify.
        ARouter.getInstance().build("/activity_message/chat").withInt("conversationIdentify", userId).navigation();
    }
}
