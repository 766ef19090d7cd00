package com.module.user.order.entity;

import com.sollelix.android.protocols.base.BaseEntity;

/**
 * A page of the user's orders.
 */
public class OrdersResult implements BaseEntity {

    public static class Order implements BaseEntity {
    }
}
