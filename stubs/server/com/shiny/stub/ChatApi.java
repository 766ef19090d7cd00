package com.shiny.stub;

import com.shiny.stub.StubServer.ApiException;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

/**
 * Server stand-in: The chat: a WebSocket server on its own port (its address at /chat/address), signed in with the
 * session token ("token" header). A "send" is checked (a known receiver, type and content; a gift
 * paid in coins at its price, else rst 1001), kept in chat.messages with the sender's profile,
 * acknowledged ("ack") and relayed ("msg") to the receiver's sockets and the sender's others; a
 * receiver without a socket gets it as "offline" at the next connection. A chat's user, history
 * pages and delete are API calls. Other parts of the stand-in push their frames to a user's sockets.
 */
final class ChatApi {

    /** Sends the frame to the user's open sockets. */
    static void push(StubServer server, int userId, JSONObject frame) {
        for (WebSocket socket : server.chat.getConnections()) {
            if (socket.isOpen() && Integer.valueOf(userId).equals(socket.getAttachment())) {
                socket.send(frame.toString());
            }
        }
    }

    static void register(StubServer server) throws Exception {
        JSONObject state = server.state;
        JSONObject users = state.getJSONObject("users");
        JSONArray messages = state.getJSONObject("chat").getJSONArray("messages");
        CountDownLatch started = new CountDownLatch(1);
        WebSocketServer chat = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                synchronized (server) {
                    try {
                        JSONObject user = AccountApi.byToken(state, handshake.getFieldValue("token"));
                        if (user == null) {
                            conn.close(4001, "Please log in");
                            return;
                        }
                        conn.setAttachment(user.getInt("user_id"));
                        JSONArray waiting = new JSONArray();
                        for (int i = 0; i < messages.length(); i++) {
                            JSONObject m = messages.getJSONObject(i);
                            if (m.getInt("to_id") == user.getInt("user_id") && !m.getBoolean("delivered")) {
                                waiting.put(m.put("delivered", true));
                            }
                        }
                        if (waiting.length() > 0) {
                            conn.send(new JSONObject().put("cmd", "offline").put("messages", waiting).toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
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
                int to = in.optInt("to_id");
                int type = in.optInt("type");
                JSONObject sender = users.getJSONObject("" + from);
                if (!users.has("" + to)) {
                    throw new ApiException(404, "This user does not exist");
                }
                if (in.optString("content").isEmpty() || type < 1 || type > 4 && type != 8 && type != 9) {
                    throw new ApiException(400, "");
                }
                if (type >= 8) {
                    int price = -1;
                    for (int i = 0; i < state.getJSONArray("gifts").length(); i++) {
                        JSONObject gift = state.getJSONArray("gifts").getJSONObject(i);
                        price = gift.getLong("gift_id") == in.optLong("extra") ? gift.getInt("price") : price;
                    }
                    if (price < 0) {
                        throw new ApiException(400, "");
                    }
                    if (sender.optInt("available_coin") < price) {
                        throw new ApiException(1001, "You don't have enough coins");
                    }
                    ack.put("available_coin", sender.getInt("available_coin") - price);
                    sender.put("available_coin", ack.getInt("available_coin"));
                }
                JSONObject m = new JSONObject().put("uuid", in.optString("uuid")).put("from_id", from).put("to_id", to)
                        .put("type", type).put("content", in.getString("content")).put("icon", in.optString("icon"))
                        .put("extra", in.optLong("extra")).put("time", System.currentTimeMillis()).put("user", profile(sender))
                        .put("delivered", false);
                messages.put(m);
                String relay = new JSONObject().put("cmd", "msg").put("messages", new JSONArray().put(m)).toString();
                for (WebSocket socket : getConnections()) {
                    Integer id = socket.isOpen() ? socket.getAttachment() : null; // a closing socket receives nothing
                    if (id != null && id == to) {
                        m.put("delivered", true);
                    }
                    if (id != null && (id == to || id == from) && socket != conn) {
                        socket.send(relay);
                    }
                }
                return m;
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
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
        server.chat = chat;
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
            JSONArray page = new JSONArray();
            for (int i = messages.length() - 1; i >= 0 && page.length() < call.body.optInt("limit", 20); i--) {
                JSONObject m = messages.getJSONObject(i);
                int from = m.getInt("from_id");
                int to = m.getInt("to_id");
                if ((from == me && to == peer || from == peer && to == me) && m.getLong("time") < call.body.optLong("before", Long.MAX_VALUE)) {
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
                    messages.remove(i);
                    return null;
                }
            }
            throw new ApiException(404, "Message not found");
        });
    }

    static JSONObject profile(JSONObject user) throws Exception {
        JSONObject profile = new JSONObject();
        for (String key : new String[]{"user_id", "nick_name", "avatar", "age", "sex"}) {
            profile.put(key, user.opt(key));
        }
        return profile;
    }
}
