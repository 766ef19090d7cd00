/*
 * Robolectric tests of ShinyChatActivity and the chats tab run against a StubServer whose JSON
 * state the tests edit directly, over the app's real ChatSocketClient. setUp logs in, registers
 * two ARouter routes, starts ChatManager and waits for the socket. It then adds Bob to the
 * server's users and connects a Peer for him. Peer queues each frame it receives, so tests can
 * send as Bob or as the user's second device and read what the server relays.
 */
package com.module.message.chat.activity;

import static com.shiny.android.TestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.*;
import android.net.*;
import android.view.View;
import android.widget.*;

import androidx.appcompat.app.*;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.module.message.R;
import com.module.message.chat.adapter.ChatAdapter;
import com.module.message.msg_tab.fragment.MessageFragment;
import com.shiny.android.TestEnv;
import com.shiny.stub.StubServer;
import com.sollelix.android.common.helper.redpoint.RedPointManager;
import com.sollelix.android.common.utils.FeatureGate;
import com.sollelix.android.database.*;
import com.sollelix.android.database.entity.*;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.FeatureConfigManager;
import com.sollelix.android.global.chat.*;
import com.sollelix.android.global.gift.GiftResEntity;
import com.sollelix.android.global.user.*;
import com.sollelix.android.websocket.chat.ChatSocketClient;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.junit.*;
import org.robolectric.android.controller.ActivityController;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.LinkedBlockingQueue;

import javax.imageio.ImageIO;

