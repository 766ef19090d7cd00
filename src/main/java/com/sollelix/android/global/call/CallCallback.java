package com.sollelix.android.global.call;

import com.sollelix.android.database.entity.CMessage;

/**
 * The server's answer to a call request; mediaType is the call type (5 voice, 6 video).
 */
public interface CallCallback {
    void onSuccess();

    /** The caller has too few coins for the call. */
    void onLimited(int mediaType);

    void onError(int code, String msg);

    /** The call was left to the callee as this chat message (the caller has no VIP). */
    void onMessage(CMessage message, int mediaType);

    /** The server could not be reached. */
    void onFailure(String msg);
}
