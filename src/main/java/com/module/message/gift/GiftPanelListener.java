/*
 * Callbacks that a tap in GiftPanel fires, one for each kind of gift.
 */
package com.module.message.gift;

import com.sollelix.android.global.gift.GiftResEntity;

public interface GiftPanelListener {
    void sendGift(GiftResEntity gift);

    void sendPropGift(GiftResEntity gift);
}
