/*
 * Lambdas set on the adapter replace the two overridable hooks; until they are set, the layout id
 * is 0 and binding does nothing.
 */
package com.sollelix.android.common.adapter

import android.content.Context

/**
 * AbsRecyclerAdapter configured by lambdas: the item layout and the bind function.
 */
open class KAbsRecyclerAdapter<T>(context: Context?) : AbsRecyclerAdapter<T>(context) {
    /**
     * Called without the item, so every row gets the same layout and view type.
     */
    private var itemLayout: () -> Int = { 0 }
    private var itemBinder: (BaseAdapterHelper, T, Int) -> Unit = { _, _, _ -> }

    fun setItemLayout(layout: () -> Int) {
        itemLayout = layout
    }

    fun setItemBinder(binder: (BaseAdapterHelper, T, Int) -> Unit) {
        itemBinder = binder
    }

    override fun getItemLayout(item: T): Int = itemLayout()

    override fun bindItem(holder: BaseAdapterHelper, item: T, position: Int) = itemBinder(holder, item, position)
}
