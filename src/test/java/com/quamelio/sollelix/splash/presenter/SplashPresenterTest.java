/*
 * Runs SplashPresenter, made by TestEnv.splash, on a plain BaseActivity. The test subscribes to
 * EventBus and keeps login results (12289, with a WrapLoginUserEntity) and login failures (12294,
 * with an ApiError). Guest login is driven through binding view f and Facebook sign-in through
 * view e. The tests check toasts, whether the activity finishes, the stored session and the
 * server's user record. setUp registers the subscriber before open so no event is missed, and
 * tearDown unregisters it and destroys the current controller, which open replaces when called
 * again.
 */
package com.quamelio.sollelix.splash.presenter;

import static com.shiny.android.TestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.facebook.FacebookActivity;
import com.shiny.android.R;
import com.shiny.android.TestEnv;
import com.shiny.stub.StubServer;
import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.user.LoginUserEntity;
import com.sollelix.android.global.user.UserHelper;
import com.sollelix.android.protocols.base.ApiError;
import com.sollelix.android.protocols.base.ProtocolManager;
import com.sollelix.android.protocols.base.ProtocolUrls;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashPresenterTest {
    private final List<EventWrapper<?>> events = new ArrayList<>();
    private StubServer server;
    private ActivityController<BaseActivity> controller;
    private BaseActivity activity;
    private SplashPresenter presenter;

    @Subscribe
    public void onEvent(EventWrapper<?> event) {
        // Only these two codes are kept, so index 0 is always the first login outcome of the test.
        if (event.getEventCode() == 12289 || event.getEventCode() == 12294) events.add(event);
    }

    @Before
    public void setUp() {
        server = TestEnv.server();
        TestEnv.hostInit();
        UserHelper.isLogin = false;
        EventBus.getDefault().register(this);
        open();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        controller.destroy();
    }

    private void open() {
        controller = Robolectric.buildActivity(BaseActivity.class).setup();
        activity = controller.get();
        presenter = TestEnv.splash(activity);
    }

    /**
     * Fails unless the event at index is a login result, then returns its data.
     */
    private LoginUserEntity.WrapLoginUserEntity login(int index) {
        assertEquals(12289, events.get(index).getEventCode());
        return (LoginUserEntity.WrapLoginUserEntity) events.get(index).getData();
    }

    private JSONObject serverUser(int userId) throws Exception {
        return server.state.getJSONObject("users").getJSONObject(String.valueOf(userId));
    }

    @Test
    public void guestLoginKeepsTheSessionAndClosesTheSplash() throws Exception {
        presenter.binding.f.performClick();
        // The click shows toast string ay at once, before the login answer.
        assertEquals(activity.getString(R.string.ay), ShadowToast.getTextOfLatestToast());
        await(activity::isFinishing);

        LoginUserEntity.WrapLoginUserEntity wrap = login(0);
        assertEquals("a new account", 1, wrap.is_new_user);
        JSONObject user = serverUser(wrap.user.user_id);
        String deviceId = ProtocolManager.getDeviceInfo(activity).getString("device_id");
        // A guest account is keyed on the device id, which is why a second guest login on the same
        // device finds the same user.
        assertEquals(deviceId, user.getString("account"));
        assertTrue(UserHelper.isLoggedIn() && UserHelper.getUserId() == wrap.user.user_id);
        assertEquals(user.getString("token"), ProtocolManager.getInstance().getToken());
        assertEquals("user_guest_login " + deviceId + " " + user.getString("token"),
                UserHelper.getLoginType() + " " + UserHelper.getLoginAccount() + " " + UserHelper.getLoginToken());
        // View b is left hidden after a successful login.
        assertEquals(View.GONE, presenter.binding.b.getVisibility());

        // A fresh activity and presenter on the same device: the second guest login yields event
        // index 1 with is_new_user 0 and the same user id.
        controller.destroy();
        open();
        presenter.binding.f.performClick();
        await(activity::isFinishing);
        wrap = login(1);
        assertEquals("the device's account again", 0, wrap.is_new_user);
        assertEquals(UserHelper.getUserId(), wrap.user.user_id);
    }

    @Test
    public void aFailedLoginShowsTheServerMessage() {
        // server.api returns the handler it replaces; the finally block restores it for later
        // tests.
        StubServer.Api original = server.api("/user/login/guest", call -> {
            throw new StubServer.ApiException(503, "Guest login is closed");
        });
        try {
            presenter.binding.f.performClick();
            await(() -> !events.isEmpty());
        } finally {
            server.api("/user/login/guest", original);
        }
        assertEquals(12294, events.get(0).getEventCode());
        assertEquals(503, ((ApiError) events.get(0).getData()).code);
        assertEquals("Guest login is closed", ShadowToast.getTextOfLatestToast());
        // After a failure, view b is hidden, the splash stays open and no session is stored.
        assertEquals(View.GONE, presenter.binding.b.getVisibility());
        assertFalse(activity.isFinishing());
        assertFalse(UserHelper.isLoggedIn());
    }

    @Test
    public void aNetworkErrorIsShownOnceAsSuch() {
        // Port 1 on the local host refuses connections, so the login fails as a network error.
        // TestEnv.server() is run again in finally, as in setUp.
        System.setProperty(ProtocolUrls.SERVER_PROPERTY, "http://127.0.0.1:1");
        try {
            presenter.binding.f.performClick();
            await(() -> !events.isEmpty());
        } finally {
            TestEnv.server();
        }
        assertEquals(Boolean.TRUE, ((ApiError) events.get(0).getData()).handled);
        assertEquals(activity.getString(R.string.sd), ShadowToast.getTextOfLatestToast());
        // Two toasts: ay from the click and sd for the network error, with no separate server
        // message.
        assertEquals("the click's toast, then the network error only", 2, ShadowToast.shownToastCount());
    }

    /**
     * Clicks view e and checks that FacebookActivity was started for a result. A cancel returns
     * RESULT_CANCELED with no data; otherwise a FacebookActivity built from that intent supplies
     * the result that is passed back.
     */
    private void finishFacebookSignIn(boolean cancel) {
        presenter.binding.e.performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());
        if (cancel) {
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        } else {
            ShadowActivity signIn = shadowOf(Robolectric.buildActivity(FacebookActivity.class, started.intent).create().get());
            shadowOf(activity).receiveResult(started.intent, signIn.getResultCode(), signIn.getResultIntent());
        }
    }

    @Test
    public void facebookLoginSignsInTheTestAccount() throws Exception {
        finishFacebookSignIn(false);
        await(activity::isFinishing);

        JSONObject user = serverUser(login(0).user.user_id);
        assertEquals(FacebookActivity.TEST_USER_ID, user.getString("account"));
        assertEquals("Test User", UserHelper.getLoginUser().nick_name);
        assertEquals("user_facebook_login " + FacebookActivity.TEST_USER_ID, UserHelper.getLoginType() + " " + UserHelper.getLoginAccount());
        assertEquals(user.getString("token"), ProtocolManager.getInstance().getToken());
    }

    @Test
    public void aCancelledOrFailedFacebookSignInAsksForARetry() {
        finishFacebookSignIn(true);
        assertEquals(activity.getString(R.string.ay), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();

        presenter.binding.e.performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // RESULT_OK with no data is treated like a cancel: toast ay again and no login event.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(activity.getString(R.string.ay), ShadowToast.getTextOfLatestToast());
        assertTrue(events.isEmpty());
    }
}