/** The chat and the chats tab, with Bob: another account on a plain WebSocket client. */
@RunWith(RobolectricTestRunner.class)
public class ShinyChatActivityTest {
    StubServer server;
    Application app;
    int me;
    Peer bob;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.server();
        app = TestEnv.hostInit();
        me = TestEnv.login().user_id;
        // Both routes are added by hand, grouped by the first path segment, e.g.
        // "activity_message"; chat maps to ShinyChatActivity and topup to a bare Activity, enough
        // for started() to catch its intent.
        for (String path : new String[]{"/activity_message/chat", "/activity_user/topup"}) {
            Class<?> target = path.contains("chat") ? ShinyChatActivity.class : Activity.class;
            ARouter.getInstance().addRouteGroup(atlas -> atlas.put(path, RouteMeta.build(RouteType.ACTIVITY, target, path, path.split("/")[1], -1, 0)));
        }
        ChatManager.INSTANCE.init();
        // Peer reads its URI from the app's client, so the socket must be open before Bob is made.
        await(this::connected);
        int id;
        synchronized (server) { // the server may still be opening the app's socket, which looks through the users
            // Bob takes the next free id and bumps the counter; his token is "t" plus the id, e.g.
            // 12 gives "t12".
            id = server.state.getInt("next_user_id");
            server.state.put("next_user_id", id + 1).getJSONObject("users").put("" + id, new JSONObject().put("user_id", id).put("nick_name", "Bob").put("token", "t" + id));
        }
        bob = new Peer(id, "t" + id);
    }

    private boolean connected() {
        // isConnectedAs also holds while opening, so isConnected is checked too.
        return ChatSocketClient.getInstance().isConnectedAs(UserHelper.getLoginUser().token) && ChatSocketClient.getInstance().isConnected();
    }

    private static WebSocketClient socket() throws Exception {
        // The private client field, read by reflection to reuse its URI and to close it from
        // tests.
        var client = ChatSocketClient.class.getDeclaredField("client");
        client.setAccessible(true);
        return (WebSocketClient) client.get(ChatSocketClient.getInstance());
    }

    /**
     * A raw second account on the same server: every frame it receives is queued for next() to
     * read.
     */
    static class Peer extends WebSocketClient {
        int id;
        LinkedBlockingQueue<String> frames = new LinkedBlockingQueue<>();

        Peer(int id, String token) throws Exception {
            super(socket().getURI(), Collections.singletonMap("token", token));
            this.id = id;
            connectBlocking();
            send("{\"cmd\":\"send\",\"message\":{}}"); // its answer comes once the server has opened this socket
            next("ack");
        }

        void send(int to, int type, String content) throws Exception {
            send(new JSONObject().put("cmd", "send").put("message", new JSONObject().put("uuid", UUID.randomUUID())
                    .put("to_id", to).put("type", type).put("content", content)).toString());
        }

        /** Drops frames up to the next of this command. */
        JSONObject next(String cmd) throws Exception {
            // A one-slot array lets the lambda keep the polled frame; skipped frames are gone for
            // good.
            String[] frame = new String[1];
            await(() -> (frame[0] = frames.poll()) != null && frame[0].contains("\"cmd\":\"" + cmd));
            return new JSONObject(frame[0]);
        }

        JSONObject received() throws Exception {
            return next("msg").getJSONArray("messages").getJSONObject(0);
        }

        public void onMessage(String text) {
            frames.add(text);
        }

        public void onOpen(ServerHandshake handshake) { }
        public void onClose(int code, String reason, boolean remote) { }
        public void onError(Exception e) { }
    }

    private final List<ActivityController<ShinyChatActivity>> opened = new ArrayList<>();

    @After
    public void closeChats() {
        opened.forEach(c -> c.pause().stop().destroy());
    }

    private ShinyChatActivity open(Intent intent) {
        ActivityController<ShinyChatActivity> controller = Robolectric.buildActivity(ShinyChatActivity.class, intent).setup();
        opened.add(controller);
        ShinyChatActivity chat = controller.get();
        // Returns only once the view is built and the app's socket is open again.
        await(() -> chat.refreshLayout != null && connected());
        return chat;
    }

    private ShinyChatActivity open(int userId) {
        return open(new Intent(app, ShinyChatActivity.class).putExtra("conversationIdentify", userId));
    }

    private static Intent started(ContextWrapper context) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent, so each call waits for a new start.
        await(() -> (next[0] = shadowOf(context).getNextStartedActivity()) != null);
        return next[0];
    }

    private static List<CMessage> rows(ShinyChatActivity chat) {
        return ((ChatAdapter) chat.binding.rvChat.getAdapter()).getMessages();
    }

    private static void send(ShinyChatActivity chat, String text) {
        chat.chatInput.setInputText(text);
        chat.findViewById(R.id.btn_chat_send).performClick();
    }

    private static void toast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static View view(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views whose text contains the string; the first found wins, null if none.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    private JSONObject message(int from, int to, String content, long time) throws Exception {
        // A text message (type 1) as the server state holds it, with an explicit time.
        return new JSONObject().put("uuid", UUID.randomUUID()).put("from_id", from).put("to_id", to).put("type", 1).put("content", content).put("time", time);
    }

    @Test
    public void opensWithLocalThenServerHistory() throws Exception {
        // Starts 150 min ago; the last of the 25 is 48 min later, about 102 min ago.
        long base = System.currentTimeMillis() - 9000_000L;
        for (int i = 0; i < 25; i++) { // on the server, one every 2 min
            server.state.getJSONObject("chat").getJSONArray("messages").put(message(bob.id, me, "old", base + i * 120_000L).put("delivered", true));
        }
        bob.send(me, 1, "new");
        bob.send(me, 1, "new");
        // Two live messages arrive unread before the chat opens.
        await(() -> MessageDatabase.getInstance().countUnread(me, bob.id) == 2);
        // Opened as a push is, with a JSON payload instead of conversationIdentify.
        ShinyChatActivity chat = open(new Intent(app, ShinyChatActivity.class).putExtra("enter_page_payload_extra", "{\"user_id\": " + bob.id + "}"));
        assertEquals("Bob", chat.binding.tvTitle.getText().toString());
        await(() -> rows(chat).size() == 2);
        chat.refreshLayout.startRefresh();
        // Refreshing adds the last 20 of the 25 server messages: 2 + 20 = 22 rows.
        await(() -> rows(chat).size() == 22);
        // 10, 12 ... 48 min, then now: a label once over 5 min passed since the last
        for (int i = 0; i < 22; i++) {
            // Row 3 is 6 min after row 0's label, so it gets one; rows 1 and 2 are 2 and 4 min
            // after. Row 20 is the first new message, far later; row 21 follows at once.
            assertEquals("row " + i, i < 20 && i % 3 == 0 || i == 20, rows(chat).get(i).isTimeLabelShow);
        }

        // ARouter navigation must start ShinyChatActivity with the int extra.
        ARouter.getInstance().build("/activity_message/chat").withInt("conversationIdentify", bob.id).navigation();
        ShinyChatActivity routed = open(started(app));
        // The static start, called from a chat, opens another chat titled Bob.
        ShinyChatActivity.start(routed, bob.id);
        assertEquals("Bob", open(started(routed)).binding.tvTitle.getText().toString());
    }

    @Test
    public void sendsText() throws Exception {
        ShinyChatActivity chat = open(bob.id);
        // Surrounding spaces are trimmed: " Hello Bob " arrives as "Hello Bob", from me.
        send(chat, " Hello Bob ");
        JSONObject relayed = bob.received();
        assertEquals("Hello Bob " + me, relayed.getString("content") + " " + relayed.getInt("from_id"));
        await(() -> rows(chat).get(0).getState() == CMessage.STATE_DONE
                && MessageDatabase.getInstance().page(me, bob.id, Long.MAX_VALUE, 1).get(0).getState() == CMessage.STATE_DONE);
    }

    @Test
    public void refusalsAndRejections() throws Exception {
        var connectivity = shadowOf(app.getSystemService(ConnectivityManager.class));
        var network = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // No network; the old info is kept to restore it below.
        connectivity.setActiveNetworkInfo(null);
        // To oneself and to an unknown id, a send is refused even offline.
        for (int user : new int[]{me, 999999}) {
            ShadowToast.reset();
            send(open(user), "hi");
            toast("Invalid parameters");
        }
        ShinyChatActivity chat = open(bob.id);
        // Socket closed and no network: the send fails with a network error.
        socket().closeBlocking();
        send(chat, "a");
        toast("Network connection failed");
        connectivity.setActiveNetworkInfo(network);
        // Network back: the asserted toast is now "Invalid parameters".
        send(chat, "b");
        toast("Invalid parameters");
        // The app reconnects and none of the refused texts stays in the list.
        await(() -> connected() && rows(chat).isEmpty());

        GiftResEntity unknown = new GiftResEntity();
        unknown.name = "x";
        // A gift the server does not know is refused with 400 shown.
        chat.sendGift(unknown);
        toast("Invalid parameters[400]");
        // With Bob gone from the server state, the next text is rejected as a missing user.
        server.state.getJSONObject("users").remove("" + bob.id);
        send(chat, "hi");
        toast("This user does not exist");
    }

    @Test
    public void sendsImageAndVideo() throws Exception {
        ShinyChatActivity chat = open(bob.id);
        File image = new File(app.getCacheDir(), "photo.bmp");
        // A 400×300 BMP and a 4-byte clip for which the retriever shadow reports 15500 under key
        // 9.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "bmp", image);
        File video = new File(app.getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3, 4});
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), 9, "15500");
        for (File file : new File[]{image, video}) {
            chat.findViewById(R.id.btn_chat_media).performClick();
            var picker = shadowOf(chat);
            picker.receiveResult(picker.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            JSONObject sent = bob.received();
            byte[] up = new URL(server.url() + sent.getString("content")).openStream().readAllBytes();
            // Image: type 2, extra 0, an upload smaller than the BMP with 0xD8 as second byte;
            // clip: type 4, extra 15, the 4 bytes as written.
            assertEquals(file == image ? "2 0 true" : "4 15 4", sent.getInt("type") + " " + sent.getInt("extra") + " "
                    + (file == image ? up.length < image.length() && up[1] == (byte) 0xD8 : up.length));
        }
        // Neither upload showed a toast; showErrorToast is then called directly to check its text.
        assertNull("no error shown", ShadowToast.getTextOfLatestToast());
        chat.showErrorToast();
        toast("Network connection failed");
    }

    @Test
    public void giftsCostCoins() throws Exception {
        // updateFeatureConfig is private, so it is run by reflection, and the gate must end up
        // off.
        var update = FeatureConfigManager.class.getDeclaredMethod("updateFeatureConfig");
        update.setAccessible(true);
        update.invoke(FeatureConfigManager.getInstance());
        await(() -> !FeatureGate.isEnabled());
        // 60 coins pay for a Rose (10) and a Crown (50), leaving 0.
        server.state.getJSONObject("users").getJSONObject("" + me).put("available_coin", 60);
        ShinyChatActivity chat = open(bob.id);
        View root = chat.binding.getRoot();
        assertEquals(true, view(root, "Send Bob a gift").isShown());
        chat.findViewById(R.id.btn_chat_gift).performClick();
        await(() -> view(root, "Crown · 50") != null);
        for (String gift : new String[]{"Rose · 10", "Crown · 50"}) {
            view(root, gift).performClick();
            // Rose goes out as type 8, Crown as type 9.
            assertEquals(gift.startsWith("Rose") ? 8 : 9, bob.received().getInt("type"));
        }
        await(() -> "0".equals(chat.binding.tvCoin.getText().toString()));
        // A third Rose with 0 coins opens the lack dialog instead.
        view(root, "Rose · 10").performClick();
        await(() -> chat.getSupportFragmentManager().findFragmentByTag("BillsLackDialog") != null);
        var lack = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("BillsLackDialog");
        ((AlertDialog) lack.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Its positive button opens topup with formType 8 and Bob as hostId.
        Intent topup = started(app);
        assertEquals("8 " + bob.id, topup.getIntExtra("formType", 0) + " " + topup.getIntExtra("hostId", 0));

        // With storage granted, event 8211 carrying 6 must start a VIP topup with formType 12.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        EventBus.getDefault().post(new EventWrapper<>(8211, 6)); // a call without VIP
        topup = started(app);
        assertEquals("true 12", topup.getBooleanExtra("isVipTopup", false) + " " + topup.getIntExtra("formType", 0));
    }

    @Test
    public void receivesCopiesAndDeletes() throws Exception {
        ShinyChatActivity chat = open(bob.id);
        bob.send(me, 1, "Hi there");
        await(() -> rows(chat).size() == 1);
        Thread.sleep(5); // a later time than "Hi there"
        // A second socket with the user's own token acts as another device of the user.
        Peer tablet = new Peer(me, UserHelper.getLoginUser().token);
        tablet.send(bob.id, 1, "tablet");
        // What it sends to Bob shows here as the user's own row, after Bob's.
        await(() -> rows(chat).size() == 2 && "tablet".equals(rows(chat).get(1).getContent()));
        tablet.closeBlocking();
        server.putFile("/files/pic.png", new byte[]{7, 7});
        bob.send(me, 2, "/files/pic.png");
        // An image on the server ends as a row pointing at an existing local file.
        await(() -> rows(chat).size() == 3 && new File(rows(chat).get(2).getContent()).exists());
        bob.send(me, 3, "/files/missing.aac");
        // Audio whose file is missing yields this toast.
        toast("A voice message arrived but could not be shown");

        socket().closeBlocking();
        // With the app's socket closed, Bob's "away" is still acked to him.
        bob.send(me, 1, "away");
        bob.next("ack");
        // After send is pressed with empty input, "away" must be the fifth row and nothing unread.
        chat.findViewById(R.id.btn_chat_send).performClick();
        await(() -> rows(chat).size() == 5 && "away".equals(rows(chat).get(4).getContent())
                && MessageDatabase.getInstance().countUnread(me, bob.id) == 0);
        UserHelper.currentUser.available_coin = 77;
        EventBus.getDefault().post(new EventWrapper<>(4102));
        assertEquals("77", chat.binding.tvCoin.getText().toString());

        // Row 3 is the missing voice message; its uuid must vanish from the server state.
        String dropped = rows(chat).get(3).getUuid();
        RecyclerView list = chat.binding.rvChat;
        await(() -> list.findViewHolderForAdapterPosition(3) != null);
        for (int item : new int[]{R.id.chat_contextMenu_copy, R.id.chat_contextMenu_delete}) {
            // Row 4 ("away") is copied, row 3 deleted, each through its long-press menu.
            list.findViewHolderForAdapterPosition(item == R.id.chat_contextMenu_copy ? 4 : 3).itemView.performLongClick();
            chat.onContextItemSelected(new RoboMenuItem(item));
        }
        assertEquals("away", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        toast("Message deleted");
        // Deleted in the list, on the server and in the database alike.
        await(() -> rows(chat).size() == 4 && !server.state.toString().contains(dropped)
                && MessageDatabase.getInstance().page(me, bob.id, Long.MAX_VALUE, 9).size() == 4);
    }

    @Test
    public void chatsTab() throws Exception {
        bob.send(me, 1, "Hi");
        await(() -> MessageDatabase.getInstance().countUnread(me, bob.id) == 1);
        Thread.sleep(5); // a later time than "Hi"
        bob.send(me, 1, "Are you there?");
        await(() -> MessageDatabase.getInstance().countUnread(me, bob.id) == 2);
        // A sent message to 502 stored with time Long.MAX_VALUE, so its chat sorts first.
        DatabaseHelper.saveMessages(me, List.of(ChatMessageUtils.parse(message(me, 502, "See you", Long.MAX_VALUE), me)));
        MessageFragment fragment = new MessageFragment();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView tab = (RecyclerView) fragment.getView();
        await(() -> tab.findViewHolderForAdapterPosition(1) != null);
        String shown = "";
        for (int i = 0; i < 6; i++) {
            // i / 3 picks the row, i % 3 the name, last text or unread view; hidden views add
            // nothing.
            View text = tab.findViewHolderForAdapterPosition(i / 3).itemView.findViewById(new int[]{R.id.tv_name, R.id.tv_last, R.id.tv_unread}[i % 3]);
            shown += text.isShown() ? ((TextView) text).getText() + ";" : "";
        }
        // Row 0 is 502's chat, named by its id, with no unread shown; row 1 is Bob's with 2.
        assertEquals("502;See you;Bob;Are you there?;2;", shown);
        assertEquals(2, RedPointManager.getInstance().getNode().getNumber());
        tab.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping Bob's row starts a chat for his id.
        assertEquals(bob.id, started(host).getIntExtra("conversationIdentify", 0));
    }
}
