/*
 * Checks how ConfigManager combines three copies of the settings: a saved file in the app's files
 * folder, the bundled copy with version 1 and the stub server's copy with version 5. Each test
 * uses its own instance made through the private constructor, so loadCount, lastLoadTime and the
 * version start fresh. The tests count config-updated events on the EventBus. They also set
 * loadCount and lastLoadTime directly to drive the reload throttle in refreshForVersion.
 */
package com.sollelix.android.global;

import static com.shiny.android.TestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.shiny.android.TestEnv;
import com.shiny.stub.StubServer;
import com.sollelix.android.common.helper.config.ConfigNotifier;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.user.UserHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    private final AtomicInteger notified = new AtomicInteger();
    private StubServer server;
    private Application app;
    private ConfigManager config;

    @Subscribe
    public void onEvent(EventWrapper event) {
        // Counts only EVENT_CONFIG_UPDATED; other events on the bus are ignored.
        if (event.getEventCode() == ConfigNotifier.EVENT_CONFIG_UPDATED) notified.incrementAndGet();
    }

    @Before
    public void setUp() throws Exception {
        server = TestEnv.server();
        app = TestEnv.hostInit();
        // Going around getInstance keeps state from other tests' singleton out of these counters.
        Constructor<ConfigManager> constructor = ConfigManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        config = constructor.newInstance();
        // Registered after hostInit, which drops the default EventBus; registering earlier would
        // subscribe to the discarded bus.
        EventBus.getDefault().register(this);
        // Starts logged out; refreshForVersion does nothing until this is set to true.
        UserHelper.isLogin = false;
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private File savedFile() {
        return new File(app.getFilesDir(), "system_settings.json");
    }

    @Test
    public void loadsSavedFileAndBundledCopyThenRunsDeferredRefresh() throws Exception {
        Files.writeString(savedFile().toPath(), "{\"version\":3,\"call\":{\"client_call_invite_timeout\":45}}");
        // Called before loadConfigAsync, so no load starts yet; the refresh runs once loading is
        // done and brings in server version 5.
        config.forceRefresh();
        assertEquals("deferred until ready", 0, config.loadCount);
        config.loadConfigAsync();
        await(() -> config.getVersion() == 5);

        assertEquals(1, config.loadCount);
        assertEquals(1, notified.get());
        // The saved file first holds the short version-3 text, well under 100 bytes; once it grows
        // past that, the server copy has been written.
        await(() -> savedFile().length() > 100);
        JSONObject saved = new JSONObject(new String(Files.readAllBytes(savedFile().toPath())));
        assertEquals(5, saved.getInt("version"));
        // 30 replaces the 45 from the saved file, since the server copy wins after the refresh.
        assertEquals(30, config.getCallInviteTimeout());
        assertEquals(20, config.getCollectCount());
        assertEquals(5, config.getVideoRcmdFreeTimes());
        assertEquals("10,60", config.getUserGreetingSchedules());
    }

    @Test
    public void gettersFallBackToTheBundledCopy() throws Exception {
        Files.writeString(savedFile().toPath(), "{\"version\":3,\"call\":{\"client_call_invite_timeout\":45}}");
        config.loadConfigAsync();
        // With no refresh the saved version 3 holds, and keys missing from it come from the
        // bundled copy.
        await(() -> config.getVersion() == 3 && config.getUserMatchVideoCallTimes() == 2);
        assertEquals(45, config.getCallInviteTimeout());
        assertEquals("from the bundled config", 2, config.getUserMatchVideoCallTimes());
        assertEquals("from the bundled datas", 10, config.getCollectCount());
        // 5 comes from neither copy; the getter uses it when no copy has the key.
        assertEquals("default without a key", 5, config.getVideoRcmdFreeTimes());
        assertEquals(0, config.getCoinChargeUi());
        assertFalse(config.isAnchorRankTurnedOff());

        savedFile().delete();
        // Deleting the file is not enough; clearCache drops the loaded copy, so the version goes
        // back to bundled 1.
        config.clearCache(app);
        assertEquals("bundled version", 1, config.getVersion());
    }

    @Test
    public void refreshForVersionAppliesOnlyNewerAndThrottles() throws Exception {
        savedFile().delete();
        config.loadConfigAsync();
        await(() -> config.getVersion() == 1);

        // Version 9 is newer, but nothing loads while logged out.
        config.refreshForVersion(9);
        assertEquals("logged out: nothing", 0, config.loadCount);

        UserHelper.isLogin = true;
        config.refreshForVersion(1);
        assertEquals("not newer: nothing", 0, config.loadCount);
        config.refreshForVersion(9);
        await(() -> config.loadCount == 1);
        assertEquals(5, config.getVersion());

        JSONObject settings = server.state.getJSONObject("settings");
        // A server answer with version 4 still counts as a load, but it is not applied over the
        // current 5.
        settings.put("version", 4);
        config.refreshForVersion(9);
        await(() -> config.loadCount == 2);
        assertEquals("older answer is not applied", 5, config.getVersion());
        assertEquals(2, notified.get());

        settings.put("version", 7);
        config.loadCount = 10;
        // Ten loads with the last one just now: the next call is skipped and the count stays at
        // 10.
        config.lastLoadTime = System.currentTimeMillis();
        config.refreshForVersion(9);
        assertEquals("10 loads: throttled", 10, config.loadCount);
        // 1800000 ms is 30 minutes: this call resets the count to 0 but still loads nothing; the
        // following call loads version 7.
        config.lastLoadTime = System.currentTimeMillis() - 1800000;
        config.refreshForVersion(9);
        assertEquals("30 minutes: count reset, call still skipped", 0, config.loadCount);
        config.refreshForVersion(9);
        await(() -> config.getVersion() == 7);
        settings.put("version", 5);

        config.loadCount = 10;
        config.lastLoadTime = System.currentTimeMillis();
        // With the throttle state set again, the count going from 10 to 1 shows the forced load
        // runs and restarts the counter, while server version 5 doesn't replace 7.
        config.forceRefresh();
        await(() -> config.loadCount == 1);
        assertTrue("force refresh ignores the throttle", config.getVersion() == 7);
    }
}
