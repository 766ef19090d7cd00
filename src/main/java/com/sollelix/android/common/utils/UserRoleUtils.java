package com.sollelix.android.common.utils;

import com.sollelix.android.global.user.LoginUserEntity;
import com.sollelix.android.global.user.UserHelper;

public final class UserRoleUtils {

    /**
     * Anchors and members with a valid VIP may open a chat straight away.
     */
    public static boolean canChat() {
        LoginUserEntity user = UserHelper.getLoginUser();
        return UserHelper.isAnchor || user != null && user.isVipValid();
    }
}
