/*
 * Drives one conversation for a ChatView, with the view's message list as the reference for paging
 * and uuid de-duplication. loadMessages reads the user and newest page on a TaskManager worker,
 * then shows them on the main thread, asking the server for the user when none is kept. The active
 * flag is set by show and cleared by release. Sending appends and saves a message as sending,
 * uploads an image or video first, and marks it failed on any upload, parse or socket error.
 * Received or fetched messages for this peer that are not yet listed are appended.
 */
package com.module.message.chat.activity;

import android.os.Handler;
import android.os.Looper;

import com.module.message.R;
import com.module.message.chat.helper.MediaPlayManager;
import com.module.message.chat.view.ChatView;
import com.sollelix.android.common.helper.context.AppContextHelper;
import com.sollelix.android.common.manager.TaskManager;
import com.sollelix.android.database.DatabaseHelper;
import com.sollelix.android.database.MessageDatabase;
import com.sollelix.android.database.UserDatabase;
import com.sollelix.android.database.entity.CMessage;
import com.sollelix.android.database.entity.CUser;
import com.sollelix.android.global.ai_call.AiCallManager;
import com.sollelix.android.global.chat.ChatMessageUtils;
import com.sollelix.android.global.user.UserHelper;
import com.sollelix.android.protocols.base.ApiError;
import com.sollelix.android.protocols.base.ProtocolManager;
import com.sollelix.android.protocols.base.ResponseListener;
import com.sollelix.android.protocols.base.ResultEntity;
import com.sollelix.android.protocols.entity.chat.ChatUserEntity;
import com.sollelix.android.websocket.chat.ChatSocketClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * Opens the conversation from the local database (the user from the server when not kept), pages
 * older messages in from the server and sends over the chat socket, media uploaded first. Nothing
 * reaches the view before it is shown or after release.
 */
public class ChatPresenterImpl implements ChatPresenter {
    /**
     * Size of the first local page and of each server history request; a shorter server page is
     * taken as the end of history.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Posts worker results back to the main thread; static, so all presenters share it.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final ChatView view;
    /**
     * The view's own list, kept by reference and never changed here; read for the paging cursor
     * and for uuid checks.
     */
    private final List<CMessage> messages;
    private int conversationId;
    /**
     * False until show runs and again after release; asynchronous callbacks check it before
     * touching the view.
     */
    private boolean active;

    public ChatPresenterImpl(ChatView view, List<CMessage> messages, int conversationId) {
        this.view = view;
        this.messages = messages;
        this.conversationId = conversationId;
    }

    @Override
    public void loadMessages() {
        // Both ids are captured before the worker starts, so the work uses the conversation as it
        // was at the call even if setConversationId runs meanwhile.
        int me = UserHelper.getUserId();
        int peer = conversationId;
        TaskManager.getInstance().execute(() -> {
            CUser user = UserDatabase.getInstance().getUser(me, peer);
            MessageDatabase.getInstance().markRead(me, peer);
            // Long.MAX_VALUE is passed as the time bound, the place where loadHistory passes its
            // before time, so no time cut applies to the first page.
            List<CMessage> page = MessageDatabase.getInstance().page(me, peer, Long.MAX_VALUE, PAGE_SIZE);
            // The view is touched only on the main thread; the database reads above stay on the
            // worker.
            mainHandler.post(() -> {
                if (user != null) {
                    show(user, page);
                } else {
                    // With no kept user the page still shows after the server call, with null
                    // passed to initChatUi if that call fails.
                    loadUser(found -> show(found, page));
                }
            });
        });
    }

    private void show(CUser user, List<CMessage> page) {
        // Set before the view calls, so callbacks arriving from now on may update the view.
        active = true;
        view.initChatUi(user);
        view.prependHistory(page);
    }

