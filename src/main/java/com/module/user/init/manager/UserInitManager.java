/*
 * A process-wide singleton runs three server steps, each started from the previous step's success
 * callback, and reports outcomes to one optional Callback. The callback field is read at each
 * report, not captured, so replacing or clearing it mid-chain affects later reports; without one
 * the chain still runs but reports nothing. Auto-login reuses the saved type, account and token
 * from UserHelper and stores the session on success.
 */
package com.module.user.init.manager;

import com.sollelix.android.common.helper.app.GlobalInitDispatcher;
import com.sollelix.android.common.helper.context.AppContextHelper;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.user.LoginUserEntity;
import com.sollelix.android.global.user.UserHelper;
import com.sollelix.android.protocols.base.ApiError;
import com.sollelix.android.protocols.base.ProtocolManager;
import com.sollelix.android.protocols.base.ResponseListener;
import com.sollelix.android.protocols.base.ResultEntity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The start-up chain: the global dispatcher, then guest init (this device made known to the
 * server), then, when UserHelper.autoLogin is set, the saved account's login. A failure ends the
 * chain. Guest init is reported last, after the auto-login, so the screen sees the session.
 * EventWrapper(4104) tells whether an auto-login follows.
 */
public final class UserInitManager {
    private static final UserInitManager instance = new UserInitManager();
    /**
     * One slot: a later setCallback replaces the earlier listener.
     */
    private Callback callback;

    public interface Callback {
        void onGlobalDispatcherSuccess();

        void onGlobalDispatcherFail(ApiError error);

        void onGuestInitSuccess();

        void onGuestInitFail(ApiError error);

        void onAutoLoginSuccess();

        /**
         * Carries no error, unlike the other fail methods, and is always followed by
         * onGuestInitSuccess.
         */
        void onAutoLoginFail();
    }

    public static UserInitManager getInstance() {
        return instance;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Each call starts a fresh chain; no flag tracks a chain that is already running.
     */
    public void init() {
        GlobalInitDispatcher.getInstance().dispatch(new ResponseListener() {
            @Override
            public void onSuccess(ResultEntity entity) {
                if (callback != null) callback.onGlobalDispatcherSuccess();
                guestInit();
            }

            @Override
            public void onFailure(ApiError error) {
                // Guest init is never attempted after a dispatcher failure.
                if (callback != null) callback.onGlobalDispatcherFail(error);
            }
        });
    }

    private void guestInit() {
        ProtocolManager.getInstance().post("/user/guest/init", ProtocolManager.getDeviceInfo(AppContextHelper.getContext()), new ResponseListener() {
            @Override
            public void onSuccess(ResultEntity entity) {
                // Posted before the branch and before any callback, so subscribers learn whether
                // an auto-login follows even when no callback is set.
                EventBus.getDefault().post(new EventWrapper<>(4104, UserHelper.autoLogin));
                // autoLogin is read when the response arrives, not when init was called.
                if (UserHelper.autoLogin) {
                    autoLogin();
                } else if (callback != null) {
                    callback.onGuestInitSuccess();
                }
            }

            @Override
            public void onFailure(ApiError error) {
                if (callback != null) callback.onGuestInitFail(error);
            }
        });
    }

    private void autoLogin() {
        // Type and account are read once, so the values sent are the same ones that
        // UserHelper.login stores on success.
        String loginType = UserHelper.getLoginType();
        String account = UserHelper.getLoginAccount();
        Map<String, String> params = new HashMap<>();
        params.put("login_type", loginType);
        params.put("account", account);
        params.put("token", UserHelper.getLoginToken());
        ProtocolManager.getInstance().post("/user/login/auto", new JSONObject(params), new ResponseListener() {
            @Override
            public void onSuccess(ResultEntity entity) {
                UserHelper.login(loginType, account, entity.getData(LoginUserEntity.WrapLoginUserEntity.class).user);
                if (callback != null) {
                    callback.onAutoLoginSuccess();
                    callback.onGuestInitSuccess();
                }
            }

            @Override
            public void onFailure(ApiError error) {
                if (callback != null) {
                    // A failed auto-login still ends with onGuestInitSuccess, as a successful one
                    // does; the ApiError itself is not passed on.
                    callback.onAutoLoginFail();
                    callback.onGuestInitSuccess();
                }
            }
        });
    }
}
