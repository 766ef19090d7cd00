/*
 * Draws a centred row of dots whose count comes from the attached RecyclerView's adapter item
 * count divided into pages of pageSize. Each setter only stores its value and invalidates, and
 * onDraw reads the adapter at draw time, so a change in item count shows only after the next
 * invalidate. currentPage is a page index compared against the loop index.
 */
package com.sollelix.android.common.view.recycleviewindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One dot per page of a RecyclerView's items, the current page's dot filled in the accent colour.
 */
public class CirclePageIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RecyclerView recyclerView;
    private int pageSize = 1;
    private int currentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        invalidate();
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        invalidate();
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RecyclerView.Adapter<?> adapter = recyclerView == null ? null : recyclerView.getAdapter();
        // Ceiling division: 10 items with pageSize 4 give (10 + 3) / 4 = 3 dots. With no
        // RecyclerView or no adapter the count is 0 and nothing is drawn.
        int pages = adapter == null ? 0 : (adapter.getItemCount() + pageSize - 1) / pageSize;
        // The radius is a quarter of the view's height, so each dot is half as tall as the view.
        float radius = getHeight() / 4f;
        // Centres are four radii apart. left is the first centre, placed so the row is centred:
        // width 200 and height 20 give radius 5, and 3 pages span 40, so left is 80 and the
        // centres are 80, 100 and 120.
        float left = (getWidth() - radius * 4 * (pages - 1)) / 2;
        for (int i = 0; i < pages; i++) {
            // A currentPage outside 0..pages-1 leaves no dot in the first colour.
            paint.setColor(i == currentPage ? 0xFFFF8F00 : 0xFFBDBDBD);
            canvas.drawCircle(left + i * radius * 4, getHeight() / 2f, radius, paint);
        }
    }
}
