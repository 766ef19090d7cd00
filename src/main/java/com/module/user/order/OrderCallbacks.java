/*
 * Groups the callback interfaces for an order list screen: OrdersListener receives pages of orders
 * with a flag telling whether more exist, and OrderActionListener reports when a load finished or
 * failed.
 */
package com.module.user.order;

import com.sollelix.android.delegate.callback.Callback;
import com.module.user.order.entity.OrdersResult;

import java.util.List;

public final class OrderCallbacks {

    /**
     * Takes OrderActionListener as its Callback type parameter, which links the two interfaces.
     */
    public interface OrdersListener extends Callback<OrderActionListener> {

        void showOrders(List<? extends OrdersResult.Order> orders, boolean hasMore);

        void showMoreOrders(List<? extends OrdersResult.Order> orders, boolean hasMore);
    }

    public interface OrderActionListener {
        void onLoadFinished();

        void onLoadFailed(int type);
    }
}
