package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

/**
 * Stand-in for the Facebook SDK's CallbackManager: turns the sign-in screen's activity result into
 * the registered callback's success, cancel or error.
 */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        public static CallbackManager create() {
            return new Impl();
        }
    }

    final class Impl implements CallbackManager {
        public FacebookCallback<LoginResult> callback;

        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != LoginManager.REQUEST_CODE || callback == null) {
                return false;
            }
            // The token and user id come from plain intent extras set by this stub's
            // FacebookActivity, not from the SDK's own login result.
            String token = data == null ? null : data.getStringExtra(FacebookActivity.EXTRA_TOKEN);
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (token == null) {
                callback.onError(new FacebookException("Facebook sign-in failed"));
            } else {
                callback.onSuccess(new LoginResult(new AccessToken(token, data.getStringExtra(FacebookActivity.EXTRA_USER_ID))));
            }
            return true;
        }
    }
}
