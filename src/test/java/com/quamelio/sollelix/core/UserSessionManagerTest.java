/*
 * Checks what UserSessionManager and AttributionTracker send to the StubServer around a login.
 * After onUserLoginSuccess the app must hold three gifts with icon files on disk. It must also
 * send the push device id, install channel and campaign channel, and refresh the config to version
 * 5. The second test shows channels are sent only while logged in and that the server keeps the
 * first one, which the app then takes. tearDown clears BaseApplication.userChannel, the static
 * these tests set.
 */
package com.quamelio.sollelix.core;

import static com.shiny.android.TestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quamelio.sollelix.attribution.AttributionTracker;
import com.quamelio.sollelix.channel.ChannelNameProvider;
import com.shiny.android.TestEnv;
import com.shiny.stub.StubServer;
import com.sollelix.android.global.ConfigManager;
import com.sollelix.android.global.gift.GiftManager;
import com.sollelix.android.global.gift.GiftPreloader;
import com.sollelix.android.global.gift.GiftResEntity;
import com.sollelix.android.global.user.UserHelper;
import com.sollelix.android.mvvm.base.BaseApplication;
import com.sollelix.android.protocols.base.ProtocolManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserSessionManagerTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() {
        server = TestEnv.server();
        app = TestEnv.hostInit();
    }

    @After
    public void tearDown() {
        BaseApplication.userChannel = "";
    }

    private JSONObject serverUser() throws Exception {
        // Returns the object held inside server.state itself, so tests can wait on fields the
        // server writes to it later.
        return server.state.getJSONObject("users").getJSONObject(String.valueOf(UserHelper.getUserId()));
    }

    @Test
    public void loginSuccessSetsUpTheSession() throws Exception {
        // The install channel and the campaign channel are stored apart, and the server receives
        // them as install_channel and channel.
        ChannelNameProvider.saveChannel(app, "GooglePlay:abc");
        BaseApplication.userChannel = "cmp-77";
        TestEnv.login();

        UserSessionManager.getInstance().onUserLoginSuccess();
        await(() -> GiftManager.getInstance().getGifts().size() == 3);
        for (GiftResEntity gift : GiftManager.getInstance().getGifts()) {
            // Each gift's preloaded icon file must exist with content, not only the list entry.
            await(() -> GiftPreloader.getIconFile(app, gift).length() > 0);
        }
        JSONObject user = serverUser();
        await(() -> user.has("push_device") && user.has("install_channel") && "cmp-77".equals(UserHelper.channel));
        assertEquals(ProtocolManager.getDeviceInfo(app).getString("device_id"), user.getString("push_device"));
        assertEquals("GooglePlay:abc", user.getString("install_channel"));
        assertEquals("cmp-77", user.getString("channel"));
        await(() -> ConfigManager.getInstance().getVersion() == 5);
    }

    @Test
    public void theServerKeepsTheFirstChannelAndOnlyForALoggedInUser() throws Exception {
        UserHelper.isLogin = false;
        AttributionTracker.updateUserChannel("cmp-1");
        TestEnv.login();
        JSONObject user = serverUser();
        // The cmp-1 update was made while logged out, so the server record never got a channel.
        assertFalse("nothing sent while logged out", user.has("channel"));

        // Cleared so the wait below can tell when the server's answer has arrived.
        UserHelper.channel = null;
        AttributionTracker.updateUserChannel("cmp-2");
        await(() -> "cmp-2".equals(UserHelper.channel));
        UserHelper.channel = null;
        // Sent after cmp-2 was stored. The server answers with its kept cmp-2, and the app takes
        // that over cmp-3.
        AttributionTracker.updateUserChannel("cmp-3");
        await(() -> UserHelper.channel != null);
        assertEquals("the server's channel is kept locally", "cmp-2", UserHelper.channel);
        UserSessionManager.getInstance().onUserLoginSuccess();
        await(() -> user.has("install_channel"));
        assertEquals("cmp-2", user.getString("channel"));
        assertTrue("no campaign: only the install channel", user.getString("install_channel").isEmpty());
    }
}
