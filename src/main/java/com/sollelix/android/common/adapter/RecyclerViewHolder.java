package com.sollelix.android.common.adapter;

import android.view.View;

/**
 * The row holder of GridPagerAdapter: BaseAdapterHelper, with the item view under its own name.
 */
public class RecyclerViewHolder extends BaseAdapterHelper {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public View getItemView() {
        return itemView;
    }
}
