package com.shiny.stub;

import com.shiny.stub.StubServer.ApiException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Server stand-in: Short videos: pages of the list (each video with its poster's public fields and the caller's
 * like), one user's videos, likes (one per user), play records, video calls to a poster (VIP and
 * coins needed, a few per user; error codes as HotshowsVM's); and the recommended users.
 */
final class RecommendApi {
    private static final String[] PUBLIC = {"user_id", "nick_name", "avatar", "age", "sex", "intro", "user_role", "anchor_online_status", "ws_login_status"};

    static void register(StubServer server) throws Exception {
        JSONObject state = server.state;
        JSONObject videos = state.getJSONObject("videos");
        int size = videos.getInt("page_size");
        server.api("/video/feed", call -> videos(state, call, call.body.optInt("page") * size, size, 0));
        server.api("/video/user", call -> videos(state, call, 0, Integer.MAX_VALUE, call.body.optInt("user_id")));
        server.api("/video/like", call -> {
            String user = AccountApi.user(call).getString("user_id");
            JSONObject video = video(videos, call.body.optInt("video_id"));
            if (!video.getJSONObject("liked_by").has(user)) {
                video.getJSONObject("liked_by").put(user, System.currentTimeMillis());
                video.put("likes", video.getInt("likes") + 1);
            }
            return new JSONObject().put("likes", video.getInt("likes"));
        });
        server.api("/video/play/record", call -> {
            int user = AccountApi.user(call).getInt("user_id");
            JSONArray records = call.body.getJSONArray("records");
            for (int i = 0; i < records.length(); i++) {
                videos.getJSONArray("plays").put(records.getJSONObject(i).put("user_id", user));
            }
            return null;
        });
        server.api("/video/call", call -> {
            JSONObject user = AccountApi.user(call);
            JSONObject video = video(videos, call.body.optInt("video_id"));
            JSONArray calls = videos.getJSONArray("calls");
            long vip = user.optLong("vip_expire_time");
            int coins = user.getInt("available_coin") - videos.getInt("call_coins");
            int made = 0;
            for (int i = 0; i < calls.length(); i++) {
                made += calls.getJSONObject(i).getInt("from") == user.getInt("user_id") ? 1 : 0;
            }
            if (vip == 0) {
                throw new ApiException(4003, "Video calls are for VIP members");
            } else if (vip < System.currentTimeMillis()) {
                throw new ApiException(4004, "Your VIP has expired");
            } else if (made >= videos.getInt("call_limit")) {
                throw new ApiException(4005, "No more video calls");
            } else if (coins < 0) {
                throw new ApiException(4001, "Not enough coins");
            }
            calls.put(new JSONObject().put("from", user.getInt("user_id")).put("to", video.getInt("user_id")).put("video_id", video.getInt("video_id")));
            return new JSONObject().put("available_coin", user.put("available_coin", coins).getInt("available_coin"));
        });
        server.api("/recommend/users", call -> {
            AccountApi.user(call);
            JSONArray ids = state.getJSONObject("recommend").optJSONArray(call.body.optString("tab_id"));
            JSONArray users = new JSONArray();
            for (int i = 0; ids != null && i < ids.length(); i++) {
                users.put(publicFields(state.getJSONObject("users").getJSONObject(ids.getString(i))));
            }
            return users;
        });
    }

    /** Up to count videos from the given index on, of one poster unless userId is 0. */
    private static JSONArray videos(JSONObject state, StubServer.Call call, int from, int count, int userId) throws Exception {
        String caller = AccountApi.user(call).getString("user_id");
        JSONArray list = state.getJSONObject("videos").getJSONArray("list");
        JSONArray page = new JSONArray();
        for (int i = from; i < list.length() && page.length() < count; i++) {
            JSONObject video = list.getJSONObject(i);
            if (userId == 0 || video.getInt("user_id") == userId) {
                JSONObject item = publicFields(state.getJSONObject("users").getJSONObject(video.getString("user_id")));
                page.put(item.put("video_id", video.get("video_id")).put("video_url", video.get("video_url")).put("likes", video.get("likes"))
                        .put("isLike", video.getJSONObject("liked_by").has(caller)));
            }
        }
        return page;
    }

    private static JSONObject publicFields(JSONObject user) throws Exception {
        JSONObject fields = new JSONObject();
        for (String key : PUBLIC) {
            fields.putOpt(key, user.opt(key));
        }
        return fields;
    }

    private static JSONObject video(JSONObject videos, int id) throws Exception {
        JSONArray list = videos.getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getInt("video_id") == id) {
                return list.getJSONObject(i);
            }
        }
        throw new ApiException(404, "No such video");
    }
}
