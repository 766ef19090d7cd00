/*
 * Publishes the session user at once, then publishes the same object again after copying in the
 * coin and diamond balances from /user/me. A failure leaves the first value as it is.
 */
package com.module.user.me_tab;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.sollelix.android.global.user.LoginUserEntity;
import com.sollelix.android.global.user.UserHelper;
import com.sollelix.android.protocols.base.ApiError;
import com.sollelix.android.protocols.base.ProtocolManager;
import com.sollelix.android.protocols.base.ResponseListener;
import com.sollelix.android.protocols.base.ResultEntity;

import org.json.JSONObject;

/**
 * The session user for the "me" headers; refresh shows it, then again with the server's balances.
 */
public class MeViewModel extends ViewModel {
    /**
     * Set with setValue, so writes must happen on the main thread.
     */
    public final MutableLiveData<LoginUserEntity> loginUser = new MutableLiveData<>();

    public void refresh() {
        LoginUserEntity user = UserHelper.getLoginUser();
        loginUser.setValue(user);
        ProtocolManager.getInstance().post("/user/me", new JSONObject(), new ResponseListener() {
            @Override
            public void onSuccess(ResultEntity entity) {
                LoginUserEntity me = entity.getData(LoginUserEntity.class);
                // Only the two balances are copied, and they go into the cached object itself, so
                // every holder of it sees them.
                user.available_coin = me.available_coin;
                user.available_diamond = me.available_diamond;
                // Setting the same instance again still notifies observers.
                loginUser.setValue(user);
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }
}
