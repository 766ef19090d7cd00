package com.sollelix.android.global.gift;

import com.sollelix.android.protocols.base.BaseEntity;

/**
 * A gift: its name, icon (a server path), price in coins, and prop 1 for a prop gift.
 */
public class GiftResEntity implements BaseEntity {
    public long gift_id;
    public String name;
    public String icon;
    public int price;
    public int prop;
}
