package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Google Play Billing's listener of a billing flow's end; purchases is null when
 * nothing was bought.
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
}
