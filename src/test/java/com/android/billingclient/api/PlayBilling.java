package com.android.billingclient.api;

/** Test-only switch of the billing stand-in: paid billing flows instead of cancelled ones. */
public final class PlayBilling {
    public static void setPaid(boolean paid) {
        BillingClient.paid = paid;
    }
}
