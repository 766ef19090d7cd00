package com.module.recommend.hotshows.entity;

import com.sollelix.android.global.user.UserEntity;

/**
 * A feed video with its poster (the user fields), its likes and whether the caller liked it.
 */
public class HotSHowEntity extends UserEntity {
    public int video_id;
    public String video_url;
    public int likes;
    public boolean isLike;
}
