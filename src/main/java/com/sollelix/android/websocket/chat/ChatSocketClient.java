/*
 * A single shared instance owns one WebSocketClient and the token it was opened with; connect
 * replaces both under the lock. send records a rejection callback in pending under the message
 * uuid before writing the frame, and receive, on the socket's thread, removes it when that uuid's
 * ack arrives. receive dispatches frames by cmd, saves messages before posting EventBus events,
 * and hands remote media to fetch, which downloads on a TaskManager thread. Without a prior
 * connect, send returns false.
 */
package com.sollelix.android.websocket.chat;

import android.os.Handler;
import android.os.Looper;

import com.sollelix.android.common.helper.context.AppContextHelper;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.manager.TaskManager;
import com.sollelix.android.database.DatabaseHelper;
import com.sollelix.android.database.MessageDatabase;
import com.sollelix.android.database.UserDatabase;
import com.sollelix.android.database.entity.CMessage;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.chat.ChatMessageUtils;
import com.sollelix.android.global.user.UserHelper;
import com.sollelix.android.protocols.base.ProtocolUrls;
import com.sollelix.android.websocket.purchase.NotifyPurchaseMessage;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * The chat socket of the logged-in user, signed in with the session token ("token" header). JSON
 * frames by "cmd": out "send" {message}; in "ack" {uuid, rst, err_msg or message, available_coin},
 * "msg" {messages} and "offline" {messages kept while the user had no socket}. Received messages
 * are saved and posted: 8203 from others, 8220 the user's own from another session, 8218 offline;
 * an ack posts 8213 with the stored copy (8215 after a coin charge), a rejection goes to the
 * sender's onRejected. Received media is fetched into the cache: 8219, for audio 8217 (8216 failed).
 * A "notify_purchase" {msg_data} goes by its ads platform to the Facebook purchase event or to
 * 12302 for AppsFlyer.
 */
public final class ChatSocketClient {
    private static final String TAG = "ChatSocketClient";
    private static final ChatSocketClient instance = new ChatSocketClient();
    /**
     * Rejection callbacks are posted here so they run on the main thread, not the socket thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * send adds and the matching ack removes, whatever its rst, so each callback fires at most
     * once. ConcurrentHashMap takes no null values: a null onRejected makes put throw, and send
     * then returns false without sending.
     */
    private final Map<String, Consumer<JSONObject>> pending = new ConcurrentHashMap<>();
    private WebSocketClient client;
    private String token;

    public static ChatSocketClient getInstance() {
        return instance;
    }

    public boolean isConnected() {
        // One read of the field, so a concurrent connect cannot swap it between the null check and
        // isOpen.
        WebSocketClient c = client;
        return c != null && c.isOpen();
    }

    /** Connected or connecting with this token. */
    public synchronized boolean isConnectedAs(String token) {
        // True while the handshake is still under way, since only closing and closed states count
        // against it.
        return client != null && !client.isClosing() && !client.isClosed() && token.equals(this.token);
    }

