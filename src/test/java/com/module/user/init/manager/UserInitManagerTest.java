/*
 * Checks the order and outcome of the startup chain that UserInitManager runs: the global
 * dispatcher, auto-login when a session was saved, and guest init. A callback set in setUp appends
 * one string per step to a shared list, and runChain clears that list, starts the chain and waits
 * for a given number of entries. restart simulates a fresh splash by clearing the login flag and
 * token and building a new activity. The failure test swaps single StubServer handlers for ones
 * that throw, and each swap is undone in a finally block so the next run sees working endpoints.
 */
package com.module.user.init.manager;

import static com.shiny.android.TestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.shiny.android.TestEnv;
import com.shiny.stub.StubServer;
import com.sollelix.android.common.helper.app.GlobalInitDispatcher;
import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.global.user.UserHelper;
import com.sollelix.android.protocols.base.ApiError;
import com.sollelix.android.protocols.base.ProtocolManager;
import com.sollelix.android.protocols.base.ProtocolUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserInitManagerTest {
    /**
     * Step names in the order the callback received them; runChain clears it before each run.
     */
    private final List<String> steps = new ArrayList<>();
    private StubServer server;
    private ActivityController<BaseActivity> controller;

    @Before
    public void setUp() {
        server = TestEnv.server();
        TestEnv.hostInit();
        // The dispatcher singleton is obtained and awaited until it reports initialized, before
        // any chain is started.
        GlobalInitDispatcher.getInstance();
        await(() -> GlobalInitDispatcher.getInstance().isInitialized());
        // Each callback method appends one step, and failures add the ApiError code and message,
        // so whole runs can be compared as lists.
        UserInitManager.getInstance().setCallback(new UserInitManager.Callback() {
            public void onGlobalDispatcherSuccess() {
                steps.add("dispatcher");
            }

            public void onGlobalDispatcherFail(ApiError error) {
                steps.add("dispatcher failed " + error.code + " " + error.message);
            }

            public void onGuestInitSuccess() {
                steps.add("guest init");
            }

            public void onGuestInitFail(ApiError error) {
                steps.add("guest init failed " + error.code + " " + error.message);
            }

            public void onAutoLoginSuccess() {
                steps.add("auto-login");
            }

            public void onAutoLoginFail() {
                steps.add("auto-login failed");
            }
        });
    }

    @After
    public void tearDown() {
        // The manager is a singleton, so the callback is cleared to stop it writing into this
        // instance's list once the test is over.
        UserInitManager.getInstance().setCallback(null);
        if (controller != null) controller.destroy();
    }

    /** A new start of the splash: nobody logged in, the token read back from the saved session. */
    private void restart() {
        // The login flag and the token are cleared so the next chain has to restore the session on
        // its own.
        UserHelper.isLogin = false;
        ProtocolManager.getInstance().setToken("");
        // Any earlier activity is destroyed before a new one is built, so only one is live at a
        // time.
        if (controller != null) controller.destroy();
        controller = Robolectric.buildActivity(BaseActivity.class).setup();
        TestEnv.splash(controller.get());
    }

    /**
     * The parameter shadows the field, so the list is reached through this.steps; the wait ends
     * once the list holds exactly that many entries.
     */
    private void runChain(int steps) {
        this.steps.clear();
        UserInitManager.getInstance().init();
        await(() -> this.steps.size() == steps);
    }

    @Test
    public void theChainLogsTheSavedAccountInAtTheNextStart() throws Exception {
        // First start: nothing saved, so two steps are expected, with no auto-login between them.
        restart();
        assertFalse("nothing saved yet", UserHelper.autoLogin);
        runChain(2);
        assertEquals(List.of("dispatcher", "guest init"), steps);
        // After a working dispatcher call the entity carries the country the server returned.
        assertEquals("IN", ProtocolUrls.getDispatcher().country);
        String deviceId = ProtocolManager.getDeviceInfo(controller.get()).getString("device_id");
        // Guest init registers the device under its device_id in the server state.
        assertTrue(server.state.getJSONObject("devices").has(deviceId));
        assertFalse(UserHelper.isLoggedIn());

        // Logging in saves the session, so the next restart sets autoLogin and the chain gains a
        // third step between the dispatcher and guest init.
        int userId = TestEnv.login().user_id;
        restart();
        assertTrue(UserHelper.autoLogin);
        runChain(3);
        assertEquals(List.of("dispatcher", "auto-login", "guest init"), steps);
        assertTrue(UserHelper.isLoggedIn());
        assertEquals(userId, UserHelper.getUserId());
    }

    @Test
    public void failuresReportTheServerCodeAndMessage() throws Exception {
        // The dispatcher endpoint answers 503, so the run waits for just the one failure entry.
        StubServer.Api dispatcher = server.api("/global/dispatcher", call -> {
            throw new StubServer.ApiException(503, "Timeout");
        });
        try {
            runChain(1);
        } finally {
            server.api("/global/dispatcher", dispatcher);
        }
        assertEquals(List.of("dispatcher failed 503 Timeout"), steps);
        // After the failure the dispatcher entity keeps its default country.
        assertEquals("the default entity", "default", ProtocolUrls.getDispatcher().country);

        // With the dispatcher working again and guest init failing, two entries are expected: the
        // dispatcher success and the guest init failure.
        StubServer.Api guestInit = server.api("/user/guest/init", call -> {
            throw new StubServer.ApiException(500, "Busy");
        });
        try {
            runChain(2);
        } finally {
            server.api("/user/guest/init", guestInit);
        }
        assertEquals(List.of("dispatcher", "guest init failed 500 Busy"), steps);

        int userId = TestEnv.login().user_id;
        // The saved token no longer matches the server's record, so auto-login fails while guest
        // init still runs and the user stays logged out.
        server.state.getJSONObject("users").getJSONObject(String.valueOf(userId)).put("token", "revoked");
        restart();
        runChain(3);
        assertEquals(List.of("dispatcher", "auto-login failed", "guest init"), steps);
        assertFalse(UserHelper.isLoggedIn());
    }
}
