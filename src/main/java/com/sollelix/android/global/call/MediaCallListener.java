package com.sollelix.android.global.call;

import com.sollelix.android.database.entity.CMessage;

/**
 * CallCallback under the names of the task screens: onCallStart is onSuccess, onBalanceLack
 * onLimited, onCallMessage onMessage and onFailed onFailure.
 */
public interface MediaCallListener {
    void onCallStart();

    void onError(int errCode, String errMsg);

    void onBalanceLack(int mediaType);

    void onCallMessage(CMessage message, int mediaType);

    void onFailed(String errMsg);
}