    /** The server's user of this conversation, then kept; null when there is none. */
    private void loadUser(Consumer<CUser> callback) {
        int me = UserHelper.getUserId();
        ProtocolManager.getInstance().post("/chat/user", new JSONObject(Map.of("user_id", conversationId)), new ResponseListener() {
            @Override
            public void onSuccess(ResultEntity entity) {
                try {
                    CUser user = ChatMessageUtils.parseUser(new JSONObject(entity.getBody()));
                    // The user is saved on a worker while the callback gets it at once, so the
                    // caller does not wait for the write.
                    TaskManager.getInstance().execute(() -> UserDatabase.getInstance().saveUser(me, user));
                    callback.accept(user);
                } catch (Exception e) {
                    callback.accept(null);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                callback.accept(null);
            }
        });
    }

    /** A page before the oldest listed message; a short page blocks further loading. */
    @Override
    public void loadHistory() {
        int me = UserHelper.getUserId();
        // The first listed message's time is the cursor. With an empty list the current time is
        // sent instead. E.g. a first message at 1000 asks for up to 20 messages before 1000.
        long before = messages.isEmpty() ? System.currentTimeMillis() : messages.get(0).getTime();
        JSONObject params = new JSONObject(Map.of("peer_id", conversationId, "before", before, "limit", PAGE_SIZE));
        ProtocolManager.getInstance().post("/chat/history", params, new ResponseListener() {
            @Override
            public void onSuccess(ResultEntity entity) {
                List<CMessage> page = new ArrayList<>();
                try {
                    JSONArray array = new JSONArray(entity.getBody());
                    for (int i = 0; i < array.length(); i++) {
                        CMessage message = ChatMessageUtils.parse(array.getJSONObject(i), me);
                        message.setState(CMessage.STATE_DONE);
                        // Messages whose uuid is already listed are dropped, so an overlapping
                        // page adds no duplicates.
                        if (ChatMessageUtils.indexOfUuid(messages, message.getUuid()) < 0) {
                            page.add(message);
                        }
                    }
                } catch (Exception e) {
                    // A parse error partway keeps the messages parsed before it, and that page is
                    // still saved and shown.
                    e.printStackTrace();
                }
                // Checked after parsing: after release nothing is saved or shown.
                if (!active) {
                    return;
                }
                // The worker saves a copy, so it does not share the list handed to the view.
                List<CMessage> saved = new ArrayList<>(page);
                TaskManager.getInstance().execute(() -> DatabaseHelper.saveMessages(me, saved));
                // E.g. 7 new messages against PAGE_SIZE 20 block further loading; a page shortened
                // by dropped duplicates or a parse error counts as short too.
                if (page.size() < PAGE_SIZE) {
                    view.setLoadBlocked(true);
                }
                view.prependHistory(page);
            }

            @Override
            public void onFailure(ApiError error) {
                if (active) {
                    // null marks the failed load to the view before the error message shows.
                    view.prependHistory(null);
                    view.showMessage(error.msg, R.string.network_connect_fail);
                }
            }
        });
    }

    @Override
    public void sendMessage(String content, String icon, long extra, int type) {
        int me = UserHelper.getUserId();
        // A random uuid names the message, later matching it in updateMessage and in
        // de-duplication.
        CMessage message = new CMessage(UUID.randomUUID().toString(), me, conversationId, me, type, content, icon, extra,
                System.currentTimeMillis(), CMessage.STATE_SENDING);
        // The view gets the message even when not active; only asynchronous callbacks are gated.
        view.appendMessage(message);
        // Saved before it is sent, so the server's acknowledgement is saved after it.
        MessageDatabase.getInstance().save(message);
        // Every type but 2 (image) and 4 (video) goes to the socket at once.
        if (type != 2 && type != 4) {
            send(message);
            return;
        }
        // An image or video goes up first; the message then carries the file's url.
        view.showLoading(AppContextHelper.getContext().getString(R.string.module_chat_common_loading));
        // content is the file given to the upload; the loading dialog is hidden on success and on
        // failure alike.
        ProtocolManager.getInstance().upload("/file/upload", content, new ResponseListener() {
            @Override
            public void onSuccess(ResultEntity entity) {
                view.hideLoadingDialog();
                try {
                    // A body without a url string throws, and the message fails instead of being
                    // sent.
                    message.setContent(new JSONObject(entity.getBody()).getString("url"));
                    send(message);
                } catch (Exception e) {
                    fail(message);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                view.hideLoadingDialog();
                fail(message);
                view.showMessage(error.msg, R.string.network_connect_fail);
            }
        });
    }

    /** The acknowledgement comes as EventWrapper(8213); lacking coins (1001) offers a top-up. */
    private void send(CMessage message) {
        // Every answer this lambda receives is handled as an error: the message is failed first,
        // even after release, and only then is the view told.
        boolean sent = ChatSocketClient.getInstance().send(message, answer -> {
            fail(message);
            if (!active) {
                return;
            }
            // rst 1001 asks the view to offer a top-up for this message type and peer; any other
            // code goes to onSendError.
            if (answer.optInt("rst") == 1001) {
                view.showBillsLack(message.getType(), conversationId);
            } else {
                view.onSendError(answer);
            }
        });
        // false means the client did not take the message, so it fails at once, with no answer to
        // report.
        if (!sent) {
            fail(message);
        }
    }

    private void fail(CMessage message) {
        // The failed state is saved even after release; only the view update is gated.
        message.setState(CMessage.STATE_FAILED);
        save(message);
        if (active) {
            view.updateMessage(message);
        }
    }

    private static void save(CMessage message) {
        // Runs on a worker and closes over the same message object, so the save writes its state
        // as it is when the task runs.
        TaskManager.getInstance().execute(() -> MessageDatabase.getInstance().save(message));
    }

    @Override
    public void deleteMessage(String uuid) {
        int me = UserHelper.getUserId();
        // The local delete runs on a worker; the server request passes no listener, so nothing
        // here learns its result.
        TaskManager.getInstance().execute(() -> MessageDatabase.getInstance().delete(me, uuid));
        ProtocolManager.getInstance().post("/chat/delete", new JSONObject(Map.of("uuid", uuid)), null);
    }

    @Override
    public void setConversationId(int conversationId) {
        // Affects later calls and filters only; loadMessages work already started keeps its
        // captured peer id.
        this.conversationId = conversationId;
    }

    /** Calls are for VIP users: without VIP the VIP top-up opens (scene 13 voice, 12 video). */
    @Override
    public boolean handleAction(int action) {
        // With valid VIP, false leaves the action to the caller; otherwise the top-up opens and
        // true says it was handled.
        if (UserHelper.getAccount().isVipValid()) {
            return false;
        }
        // Action 6 maps to scene 12; every other action, voice 5 included, maps to 13.
        view.openTopup(action == 6 ? 12 : 13);
        return true;
    }

    /** A call goes to the chat user as the server has them now; the AI call gets them too. */
    @Override
    public void prepareAction(int action, ActionCallback callback) {
        loadUser(user -> {
            // A null user, from a failed request or an unparsable reply, fails the callback and
            // prepares nothing.
            if (user == null) {
                callback.onFailure();
                return;
            }
            // After release the view update is skipped, but the call is still prepared and the
            // callback still succeeds.
            if (active) {
                view.setChatUser(user);
            }
            AiCallManager.getInstance().prepare(ChatUserEntity.getChatToUser(user));
            callback.onSuccess();
        });
    }

    @Override
    public void onMessagesReceived(List<CMessage> received) {
        // A null list or an inactive screen drops the whole batch; nothing is saved here.
        if (received == null || !active) {
            return;
        }
        List<CMessage> fresh = new ArrayList<>();
        for (CMessage message : received) {
            // Keeps only messages for the current peer whose uuid is not yet listed, so a second
            // delivery of the same message is skipped.
            if (message.getPeerId() == conversationId && ChatMessageUtils.indexOfUuid(messages, message.getUuid()) < 0) {
                message.setState(CMessage.STATE_DONE);
                fresh.add(message);
            }
        }
        // Called even when nothing passed the filter, so the view may get an empty list.
        view.appendMessages(fresh);
    }

    @Override
    public void onMessagesFetched(List<CMessage> fetched) {
        // Fetched messages take the same path as received ones.
        onMessagesReceived(fetched);
    }

    @Override
    public void pause() {
        // Stops whatever media is playing in any row; active is left as it is.
        MediaPlayManager.getInstance().stop();
    }

    @Override
    public void release() {
        // Only clears the flag: requests in flight still finish and may save to the database, but
        // skip the view.
        active = false;
    }
}
