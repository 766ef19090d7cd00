package com.sollelix.android.global.user;

import com.sollelix.android.protocols.base.BaseEntity;

/**
 * The logged-in user: the session token, balances and the VIP expiry time (ms, 0 when never bought).
 */
public class LoginUserEntity extends UserEntity {
    public String token;
    public int available_coin;
    public int available_diamond;
    public long vip_expire_time;

    public boolean hasBuyVip() {
        return vip_expire_time > 0;
    }

    public boolean isVipValid() {
        return vip_expire_time > System.currentTimeMillis();
    }

    /**
     * A login answer: the user and is_new_user (1 for an account made by this login).
     */
    public static class WrapLoginUserEntity implements BaseEntity {
        public LoginUserEntity user;
        public int is_new_user;
    }
}
