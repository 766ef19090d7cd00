package com.shiny.stub;

import com.shiny.stub.StubServer.ApiException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;
import java.util.Iterator;

/**
 * Server stand-in: Profiles of state.users (private photos read_type 1 unless the viewer is VIP or anchor), edits,
 * likes, gifts paid in coins (state.profile.gift_prices), dynamics. Seeds photos and voices.
 */
final class ProfileApi {
    private static final int PAGE = 5;
    private static final String[] PUBLIC = {"user_id", "nick_name", "avatar", "age", "sex", "intro", "user_role",
            "anchor_online_status", "ws_login_status", "distance", "reply_rate", "voice_intro", "tags"};

    static void register(StubServer server) throws Exception {
        JSONObject profile = server.state.getJSONObject("profile");
        JSONObject files = profile.getJSONObject("files");
        for (Iterator<String> it = files.keys(); it.hasNext(); ) {
            String path = it.next();
            server.putFile(path, path.endsWith(".wav") ? Base64.getDecoder().decode(files.getString(path)) : GiftApi.disc(files.getString(path)));
        }
        server.api("/user/profile", call -> {
            JSONObject viewer = AccountApi.user(call);
            JSONObject user = target(call);
            JSONObject info = new JSONObject().put("tags", new JSONArray());
            for (String key : PUBLIC) {
                info.putOpt(key, user.opt(key));
            }
            boolean privileged = viewer == user || "anchor".equals(viewer.optString("user_role"))
                    || viewer.optLong("vip_expire_time") > System.currentTimeMillis();
            JSONArray photos = new JSONArray();
            JSONArray all = list(user, "private_images");
            for (int i = 0; i < all.length(); i++) {
                JSONObject photo = all.getJSONObject(i);
                photos.put(new JSONObject().put("image_url", photo.get("image_url")).put("read_type", photo.optBoolean("private") && !privileged ? 1 : 0));
            }
            // Dynamics are kept oldest first and paged newest first.
            JSONArray dynamics = list(user, "dynamics");
            JSONArray page = new JSONArray();
            int number = call.body.optInt("page", 1);
            for (int i = (number - 1) * PAGE; i < Math.min(dynamics.length(), number * PAGE); i++) {
                page.put(dynamics.get(dynamics.length() - 1 - i));
            }
            return new JSONObject().put("user_info", info).put("private_images", photos).put("gifts", list(user, "gifts_received"))
                    .put("dynamics", new JSONObject().put("list", page).put("has_more", number * PAGE < dynamics.length()));
        });
        server.api("/user/profile/update", call -> {
            JSONObject user = AccountApi.user(call);
            JSONObject info = call.body.getJSONObject("user_info");
            int age = info.optInt("age");
            if (info.has("nick_name") && info.getString("nick_name").trim().isEmpty()) {
                throw new ApiException(400, "The nickname cannot be empty");
            } else if (age != 0 && (age < 18 || age > 99)) {
                throw new ApiException(400, "The age must be 18 to 99");
            }
            // An age of 0 was not sent.
            for (String key : new String[]{"nick_name", "avatar", age == 0 ? "" : "age", "intro", "tags", "voice_intro"}) {
                user.putOpt(key, info.opt(key));
            }
            return user;
        });
        server.api("/user/like", call -> {
            list(target(call), "likes").put(AccountApi.user(call).get("user_id"));
            return null;
        });
        server.api("/gift/send", call -> {
            JSONObject viewer = AccountApi.user(call);
            JSONArray received = list(target(call), "gifts_received");
            String giftId = call.body.optString("gift_id");
            int coins = viewer.optInt("available_coin") - profile.getJSONObject("gift_prices").getInt(giftId);
            if (coins < 0) {
                throw new ApiException(402, "Not enough coins");
            }
            viewer.put("available_coin", coins);
            JSONObject gift = find(received, giftId);
            if (gift == null) {
                received.put(gift = new JSONObject(find(server.state.getJSONArray("gifts"), giftId).toString()));
            }
            gift.put("quantity", gift.optInt("quantity") + 1);
            return new JSONObject().put("available_coin", coins);
        });
        server.api("/dynamic/publish", call -> {
            JSONObject user = AccountApi.user(call);
            String content = call.body.optString("content").trim();
            if (content.isEmpty()) {
                throw new ApiException(400, "Write something to publish");
            }
            list(user, "dynamics").put(new JSONObject().put("content", content).put("create_time", System.currentTimeMillis()));
            return null;
        });
    }

    private static JSONObject target(StubServer.Call call) throws Exception {
        JSONObject user = call.server.state.getJSONObject("users").optJSONObject(call.body.optString("user_id"));
        if (user == null) {
            throw new ApiException(404, "This user does not exist");
        }
        return user;
    }

    /** The user's list under key, made if missing. */
    private static JSONArray list(JSONObject user, String key) throws Exception {
        if (!user.has(key)) {
            user.put(key, new JSONArray());
        }
        return user.getJSONArray(key);
    }

    private static JSONObject find(JSONArray items, String giftId) throws Exception {
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).optString("gift_id").equals(giftId)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }
}
