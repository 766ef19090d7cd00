package com.module.message.chat.activity;

/**
 * Whether a pending action could be prepared.
 */
public interface ActionCallback {
    void onSuccess();

    void onFailure();
}
