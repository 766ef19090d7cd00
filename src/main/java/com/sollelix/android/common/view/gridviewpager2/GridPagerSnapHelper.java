/*
 * Wraps PagerSnapHelper so that a fling or drag settles on the first item of a page of row ×
 * column items rather than on any single item; row and column default to 1 and are set through
 * chained setters before attach.
 */
package com.sollelix.android.common.view.gridviewpager2;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a paged grid to whole pages of row x column items.
 */
public class GridPagerSnapHelper extends PagerSnapHelper {
    private int row = 1;
    private int column = 1;

    public GridPagerSnapHelper setRow(int row) {
        this.row = row;
        return this;
    }

    public GridPagerSnapHelper setColumn(int column) {
        this.column = column;
        return this;
    }

    public void attach(RecyclerView recyclerView) {
        attachToRecyclerView(recyclerView);
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        // Rounds down to the start of the page. With row 2 and column 3 a page holds 6 items, so
        // target 14 becomes 14 - 14 % 6 = 12. NO_POSITION is returned unchanged, so it is not
        // turned into some other negative value.
        return position == RecyclerView.NO_POSITION ? position : position - position % (row * column);
    }
}
