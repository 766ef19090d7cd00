package com.sollelix.android.global.call;

import org.json.JSONObject;

import java.util.Map;

/**
 * Asks the server to match an online host for a voice (5) or video (6) call; the answer is that of
 * a call request to the host.
 */
public class MatchOnlineHostHelper {

    public void matchHost(int callType, CallCallback callback) {
        MediaCallHelper.post("/call/match", new JSONObject(Map.of("type", callType)), callType, callback);
    }
}
