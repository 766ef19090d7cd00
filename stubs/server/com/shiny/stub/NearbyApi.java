package com.shiny.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Server stand-in: Nearby: the other users with a distance, nearest first.
 */
final class NearbyApi {

    static void register(StubServer server) throws Exception {
        JSONObject users = server.state.getJSONObject("users");
        server.api("/nearby/list", call -> {
            int me = AccountApi.user(call).getInt("user_id");
            List<JSONObject> near = new ArrayList<>();
            for (Iterator<String> it = users.keys(); it.hasNext(); ) {
                JSONObject user = users.getJSONObject(it.next());
                if (user.has("distance") && user.getInt("user_id") != me) {
                    near.add(user);
                }
            }
            near.sort(Comparator.comparingDouble(u -> Double.parseDouble(u.optString("distance").replaceAll("[^0-9.]", ""))));
            JSONArray list = new JSONArray();
            for (JSONObject user : near) {
                JSONObject item = new JSONObject();
                for (String key : new String[]{"user_id", "nick_name", "avatar", "age", "sex", "distance", "anchor_online_status", "ws_login_status"}) {
                    item.put(key, user.opt(key));
                }
                list.put(item);
            }
            return new JSONObject().put("users", list);
        });
    }
}
