/*
 * Loads the top-up data from /topup/list and splits it into separate LiveData: the whole response,
 * the coin packages, the marquee and the user's coins, with failures going to error. A purchase
 * builds an order JSON and hands it to a GooglePayDelegate. That delegate is either the one bound
 * by the screen or one made on first use and then kept. Each payment end refreshes userCoins from
 * the logged-in user and then posts the state.
 */
package com.module.user.topup

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.module.user.topup.entity.ChannelPackageBean
import com.module.user.topup.entity.TopupItemList
import com.module.user.topup.googlepay.GooglePayDelegate
import com.sollelix.android.delegate.BaseActivity
import com.sollelix.android.global.user.UserHelper
import com.sollelix.android.mvvm.base.BaseModel
import com.sollelix.android.mvvm.base.BaseViewModel
import com.sollelix.android.protocols.base.ApiError
import com.sollelix.android.protocols.base.ProtocolManager
import com.sollelix.android.protocols.base.ResponseListener
import com.sollelix.android.protocols.base.ResultEntity
import org.json.JSONObject

/**
 * The top-up lists from the server (coin and VIP packages, the marquee, the user's coins) and
 * purchases through the screen's GooglePayDelegate; purchaseState gets each payment's end state.
 */
open class TopupVM(application: Application) : BaseViewModel<BaseModel>(application) {
    val topupData = MutableLiveData<TopupItemList>()
    val topupList = MutableLiveData<List<TopupItemList.TopupCoinBean>>()
    val marqueeData = MutableLiveData<List<String>>()
    val userCoins = MutableLiveData<Int?>()
    val purchaseState = MutableLiveData<Int?>()
    val error = MutableLiveData<ApiError?>()
    private var payDelegate: GooglePayDelegate? = null

    fun loadTopupList() {
        ProtocolManager.getInstance().post("/topup/list", null, object : ResponseListener {
            override fun onSuccess(entity: ResultEntity) {
                val items = entity.getData(TopupItemList::class.java)
                // The parts are set before topupData, so observers of the whole response find the
                // marquee and coins already updated.
                marqueeData.value = items.marquee
                userCoins.value = items.available_coin
                topupData.value = items
                topupList.value = items.coin_items
            }

            override fun onFailure(apiError: ApiError) {
                error.value = apiError
            }
        })
    }

    fun bindGooglePayDelegate(delegate: GooglePayDelegate?) {
        payDelegate = delegate
    }

    /**
     * Only converts hostId to the string source that buy expects; a null hostId sends a null
     * source.
     */
    fun purchase(activity: BaseActivity, bean: TopupItemList.TopupCoinBean, pkg: ChannelPackageBean?, hostId: Int?, formType: Int) =
        buy(activity, bean, pkg, hostId?.toString(), formType)

    /** Pays the package in the channel package given, or in its first one; without one nothing is paid. */
    fun buy(activity: BaseActivity, bean: TopupItemList.TopupBean, pkg: ChannelPackageBean?, source: String?, formType: Int) {
        // Example: with pkg null and channel packages [p1, p2], p1's product_id is used. With
        // neither, the function returns before any order or payment.
        val order = JSONObject().put("item_id", bean.id).put("product_id", (pkg ?: bean.channel_packages?.firstOrNull() ?: return).product_id)
            .put("source", source).put("form_type", formType)
        (payDelegate ?: GooglePayDelegate(activity).also { payDelegate = it }).pay(order) { state ->
            userCoins.value = UserHelper.getLoginUser()?.available_coin
            // userCoins is set first, so a purchaseState observer already sees the new balance, or
            // null when no user is logged in.
            purchaseState.value = state
        }
    }
}
