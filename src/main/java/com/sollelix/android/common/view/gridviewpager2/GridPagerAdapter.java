/*
 * Keeps its own copy of the items and binds each one through the subclass's bindItem, with the
 * view type being the layout id from getItemLayoutId that onCreateViewHolder then inflates. A tap
 * on any row stores that row's position in selectedPosition and rebinds the whole list. After
 * attachment, setItems scrolls to selectedPosition, and a scroll listener reports the adapter
 * position under the list's centre point each time it differs from the last one reported.
 */
package com.sollelix.android.common.view.gridviewpager2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollelix.android.common.adapter.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Items in pages of rows x cols with one selected item: a tap selects, the list opens at the
 * selected item, and onPageChanged gets the position of the item at the list's centre whenever it
 * changes.
 */
public abstract class GridPagerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected final Context context;
    private final int pageSize;
    private final List<T> items = new ArrayList<>();
    public int selectedPosition;
    private RecyclerView recyclerView;
    private int centerPosition = RecyclerView.NO_POSITION;

    public GridPagerAdapter(Context context, int rows, int cols, int selectedPosition) {
        this.context = context;
        // The page size is the product of rows and cols, for example 2 rows and 4 cols give 8;
        // inside this class it is only read back through getPageSize.
        this.pageSize = rows * cols;
        this.selectedPosition = selectedPosition;
    }

    public abstract void bindItem(RecyclerViewHolder holder, T item, int position);

    public abstract int getItemLayoutId(T item);

    public void onPageChanged(int currentPage) {
    }

    public int getPageSize() {
        return pageSize;
    }

    public void onHolderCreated(RecyclerView.ViewHolder holder, RecyclerViewHolder helper) {
        helper.itemView.setOnClickListener(v -> {
            // getAdapterPosition is NO_POSITION (-1) for a holder that is no longer bound to a
            // row; getSelectedItem then returns null.
            selectedPosition = holder.getAdapterPosition();
            // Rebinds every row, so each row's bindItem sees the new selectedPosition, including
            // the row that was selected before.
            notifyDataSetChanged();
        });
    }

    public void setItems(List<T> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
        // recyclerView is set only in onAttachedToRecyclerView, so items set before attachment are
        // not scrolled to.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(selectedPosition);
        }
    }

    public T getSelectedItem() {
        // Returns null for an empty list or for a position left over from an earlier, longer list.
        return selectedPosition >= 0 && selectedPosition < items.size() ? items.get(selectedPosition) : null;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView view) {
        recyclerView = view;
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // findChildViewUnder returns null when the centre point falls between children,
                // and that scroll step reports nothing.
                View center = view.findChildViewUnder(view.getWidth() / 2f, view.getHeight() / 2f);
                // centerPosition starts at NO_POSITION, so the first child found reports; after
                // that a report comes only when the centre child's position changes, not on every
                // scrolled pixel.
                if (center != null && view.getChildAdapterPosition(center) != centerPosition) {
                    centerPosition = view.getChildAdapterPosition(center);
                    onPageChanged(centerPosition);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The layout resource id doubles as the view type, and RecyclerView passes it back as
        // viewType to onCreateViewHolder, which inflates it.
        return getItemLayoutId(items.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerViewHolder holder = new RecyclerViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false));
        // The same holder goes in as both arguments, so the click listener reads its position from
        // the row it is attached to.
        onHolderCreated(holder, holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        bindItem(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
