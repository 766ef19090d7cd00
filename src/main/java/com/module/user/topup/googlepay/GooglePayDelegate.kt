/*
 * Pays for a top-up package through Google Play in two server calls around one store purchase. pay
 * stores the callback, asks the server for an order, then connects to the store and launches the
 * billing flow for the returned product. The store answers in onPurchasesUpdated, which sends the
 * signed purchase and orderId back for checking. On success it copies the new balance into the
 * logged-in user. Every path ends in finish, which reports one state and drops the callback, so
 * pay must come before the purchase update it waits for.
 */
package com.module.user.topup.googlepay

import android.view.View
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.module.user.topup.TopupResultHandler
import com.sollelix.android.delegate.BaseActivity
import com.sollelix.android.global.user.LoginUserEntity
import com.sollelix.android.global.user.UserHelper
import com.sollelix.android.protocols.base.ApiError
import com.sollelix.android.protocols.base.ProtocolManager
import com.sollelix.android.protocols.base.ResponseListener
import com.sollelix.android.protocols.base.ResultEntity
import org.json.JSONObject

/**
 * Google Play billing for a top-up screen: the server opens an order for the package, the store
 * takes the payment, then the server checks the signed purchase and credits the account. Each
 * payment ends in one TopupResultHandler state.
 */
open class GooglePayDelegate(private val activity: BaseActivity) : PurchasesUpdatedListener {
    /**
     * Null until connect builds a client; release sets it back to null.
     */
    private var billingClient: BillingClient? = null
    /**
     * Set from the server's order in pay and read back in onPurchasesUpdated, so it holds the most
     * recent order.
     */
    private var orderId = ""
    /**
     * Non-null only while a payment waits for its result; finish clears it.
     */
    private var onResult: ((Int) -> Unit)? = null

    /** Connects to the store once the screen's content is there, so a tap pays at once. */
    fun attachView(contentView: View?) = connect {}

    fun release() {
        billingClient?.endConnection()
        billingClient = null
    }

    /** Opens the order on the server, then pays its product in the store. */
    fun pay(order: JSONObject, onResult: (Int) -> Unit) {
        this.onResult = onResult
        ProtocolManager.getInstance().post("/topup/order", order, object : ResponseListener {
            override fun onSuccess(entity: ResultEntity) {
                val data = JSONObject(entity.body)
                orderId = data.getString("order_id")
                connect {
                    val params = BillingFlowParams.newBuilder().setSku(data.getString("product_id")).setObfuscatedAccountId(orderId).build()
                    // When the launch is OK, the outcome arrives later through onPurchasesUpdated.
                    if (billingClient!!.launchBillingFlow(activity, params).responseCode != BillingResponseCode.OK) finish(TopupResultHandler.PAY_FAILED)
                }
            }

            // If the server opens no order, the store is never opened.
            override fun onFailure(error: ApiError) = finish(TopupResultHandler.PAY_FAILED)
        })
    }

    /**
     * Runs then at once if the client is ready. Otherwise it drops the old client and builds one
     * with this object as the purchase listener, running then only after setup returns OK. A
     * failed setup from attachView calls finish with no callback stored, so nothing is reported.
     */
    private fun connect(then: () -> Unit) {
        if (billingClient?.isReady == true) return then()
        release()
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build()
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) =
                if (result.responseCode == BillingResponseCode.OK) then() else finish(TopupResultHandler.PAY_FAILED)

            // Nothing is done here; the next connect sees the client is not ready and builds a new
            // one.
            override fun onBillingServiceDisconnected() {}
        })
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        // Only the first purchase is used. USER_CANCELED gives PAY_CANCELED; any other code, or OK
        // with no purchases, gives PAY_FAILED.
        val purchase = purchases?.firstOrNull()
        if (result.responseCode != BillingResponseCode.OK || purchase == null) {
            return finish(if (result.responseCode == BillingResponseCode.USER_CANCELED) TopupResultHandler.PAY_CANCELED else TopupResultHandler.PAY_FAILED)
        }
        val check = JSONObject().put("order_id", orderId).put("purchase_data", purchase.originalJson).put("signature", purchase.signature)
        ProtocolManager.getInstance().post("/topup/verify", check, object : ResponseListener {
            override fun onSuccess(entity: ResultEntity) {
                val account = entity.getData(LoginUserEntity::class.java)
                // Only the coins and VIP expiry are copied, and only when a user is logged in.
                UserHelper.getLoginUser()?.apply {
                    available_coin = account.available_coin
                    vip_expire_time = account.vip_expire_time
                }
                finish(TopupResultHandler.PAY_SUCCESS)
            }

            override fun onFailure(error: ApiError) = finish(TopupResultHandler.PAY_FAILED)
        })
    }

    /**
     * Invoke, then clear: a second finish for the same payment does nothing.
     */
    private fun finish(state: Int) {
        onResult?.invoke(state)
        onResult = null
    }
}
