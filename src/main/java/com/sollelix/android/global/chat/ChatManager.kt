/*
 * Keeps one chat socket open for the logged-in user. init registers this object on the default
 * EventBus at most once. It returns early when nobody is logged in or the socket is already
 * connected with the user's token; otherwise it fetches the socket URL and connects with that
 * token. onActivityCreated and event 8195 both just call init, so it may run repeatedly.
 */
package com.sollelix.android.global.chat

import com.sollelix.android.eventbus.EventWrapper
import com.sollelix.android.global.user.UserHelper
import com.sollelix.android.protocols.base.ApiError
import com.sollelix.android.protocols.base.ProtocolManager
import com.sollelix.android.protocols.base.ResponseListener
import com.sollelix.android.protocols.base.ResultEntity
import com.sollelix.android.websocket.chat.ChatSocketClient
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/**
 * The chat connection of the logged-in user: the socket's address comes from "/chat/address" and
 * the session token signs in. EventWrapper(8195) (the socket was found closed) connects again.
 */
object ChatManager {

    fun onActivityCreated() {
        init()
    }

    fun init() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val user = UserHelper.getLoginUser()
        if (!UserHelper.isLoggedIn() || user == null || ChatSocketClient.getInstance().isConnectedAs(user.token)) {
            return
        }
        ProtocolManager.getInstance().post("/chat/address", null, object : ResponseListener {
            override fun onSuccess(entity: ResultEntity) {
                ChatSocketClient.getInstance().connect(JSONObject(entity.body).getString("url"), user.token)
            }

            // A failed address request is dropped; the next init call posts again.
            override fun onFailure(error: ApiError) {
            }
        })
    }

    @Subscribe
    fun onEvent(event: EventWrapper<*>) {
        if (event.eventCode == 8195) {
            init()
        }
    }
}
