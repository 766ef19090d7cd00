package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for Google Play Billing's BillingClient, written from the project's callers only. It
 * connects at once. A billing flow answers USER_CANCELED (nothing paid) unless test code has set
 * it to paid: then it answers OK with a purchase of the product for the flow's account id, its
 * JSON signed with the store key that the server stand-in checks.
 */
public class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
    }

    /** Package-private: only test code in this package switches it. */
    static boolean paid;
    private static final String STORE_KEY = "play-stand-in-store-key";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Setup always succeeds here and ready is set before the callback runs, unlike Play, whose
     * client can report a failure or a disconnect.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * No purchase screen is shown and the activity is unused: the result is posted straight to the
     * listener, unlike Play, which opens its purchase UI.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        boolean paidNow = paid;
        main.post(() -> {
            if (!paidNow) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
                return;
            }
            String json = purchaseJson(params);
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(new Purchase(json, sign(json))));
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    private String purchaseJson(BillingFlowParams params) {
        try {
            return new JSONObject().put("orderId", "GPA." + UUID.randomUUID()).put("packageName", context.getPackageName())
                    .put("productId", params.sku).put("obfuscatedAccountId", params.accountId)
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString()).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The signature is an HMAC over the JSON with a shared string, unlike Play, which signs
     * purchases with RSA.
     */
    private static String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(STORE_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
