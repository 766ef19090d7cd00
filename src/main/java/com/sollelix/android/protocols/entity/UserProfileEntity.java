package com.sollelix.android.protocols.entity;

import com.sollelix.android.global.user.UserEntity;
import com.sollelix.android.protocols.base.BaseEntity;
import com.sollelix.android.protocols.gift.GiftReceivedEntity;

import java.util.List;

/**
 * A user's profile: the user info, private photos, received gifts and a page of dynamics.
 */
public class UserProfileEntity implements BaseEntity {
    public UserInfo user_info;
    public List<PrivateImageEntity> private_images;
    public List<GiftReceivedEntity> gifts;
    public UserDynamicList dynamics;

    /**
     * The user with the profile's own fields; reply_rate runs from 0 to 1.
     */
    public static class UserInfo extends UserEntity {
        public String distance;
        public float reply_rate;
        public List<String> tags;
        public String voice_intro;

        public boolean isWoman() {
            return sex == 2;
        }
    }
}
