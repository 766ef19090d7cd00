package com.sollelix.android.arouter.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The user module's "/user/provider": what follows a limited call or a call message, by scene
 * (12 video, 13 voice).
 */
public interface IUserService extends IProvider {

    void onCallLimited(int scene, int userId);

    void onCallMessage(int scene);

    void handleCallResult(int scene);
}
