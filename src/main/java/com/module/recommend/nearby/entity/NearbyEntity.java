package com.module.recommend.nearby.entity;

import com.sollelix.android.protocols.base.BaseEntity;

/**
 * A nearby user; online when both statuses are "online" (sex 2 is female).
 */
public class NearbyEntity implements BaseEntity {
    public int user_id;
    public String nick_name;
    public String avatar;
    public int age;
    public int sex;
    public String distance;
    public String anchor_online_status;
    public String ws_login_status;
}
