/*
 * Both login paths end in one private login method that posts to the server, stores the session
 * through UserHelper.login with a type tag and account, and reports over EventBus rather than to
 * the view. Guest login sends the device info and uses its device_id as the account; Facebook
 * login first runs the SDK sign-in, then sends the access token and uses the Facebook user id as
 * the account.
 */
package com.module.user.login;

import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.sollelix.android.common.helper.context.AppContextHelper;
import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.user.LoginUserEntity;
import com.sollelix.android.global.user.UserHelper;
import com.sollelix.android.protocols.base.ApiError;
import com.sollelix.android.protocols.base.ProtocolManager;
import com.sollelix.android.protocols.base.ResponseListener;
import com.sollelix.android.protocols.base.ResultEntity;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Guest and Facebook login. Success keeps the session and posts EventWrapper(12289) with the
 * login answer; failure posts EventWrapper(12294) with the ApiError, marked handled when the view
 * already showed it as a network error. A cancelled or failed Facebook sign-in asks for a retry.
 */
public class LoginPresenter implements LoginContract.Presenter {
    /**
     * Type tags stored with the session by UserHelper.login, one per login path.
     */
    private static final String TYPE_GUEST = "user_guest_login";
    private static final String TYPE_FACEBOOK = "user_facebook_login";

    private final BaseActivity activity;
    private final LoginContract.View view;
    /**
     * Receives the SDK's activity results, which reach it only through handleActivityResult.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    public LoginPresenter(BaseActivity activity, LoginContract.View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void loginAsGuest() {
        JSONObject device = ProtocolManager.getDeviceInfo(AppContextHelper.getContext());
        // The same device object is both the request body and the source of the account.
        login("/user/login/guest", device, TYPE_GUEST, device.optString("device_id"));
    }

    @Override
    public void loginWithFacebook() {
        // The callback is registered again on every call, before the sign-in starts.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                JSONObject params = new JSONObject(Collections.singletonMap("fb_token", result.getAccessToken().getToken()));
                login("/user/login/facebook", params, TYPE_FACEBOOK, result.getAccessToken().getUserId());
            }

            @Override
            public void onCancel() {
                view.onRetryRequested();
            }

            @Override
            public void onError(FacebookException error) {
                // The exception is dropped; the view gets the same retry request as on cancel.
                view.onRetryRequested();
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The host activity must forward its onActivityResult here, or none of the callbacks above
        // fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void login(String path, JSONObject params, String loginType, String account) {
        ProtocolManager.getInstance().post(path, params, new ResponseListener() {
            @Override
            public void onSuccess(ResultEntity entity) {
                LoginUserEntity.WrapLoginUserEntity wrap = entity.getData(LoginUserEntity.WrapLoginUserEntity.class);
                // The session is stored before the event is posted, so subscribers already see the
                // logged-in user.
                UserHelper.login(loginType, account, wrap.user);
                EventBus.getDefault().post(new EventWrapper<>(12289, wrap));
            }

            @Override
            public void onFailure(ApiError error) {
                // Of server failures, only network errors reach the view. handled marks them so
                // subscribers can skip showing them again, while other errors go out unmarked.
                if (error.code == ApiError.CODE_NETWORK) {
                    view.onNetworkError();
                    error.handled = Boolean.TRUE;
                }
                EventBus.getDefault().post(new EventWrapper<>(12294, error));
            }
        });
    }
}
