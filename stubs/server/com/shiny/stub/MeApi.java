package com.shiny.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Server stand-in: The "me" tab: the calling user with balances, the host's income records (the user's "income"
 * list) and the host rank page (state.me.rank_page).
 */
final class MeApi {

    static void register(StubServer server) throws Exception {
        server.putFile("/views/host/rank.html", server.state.getJSONObject("me").getString("rank_page").getBytes(StandardCharsets.UTF_8));
        server.api("/user/me", AccountApi::user);
        server.api("/income/list", call -> {
            JSONObject user = AccountApi.user(call);
            return new JSONObject().put("list", user.has("income") ? user.get("income") : new JSONArray());
        });
    }
}
