/*
 * Checks FeatureConfigManager, which starts fetching /config/features from the stub server as soon
 * as it is constructed. The first test reads the feature switches once the fetch has posted event
 * code 4103. The second test makes the endpoint fail and moves the main looper clock forward to
 * time the retries. Both tests change the shared server state, so the features object and the
 * endpoint handler are put back afterwards.
 */
package com.sollelix.android.global;

import static com.shiny.android.TestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.shiny.android.TestEnv;
import com.shiny.stub.StubServer;
import com.sollelix.android.eventbus.EventWrapper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class FeatureConfigManagerTest {
    private final AtomicInteger updates = new AtomicInteger();
    private final AtomicInteger requests = new AtomicInteger();
    private StubServer server;
    private JSONObject features;

    @Subscribe
    public void onEvent(EventWrapper event) {
        // Only event code 4103 is counted.
        if (event.getEventCode() == 4103) updates.incrementAndGet();
    }

    @Before
    public void setUp() throws Exception {
        server = TestEnv.server();
        features = server.state.getJSONObject("features");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        // Server state lasts for the JVM; the first test swaps in its own features object, and
        // this puts the one captured in setUp back.
        server.state.put("features", features);
    }

    private static FeatureConfigManager newManager() throws Exception {
        Constructor<FeatureConfigManager> constructor = FeatureConfigManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        // A new instance each test, so the fetch that the constructor starts and the failure
        // counter begin fresh.
        return constructor.newInstance();
    }

    /**
     * Field.getInt throws a checked IllegalAccessException, which a BooleanSupplier lambda can't
     * declare, so it is rethrown unchecked.
     */
    private static int getInt(Field field, Object target) {
        try {
            return field.getInt(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void firstInstanceFetchesTheSwitches() throws Exception {
        // Values 1, 2 and 1: only 1 turns a switch on, so profile_private_pic with 2 stays off.
        server.state.put("features", new JSONObject().put("auto_greeting", 1).put("profile_private_pic", 2).put("video_rcmd", 1));
        FeatureConfigManager manager = newManager();
        // The fetch has not been answered before the looper runs, so the switch reads false.
        assertFalse("off until loaded", manager.isAutoGreetingEnabled());
        await(() -> updates.get() == 1);
        assertTrue(manager.isAutoGreetingEnabled());
        assertFalse("only 1 is on", manager.isProfilePrivatePicEnabled());
        assertTrue(manager.isVideoRcmdEnabled());
    }

    @Test
    public void failuresRetryEveryFiveSecondsAndTheSixthStops() throws Exception {
        // api returns the handler it replaces, which the finally block puts back for later tests.
        StubServer.Api original = server.api("/config/features", call -> {
            requests.incrementAndGet();
            throw new StubServer.ApiException(500, "down");
        });
        try {
            FeatureConfigManager manager = newManager();
            Field failed = FeatureConfigManager.class.getDeclaredField("countUpdateFailed");
            failed.setAccessible(true);
            // Each round waits for failure n, moves the clock 4 s and checks no new request went
            // out, then 1 s more so the retry due 5 s after the failure fires.
            for (int i = 1; i <= 5; i++) {
                final int n = i;
                await(() -> getInt(failed, manager) == n);
                shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
                assertEquals(n, requests.get());
                shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            }
            // The sixth failure sets the counter back to 0 instead of scheduling another retry.
            await(() -> requests.get() == 6 && getInt(failed, manager) == 0);
            // A full minute with no seventh request shows retries have stopped, and no update
            // event was sent.
            shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
            assertEquals("no retry after the sixth failure", 6, requests.get());
            assertEquals(0, updates.get());
        } finally {
            server.api("/config/features", original);
        }
    }
}
