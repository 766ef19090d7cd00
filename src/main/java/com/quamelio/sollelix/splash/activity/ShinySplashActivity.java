/*
 * Launch screen that takes the app from start-up to the register or main screen. onCreate binds
 * the layout and a SplashPresenter. It leaves at once for a brought-to-front launch or for an
 * intent handled before consent. Otherwise it starts session tracking and waits for
 * GlobalInitDispatcher before checking the network. When online it shows the loading view and asks
 * for a permission; either answer runs UserInitManager.init, whose callbacks show error dialogs,
 * hide the loading view or move on. Login results arrive as bus events in onEvent and are routed
 * through goNextPage. The navigated flag stops a second navigation, and onDestroy clears both
 * registered callbacks.
 */
package com.quamelio.sollelix.splash.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.sollelix.android.common.helper.StatusBarHelper;
import com.sollelix.android.common.helper.app.AppContextHelper;
import com.sollelix.android.common.helper.app.GlobalInitDispatcher;
import com.sollelix.android.common.helper.consent.ConsentManager;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.helper.network.NetworkChecker;
import com.sollelix.android.common.utils.AppUtils;
import com.sollelix.android.common.utils.DensityUtils;
import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.common.view.URLSpanNoUnderline;
import com.sollelix.android.common.view.dialog.widget.custom.CustomDialog;
import com.sollelix.android.common.view.emoticon.EmoticonBuilder;
import com.sollelix.android.delegate.BasePermissionActivity;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.AgreementUrls;
import com.sollelix.android.global.user.LoginUserEntity;
import com.sollelix.android.global.user.UserHelper;
import com.sollelix.android.protocols.base.ApiError;
import com.sollelix.android.protocols.base.ProtocolManager;
import com.sollelix.android.push.EnterPageHelper;
import com.sollelix.android.statistics.Analytics;
import com.sollelix.android.statistics.NoVipTracker;
import com.sollelix.android.statistics.SessionTracker;
import com.quamelio.sollelix.core.UserSessionManager;
import com.quamelio.sollelix.databinding.UserAppSplashActivityLayoutBinding;
import com.quamelio.sollelix.main.activity.ShinyMainActivity;
import com.quamelio.sollelix.splash.presenter.SplashPresenter;
import com.module.user.init.manager.UserInitManager;
import com.module.user.register.view.ShinyRegisterActivity;
import com.shiny.android.R;

/**
 * Splash logic:
 * use EventBus 获取异步初始化结果
 */
public class ShinySplashActivity extends BasePermissionActivity {

    private UserAppSplashActivityLayoutBinding binding;

    private String logTag = ShinySplashActivity.class.getSimpleName();

    private SplashPresenter presenter;
    private CustomDialog dialog;

