package com.sollelix.android.protocols.base;

/**
 * Result of a request, called on the main thread.
 */
public interface ResponseListener {

    void onSuccess(ResultEntity entity);

    void onFailure(ApiError error);
}
