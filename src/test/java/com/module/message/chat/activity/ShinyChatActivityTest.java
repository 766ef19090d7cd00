package com.module.message.chat.activity;

import static com.shiny.android.TestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.module.message.R;
import com.module.message.chat.adapter.ChatAdapter;
import com.shiny.android.TestEnv;
import com.shiny.stub.StubServer;
import com.sollelix.android.common.utils.FeatureGate;
import com.sollelix.android.database.DatabaseHelper;
import com.sollelix.android.database.MessageDatabase;
import com.sollelix.android.database.UserDatabase;
import com.sollelix.android.database.entity.CMessage;
import com.sollelix.android.database.entity.CUser;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.FeatureConfigManager;
import com.sollelix.android.global.chat.ChatManager;
import com.sollelix.android.global.chat.ChatMessageUtils;
import com.sollelix.android.global.gift.GiftResEntity;
import com.sollelix.android.global.user.LoginUserEntity;
import com.sollelix.android.global.user.UserHelper;
import com.sollelix.android.websocket.chat.ChatSocketClient;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ShinyChatActivityTest {
    private StubServer server;
    private Application app;
    private LoginUserEntity me;

    @Before
    public void setUp() {
        server = TestEnv.server();
        app = TestEnv.hostInit();
        me = TestEnv.login();
        for (String path : new String[]{"/activity_message/chat", "/activity_user/topup"}) {
            Class<?> target = path.contains("chat") ? ShinyChatActivity.class : Activity.class;
            ARouter.getInstance().addRouteGroup(atlas -> atlas.put(path, RouteMeta.build(RouteType.ACTIVITY, target, path, path.split("/")[1], -1, Integer.MIN_VALUE)));
        }
        ChatManager.INSTANCE.init();
        await(this::connected);
    }

    private boolean connected() {
        return ChatSocketClient.getInstance().isConnectedAs(me.token) && ChatSocketClient.getInstance().isConnected();
    }

    private static WebSocketClient socket() throws Exception {
        Field client = ChatSocketClient.class.getDeclaredField("client");
        client.setAccessible(true);
        return (WebSocketClient) client.get(ChatSocketClient.getInstance());
    }

    /** Another session on the chat socket: a plain WebSocket client. */
    static class Peer extends WebSocketClient {
        final int id;
        final LinkedBlockingQueue<JSONObject> frames = new LinkedBlockingQueue<>();

        Peer(int id, String token) throws Exception {
            super(socket().getURI(), Collections.singletonMap("token", token));
            this.id = id;
            connectBlocking();
        }

        void send(int to, int type, String content) throws Exception {
            send(new JSONObject().put("cmd", "send").put("message", new JSONObject().put("uuid", UUID.randomUUID().toString())
                    .put("to_id", to).put("type", type).put("content", content)).toString());
        }

        /** The next frame of this command; others are dropped. */
        JSONObject next(String cmd) {
            JSONObject[] frame = new JSONObject[1];
            await(() -> (frame[0] = frames.poll()) != null && cmd.equals(frame[0].optString("cmd")));
            return frame[0];
        }

        JSONObject received() throws Exception {
            return next("msg").getJSONArray("messages").getJSONObject(0);
        }

        public void onMessage(String text) {
            try {
                frames.add(new JSONObject(text));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        public void onOpen(ServerHandshake handshake) { }

        public void onClose(int code, String reason, boolean remote) { }

        public void onError(Exception e) { }
    }

    /** A second account, Bob. */
    private Peer bob() throws Exception {
        String token = UUID.randomUUID().toString();
        int id;
        synchronized (server) {
            id = server.state.getInt("next_user_id");
            server.state.put("next_user_id", id + 1);
            server.state.getJSONObject("users").put("" + id, new JSONObject().put("user_id", id).put("nick_name", "Bob").put("token", token));
        }
        return new Peer(id, token);
    }

    private ShinyChatActivity open(Intent intent) {
        ShinyChatActivity chat = Robolectric.buildActivity(ShinyChatActivity.class, intent).setup().get();
        await(() -> chat.refreshLayout != null && connected());
        return chat;
    }

    private ShinyChatActivity open(int userId) {
        return open(new Intent(app, ShinyChatActivity.class).putExtra("conversationIdentify", userId));
    }

    private static Intent started(ContextWrapper context) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(context).getNextStartedActivity()) != null);
        return next[0];
    }

    private static List<CMessage> rows(ShinyChatActivity chat) {
        return ((ChatAdapter) chat.binding.rvChat.getAdapter()).getMessages();
    }

    private static void send(ShinyChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText(text);
        chat.findViewById(R.id.btn_chat_send).performClick();
    }

    private static void toast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static View view(ShinyChatActivity chat, String text) {
        ArrayList<View> found = new ArrayList<>();
        chat.binding.getRoot().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    private static void menu(ShinyChatActivity chat, int position, int item) {
        chat.binding.rvChat.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        chat.onContextItemSelected(new RoboMenuItem(item));
    }

    @Test
    public void opensFromEachEntryWithLocalMessagesThenServerHistory() throws Exception {
        Peer bob = bob();
        long base = System.currentTimeMillis() - 3 * 3600_000L;
        List<CMessage> local = new ArrayList<>();
        for (int i = 0; i < 27; i++) {
            // 25 on the server, one every 2 min; 2 kept locally at 100 and 101 min
            JSONObject m = new JSONObject().put("uuid", bob.id + "-" + i).put("from_id", bob.id).put("to_id", me.user_id).put("type", 1)
                    .put("content", "m" + i).put("time", base + (i < 25 ? i * 120_000L : 6000_000L + (i - 25) * 60_000L));
            synchronized (server) {
                server.state.getJSONObject("chat").getJSONArray("messages").put(new JSONObject(m.toString()).put("hidden", new JSONObject()).put("delivered", true));
            }
            if (i >= 25) {
                local.add(ChatMessageUtils.parse(m, me.user_id));
            }
        }
        DatabaseHelper.saveMessages(me.user_id, local);

        ShinyChatActivity chat = open(new Intent(app, ShinyChatActivity.class).putExtra("enter_page_payload_extra", "{\"user_id\": " + bob.id + "}"));
        assertEquals("Bob", chat.binding.tvTitle.getText().toString());
        await(() -> rows(chat).size() == 2);
        chat.refreshLayout.startRefresh();
        await(() -> rows(chat).size() == 22);
        // times 10, 12 ... 48 min, then 100 and 101: a label once more than 5 min passed since the last
        for (int i = 0; i < 22; i++) {
            assertEquals("row " + i, i < 20 && i % 3 == 0 || i == 20, rows(chat).get(i).isTimeLabelShow);
        }
        chat.refreshLayout.startRefresh();
        await(() -> rows(chat).size() == 27);
        chat.refreshLayout.startRefresh();
        assertFalse("a short page blocks loading", chat.binding.swipeRefresh.isEnabled());

        ARouter.getInstance().build("/activity_message/chat").withInt("conversationIdentify", bob.id).navigation();
        ShinyChatActivity routed = open(started(app));
        ShinyChatActivity.start(routed, bob.id);
        assertEquals("Bob", open(started(routed)).binding.tvTitle.getText().toString());
    }

    @Test
    public void sendsTextOverTheSocketToThePeer() throws Exception {
        Peer bob = bob();
        ShinyChatActivity chat = open(bob.id);
        send(chat, " Hello Bob ");
        JSONObject relayed = bob.received();
        assertEquals("Hello Bob " + me.user_id, relayed.getString("content") + " " + relayed.getInt("from_id"));
        assertTrue(server.state.toString().contains(relayed.getString("uuid")));
        assertEquals("", chat.chatInput.getInputText().toString());
        await(() -> rows(chat).get(0).getState() == CMessage.STATE_DONE
                && MessageDatabase.getInstance().page(me.user_id, bob.id, Long.MAX_VALUE, 1).get(0).getState() == CMessage.STATE_DONE);
    }

    @Test
    public void refusalsInOrderAndServerRejections() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        var network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        send(open(me.user_id), "to me");
        toast("Invalid parameters");
        ShadowToast.reset();
        send(open(999999), "to nobody");
        toast("Invalid parameters");
        Peer bob = bob();
        ShinyChatActivity chat = open(bob.id);
        socket().closeBlocking();
        send(chat, "no network");
        toast("Network connection failed");
        shadowOf(connectivity).setActiveNetworkInfo(network);
        send(chat, "socket closed");
        toast("Invalid parameters");
        await(() -> ChatSocketClient.getInstance().isConnected());
        assertTrue(rows(chat).isEmpty());

        GiftResEntity unknown = new GiftResEntity();
        unknown.gift_id = 99;
        unknown.name = "Nothing";
        chat.sendGift(unknown);
        toast("Invalid parameters[400]");
        CUser ghost = new CUser();
        ghost.setUserId(888888);
        UserDatabase.getInstance().saveUser(me.user_id, ghost);
        ShinyChatActivity gone = open(888888);
        send(gone, "hi");
        toast("This user does not exist");
        assertEquals(CMessage.STATE_FAILED, rows(gone).get(0).getState());
    }

    @Test
    public void sendsPickedImageCompressedAndVideoWithItsDuration() throws Exception {
        Peer bob = bob();
        ShinyChatActivity chat = open(bob.id);
        File image = new File(app.getCacheDir(), "photo.png");
        BufferedImage noise = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int i = 0; i < 800 * 600; i++) {
            noise.setRGB(i % 800, i / 800, random.nextInt());
        }
        ImageIO.write(noise, "png", image);
        File video = new File(app.getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3, 4});
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "15500");
        for (File file : new File[]{image, video}) {
            chat.findViewById(R.id.btn_chat_media).performClick();
            Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
            shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            JSONObject sent = bob.received();
            byte[] uploaded = new URL(server.url() + sent.getString("content")).openStream().readAllBytes();
            if (file == image) {
                assertEquals(2, sent.getInt("type"));
                assertTrue("a smaller JPEG", uploaded.length < image.length() && (uploaded[0] & 0xFF) == 0xFF && (uploaded[1] & 0xFF) == 0xD8);
            } else {
                assertEquals("type, seconds, bytes", "4 15 4", sent.getInt("type") + " " + sent.getInt("extra") + " " + uploaded.length);
            }
        }
    }

    @Test
    public void giftsAreChargedInCoinsAndALackOffersTopUp() throws Exception {
        Peer bob = bob();
        Method update = FeatureConfigManager.class.getDeclaredMethod("updateFeatureConfig");
        update.setAccessible(true);
        update.invoke(FeatureConfigManager.getInstance());
        await(() -> !FeatureGate.isEnabled());
        synchronized (server) {
            server.state.getJSONObject("users").getJSONObject("" + me.user_id).put("available_coin", 60);
        }
        ShinyChatActivity chat = open(bob.id);
        assertTrue(view(chat, "Send Bob a gift").isShown());
        chat.findViewById(R.id.btn_chat_gift).performClick();
        await(() -> view(chat, "Crown · 50") != null);
        view(chat, "Rose · 10").performClick();
        assertEquals(8, bob.received().getInt("type"));
        await(() -> "50".equals(chat.binding.tvCoin.getText().toString()));
        view(chat, "Crown · 50").performClick();
        assertEquals(9, bob.received().getInt("type"));
        await(() -> "0".equals(chat.binding.tvCoin.getText().toString()));

        view(chat, "Rose · 10").performClick();
        await(() -> chat.getSupportFragmentManager().findFragmentByTag("BillsLackDialog") != null);
        DialogFragment lack = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("BillsLackDialog");
        ((AlertDialog) lack.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent topup = started(app);
        assertEquals(8 + " " + bob.id, topup.getIntExtra("formType", 0) + " " + topup.getIntExtra("hostId", 0));

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        EventBus.getDefault().post(new EventWrapper<>(8211, 6));
        topup = started(app);
        assertTrue("a call needs VIP", topup.getBooleanExtra("isVipTopup", false) && topup.getIntExtra("formType", 0) == 12);
    }

    @Test
    public void pushedMessagesReachTheOpenChat() throws Exception {
        Peer bob = bob();
        ShinyChatActivity chat = open(bob.id);
        bob.send(me.user_id, 1, "Hi there");
        Peer tablet = new Peer(me.user_id, me.token);
        tablet.send(bob.id, 1, "From my tablet");
        await(() -> rows(chat).size() == 2 && "From my tablet".equals(rows(chat).get(1).getContent()));
        tablet.closeBlocking();
        server.putFile("/files/pic.png", new byte[]{7, 7});
        bob.send(me.user_id, 2, "/files/pic.png");
        await(() -> rows(chat).size() == 3 && new File(rows(chat).get(2).getContent()).exists());
        bob.send(me.user_id, 3, "/files/missing.aac");
        toast("A voice message arrived but could not be shown");

        socket().closeBlocking();
        bob.send(me.user_id, 1, "While away");
        bob.next("ack");
        chat.findViewById(R.id.btn_chat_send).performClick();
        await(() -> rows(chat).size() == 5 && "While away".equals(rows(chat).get(4).getContent()));
        await(() -> MessageDatabase.getInstance().countUnread(me.user_id, bob.id) == 0);

        UserHelper.currentUser.available_coin = 77;
        EventBus.getDefault().post(new EventWrapper<>(4102));
        await(() -> "77".equals(chat.binding.tvCoin.getText().toString()));
    }

    @Test
    public void deletesAndCopiesFromTheContextMenu() throws Exception {
        Peer bob = bob();
        ShinyChatActivity chat = open(bob.id);
        bob.send(me.user_id, 1, "Keep this");
        bob.send(me.user_id, 1, "Drop this");
        await(() -> rows(chat).size() == 2 && chat.binding.rvChat.findViewHolderForAdapterPosition(1) != null);
        menu(chat, 0, R.id.chat_contextMenu_copy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Keep this", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        toast("Message copied");
        menu(chat, 1, R.id.chat_contextMenu_delete);
        toast("Message deleted");
        assertEquals("Keep this 1", rows(chat).get(0).getContent() + " " + rows(chat).size());
        await(() -> server.state.toString().contains("\"hidden\":{\"" + me.user_id + "\":true}")
                && MessageDatabase.getInstance().page(me.user_id, bob.id, Long.MAX_VALUE, 5).size() == 1);
    }
}
