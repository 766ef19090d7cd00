/*
 * Adds spacing around RecyclerView items. The item at adapter position 0 spans the full width and
 * gets only a bottom gap. Every other item is inset on the left and right by the side spacing and
 * also gets a bottom gap. Sizes are given in dp and converted to pixels once, in the constructor.
 */
package com.module.user.topup.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sollelix.android.common.utils.DensityUtils;

public class TopupMainItemDecoration extends RecyclerView.ItemDecoration {
    private int sideSpacing;
    private int itemBottomSpacing;
    private int firstItemBottomSpacing;

    public TopupMainItemDecoration(Context context) {
        this(context, 15);
    }

    public TopupMainItemDecoration(Context context, int sidePadding) {
        super();
        sideSpacing = DensityUtils.dp2px(context, sidePadding);
        itemBottomSpacing = DensityUtils.dp2px(context, 10.0F);
        firstItemBottomSpacing = DensityUtils.dp2px(context, 10.0F);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view that has no adapter position yet (NO_POSITION, -1) takes the else branch and is
        // spaced like a regular item, so with the default it gets 15 dp on each side.
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = firstItemBottomSpacing;
        } else {
            outRect.top = 0;
            outRect.bottom = itemBottomSpacing;
            outRect.left = sideSpacing;
            outRect.right = sideSpacing;
        }
    }

}
