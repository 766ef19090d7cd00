package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's BillingFlowParams: the product to buy and the buyer's
 * obfuscated account id, which the purchase carries back.
 */
public final class BillingFlowParams {
    String sku;
    String accountId;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        public Builder setObfuscatedAccountId(String accountId) {
            params.accountId = accountId;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
