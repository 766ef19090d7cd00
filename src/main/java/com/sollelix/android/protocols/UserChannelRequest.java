package com.sollelix.android.protocols;

import com.sollelix.android.protocols.base.ProtocolManager;

import java.util.Collections;

import org.json.JSONObject;

/**
 * Reports the app's install channel for the logged-in user.
 */
public class UserChannelRequest {

    public void send(String channel) {
        ProtocolManager.getInstance().post("/user/channel/install", new JSONObject(Collections.singletonMap("channel", channel)), null);
    }
}
