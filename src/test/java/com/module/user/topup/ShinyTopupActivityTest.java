/*
 * Robolectric tests cover the top-up screen: which VIP or coin screen a form type and the charge
 * settings pick, package lists, refresh, help, exit, and purchases. Stubbed billing either cancels
 * or pays each purchase, and results are checked against the stub server's users, orders and
 * events. open() starts the activity with the VIP flag, a form type and host id 7; screen()
 * returns the fragment in its container, and the VIP dialog is found by its fragment tag. shown()
 * joins every shown TextView's text under a view with '|', which most waits match against, and
 * click() clicks the nearest clickable ancestor of a shown text. tearDown turns paid billing off,
 * drops the ads platform and sets both charge UI settings back to 0.
 */
package com.module.user.topup;

import static com.shiny.android.TestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.billingclient.api.PlayBilling;
import com.module.user.R;
import com.module.user.topup_v2.TopUpVipDialog;
import com.module.user.topup_v2.TopUpVipFragmentV2;
import com.module.user.topup_v2.TopupCoinFragmentV2;
import com.shiny.android.TestEnv;
import com.shiny.stub.StubServer;
import com.sollelix.android.common.webview.BrowserDialog;
import com.sollelix.android.global.chat.ChatManager;
import com.sollelix.android.global.user.UserHelper;
import com.sollelix.android.protocols.base.ApiError;
import com.sollelix.android.protocols.base.ProtocolManager;
import com.sollelix.android.protocols.base.ResponseListener;
import com.sollelix.android.protocols.base.ResultEntity;
import com.sollelix.android.websocket.chat.ChatSocketClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ShinyTopupActivityTest {
    /**
     * Toast shown when billing is not paid; tests wait for it to know a purchase attempt has
     * ended.
     */
    private static final String CANCELLED = "Payment cancelled, nothing was charged";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.server();
        TestEnv.hostInit();
        TestEnv.login();
    }

    @After
    public void tearDown() throws Exception {
        PlayBilling.setPaid(false);
        user().remove("ads_platform");
        TestEnv.settings("{vip_charge:{vip_charge_ui:0},coin_charge:{coin_charge_ui:0}}");
    }

    @Test
    public void sourceAndConfigPickTheScreen() throws Exception {
        // The events list is emptied so logged() only counts events sent by the screens this test
        // opens.
        server.state.put("events", new JSONArray());
        // VIP with form type 1 shows the VIP dialog instead of a fragment; dismissing it finishes
        // the host activity.
        ShinyTopupActivity dialogHost = open(true, 1);
        TopUpVipDialog dialog = (TopUpVipDialog) dialogHost.getSupportFragmentManager().findFragmentByTag("UserServiceImpl");
        await(() -> shown(dialog.requireView()).contains("US$"));
        dialog.dismiss();
        await(dialogHost::isFinishing);
        // With both charge UI settings at 0, form type 3 picks the first-version VIP and coin
        // fragments.
        List<ShinyTopupActivity> screens = new ArrayList<>(List.of(open(true, 3), open(false, 3)));
        assertEquals(TopupVipFragment.class, screen(screens.get(0)).getClass());
        assertEquals(TopupCoinFragment.class, screen(screens.get(1)).getClass());
        // After the settings change to VIP UI 2 and coin UI 1, the V2 fragments are picked.
        TestEnv.settings("{vip_charge:{vip_charge_ui:2},coin_charge:{coin_charge_ui:1}}");
        screens.addAll(List.of(open(true, 4), open(false, 21)));
        assertEquals(TopUpVipFragmentV2.class, screen(screens.get(2)).getClass());
        assertEquals(TopupCoinFragmentV2.class, screen(screens.get(3)).getClass());
        // Each expected event is written as category/action/label/value; logged() strikes out each
        // recorded one, so the wait ends when all were sent and every screen shows prices.
        await(() -> logged("message/ini-video/charge/vip event/enter_vip_purchase_page// message/int-video/charge/coins me/charge/dialog/"
                + " message/int-voice/charge/vip recommd/gift/charge/coins event/enter_coin_purchase_page//")
                && screens.stream().allMatch(screen -> shown(screen.getWindow().getDecorView()).contains("US$"))); // each list's answer is in
    }

    @Test
    public void coinPackagesRefreshHelpExitAndUnpaidPurchase() throws Exception {
        ShinyTopupActivity activity = open(false, 7);
        View root = activity.getWindow().getDecorView();
        // Form type 7 coin screen: the header shows 0 coins, the marquee entries are joined with
        // spaces, and the 550-coin package is priced.
        await(() -> shown(root).contains("My coins|0|Ana got 1200 coins      Ravi got 550 coins") && shown(root).contains("|550 coins|US$3.99|"));

        // An entry is added to the server marquee, picked up by a pull refresh, then removed so
        // later tests see the original list.
        JSONArray marquee = server.state.getJSONObject("topup").getJSONArray("marquee");
        marquee.put("Mia got 100 coins");
        SwipeRefreshLayout swipe = ((TopupCoinFragment) screen(activity)).binding.loadingView;
        TestEnv.pull(swipe);
        await(() -> shown(root).contains("Mia got 100 coins") && !swipe.isRefreshing());
        marquee.remove(marquee.length() - 1);

        click(root, "Help");
        await(() -> true);
        // Help opens a browser dialog in the fragment's child manager.
        BrowserDialog help = (BrowserDialog) screen(activity).getChildFragmentManager().findFragmentByTag("");
        String url = shadowOf((WebView) help.requireView().findViewById(com.sollelix.android.R.id.browser_web)).getLastLoadedUrl();
        // The help URL points at the stub server, and fetching it returns the help page.
        assertEquals(server.url() + "/views/topup/help.html", url);
        assertTrue(new String(new URL(url).openStream().readAllBytes()).contains("Top-up help"));
        help.dismiss();

        // Back shows a leave confirmation and does not finish the screen yet.
        activity.onBackPressed();
        android.app.AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Leave without topping up?", shadowOf(exit).getMessage());
        assertFalse(activity.isFinishing());

        // While that dialog is still open, an unpaid purchase shows the cancel toast and credits
        // nothing; its positive button then leaves.
        click(root, "550 coins");
        await(() -> CANCELLED.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, user().getInt("available_coin"));
        exit.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        await(activity::isFinishing); // left
    }

    @Test
    public void paidCoinPurchaseIsCreditedAndShown() throws Exception {
        // Paid billing: buying the 550 package credits 550 coins and the header updates.
        PlayBilling.setPaid(true);
        View root = open(false, 7).getWindow().getDecorView();
        await(() -> shown(root).contains("550 coins"));
        click(root, "550 coins");
        await(() -> shown(root).startsWith("My coins|550|"));
        assertEquals("Payment successful", ShadowToast.getTextOfLatestToast());
        assertEquals(550, user().getInt("available_coin"));
        JSONObject orders = server.state.getJSONObject("topup").getJSONObject("orders");
        // Orders are keyed T0, T1 and so on, so the newest is T plus count minus one; with three
        // orders it is T2.
        JSONObject order = orders.getJSONObject("T" + (orders.length() - 1));
        // open() passes host id 7 and this test uses form type 7, so the stored source and form
        // type both read 7.
        assertEquals("paid 7 7", order.get("status") + " " + order.get("source") + " " + order.get("form_type"));
    }

    @Test
    public void retryViewWhenNothingLoaded() throws Exception {
        // The list handler fails with 500 for the first load and the pull refresh; the finally
        // block restores it before retry.
        StubServer.Api list = server.api("/topup/list", call -> {
            throw new StubServer.ApiException(500, "Top-up is closed");
        });
        ShinyTopupActivity activity = open(false, 7);
        await(() -> activity.findViewById(com.sollelix.android.R.id.retry).isShown());
        assertEquals("Top-up is closed", ShadowToast.getTextOfLatestToast());
        SwipeRefreshLayout swipe = ((TopupCoinFragment) screen(activity)).binding.loadingView;
        swipe.setRefreshing(true);
        TestEnv.pull(swipe);
        try {
            await(() -> !swipe.isRefreshing()); // a failed refresh ends too
        } finally {
            server.api("/topup/list", list);
        }
        // With the handler restored, retry loads the packages.
        activity.findViewById(com.sollelix.android.R.id.btn_retry).performClick();
        await(() -> shown(activity.getWindow().getDecorView()).contains("550 coins"));
    }

    @Test
    public void vipDialogPagesPackagesAndPurchase() throws Exception {
        // VIP with form type 2 also shows the dialog; the test waits for its loading view to hide.
        ShinyTopupActivity activity = open(true, 2);
        TopUpVipDialog dialog = (TopUpVipDialog) activity.getSupportFragmentManager().findFragmentByTag("UserServiceImpl");
        await(() -> !dialog.requireView().findViewById(R.id.view_loading).isShown());
        View view = dialog.requireView();
        View indicator = view.findViewById(R.id.indicator_vip_privileges);
        // The indicator keeps its page in a private field read by reflection; it starts at 1 and
        // follows a scroll to position 4.
        assertEquals(1, field(indicator, "currentPage"));
        assertTrue(shown(view).contains("Voice calls with anyone"));
        ((RecyclerView) view.findViewById(R.id.rv_vip_privileges)).scrollToPosition(4);
        await(() -> field(indicator, "currentPage").equals(4));

        RecyclerView packages = view.findViewById(R.id.rv_vip_packages);
        View selected = null;
        // Keeps the last selected row, to check which package is selected by default.
        for (int i = 0; i < packages.getChildCount(); i++) {
            selected = packages.getChildAt(i).isSelected() ? packages.getChildAt(i) : selected;
        }
        // Per-unit figures equal price over length to one decimal: 9.99 over 1 month shows 10.0,
        // 19.99 over 3 shows 6.7, 1.99 over 7 days shows 0.3.
        assertEquals("1|months|US$10.0/month|US$9.99", shown(selected));
        assertTrue(shown(view).contains("3|months|US$6.7/month|US$19.99|Forever|Pay once, VIP forever|US$49.99"));
        // Unpaid: buying shows the cancel toast and the expiry stays 0.
        view.findViewById(R.id.btn_buy).performClick();
        await(() -> CANCELLED.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, user().getLong("vip_expire_time"));

        // A paid lifetime purchase stores Long.MAX_VALUE as the expiry, makes the local user VIP
        // and sets RESULT_OK.
        PlayBilling.setPaid(true);
        click(view, "Forever");
        view.findViewById(R.id.btn_buy).performClick();
        await(() -> "Payment successful".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Long.MAX_VALUE, user().getLong("vip_expire_time"));
        assertTrue(UserHelper.getLoginUser().isVipValid());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        packages.scrollToPosition(0);
        await(() -> shown(view).contains("7|days|US$0.3/day|US$1.99"));
        JSONArray vipItems = server.state.getJSONObject("topup").getJSONArray("vip_items");
        // A 14-day item is appended as the fifth VIP item; a second dialog must still bind
        // position 4, and the finally block removes the item from the shared state.
        vipItems.put(new JSONObject().put("id", 15).put("vip_days", 14).put("channel_packages", new JSONArray()));
        try { // a package without channel packages is listed without a price
            TopUpVipDialog second = (TopUpVipDialog) open(true, 2).getSupportFragmentManager().findFragmentByTag("UserServiceImpl");
            await(() -> !second.requireView().findViewById(R.id.view_loading).isShown());
            RecyclerView listed = second.requireView().findViewById(R.id.rv_vip_packages);
            listed.scrollToPosition(4);
            await(() -> listed.findViewHolderForAdapterPosition(4) != null);
        } finally {
            vipItems.remove(4);
        }
        view.findViewById(R.id.iv_close).performClick();
        await(activity::isFinishing);
    }

    @Test
    public void vipAndCoinFragmentsSellTheSamePackages() throws Exception {
        // Form type 3 with settings at 0 sells the same VIP packages and prices as the dialog.
        View vip = open(true, 3).getWindow().getDecorView();
        await(() -> shown(vip).contains("7 days VIP|US$1.99|30 days VIP|US$9.99|90 days VIP|US$19.99|Forever|US$49.99"));
        click(vip, "30 days VIP");
        await(() -> CANCELLED.equals(ShadowToast.getTextOfLatestToast()));

        // With VIP UI 1 and paid billing, the 30-day package pushes the expiry more than 29 days
        // ahead.
        TestEnv.settings("{vip_charge:{vip_charge_ui:1},coin_charge:{coin_charge_ui:1}}");
        PlayBilling.setPaid(true);
        View vip2 = open(true, 3).getWindow().getDecorView();
        await(() -> shown(vip2).contains("30 days VIP|US$9.99"));
        click(vip2, "30 days VIP");
        await(() -> "Payment successful".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(user().getLong("vip_expire_time") > System.currentTimeMillis() + 29 * 86400000L);

        // Form type 0 coin screen: buying 100 coins moves the header from 0 to 100.
        View coins = open(false, 0).getWindow().getDecorView();
        await(() -> shown(coins).contains("0|100 coins|US$0.99"));
        click(coins, "100 coins");
        await(() -> shown(coins).startsWith("100|"));
        assertEquals(100, user().getInt("available_coin"));
    }

    @Test
    public void aPaidPurchaseIsReportedToTheBuyersAdsPlatform() throws Exception {
        RuntimeEnvironment.getApplication().onCreate(); // the app's own wiring again, on this test's fresh EventBus
        user().put("ads_platform", "facebook");
        ChatManager.INSTANCE.init(); // as the main screen underneath connects at its start
        View coins = open(false, 0).getWindow().getDecorView();
        // The test waits for the chat socket to be connected with the user's token as well as for
        // the packages.
        await(() -> ChatSocketClient.getInstance().isConnectedAs(UserHelper.getLoginUser().token) && shown(coins).contains("100 coins"));
        click(coins, "100 coins");
        // The unpaid try must log nothing: the exact one-entry list checked below would differ if
        // it had.
        await(() -> CANCELLED.equals(ShadowToast.getTextOfLatestToast()));

        PlayBilling.setPaid(true);
        click(coins, "100 coins");
        await(() -> logs("AppEventsLogger", "logPurchase").equals("[logPurchase 99.0 INR]") && shown(coins).startsWith("My coins|100|"));
        // The changed platform sends the next purchase to the other logger, while the first
        // logger's list stays at one entry.
        user().put("ads_platform", "appsflyer");
        click(coins, "100 coins");
        await(() -> logs("AppsFlyer", "trackEvent").startsWith("[trackEvent af_purchase {") && shown(coins).startsWith("My coins|200|"));
        assertEquals("[logPurchase 99.0 INR]", logs("AppEventsLogger", "logPurchase"));
    }

    /**
     * Messages under the tag that start with the prefix, printed as a list string such as
     * [logPurchase 99.0 INR].
     */
    private static String logs(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).filter(msg -> msg.startsWith(start)).collect(Collectors.toList()).toString();
    }

    @Test
    public void serverCreditsOnlyStoreSignedPurchasesOfTheOrder() throws Exception {
        // Item 1 ordered as coins_1200 is refused with 400; ordered as coins_100 it gets an order
        // id.
        assertEquals(400, ((ApiError) post("/topup/order", new JSONObject().put("item_id", 1).put("product_id", "coins_1200"))).code);
        ResultEntity order = (ResultEntity) post("/topup/order", new JSONObject().put("item_id", 1).put("product_id", "coins_100"));
        String id = new JSONObject(order.getBody()).getString("order_id");
        // Purchase data naming this order and product, but with a signature that fails
        // verification: the server answers 403 and credits no coins.
        String purchase = new JSONObject().put("obfuscatedAccountId", id).put("productId", "coins_100").put("purchaseState", 0).toString();
        JSONObject check = new JSONObject().put("order_id", id).put("purchase_data", purchase).put("signature", "forged");
        assertEquals(403, ((ApiError) post("/topup/verify", check)).code);
        assertEquals(0, user().getInt("available_coin"));
    }

    private ShinyTopupActivity open(boolean vip, int formType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShinyTopupActivity.class)
                .putExtra("isVipTopup", vip).putExtra("formType", formType).putExtra("hostId", 7);
        return Robolectric.buildActivity(ShinyTopupActivity.class, intent).setup().get();
    }

    private static Fragment screen(ShinyTopupActivity activity) {
        // The top-up fragment placed in the container, or null when the VIP dialog is shown
        // instead.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private JSONObject user() throws Exception {
        return server.state.getJSONObject("users").getJSONObject(String.valueOf(UserHelper.getUserId()));
    }

    /**
     * Removes each recorded event's text from the expected string; true when only whitespace is
     * left, e.g. "a/b// c/d//" with events a/b and c/d leaves " ". A repeated expected event is
     * struck out by one record, and the events array must exist.
     */
    private boolean logged(String event) {
        JSONArray events = server.state.optJSONArray("events");
        for (int i = 0; i < events.length(); i++) {
            JSONObject e = events.optJSONObject(i);
            event = event.replace(e.optString("category") + "/" + e.optString("action") + "/" + e.optString("label") + "/" + e.optString("value"), "");
        }
        return event.isBlank();
    }

    private static Object post(String path, JSONObject body) {
        // One-element array so the anonymous listener can hand back either a ResultEntity on
        // success or an ApiError on failure; the caller casts to the one it expects.
        Object[] answer = new Object[1];
        ProtocolManager.getInstance().post(path, body, new ResponseListener() {
            public void onSuccess(ResultEntity entity) {
                answer[0] = entity;
            }

            public void onFailure(ApiError error) {
                answer[0] = error;
            }
        });
        await(() -> answer[0] != null);
        return answer[0];
    }

    private static Object field(Object target, String name) {
        // Walks up from the runtime class until one declares the name; a name no class declares
        // ends in a NullPointerException once the walk passes Object.
        for (Class<?> type = target.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (ReflectiveOperationException e) {
                // declared higher up
            }
        }
    }

    /**
     * Depth-first in child order, a TextView before its children; only views that are shown are
     * collected, and buttons count as TextViews.
     */
    private static List<TextView> views(View view) {
        List<TextView> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add((TextView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(views(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static String shown(View root) {
        return views(root).stream().map(view -> view.getText().toString()).collect(Collectors.joining("|"));
    }

    /** Clicks the nearest view with a click listener around the text. */
    private static void click(View root, String text) {
        // Takes the first shown TextView whose text equals the string in views() order, then
        // climbs parents until one has a click listener; no match throws NoSuchElementException.
        View view = views(root).stream().filter(v -> text.contentEquals(v.getText())).findFirst().get();
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