    /**
     * Set at the end of goNextPage once the network check passes, including when only the
     * not-ready dialog is shown. Later calls then return without acting.
     */
    private boolean navigated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.i);
        binding = DataBindingUtil.setContentView(this, R.layout.jk);
        rootView = binding.getRoot();

        // The presenter is bound before the early exits below, so its click handlers and the
        // auto-login decision are set up on every path.
        presenter = new SplashPresenter(this);
        presenter.bindViews(binding);
        // The splash is already running in front, so only the incoming intent is forwarded and
        // startup is not repeated.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0 /* the activity is not launched but already running in the front */) {
            EnterPageHelper.handleIntent(this, getIntent());
            finish();
            return;
        }

        // Before consent, an intent that EnterPageHelper handles ends the splash. Both exits come
        // before SessionTracker.start, so they never open a session.
        if (!ConsentManager.getInstance().isConsented() && EnterPageHelper.handleIntent(this, getIntent())) {
            finish();
            return;
        }

        // A failure to start the session is only printed, and the splash continues.
        try {
            SessionTracker.start();
        } catch (Exception e) {
            e.printStackTrace();
        }


        startSplash();
    }

    /**
     * Called from onCreate and onNewIntent. It checks at once if global init is done, or else
     * registers a callback to check later. The agreement text is set in both cases.
     */
    private void startSplash() {
        if (GlobalInitDispatcher.getInstance().isInitialized()) {
            // 已经初始化，直接进行检查流程
            checkConnection();
        } else {
            // 等待初始化完成后再检查
            // Cleared in onDestroy so the callback cannot reach a destroyed activity.
            GlobalInitDispatcher.getInstance().setReadyCallback(
                    () -> onGlobalInitReady()
            );
        }
        setAgreementText();
    }

    private void onGlobalInitReady() {
        checkConnection();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        startSplash();
    }

    /**
     * Builds four segments: plain text, a user-agreement link in color kn, plain text, and a
     * privacy-agreement link in color kn. The plain parts keep the view's current text color.
     */
    private void setAgreementText() {
        EmoticonBuilder eb = new EmoticonBuilder();
        int defaultColor = binding.d.getCurrentTextColor();
        eb.append(resolveString(R.string.de), new ForegroundColorSpan(defaultColor));
        eb.append(resolveString(R.string.x9), new URLSpanNoUnderline(AgreementUrls.USER_AGREEMENT_URL),
                new ForegroundColorSpan(resolveColor(R.color.kn)));
        eb.append(resolveString(R.string.x8), new ForegroundColorSpan(defaultColor));
        eb.append(resolveString(R.string.x_), new URLSpanNoUnderline(AgreementUrls.PRIVACY_AGREEMENT_URL), new ForegroundColorSpan(resolveColor(R.color.kn)));

        // 设置为文本链接，点击可弹出用户协议连接
        binding.d.setMovementMethod(LinkMovementMethod.getInstance());
        binding.d.setText(eb);
    }

    /**
     * 检查未通过时弹窗并跳转到应用商店，否则显示加载界面并申请权限
     */
    private void checkConnection() {
        // When offline, the loading view is never shown and the no-network dialog takes over.
        if (!NetworkChecker.isConnected()) {
            showNoNetworkDialog();
            return;
        }
        // The loading view is made visible with its click listener cleared. Then the permission
        // request starts, and its result lands in onPermissionGranted or onPermissionDenied.
        binding.g.setOnClickListener(null);
        binding.g.setVisibility(View.VISIBLE);
        requestImeiPermission();
    }

    /**
     * {@link #onPermissionGranted()} or {@link #onPermissionDenied()}
     * 该成功与否不影响后续流程
     */
    @Override
    public final void onPermissionGranted() {
        initGlobalDispatcher();
    }

    @Override
    public final void onPermissionDenied() {
        initGlobalDispatcher();
    }

    /**
     * The callback is registered before init() so that no result of init is missed. onDestroy
     * removes it again.
     */
    private void initGlobalDispatcher() {

        Logger.info(logTag, "onImeiPermissionFinish");
        UserInitManager.getInstance().setCallback(new UserInitManager.Callback() {

            @Override
            public final void onGlobalDispatcherSuccess() {
                Logger.info(logTag, "globalDispatcherSuccess");
            }

            @Override
            public final void onGlobalDispatcherFail(ApiError error) {
                Logger.info(logTag, "globalDispatcherFail");
                // Example: error code 7 with message "busy" gives "busy[G]7". With no error, or a
                // code of zero or less, the text is the bb string plus "[G]" and no code. failMsg
                // is taken before the two help lines are added, so analytics receives only the
                // first part.
                StringBuilder builder = new StringBuilder();
                if (null != error && error.code > 0 && isNonEmptyData(error.message)) {
                    builder.append(error.message);
                    builder.append("[G]");
                } else {
                    builder.append(resolveString(R.string.bb));
                    builder.append("[G]");
                }
                // append api error code
                if (null != error && error.code > 0) {
                    builder.append(error.code);
                }
                String failMsg = builder.toString();
                builder.append("\n1.");
                builder.append(resolveString(R.string.d0));
                builder.append("\n2.");
                builder.append(resolveString(R.string.d1));
                showErrorDialog(builder.toString());
                Analytics.logAppEvent(ShinySplashActivity.this, "app-log", "user", "splash", "GlobalDispatcherFail", failMsg, null);
            }

            @Override
            public final void onGuestInitSuccess() {
                Logger.info(logTag, "guestInitSuccess");
                // A logged-in user goes on to the main screen. Otherwise the loading view is
                // hidden and a register page view is logged.
                if (UserHelper.isLoggedIn()) {
                    goNextPage(false);
                } else {
                    binding.g.setVisibility(View.GONE);
                    // track register page show
                    Analytics.logPageEvent(ShinySplashActivity.this, "register", "login");
                }
            }

            @Override
            public final void onGuestInitFail(ApiError error) {
                Logger.info(logTag, "guestInitFail failEntity:" + (error != null ? error.message : null));
                // Built the same way as the global failure, but tagged "[I]" and without help
                // lines, so the dialog text and the analytics text are the same.
                StringBuilder builder = new StringBuilder();
                if (null != error && error.code > 0 && isNonEmptyData(error.message)) {
                    builder.append(error.message);
                    builder.append("[I]");
                } else {
                    builder.append(resolveString(R.string.bb));
                    builder.append("[I]");
                }
                // append api error code
                if (null != error && error.code > 0) {
                    builder.append(error.code);
                }
                String failMsg = builder.toString();
                showErrorDialog(builder.toString());
                Analytics.logAppEvent(ShinySplashActivity.this, "app-log", "user", "splash", "GuestInitFail", failMsg, null);
            }

            @Override
            public final void onAutoLoginSuccess() {
                Logger.info(logTag, "autoLoginSuccess");
                UserSessionManager.getInstance().onUserLoginSuccess();
            }

            @Override
            public final void onAutoLoginFail() {
                Logger.info(logTag, "autoLoginFail");
            }
        });
        UserInitManager.getInstance().init();
    }

    /**
     * Rejects empty text and the literal "[]" and "{}", so those bodies fall back to the generic
     * bb message.
     */
    private static boolean isNonEmptyData(String message) {
        return StringUtils.isNotEmpty(message) && !"[]".equals(message) && !"{}".equals(message);
    }

    @Override
    protected final void onEvent(EventWrapper wrapper) {
        // Events are dropped once the activity is no longer alive.
        if (wrapper == null || !isAlive()) {
            return;
        }

        int eventCode = wrapper.getEventCode();
        if (eventCode == 12289) {
            // The data of event 12289 is read as a WrapLoginUserEntity, and is_new_user equal to 1
            // marks a new user. A new user without VIP is tracked before going on.
            boolean isNew = ((LoginUserEntity.WrapLoginUserEntity) wrapper.getData()).is_new_user == 1;
            if (isNew && !UserHelper.getLoginUser().hasBuyVip()) {
                NoVipTracker.track("novip_time_user_register",
                        ProtocolManager.getDeviceInfo());
            }
            goNextPage(isNew);
        } else if (eventCode == 12294) {
            // Event 12294 only hides the loading view.
            if (null != binding.g) {
                binding.g.setVisibility(View.GONE);
            }
        } else if (eventCode == 4104) {
            // For event 4104 the data is unboxed as a boolean. The log names this boolean
            // canAutoLogin. Only false hides the loading view.
            boolean canAutoLogin = (boolean) wrapper.getData();
            Logger.info(logTag, "MSG_IF_DO_AUTO_LOGIN->canAutoLogin：" + canAutoLogin);
            if (!canAutoLogin) {
                binding.g.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The network check runs before the navigated check, so an offline call shows the dialog and
     * leaves navigation possible later. A new user goes to register. A returning user goes to the
     * main screen with an intent built from the current one, if the app is ready. Otherwise a
     * non-cancelable dialog is shown whose button finishes the splash.
     */
    private void goNextPage(boolean isNew) {
        Logger.info(logTag, "doGoNextPage()");

        if (!NetworkChecker.isConnected()) {
            showNoNetworkDialog();
            return;
        }

        if (navigated) {
            return;
        }

        if (isNew) {
            startActivity(new Intent(ShinySplashActivity.this, ShinyRegisterActivity.class));
            finish();
        } else {
            if (AppUtils.isAppReady(this)) {
                // 进入主标签页
                Intent intent = EnterPageHelper.buildIntent(this, getIntent(), ShinyMainActivity.class);
                startActivity(intent);
                // Session tracking stops only on the main-screen path.
                SessionTracker.stop();
                finish();
            } else {
                CustomDialog customDialog = CustomDialog.create(this)
                        .setMessage(resolveString(R.string.b3))
                        .setPositiveText(resolveString(R.string.b5))
                        .setPositiveAction(this::finish);
                customDialog.show();
                dialog = customDialog;
                dialog.setCancelable(false);
            }
        }
        navigated = true;
    }

    /**
     * Any earlier dialog is dismissed first. Both the positive button and the dismiss listener
     * finish the activity, so closing the error dialog in any way ends the splash.
     */
    private void showErrorDialog(String msg) {
        dismissDialog();

        CustomDialog customDialog = CustomDialog.create(this)
                .setMessage(msg)
                .setPositiveButton(resolveString(R.string.b5), this::finish);
        customDialog.show();
        dialog = customDialog;
        dialog.setOnDismissListener(dialogInterface -> onErrorDialogDismissed(dialogInterface));
    }

    private void onErrorDialogDismissed(DialogInterface dialog) {
        finish();
    }

    /**
     * Non-cancelable, so the only way out is the button, which opens the store page and finishes.
     */
    private void showNoNetworkDialog() {
        CustomDialog customDialog = CustomDialog.create(this)
                .setMessage(NetworkChecker.getNoNetworkMessage())
                .setPositiveText(resolveString(R.string.b5))
                .setPositiveAction(() -> openPlayStore());
        customDialog.show();
        dialog = customDialog;
        dialog.setCancelable(false);
    }

    private void openPlayStore() {
        // The store address is built from this app's package name.
        DensityUtils.openUrl(this, "https://play.google.com/store/apps/details?id=" + getPackageName());
        finish();
    }

    private void dismissDialog() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the splash directly and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Clearing both callbacks keeps global init and user init from calling into this destroyed
        // activity. Any exception thrown by these steps, including super.onDestroy, is discarded.
        try {
            dismissDialog();
            Analytics.flush(AppContextHelper.getContext());
            GlobalInitDispatcher.getInstance().setReadyCallback(null);
            UserInitManager.getInstance().setCallback(null);
            super.onDestroy();
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 沉浸式状态栏
        Window window = getWindow();

        // On API 23 and above, the content is laid out under a transparent status bar and the
        // status bar then gets the light style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setLightStatusBar(this);
        }
    }
}
