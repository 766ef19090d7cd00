/*
 * Registers the message module's two routes when the ArouterModule base calls onInitAhead: the
 * chat screen as an activity route and the chat service as a provider route.
 */
package com.module.message;

import android.app.Application;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.module.message.chat.activity.ShinyChatActivity;
import com.module.message.provider.ChatServiceImpl;
import com.sollelix.android.arouter.base.ArouterModule;

/**
 * The message module's routes: the chat and the chat service.
 */
public class MessageRouterModule extends ArouterModule {

    @Override
    public void onInitAhead(Application app) {
        addRoutes(RouteType.ACTIVITY, "/activity_message/chat", ShinyChatActivity.class);
        addRoutes(RouteType.PROVIDER, "/msg/provider", ChatServiceImpl.class);
    }
}
