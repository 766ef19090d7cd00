package com.shiny.stub;

import com.shiny.stub.StubServer.ApiException;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The chat: a WebSocket server on its own port (its address at /chat/address), signed in with the
 * session token in the "token" header. A "send" is checked (the receiver exists, a known type
 * with content, a gift paid in coins at its price, else rst 1001), stored in chat.messages with the
 * sender's profile, acknowledged to the sender ("ack") and relayed ("msg") to the receiver's
 * sockets and the sender's other ones; a receiver without a socket gets it as "offline" at the
 * next connection. The user of a chat, history pages and delete (for the calling user only) are
 * API calls.
 */
final class ChatApi {

    static void register(StubServer server) throws Exception {
        JSONObject state = server.state;
        JSONObject users = state.getJSONObject("users");
        JSONArray messages = state.getJSONObject("chat").getJSONArray("messages");
        Map<Integer, List<WebSocket>> sockets = new HashMap<>();
        CountDownLatch started = new CountDownLatch(1);
        WebSocketServer chat = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                synchronized (server) {
                    try {
                        open(conn, handshake);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            /** Signs the socket in and hands it the messages that waited for it. */
            private void open(WebSocket conn, ClientHandshake handshake) throws Exception {
                JSONObject user = AccountApi.byToken(state, handshake.getFieldValue("token"));
                if (user == null) {
                    conn.close(4001, "Please log in");
                    return;
                }
                int id = user.getInt("user_id");
                conn.setAttachment(id);
                sockets.computeIfAbsent(id, k -> new ArrayList<>()).add(conn);
                JSONArray waiting = new JSONArray();
                for (int i = 0; i < messages.length(); i++) {
                    JSONObject m = messages.getJSONObject(i);
                    if (m.getInt("to_id") == id && !m.getBoolean("delivered")) {
                        waiting.put(m.put("delivered", true));
                    }
                }
                if (waiting.length() > 0) {
                    conn.send(new JSONObject().put("cmd", "offline").put("messages", waiting).toString());
                }
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                synchronized (server) {
                    List<WebSocket> list = sockets.get(conn.<Integer>getAttachment());
                    if (list != null) {
                        list.remove(conn);
                    }
                }
            }

            @Override
            public void onMessage(WebSocket conn, String text) {
                synchronized (server) {
                    try {
                        JSONObject in = new JSONObject(text).getJSONObject("message");
                        JSONObject ack = new JSONObject().put("cmd", "ack").put("uuid", in.optString("uuid"));
                        try {
                            ack.put("message", send(conn, in, ack)).put("rst", 0);
                        } catch (ApiException e) {
                            ack.put("rst", e.code).put("err_msg", e.getMessage());
                        }
                        conn.send(ack.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            /** Stores and relays the message; a gift's charge puts the coins left into the ack. */
            private JSONObject send(WebSocket conn, JSONObject in, JSONObject ack) throws Exception {
                int from = conn.getAttachment();
                JSONObject sender = users.getJSONObject(String.valueOf(from));
                int to = in.optInt("to_id");
                if (users.optJSONObject(String.valueOf(to)) == null) {
                    throw new ApiException(404, "This user does not exist");
                }
                int type = in.optInt("type");
                if (in.optString("content").isEmpty() || type < 1 || type > 4 && type != 8 && type != 9) {
                    throw new ApiException(400, "");
                }
                if (type >= 8) {
                    JSONObject gift = gift(state, in.optLong("extra"));
                    int coins = sender.optInt("available_coin");
                    if (coins < gift.getInt("price")) {
                        throw new ApiException(1001, "You don't have enough coins");
                    }
                    sender.put("available_coin", coins - gift.getInt("price"));
                    ack.put("available_coin", sender.getInt("available_coin"));
                }
                List<WebSocket> receivers = sockets.getOrDefault(to, new ArrayList<>());
                JSONObject m = new JSONObject().put("uuid", in.optString("uuid")).put("from_id", from).put("to_id", to)
                        .put("type", type).put("content", in.getString("content")).put("icon", in.optString("icon"))
                        .put("extra", in.optLong("extra")).put("time", System.currentTimeMillis()).put("user", profile(sender))
                        .put("delivered", !receivers.isEmpty()).put("hidden", new JSONObject());
                messages.put(m);
                String relay = new JSONObject().put("cmd", "msg").put("messages", new JSONArray().put(m)).toString();
                List<WebSocket> targets = new ArrayList<>(receivers);
                targets.addAll(sockets.getOrDefault(from, new ArrayList<>()));
                for (WebSocket socket : targets) {
                    if (socket != conn) {
                        socket.send(relay);
                    }
                }
                return m;
            }

            @Override
            public void onError(WebSocket conn, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onStart() {
                started.countDown();
            }
        };
        chat.setReuseAddr(true);
        chat.start();
        started.await();
        String url = "ws://127.0.0.1:" + chat.getPort();

        server.api("/chat/address", call -> new JSONObject().put("url", url));
        server.api("/chat/user", call -> {
            JSONObject user = users.optJSONObject(call.body.optString("user_id"));
            if (user == null) {
                throw new ApiException(404, "This user does not exist");
            }
            return profile(user);
        });
        server.api("/chat/history", call -> {
            int me = AccountApi.user(call).getInt("user_id");
            int peer = call.body.optInt("peer_id");
            long before = call.body.optLong("before", Long.MAX_VALUE);
            JSONArray page = new JSONArray();
            for (int i = messages.length() - 1; i >= 0 && page.length() < call.body.optInt("limit", 20); i--) {
                JSONObject m = messages.getJSONObject(i);
                boolean ours = m.getInt("from_id") == me && m.getInt("to_id") == peer || m.getInt("from_id") == peer && m.getInt("to_id") == me;
                if (ours && m.getLong("time") < before && !m.getJSONObject("hidden").has(String.valueOf(me))) {
                    page.put(m);
                }
            }
            return page;
        });
        server.api("/chat/delete", call -> {
            int me = AccountApi.user(call).getInt("user_id");
            for (int i = 0; i < messages.length(); i++) {
                JSONObject m = messages.getJSONObject(i);
                if (m.getString("uuid").equals(call.body.optString("uuid")) && (m.getInt("from_id") == me || m.getInt("to_id") == me)) {
                    m.getJSONObject("hidden").put(String.valueOf(me), true);
                    return null;
                }
            }
            throw new ApiException(404, "Message not found");
        });
    }

    private static JSONObject gift(JSONObject state, long id) throws Exception {
        JSONArray gifts = state.getJSONArray("gifts");
        for (int i = 0; i < gifts.length(); i++) {
            if (gifts.getJSONObject(i).getLong("gift_id") == id) {
                return gifts.getJSONObject(i);
            }
        }
        throw new ApiException(400, "");
    }

    private static JSONObject profile(JSONObject user) throws Exception {
        JSONObject profile = new JSONObject();
        for (String key : new String[]{"user_id", "nick_name", "avatar", "age", "sex"}) {
            profile.put(key, user.opt(key));
        }
        return profile;
    }
}
