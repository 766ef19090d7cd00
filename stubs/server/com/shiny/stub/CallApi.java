package com.shiny.stub;

import com.shiny.stub.StubServer.ApiException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.UUID;

/**
 * Server stand-in: Calls: a voice (5) or video (6) call to a user, or to an online host the server matches. A busy
 * callee answers 1005, an offline one 1006. A caller without VIP leaves the callee a call-request
 * chat message instead ("message"); a VIP caller with fewer coins than a minute of the call costs
 * (call.prices) is "limited"; else the call is kept in call.calls ("success"). The new-VIP call
 * task lists the users of task.new_vip.
 */
final class CallApi {

    static void register(StubServer server) throws Exception {
        JSONObject state = server.state;
        JSONObject users = state.getJSONObject("users");
        server.api("/call/request", call -> request(state, AccountApi.user(call), users.optJSONObject(call.body.optString("to_id")), call.body));
        server.api("/call/match", call -> {
            JSONObject me = AccountApi.user(call);
            for (Iterator<String> it = users.keys(); it.hasNext(); ) {
                JSONObject host = users.getJSONObject(it.next());
                if ("anchor".equals(host.optString("user_role")) && online(host) && !host.optBoolean("busy") && host != me) {
                    return request(state, me, host, call.body);
                }
            }
            throw new ApiException(1007, "No host is online now, please try later");
        });
        server.api("/task/new_vip", call -> {
            AccountApi.user(call);
            JSONArray ids = state.getJSONObject("task").getJSONArray("new_vip");
            JSONArray models = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                models.put(ChatApi.profile(users.getJSONObject(ids.getString(i))));
            }
            return new JSONObject().put("models", models);
        });
    }

    private static boolean online(JSONObject user) {
        return "online".equals(user.optString("ws_login_status")) && "online".equals(user.optString("anchor_online_status"));
    }

    private static JSONObject request(JSONObject state, JSONObject me, JSONObject to, JSONObject body) throws Exception {
        int type = body.optInt("type");
        int price = state.getJSONObject("call").getJSONObject("prices").optInt("" + type, -1);
        if (to == null || price < 0) {
            throw new ApiException(404, "This user does not exist");
        }
        if (to.optBoolean("busy")) {
            throw new ApiException(1005, "The user is busy now");
        }
        if (!online(to)) {
            throw new ApiException(1006, "The user is offline");
        }
        JSONObject answer = new JSONObject();
        long now = System.currentTimeMillis();
        if (me.optLong("vip_expire_time") < now) {
            JSONObject m = new JSONObject().put("uuid", UUID.randomUUID().toString()).put("from_id", me.getInt("user_id"))
                    .put("to_id", to.getInt("user_id")).put("type", 1).put("content", (type == 6 ? "Video" : "Voice") + " call request")
                    .put("time", now).put("user", ChatApi.profile(me)).put("delivered", false);
            state.getJSONObject("chat").getJSONArray("messages").put(m);
            return answer.put("result", "message").put("message", m);
        }
        if (me.optInt("available_coin") < price) {
            return answer.put("result", "limited");
        }
        state.getJSONObject("call").getJSONArray("calls").put(new JSONObject().put("from_id", me.getInt("user_id"))
                .put("to_id", to.getInt("user_id")).put("type", type).put("task", body.optBoolean("task")).put("time", now));
        return answer.put("result", "success");
    }
}
