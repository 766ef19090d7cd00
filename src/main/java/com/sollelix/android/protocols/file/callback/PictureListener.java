package com.sollelix.android.protocols.file.callback;

import com.sollelix.android.protocols.base.ApiError;

/**
 * Result of a picture upload, called on the main thread.
 */
public interface PictureListener {

    void onSuccess(String url);

    void onFailure(ApiError error);
}
