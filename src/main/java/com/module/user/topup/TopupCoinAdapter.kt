/*
 * Lays out a list whose row 0 is a header and whose other rows are coin packages, with position n
 * showing items[n - 1]. Each setter refreshes only what it changes: setItems redraws everything,
 * while setMarquee and setUserCoins rebind only the header. Clicks go to an optional listener,
 * which gets either the tapped package or the help tap.
 */
package com.module.user.topup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.module.user.R
import com.module.user.topup.entity.TopupItemList
import com.module.user.topup.utils.PriceUtils
import com.sollelix.android.common.adapter.BaseAdapterHelper

/**
 * The coin screen's list: a header with the user's coins, the marquee and the help link, then one
 * row per coin package.
 */
class TopupCoinAdapter(private val context: Context?) : RecyclerView.Adapter<BaseAdapterHelper>() {

    interface Listener {
        fun onItemClick(bean: TopupItemList.TopupCoinBean?)

        fun onHelpClick()
    }

    private var listener: Listener? = null
    private var items: List<TopupItemList.TopupCoinBean> = emptyList()
    private var marquee: List<String>? = null
    private var userCoins: Int? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setItems(items: List<TopupItemList.TopupCoinBean>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setMarquee(marquee: List<String>?) {
        this.marquee = marquee
        notifyItemChanged(0)
    }

    fun setUserCoins(coins: Int?) {
        userCoins = coins
        notifyItemChanged(0)
    }

    /**
     * The extra row is the header, which is shown even when there are no packages.
     */
    override fun getItemCount() = items.size + 1

    /**
     * The layout id doubles as the view type, and onCreateViewHolder inflates it directly.
     */
    override fun getItemViewType(position: Int) = if (position == 0) R.layout.module_user_item_topup_header else R.layout.module_user_item_topup_package

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BaseAdapterHelper(LayoutInflater.from(context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: BaseAdapterHelper, position: Int) {
        if (position == 0) {
            // Null coins leave the count blank instead of showing 0.
            holder.setText(R.id.tv_topup_coins, userCoins?.toString() ?: "")
            // Entries are joined by six spaces, so ["a", "b"] shows as "a      b", and a null list
            // shows an empty line.
            holder.setText(R.id.tv_topup_marquee, marquee?.joinToString("      ") ?: "")
            // A marquee scrolls only while selected
            holder.getView<View>(R.id.tv_topup_marquee).isSelected = true
            holder.setOnClickListener(R.id.tv_topup_help) { listener?.onHelpClick() }
            return
        }
        val bean = items[position - 1]
        // The shown price comes from the first channel package only.
        val pkg = bean.channel_packages[0]
        holder.setText(R.id.tv_package_name, holder.getView().resources.getString(R.string.topup_coins_format, bean.coins))
        holder.setText(R.id.tv_package_price, PriceUtils.formatPrice(pkg.currency, pkg.payPrice()))
        holder.getView().setOnClickListener { listener?.onItemClick(bean) }
    }
}
