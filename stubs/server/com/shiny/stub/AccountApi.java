package com.shiny.stub;

import com.shiny.stub.StubServer.ApiException;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.UUID;

/**
 * Server stand-in: Accounts and sessions: device init, guest, Facebook and automatic login (each login gives the
 * account a new session token), the user's channels, push registration, and the Google ads
 * campaign a device was installed from (none unless the state holds one).
 */
final class AccountApi {

    static void register(StubServer server) {
        JSONObject state = server.state;
        server.api("/user/guest/init", call -> {
            state.getJSONObject("devices").put(deviceId(call), new JSONObject().put("init_time", System.currentTimeMillis()));
            return null;
        });
        server.api("/user/login/guest", call -> login(state, "guest", deviceId(call), null));
        server.api("/user/login/facebook", call -> {
            JSONObject account = state.getJSONObject("facebook_accounts").optJSONObject(call.body.optString("fb_token"));
            if (account == null) {
                throw new ApiException(401, "Facebook sign-in was not accepted");
            }
            return login(state, "facebook", account.getString("id"), account.getString("name"));
        });
        server.api("/user/login/auto", call -> {
            JSONObject user = byToken(state, call.body.optString("token"));
            if (user == null || !user.getString("account").equals(call.body.optString("account"))) {
                throw new ApiException(401, "Your session has expired, please log in again");
            }
            return new JSONObject().put("user", user).put("is_new_user", 0);
        });
        server.api("/user/channel/update", call -> {
            JSONObject user = user(call);
            if (user.optString("channel").isEmpty()) {
                user.put("channel", call.body.optString("channel"));
            }
            return new JSONObject().put("channel", user.getString("channel"));
        });
        server.api("/user/channel/install", call -> {
            user(call).put("install_channel", call.body.optString("channel"));
            return null;
        });
        server.api("/push/register", call -> {
            user(call).put("push_device", deviceId(call));
            return null;
        });
        server.api("/attribution/google_ad", call -> state.getJSONObject("google_ad_campaigns").optString(deviceId(call)));
    }

    /** The user of the call's session token; 401 when there is none. */
    static JSONObject user(StubServer.Call call) throws Exception {
        JSONObject user = byToken(call.server.state, call.token);
        if (user == null) {
            throw new ApiException(401, "Please log in");
        }
        return user;
    }

    private static String deviceId(StubServer.Call call) throws ApiException {
        String id = call.body.optString("device_id");
        if (id.isEmpty()) {
            throw new ApiException(400, "device_id missing");
        }
        return id;
    }

    static JSONObject byToken(JSONObject state, String token) throws Exception {
        JSONObject users = state.getJSONObject("users");
        for (Iterator<String> it = users.keys(); it.hasNext() && token != null && !token.isEmpty(); ) {
            JSONObject user = users.getJSONObject(it.next());
            if (token.equals(user.optString("token"))) {
                return user;
            }
        }
        return null;
    }

    /** Finds the account of this login type and account id, or makes it from the new_user template. */
    private static JSONObject login(JSONObject state, String type, String account, String name) throws Exception {
        JSONObject users = state.getJSONObject("users");
        JSONObject user = null;
        for (Iterator<String> it = users.keys(); it.hasNext() && user == null; ) {
            JSONObject candidate = users.getJSONObject(it.next());
            if (type.equals(candidate.optString("login_type")) && account.equals(candidate.optString("account"))) {
                user = candidate;
            }
        }
        int isNew = 0;
        if (user == null) {
            int id = state.getInt("next_user_id");
            state.put("next_user_id", id + 1);
            user = new JSONObject(state.getJSONObject("new_user").toString()).put("user_id", id)
                    .put("nick_name", name != null ? name : "Guest" + id).put("login_type", type).put("account", account);
            users.put(String.valueOf(id), user);
            isNew = 1;
        }
        user.put("token", UUID.randomUUID().toString());
        return new JSONObject().put("user", user).put("is_new_user", isNew);
    }
}
