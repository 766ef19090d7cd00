/*
 * Drives the app under Robolectric against a StubServer whose JSON state the tests read and
 * change. It covers the launcher start through the splash, registration, the main screen's tabs,
 * push and link routing, start-up failure dialogs and restart. setUp logs out, clears the token
 * and runs the global init again before each test. Every activity opened through open is recorded
 * so tearDown can close it. The helpers build on each other: next checks which activity was
 * started, follow opens it, and tap checks one tab of the main screen.
 */
package com.quamelio.sollelix;

import static com.shiny.android.TestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.FacebookActivity;
import com.module.message.chat.activity.ShinyChatActivity;
import com.module.recommend.nearby.NearbyFragmentTest;
import com.module.user.register.view.ShinyAnswerActivity;
import com.module.user.register.view.ShinyLabelActivity;
import com.module.user.register.view.ShinyRegisterActivity;
import com.quamelio.sollelix.main.activity.ShinyMainActivity;
import com.quamelio.sollelix.main.activity.TabAdapter;
import com.quamelio.sollelix.main.activity.TabItem;
import com.quamelio.sollelix.splash.activity.ShinySplashActivity;
import com.shiny.android.R;
import com.shiny.android.TestEnv;
import com.shiny.stub.StubServer;
import com.sollelix.android.arouter.provider.IRestartAppService;
import com.sollelix.android.common.helper.app.GlobalInitDispatcher;
import com.sollelix.android.common.helper.context.AppContextHelper;
import com.sollelix.android.database.MessageDatabase;
import com.sollelix.android.database.entity.CMessage;
import com.sollelix.android.delegate.BasePickPhotoActivity;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.ConfigManager;
import com.sollelix.android.global.user.LoginUserEntity;
import com.sollelix.android.global.user.UserHelper;
import com.sollelix.android.protocols.base.ProtocolManager;
import com.sollelix.android.push.EnterPageHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** The app from its start: the splash as the launcher opens it, registration, the main screen and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * JSON sent as a push or link payload; the routing tests require the chat activity's intent to
     * carry exactly this string.
     */
    private static final String PAYLOAD = "{\"user_id\":7}";
    /**
     * Only activities built through open land here; FacebookActivity instances made directly in a
     * test are not closed by tearDown.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private StubServer server;
    private Application app;
    private String appKey;

    @Before
    public void setUp() {
        appKey = AppContextHelper.getAppKey();
        server = TestEnv.server();
        app = TestEnv.hostInit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With isLogin false and an empty token, each test starts as a signed-out guest unless it
        // calls TestEnv.login itself.
        UserHelper.isLogin = false;
        ProtocolManager.getInstance().setToken("");
        // Started again: a past test's looper may have dropped the first answer.
        GlobalInitDispatcher.getInstance().dispatch(null);
        // Holds the test until the re-dispatched init reports done, so no splash opens while
        // start-up is still running.
        await(() -> GlobalInitDispatcher.getInstance().isInitialized());
    }

    @After
    public void tearDown() {
        // Runs even after a failed assertion, taking each opened activity through pause, stop and
        // destroy in lifecycle order.
        opened.forEach(controller -> controller.pause().stop().destroy());
    }

    /**
     * setup() takes the activity through create, start and resume, so the returned activity is
     * already showing when a test touches its views.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * The same intent the home screen sends; routing tests add page and payload extras to it.
     */
    private Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, ShinySplashActivity.class);
    }

    /** The splash once its start-up chain has left it showing the login buttons. */
    private ShinySplashActivity splash() {
        ShinySplashActivity splash = open(ShinySplashActivity.class, launcher());
        // View g turning GONE is the signal that the start-up chain has finished and left the
        // login buttons showing.
        await(() -> splash.findViewById(R.id.g).getVisibility() == View.GONE);
        return splash;
    }

    /**
     * Takes the intent NearbyFragmentTest.started returns and fails unless it targets type, for
     * example ShinyMainActivity after a login. The intent is returned so the caller can open it or
     * read its extras.
     */
    private Intent next(Class<?> type) {
        Intent next = NearbyFragmentTest.started();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Moves a flow one screen on: the intent the last screen started is checked, then opened as a
     * tracked activity.
     */
    private <T extends Activity> T follow(Class<T> type) {
        return open(type, next(type));
    }

    private static View row(ShinyMainActivity main, int position) {
        return NearbyFragmentTest.row(main.binding.tabs, position);
    }

    /** Taps a tab: it bounces, its icon alone is the selected one, its fragment alone is shown and resumed. */
    private static void tap(ShinyMainActivity main, int position) {
        // The click only posts work, so the bounce is driven by running the main looper below.
        row(main, position).performClick();
        RecyclerView bar = main.binding.tabs;
        // Starts at 1 so only a child grown past its normal size can raise the peak; the assertion
        // needs a peak above 1.1.
        float scale = 1;
        // Runs up to 30 main looper tasks one by one and samples every child's scaleX after each,
        // so a bounce that grows and shrinks back is still seen at its peak.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            for (int i = 0; i < bar.getChildCount(); i++) {
                scale = Math.max(scale, bar.getChildAt(i).getScaleX());
            }
        }
        assertTrue("bounce", scale > 1.1);
        TabAdapter adapter = (TabAdapter) main.binding.tabs.getAdapter();
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        // Relies on the fragment manager listing fragments in tab order: index i must hold tab i's
        // fragment class, and only the tapped index may be both visible and resumed.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            TabItem tab = adapter.getItem(i);
            ImageView icon = row(main, i).findViewById(R.id.v1);
            // Compares the resource the icon drawable was created from: selectedIcon for the
            // tapped tab, normalIcon for every other one.
            assertEquals(i == position ? tab.selectedIcon : tab.normalIcon, shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals(tab.fragmentClass, fragments.get(i).getClass());
            assertEquals(i == position, fragments.get(i).isVisible() && fragments.get(i).isResumed());
        }
    }

    /**
     * Follows a guest from the splash through the register, questions and labels screens to the
     * main screen. It then checks what the server stored and taps every tab.
     */
    @Test
    public void aNewGuestRegistersThenSeesEachTab() throws Exception {
        assertEquals("ZWH1TQDhEjGrNRi7Ino2QBB3PRgxAAL9RvP1CvBeH9LiIxCbSXSjXP==", appKey);
        assertEquals("com.shiny.android.fileprovider", BasePickPhotoActivity.fileProviderAuthority);
        ShinySplashActivity splash = splash();
        TextView agreement = splash.findViewById(R.id.d);
        assertEquals("By continuing you agree to our User Agreement and Privacy Policy", agreement.getText().toString());
        String pages = "";
        // Each link's path is fetched from the StubServer's base address and stripped of tags, and
        // the texts are joined with ";". The two links therefore give "User Agreement;Privacy
        // Policy;".
        for (URLSpan link : ((Spanned) agreement.getText()).getSpans(0, agreement.length(), URLSpan.class)) {
            // AgreementUrls keeps the address it was first read with, the stand-in's in the app
            pages += new String(new URL(server.url() + Uri.parse(link.getURL()).getPath()).openStream().readAllBytes()).replaceAll("<[^>]+>", "") + ";";
        }
        assertEquals("User Agreement;Privacy Policy;", pages);

        // View f starts the guest path; the register screen must be the next activity.
        splash.findViewById(R.id.f).performClick();
        follow(ShinyRegisterActivity.class).binding.nextButton.performClick();
        ShinyAnswerActivity answer = follow(ShinyAnswerActivity.class);
        ViewGroup list = answer.findViewById(com.module.user.R.id.question_list);
        // The two questions come from the server, so their rows appear only after the request
        // returns.
        await(() -> list.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            ((ViewGroup) list.getChildAt(i)).getChildAt(1).performClick();
        }
        // Each row's second child was clicked as its answer; the server then holds "Friendship"
        // for question 1 and "Outdoors" for question 2.
        answer.findViewById(com.module.user.R.id.question_submit).performClick();
        ShinyLabelActivity labels = follow(ShinyLabelActivity.class);
        GridView grid = labels.binding.labelList;
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
        // Clicks position 1 of the six labels, which the server stores as the label list [2].
        grid.performItemClick(null, 1, 1);
        labels.binding.confirmButton.performClick();
        ShinyMainActivity main = follow(ShinyMainActivity.class);
        // Looks the user up by the id the app now holds, so this also proves registration left the
        // app logged in.
        JSONObject user = server.state.getJSONObject("users").getJSONObject("" + UserHelper.getUserId());
        assertEquals("Friendship Outdoors [2]", user.getJSONObject("answers").getString("1") + " "
                + user.getJSONObject("answers").getString("2") + " " + user.getJSONArray("labels"));
        // Taps from the last tab to the first, so each tap moves the selection to the neighbouring
        // tab.
        for (int i = main.binding.tabs.getAdapter().getItemCount() - 1; i >= 0; i--) {
            tap(main, i);
        }
    }

    @Test
    public void theServersSettingsReachAGuestWhoStartsFromTheSplash() throws Exception {
        // Raises the server's settings to version 6 with collect_count 33. The finally block puts
        // back version 5 and collect_count 20 for later tests.
        JSONObject settings = server.state.getJSONObject("settings");
        settings.put("version", 6).getJSONObject("config").getJSONObject("lgs").put("collect_count", 33);
        ConfigManager config = TestEnv.freshConfig(); // the bundled copy, loaded at start
        try {
            // Before any login the config still holds the bundled count of 10, not the server's
            // 33.
            await(() -> config.getCollectCount() == 10);
            splash().findViewById(R.id.f).performClick();
            await(() -> config.getVersion() == 6 && config.getCollectCount() == 33);
        } finally {
            settings.put("version", 5);
            TestEnv.settings("{lgs:{collect_count:20}}");
        }
    }

    @Test
    public void aFacebookUserSigningInAgainGoesToTheMainScreen() {
        // Two rounds, each starting signed out with login_type removed, so the second round is a
        // returning Facebook user.
        for (int time = 0; time < 2; time++) {
            shadowOf(app).clearNextStartedActivities();
            app.getSharedPreferences("shiny", 0).edit().remove("login_type").commit(); // signed out
            UserHelper.isLogin = false;
            ShinySplashActivity splash = splash();
            splash.findViewById(R.id.e).performClick();
            // The splash starts Facebook sign-in for a result. A FacebookActivity built from that
            // intent supplies the result code and data that are fed back to the splash.
            ShadowActivity.IntentForResult started = shadowOf(splash).getNextStartedActivityForResult();
            ShadowActivity signIn = shadowOf(Robolectric.buildActivity(FacebookActivity.class, started.intent).create().get());
            shadowOf(splash).receiveResult(started.intent, signIn.getResultCode(), signIn.getResultIntent());
            // The splash finishing marks the end of the login round.
            await(splash::isFinishing);
        }
        // Started activities were cleared at the start of each round, so this main screen intent
        // comes from the second sign-in.
        next(ShinyMainActivity.class);
        assertEquals("user_facebook_login " + FacebookActivity.TEST_USER_ID, UserHelper.getLoginType() + " " + UserHelper.getLoginAccount());
    }

    @Test
    public void startFailuresShowTheirDialogAndClose() {
        // Fails each start-up call in turn. server.api returns the handler it replaces, and the
        // finally block puts it back so the next path and later tests reach a working server.
        for (String path : new String[]{"/global/dispatcher", "/user/guest/init"}) {
            StubServer.Api api = server.api(path, call -> {
                throw new StubServer.ApiException(503, "Timeout");
            });
            // Opened directly rather than through splash(), because the login buttons never appear
            // when start-up fails.
            ShinySplashActivity splash = open(ShinySplashActivity.class, launcher());
            try {
                await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            } finally {
                server.api(path, api);
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // A failed global dispatcher gives "[G]503" plus two hint lines; a failed guest init
            // gives "[I]503" alone.
            assertEquals(path.contains("global") ? "Timeout[G]503\n1.Check that your network works\n2.Close the app and open it again"
                    : "Timeout[I]503", shadowOf(dialog).getMessage().toString());
            // The positive button must close the splash.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            await(splash::isFinishing);
        }
    }

    @Test
    public void aSavedAccountLogsInAtTheNextStartAndAPushReachesItsPage() {
        // login saves the account, then the live session is cleared, so only the saved data is
        // left, as at a cold start.
        int me = TestEnv.login().user_id;
        UserHelper.isLogin = false;
        ProtocolManager.getInstance().setToken("");
        ShinySplashActivity splash = open(ShinySplashActivity.class, launcher()
                .putExtra(EnterPageHelper.PAGE, "/activity_message/chat").putExtra(EnterPageHelper.PAYLOAD, PAYLOAD));
        // The splash logs in from the saved account and starts the main screen rather than the
        // chat. Opening the main screen then passes the push on to the chat.
        Intent main = next(ShinyMainActivity.class);
        assertTrue(splash.isFinishing() && UserHelper.isLoggedIn() && UserHelper.getUserId() == me);
        open(ShinyMainActivity.class, main);
        assertEquals(PAYLOAD, next(ShinyChatActivity.class).getStringExtra(EnterPageHelper.PAYLOAD));
    }

    @Test
    public void beforeConsentOrBroughtToFrontAPushOrLinkOpensItsPage() {
        // With no login at all, a push launch skips start-up: the splash finishes at once and the
        // chat opens with the payload.
        ShinySplashActivity splash = open(ShinySplashActivity.class, launcher()
                .putExtra(EnterPageHelper.PAGE, "/activity_message/chat").putExtra(EnterPageHelper.PAYLOAD, PAYLOAD));
        assertTrue(splash.isFinishing());
        assertEquals(PAYLOAD, next(ShinyChatActivity.class).getStringExtra(EnterPageHelper.PAYLOAD));
        TestEnv.login();
        // Uri.encode escapes the JSON braces and quotes, so the payload query parameter decodes
        // back to PAYLOAD. BROUGHT_TO_FRONT marks a launch into a running task.
        splash = open(ShinySplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("shiny://app/activity_message/chat?payload="
                + Uri.encode(PAYLOAD))).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        assertTrue(splash.isFinishing());
        assertEquals(PAYLOAD, next(ShinyChatActivity.class).getStringExtra(EnterPageHelper.PAYLOAD));
    }

    @Test
    public void aLoginWithoutSessionIsNotReadyAndBackCloses() {
        ShinySplashActivity splash = splash();
        // Code 12289 is the login result. Posting it with an empty WrapLoginUserEntity must raise
        // the dialog with string b3 rather than log in.
        EventBus.getDefault().post(new EventWrapper<>(12289, new LoginUserEntity.WrapLoginUserEntity()));
        assertEquals(splash.getString(R.string.b3), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        splash = splash();
        // A fresh splash is used so the back key is tested without the earlier dialog open.
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void threeTabsWithTheGateOnFiveWithItOff() throws Exception {
        TestEnv.login();
        // One login serves both rounds. Gate on gives three tabs and gate off gives five, and
        // tap(main, 2) checks the third tab each time.
        for (boolean on : new boolean[]{true, false}) {
            NearbyFragmentTest.gate(on);
            ShinyMainActivity main = open(ShinyMainActivity.class, new Intent(app, ShinyMainActivity.class));
            // Simple class names of the fragments, joined with spaces in fragment manager order.
            assertEquals(on ? "NearbyFragment MessageFragment MeFragment" : "MainRecommendFragment NearbyFragment VideoFragment MessageFragment MeFragment",
                    main.getSupportFragmentManager().getFragments().stream().map(f -> f.getClass().getSimpleName()).collect(Collectors.joining(" ")));
            tap(main, 2);
        }
    }

    @Test
    public void theChatsBadgeFollowsTheUnreadCount() throws Exception {
        int me = TestEnv.login().user_id;
        NearbyFragmentTest.gate(true);
        ShinyMainActivity main = open(ShinyMainActivity.class, new Intent(app, ShinyMainActivity.class));
        // Row 1's view rb is the badge; it starts hidden because no message is unread.
        assertFalse(row(main, 1).findViewById(R.id.rb).isShown());
        // Saves one message in STATE_UNREAD tied to me and 501, the same pair that markRead later
        // clears.
        MessageDatabase.getInstance().save(new CMessage("b1", me, 501, 501, 1, "Hi", null, 0, System.currentTimeMillis(), CMessage.STATE_UNREAD));
        // Event 8203 makes the main screen read the unread count again; the badge follows that
        // count both ways.
        EventBus.getDefault().post(new EventWrapper<>(8203));
        await(() -> row(main, 1).findViewById(R.id.rb).isShown());
        MessageDatabase.getInstance().markRead(me, 501);
        EventBus.getDefault().post(new EventWrapper<>(8203));
        await(() -> !row(main, 1).findViewById(R.id.rb).isShown());
    }

    @Test
    public void restartOpensTheSplashInANewTask() {
        ((IRestartAppService) ARouter.getInstance().build("/restart/provider").navigation()).restartApp(app);
        // Masking with both flags checks that NEW_TASK and CLEAR_TASK are set on the splash
        // intent, whatever other flags it has.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, next(ShinySplashActivity.class).getFlags() & flags);
    }
}
