package com.shiny.stub;

import com.shiny.stub.StubServer.ApiException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Server stand-in: Top-up: the coin and VIP packages (each with its channel packages: product, price, discounted
 * price, currency), the marquee of recent purchases, the user's coins, the help page, orders, and
 * the check of a Google Play purchase. Only a purchase signed with the store key (the billing
 * stand-in signs paid ones only) that matches an open order of the caller and its product is
 * credited: coins, or VIP days added to the account's expiry (negative days: forever). A buyer
 * whose record names an ads platform ("ads_platform") then gets a "notify_purchase" frame on the
 * chat socket with the order and the price paid, in cents.
 */
final class TopupApi {

    static void register(StubServer server) throws Exception {
        JSONObject topup = server.state.getJSONObject("topup");
        server.putFile("/views/topup/help.html", topup.getString("help_page").getBytes(StandardCharsets.UTF_8));
        server.api("/topup/list", call -> new JSONObject().put("coin_items", topup.get("coin_items"))
                .put("vip_items", topup.get("vip_items")).put("marquee", topup.get("marquee"))
                .put("available_coin", AccountApi.user(call).getInt("available_coin")));
        server.api("/topup/order", call -> {
            JSONObject user = AccountApi.user(call);
            String product = call.body.optString("product_id");
            if (!item(topup, call.body.optInt("item_id")).toString().contains("\"product_id\":\"" + product + "\"")) {
                throw new ApiException(400, "This package is not sold under that product");
            }
            String id = "T" + topup.getJSONObject("orders").length();
            JSONObject order = new JSONObject(call.body.toString()).put("order_id", id).put("user_id", user.getInt("user_id")).put("status", "open");
            topup.getJSONObject("orders").put(id, order);
            return new JSONObject().put("order_id", id).put("product_id", product);
        });
        server.api("/topup/verify", call -> {
            JSONObject user = AccountApi.user(call);
            JSONObject order = topup.getJSONObject("orders").optJSONObject(call.body.optString("order_id"));
            String data = call.body.optString("purchase_data");
            if (order == null || order.getInt("user_id") != user.getInt("user_id") || !"open".equals(order.getString("status"))) {
                throw new ApiException(404, "No open order");
            }
            if (!sign(topup.getString("store_key"), data).equals(call.body.optString("signature"))) {
                throw new ApiException(403, "The purchase is not signed by the store");
            }
            JSONObject purchase = new JSONObject(data);
            if (!order.getString("order_id").equals(purchase.optString("obfuscatedAccountId"))
                    || !order.getString("product_id").equals(purchase.optString("productId")) || purchase.optInt("purchaseState", -1) != 0) {
                throw new ApiException(409, "The purchase does not match the order");
            }
            order.put("status", "paid").put("purchase", purchase);
            JSONObject item = item(topup, order.getInt("item_id"));
            if (item.has("coins")) {
                user.put("available_coin", user.getInt("available_coin") + item.getInt("coins"));
                topup.getJSONArray("marquee").put(user.getString("nick_name") + " got " + item.getInt("coins") + " coins");
            } else {
                long days = item.getInt("vip_days");
                long from = Math.max(System.currentTimeMillis(), user.optLong("vip_expire_time"));
                user.put("vip_expire_time", days < 0 ? Long.MAX_VALUE : from + days * 86400000L);
            }
            if (user.has("ads_platform")) {
                JSONArray packages = item.getJSONArray("channel_packages");
                double price = 0;
                for (int i = 0; i < packages.length(); i++) {
                    if (packages.getJSONObject(i).getString("product_id").equals(order.getString("product_id"))) {
                        price = packages.getJSONObject(i).getDouble("price");
                    }
                }
                ChatApi.push(call.server, user.getInt("user_id"), new JSONObject().put("cmd", "notify_purchase").put("msg_data", new JSONObject()
                        .put("msg_id", order.getString("order_id")).put("amount", Math.round(price * 100)).put("ads_platform", user.getString("ads_platform"))));
            }
            return new JSONObject().put("available_coin", user.getInt("available_coin")).put("vip_expire_time", user.getLong("vip_expire_time"));
        });
    }

    private static JSONObject item(JSONObject topup, int id) throws Exception {
        for (String list : new String[]{"coin_items", "vip_items"}) {
            JSONArray items = topup.getJSONArray(list);
            for (int i = 0; i < items.length(); i++) {
                if (items.getJSONObject(i).getInt("id") == id) {
                    return items.getJSONObject(i);
                }
            }
        }
        throw new ApiException(404, "No such package");
    }

    private static String sign(String key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }
}
