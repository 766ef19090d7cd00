/*
 * Pairs a login screen's callbacks with the actions its presenter offers; LoginPresenter
 * implements Presenter and calls View for retries and network errors.
 */
package com.module.user.login;

import android.content.Intent;

/**
 * Login screen contract: the screen and its presenter.
 */
public interface LoginContract {

    interface View {
        void onDataLoaded(Object data);

        void onNetworkError();

        void onAutoLoginError();

        void onRetryRequested();
    }

    interface Presenter {
        void loginWithFacebook();

        void loginAsGuest();

        void handleActivityResult(int requestCode, int resultCode, Intent data);
    }
}
