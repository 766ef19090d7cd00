package com.module.user.topup.entity;

import com.sollelix.android.protocols.base.BaseEntity;

/**
 * A package's price in one pay channel: the store product, its price, the discounted price (0
 * for none) and the currency shown before prices.
 */
public class ChannelPackageBean implements BaseEntity {
    public String product_id;
    public double price;
    public double discounted_price;
    public String currency;

    /** The price paid: the discounted one when above zero. */
    public double payPrice() {
        return discounted_price > 0 ? discounted_price : price;
    }
}
