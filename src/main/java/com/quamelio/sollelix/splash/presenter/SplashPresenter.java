/*
 * Delegate for the splash layout. It wires the fb and guest buttons to a LoginPresenter and sets
 * UserHelper.autoLogin from the stored login type, the stored credentials and the protocol base
 * URL and token. It handles LoginContract.View callbacks and login bus events by clearing the
 * loading state and showing errors. Event 12289 also notifies UserSessionManager and finishes the
 * host activity, which reacts to the same event by navigating. The handler does nothing with its
 * messages and is emptied in onDestroy.
 */
package com.quamelio.sollelix.splash.presenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.common.view.ClickListener;
import com.sollelix.android.delegate.ActivityDelegate;
import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.user.UserHelper;
import com.sollelix.android.protocols.base.ApiError;
import com.sollelix.android.protocols.base.ProtocolManager;
import com.sollelix.android.protocols.base.ProtocolUrls;
import com.sollelix.android.statistics.Analytics;
import com.quamelio.sollelix.core.UserSessionManager;
import com.quamelio.sollelix.databinding.UserAppSplashActivityLayoutBinding;
import com.module.user.login.LoginContract;
import com.module.user.login.LoginPresenter;
import com.shiny.android.R;

public final class SplashPresenter extends ActivityDelegate<UserAppSplashActivityLayoutBinding> implements LoginContract.View {

    private boolean fbLoginClicked = false;
    private String loginType;
    private String loginAccount;
    private String loginToken;
    /**
     * As a field initializer this runs after super(activity) returns, so it can read activity from
     * the base class.
     */
    private Handler handler = new Handler(activity.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            if (!isAlive()) {
                return;
            }
        }
    };

    private LoginContract.Presenter loginPresenter;

    public SplashPresenter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public final void bindViews(UserAppSplashActivityLayoutBinding binding) {
        super.bindViews(binding);
        this.binding.e.setOnClickListener(new ClickListener() {
            @Override
            public final void onViewClick(View v) {
                // Marks that the fb path was taken, so onRetryRequested shows its toast only after
                // that button.
                fbLoginClicked = true;
                getLoginPresenter().loginWithFacebook();
                Analytics.logEvent(getActivity(), "register", "login", "fb");
            }
        });

        this.binding.f.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                showToast(getString(R.string.ay));
                getLoginPresenter().loginAsGuest();
                Analytics.logEvent(getActivity(), "register", "login", "guest");
            }
        });

        // Account and token are loaded only for a non-empty type other than guest. After a guest
        // login they stay null.
        loginType = UserHelper.getLoginType();
        if (StringUtils.isNotEmpty(loginType) && !"user_guest_login".equals(loginType)) {
            loginAccount = UserHelper.getLoginAccount();
            loginToken = UserHelper.getLoginToken();
        }

        String baseUrl = ProtocolUrls.getBaseUrl();
        String token = ProtocolManager.getInstance().getToken();
        boolean isProtocolUrlValid = StringUtils.isNotEmpty(baseUrl) && !TextUtils.isEmpty(token);
        // 游客登录，或已保存账号和令牌时才自动登录
        UserHelper.autoLogin = isProtocolUrlValid
                && StringUtils.isNotEmpty(loginType)
                && ("user_guest_login".equals(loginType)
                || StringUtils.isNotEmpty(loginAccount) && StringUtils.isNotEmpty(loginToken));
        // Created here as well as lazily in getLoginPresenter, so handleActivityResult still finds
        // a presenter if it runs before bindViews.
        loginPresenter = new LoginPresenter(getActivity(), this);
    }

    private void hideProgress() {
        if (binding.b != null) {
            binding.b.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDataLoaded(Object data) {}

    @Override
    public final void onNetworkError() {
        resetLoadingState();
        showError(getString(R.string.sd));
    }

    /**
     * Cancels the base loading state and hides progress view b. It is used by every error and
     * success path.
     */
    private void resetLoadingState() {
        cancelLoading();
        hideProgress();
    }

    @Override
    public final void onAutoLoginError() {
        resetLoadingState();
        showError(getString(R.string.sc));
    }

    @Override
    public final void onRetryRequested() {
        if (fbLoginClicked) {
            showToast(getString(R.string.ay));
        }
    }

    @Override
    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // Every activity result is also forwarded to the login presenter after the base handling.
        getLoginPresenter().handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public final void onEvent(EventWrapper wrapper) {
        if (wrapper == null || !isAlive()) {
            return;
        }

        int eventCode = wrapper.getEventCode();
        // A login success notifies UserSessionManager, clears the loading state and finishes the
        // host activity.
        if (eventCode == 12289) {
            UserSessionManager.getInstance().onUserLoginSuccess();
            resetLoadingState();
            getActivity().finish();
        } else if (eventCode == 12294) {
            resetLoadingState();
            ApiError error = (ApiError) wrapper.getData();
            // Errors already marked handled are not shown again. Others are shown with sb as the
            // fallback text.
            if (error != null && error.handled != Boolean.TRUE) {
                showApiError(error, getActivity().resolveString(R.string.sb));
            }
        }
    }

    private LoginContract.Presenter getLoginPresenter() {
        if (loginPresenter == null) {
            loginPresenter = new LoginPresenter(getActivity(), this);
        }
        return loginPresenter;
    }
}