    /** Connects with the token; a connection with another token is closed. */
    public synchronized void connect(String url, String token) {
        // The same token with a live or opening client keeps it, so repeated calls do not
        // reconnect.
        if (isConnectedAs(token)) {
            return;
        }
        if (client != null) {
            // close does not wait; the new client is built while the old one may still be closing.
            client.close();
        }
        this.token = token;
        client = new WebSocketClient(URI.create(url), Collections.singletonMap("token", token)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String text) {
                receive(text);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Logger.debug(TAG, "closed " + code + " " + reason);
            }

            @Override
            public void onError(Exception e) {
                Logger.error(TAG, e);
            }
        };
        // Starts the handshake without blocking; isConnected turns true only once it opens.
        client.connect();
    }

    /** False when the socket is not open. */
    public boolean send(CMessage message, Consumer<JSONObject> onRejected) {
        try {
            JSONObject json = new JSONObject().put("uuid", message.getUuid()).put("to_id", message.getPeerId())
                    .put("type", message.getType()).put("content", message.getContent())
                    .put("icon", message.getIcon()).put("extra", message.getExtra());
            // Registered before the frame goes out so an ack that comes back at once still finds
            // it.
            pending.put(message.getUuid(), onRejected);
            // Throws when client is null or not open, which lands in the catch.
            client.send(new JSONObject().put("cmd", "send").put("message", json).toString());
            return true;
        } catch (Exception e) {
            pending.remove(message.getUuid());
            return false;
        }
    }

    private void receive(String text) {
        try {
            JSONObject json = new JSONObject(text);
            int me = UserHelper.getUserId();
            // Purchase notices end here; one for any other platform is dropped.
            if ("notify_purchase".equals(json.optString("cmd"))) {
                NotifyPurchaseMessage purchase = NotifyPurchaseMessage.fromJson(json);
                if ("facebook".equals(purchase.msg_data.ads_platform)) {
                    Map<String, Object> event = new HashMap<>();
                    event.put("fb_event_purchase", purchase.msg_data.amount);
                    AppContextHelper.trackEvent("fb_event_purchase", event);
                } else if ("appsflyer".equals(purchase.msg_data.ads_platform)) {
                    post(12302, purchase);
                }
                return;
            }
            if ("ack".equals(json.optString("cmd"))) {
                Consumer<JSONObject> onRejected = pending.remove(json.optString("uuid"));
                // Any non-zero rst is a rejection: the whole ack goes to the callback and nothing
                // is saved; with no callback it is dropped.
                if (json.optInt("rst") != 0) {
                    if (onRejected != null) {
                        mainHandler.post(() -> onRejected.accept(json));
                    }
                    return;
                }
                // The balance is set before 8215 is posted so its handlers read the new value.
                if (json.has("available_coin")) {
                    UserHelper.currentUser.available_coin = json.getInt("available_coin");
                    post(8215, null);
                }
                // The stored copy is parsed from the message the server echoes in the ack.
                CMessage message = ChatMessageUtils.parse(json.getJSONObject("message"), me);
                MessageDatabase.getInstance().save(message);
                post(8213, message);
                return;
            }
            // Any other cmd must carry a messages array; a frame without one throws and is only
            // logged.
            JSONArray array = json.getJSONArray("messages");
            List<CMessage> all = new ArrayList<>();
            List<CMessage> mine = new ArrayList<>();
            List<CMessage> others = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                CMessage message = ChatMessageUtils.parse(array.getJSONObject(i), me);
                all.add(message);
                (message.getFromId() == me ? mine : others).add(message);
                // Reading "user" throws for another's message without one, and since saving
                // follows the loop, none of the frame is then stored.
                if (message.getFromId() != me) {
                    UserDatabase.getInstance().saveUser(me, ChatMessageUtils.parseUser(array.getJSONObject(i).getJSONObject("user")));
                }
            }
            // All messages are saved in one batch before any event, so handlers find them in the
            // database.
            DatabaseHelper.saveMessages(me, all);
            if ("offline".equals(json.optString("cmd"))) {
                post(8218, all);
            } else {
                if (!others.isEmpty()) {
                    post(8203, others);
                }
                if (!mine.isEmpty()) {
                    post(8220, mine);
                }
            }
            for (CMessage message : others) {
                // Only others' messages of type 2, 3 or 4 are fetched, offline ones included; the
                // user's own keep their content.
                if (message.getType() >= 2 && message.getType() <= 4) {
                    fetch(message);
                }
            }
        } catch (Exception e) {
            // An error drops the rest of the frame; what was already saved or posted stays.
            Logger.error(TAG, e);
        }
    }

    /** The message then points at the cached file. */
    private void fetch(CMessage message) {
        TaskManager.getInstance().execute(() -> {
            // Named by uuid under cache/chat, so fetching the same message again overwrites the
            // file.
            File file = new File(AppContextHelper.getContext().getCacheDir(), "chat/" + message.getUuid());
            try (InputStream in = new URL(ProtocolUrls.toFullUrl(message.getContent())).openStream()) {
                file.getParentFile().mkdirs();
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                // Content turns into the local path only after the copy, so a failed fetch leaves
                // the remote path stored.
                message.setContent(file.getPath());
                MessageDatabase.getInstance().save(message);
                // Type 3 posts 8217, types 2 and 4 post 8219, both with the uuid.
                post(message.getType() == 3 ? 8217 : 8219, message.getUuid());
            } catch (Exception e) {
                Logger.error(TAG, e);
                if (message.getType() == 3) {
                    post(8216, message.getUuid());
                }
            }
        });
    }

    private static void post(int code, Object data) {
        EventBus.getDefault().post(new EventWrapper<>(code, data));
    }
}
