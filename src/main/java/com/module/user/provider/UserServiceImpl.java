package com.module.user.provider;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sollelix.android.arouter.provider.IUserService;
import com.sollelix.android.global.user.UserHelper;

/**
 * The "/user/provider" user service: a limited call or a call message opens the top-up for the
 * scene, of VIP while the user has none, else of coins.
 */
public class UserServiceImpl implements IUserService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void onCallLimited(int scene, int userId) {
        ARouter.getInstance().build("/activity_user/topup").withInt("formType", scene).withInt("hostId", userId)
                .withBoolean("isVipTopup", !UserHelper.getAccount().isVipValid()).navigation();
    }

    @Override
    public void onCallMessage(int scene) {
        onCallLimited(scene, 0);
    }

    @Override
    public void handleCallResult(int scene) {
        onCallLimited(scene, 0);
    }
}
