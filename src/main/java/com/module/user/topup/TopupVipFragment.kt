/*
 * Inflates a layout, binds a TopupVM scoped to this fragment, and fills a package list from that
 * model's topupData. The coins flag picks coin or VIP items. A tap buys the tapped package through
 * the view model using the hostId and formType arguments, and TopupResultHandler shows each
 * payment end. The list is loaded only after every observer is in place.
 */
package com.module.user.topup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.app.arch.lifecycle.ext.observe
import com.module.user.R
import com.module.user.topup.entity.TopupItemList
import com.module.user.topup.googlepay.GooglePayDelegate
import com.module.user.topup.utils.PriceUtils
import com.sollelix.android.common.adapter.AbsRecyclerAdapter
import com.sollelix.android.common.adapter.BaseAdapterHelper
import com.sollelix.android.delegate.BaseActivity

/**
 * The VIP packages as a plain list; a tap buys one through TopupVM and the screen's
 * GooglePayDelegate. The V2 screens are this with their own layouts, the coin one with the coin
 * packages and the user's coins.
 */
open class TopupVipFragment : Fragment() {
    private var googlePayDelegate: GooglePayDelegate? = null

    /**
     * Subclasses override this and coins to change the layout and which package list is shown.
     */
    protected open val layoutId get() = R.layout.module_user_topup_vip_fragment

    protected open val coins get() = false

    /**
     * Takes effect only if called before onViewCreated, which passes the delegate on. Left null,
     * the view model makes its own on the first purchase.
     */
    fun setGooglePayDelegate(googlePayDelegate: GooglePayDelegate?) {
        this.googlePayDelegate = googlePayDelegate
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val activity = requireActivity() as BaseActivity
        val viewModel = ViewModelProviders.of(this).get(TopupVM::class.java)
        viewModel.bindGooglePayDelegate(googlePayDelegate)
        val adapter = object : AbsRecyclerAdapter<TopupItemList.TopupBean>(activity) {
            override fun getItemLayout(item: TopupItemList.TopupBean) = R.layout.module_user_item_topup_package

            override fun bindItem(holder: BaseAdapterHelper, item: TopupItemList.TopupBean, position: Int) {
                // A coin package shows its coins, and a negative vip_days shows forever. Any other
                // item shows its day count: 30 days gives the days text with 30, and an item that
                // is not a VIP package gives 0.
                val days = (item as? TopupItemList.TopupVipBean)?.vip_days ?: 0
                holder.setText(R.id.tv_package_name, when {
                    item is TopupItemList.TopupCoinBean -> getString(R.string.topup_coins_format, item.coins)
                    days < 0 -> getString(R.string.vip_forever)
                    else -> getString(R.string.topup_vip_days_format, days)
                })
                // Without a channel package the price text is left as it was.
                val pkg = item.channel_packages?.firstOrNull() ?: return
                holder.setText(R.id.tv_package_price, PriceUtils.formatPrice(pkg.currency, pkg.payPrice()))
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            viewModel.buy(activity, adapter.getItem(position), null, arguments?.getInt("hostId")?.toString(), arguments?.getInt("formType") ?: 0)
        }
        (view.findViewById<View>(R.id.rv_topup_packages) as RecyclerView).adapter = adapter
        observe(viewModel.topupData) { adapter.setData(if (coins) it?.coin_items else it?.vip_items) }
        // The safe call skips layouts that have no coin count view.
        observe(viewModel.userCoins) { view.findViewById<TextView>(R.id.tv_topup_coins)?.text = it?.toString() }
        // A null message makes the handler show the state's own text.
        observe(viewModel.purchaseState) { TopupResultHandler.handle(activity, it, null) }
        viewModel.loadTopupList()
    }
}
