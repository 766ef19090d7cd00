package com.shiny.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;

import com.module.user.login.LoginPresenter;
import com.quamelio.sollelix.databinding.UserAppSplashActivityLayoutBindingImpl;
import com.quamelio.sollelix.splash.presenter.SplashPresenter;

import com.shiny.stub.StubServer;
import com.sollelix.android.arouter.init.ArouterHelper;
import com.sollelix.android.common.helper.context.AppContextHelper;
import com.sollelix.android.common.helper.context.AppContextProvider;
import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.global.ConfigManager;
import com.sollelix.android.global.user.LoginUserEntity;
import com.sollelix.android.global.user.UserHelper;
import com.sollelix.android.protocols.base.ProtocolUrls;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared test setup: the in-process server stand-in and waiting on the main looper. */
public final class TestEnv {
    private static StubServer server;

    /** The stand-in, started once per test JVM on a free port; the app's addresses point at it. */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = new StubServer().start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(ProtocolUrls.SERVER_PROPERTY, server.url());
        return server;
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 10 s");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Hands the library the application context, as the host app does at start; a fresh EventBus and FileProvider. */
    public static Application hostInit() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHelper.init("test", new AppContextProvider() {
            public Context getAppContext() {
                return app;
            }

            public void trackEvent(String eventType, Map<String, Object> eventData) {
            }

            public Application getApp() {
                return app;
            }
        });
        ArouterHelper.init();
        try {
            // Robolectric makes a new application per test; ARouter starts only once per JVM.
            for (String type : new String[]{"com.alibaba.android.arouter.launcher._ARouter", "com.alibaba.android.arouter.core.LogisticsCenter"}) {
                Field context = Class.forName(type).getDeclaredField("mContext");
                context.setAccessible(true);
                context.set(null, app);
            }
            // A fresh EventBus: the last one may wait for a main-thread message gone with its looper.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            // FileProvider keeps the roots of the first test's data folder; each test has its own.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return app;
    }

    /**
     * Puts the sections into the server's settings and loads them as after a login on a fresh
     * install: the saved copy dropped, a forced refresh, until the app holds the server's copy.
     */
    public static void settings(String sections) throws Exception {
        JSONObject settings = server().state.getJSONObject("settings");
        JSONObject config = settings.getJSONObject("config");
        JSONObject given = new JSONObject(sections);
        for (Iterator<String> keys = given.keys(); keys.hasNext(); ) {
            String key = keys.next();
            config.put(key, given.get(key));
        }
        ConfigManager manager = freshConfig();
        String wanted = config.toString().replaceFirst("\\}$", ",\"version\":" + settings.getInt("version") + "}");
        await(() -> {
            JSONObject loaded = manager.getConfig();
            if (loaded != null && loaded.toString().equals(wanted)) {
                return true;
            } else if (loaded != null) {
                manager.clearCache(RuntimeEnvironment.getApplication()); // an earlier load's copy came back
            }
            manager.forceRefresh();
            return false;
        });
    }

    /** The app's settings as on a fresh install: the saved copy dropped, the bundled copy left. */
    public static ConfigManager freshConfig() throws Exception {
        ConfigManager manager = ConfigManager.getInstance();
        Field loading = ConfigManager.class.getDeclaredField("loading");
        loading.setAccessible(true);
        loading.setBoolean(manager, false); // a past test's looper may have dropped the answer of its load
        manager.clearCache(RuntimeEnvironment.getApplication());
        return manager;
    }

    /** Logs in this test's device as a guest through LoginPresenter; the session is then kept. */
    public static LoginUserEntity login() {
        UserHelper.isLogin = false;
        new LoginPresenter(null, null).loginAsGuest();
        await(UserHelper::isLoggedIn);
        return UserHelper.getLoginUser();
    }

    /** Shows the splash layout (R.layout.jk) in the activity and binds a SplashPresenter to it. */
    public static SplashPresenter splash(BaseActivity activity) {
        View root = LayoutInflater.from(activity).inflate(R.layout.jk, null);
        activity.setContentView(root);
        SplashPresenter presenter = new SplashPresenter(activity);
        presenter.bindViews(new UserAppSplashActivityLayoutBindingImpl(null, root));
        return presenter;
    }

    /** Shows the fragment in a plain BaseActivity, as a screen hosts it. */
    public static BaseActivity host(Fragment fragment) {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** Registers an ARouter activity route (group: the path's first part). */
    public static void route(String path, Class<?> type) {
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put(path, RouteMeta.build(RouteType.ACTIVITY, type, path, path.split("/")[1], -1, Integer.MIN_VALUE)));
    }

    /** A finished pull to refresh: its listener runs (the spinner's animation that calls it needs drawing). */
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
