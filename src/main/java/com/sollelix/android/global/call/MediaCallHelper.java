/*
 * Sends a call request for a user and maps the server's answer onto CallCallback. startCall and
 * call both go through request, which posts to /call/request with to_id, type and task. call also
 * adapts each CallCallback method to its MediaCallListener counterpart. post is shared within the
 * package with MatchOnlineHostHelper and picks the callback method from the answer body or the
 * error code.
 */
package com.sollelix.android.global.call;

import com.sollelix.android.database.entity.CMessage;
import com.sollelix.android.database.entity.CUser;
import com.sollelix.android.global.chat.ChatMessageUtils;
import com.sollelix.android.global.user.UserHelper;
import com.sollelix.android.protocols.base.ApiError;
import com.sollelix.android.protocols.base.ProtocolManager;
import com.sollelix.android.protocols.base.ResponseListener;
import com.sollelix.android.protocols.base.ResultEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Asks the server for a voice (5) or video (6) call to a user and reports its answer; the media of
 * the call is not handled here.
 */
public class MediaCallHelper {

    public void startCall(int callType, CUser user, CallCallback callback) {
        // fromTask is always false on this path.
        request(callType, false, user, callback);
    }

    /** fromTask is kept with the call on the server. */
    public void call(int mediaType, boolean fromTask, CUser user, MediaCallListener listener) {
        request(mediaType, fromTask, user, new CallCallback() {
            public void onSuccess() { listener.onCallStart(); }
            public void onLimited(int mediaType) { listener.onBalanceLack(mediaType); }
            public void onError(int code, String msg) { listener.onError(code, msg); }
            public void onMessage(CMessage message, int mediaType) { listener.onCallMessage(message, mediaType); }
            public void onFailure(String msg) { listener.onFailed(msg); }
        });
    }

    private void request(int type, boolean fromTask, CUser user, CallCallback callback) {
        post("/call/request", new JSONObject(Map.of("to_id", user.getUserId(), "type", type, "task", fromTask)), type, callback);
    }

    /** Posts a call request; its answer's "result" is success, limited or message. */
    static void post(String path, JSONObject params, int type, CallCallback callback) {
        ProtocolManager.getInstance().post(path, params, new ResponseListener() {
            @Override
            public void onSuccess(ResultEntity entity) {
                JSONObject data;
                try {
                    // A body that is not a JSON object is reported through onFailure, the same way
                    // as an unreachable server.
                    data = new JSONObject(entity.getBody());
                } catch (JSONException e) {
                    callback.onFailure(e.getMessage());
                    return;
                }
                // A missing or unknown result falls through to onSuccess; only limited and message
                // are tested for.
                String result = data.optString("result");
                if ("limited".equals(result)) {
                    callback.onLimited(type);
                } else if ("message".equals(result)) {
                    // The embedded message is parsed with the logged-in user as owner, so when the
                    // caller sent it the peer is the callee.
                    callback.onMessage(ChatMessageUtils.parse(data.optJSONObject("message"), UserHelper.getUserId()), type);
                } else {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(ApiError error) {
                // Only CODE_NETWORK becomes onFailure; every other API error goes to onError with
                // its code.
                if (error.code == ApiError.CODE_NETWORK) {
                    callback.onFailure(error.msg);
                } else {
                    callback.onError(error.code, error.msg);
                }
            }
        });
    }
}
