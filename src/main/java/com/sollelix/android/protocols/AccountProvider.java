/*
 * Sends account requests for the logged-in user through ProtocolManager and turns the result into
 * a callback with a channel entity or a bare failure.
 */
package com.sollelix.android.protocols;

import com.sollelix.android.protocols.base.ApiError;
import com.sollelix.android.protocols.base.ProtocolManager;
import com.sollelix.android.protocols.base.ResponseListener;
import com.sollelix.android.protocols.base.ResultEntity;
import com.sollelix.android.protocols.entity.UserChannelEntity;

import java.util.Collections;

import org.json.JSONObject;

/**
 * Account requests of the logged-in user.
 */
public class AccountProvider {

    public interface UserChannelCallback {

        void onSuccess(UserChannelEntity entity);

        void onFailure();
    }

    /**
     * The server keeps the user's first channel and answers the one it holds.
     */
    public void updateUserChannel(String channel, UserChannelCallback callback) {
        // The body is {"channel": channel}.
        JSONObject params = new JSONObject(Collections.singletonMap("channel", channel));
        ProtocolManager.getInstance().post("/user/channel/update", params, new ResponseListener() {
            @Override
            public void onSuccess(ResultEntity entity) {
                // getData returns null when the data is not a JSON object or cannot be read, so
                // onSuccess may receive null.
                callback.onSuccess(entity.getData(UserChannelEntity.class));
            }

            @Override
            public void onFailure(ApiError error) {
                // The error's code and text are not passed on.
                callback.onFailure();
            }
        });
    }
}
