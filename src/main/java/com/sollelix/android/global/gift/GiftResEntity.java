package com.sollelix.android.global.gift;

import com.sollelix.android.protocols.base.BaseEntity;

/**
 * A gift: its name and icon (a server path).
 */
public class GiftResEntity implements BaseEntity {
    public long gift_id;
    public String name;
    public String icon;
}
