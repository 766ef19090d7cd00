/*
 * Holds its own list of rows and maps each row to a layout id that doubles as its view type, so
 * onCreateViewHolder inflates straight from the viewType it is given. getItemLayout falls back to
 * getLayoutId, and bindItem falls back to convert, so a subclass can override either name of each
 * pair. Clicks on a row's root view reach the single listener together with the holder's position
 * at the time of the click.
 */
package com.sollelix.android.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose subclasses give an item layout and a bind function, under either pair of
 * names: getItemLayout/bindItem or getLayoutId/convert. The layout id is the view type.
 */
public class AbsRecyclerAdapter<T> extends RecyclerView.Adapter<BaseAdapterHelper> {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, View view, int position);
    }

    /**
     * Kept for subclasses; the adapter inflates with the parent's context, not this one.
     */
    protected final Context context;
    /**
     * setData copies the given items into this list, so later changes to the caller's list do not
     * show until setData is called again.
     */
    private final List<T> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public AbsRecyclerAdapter(Context context) {
        this.context = context;
    }

    public int getItemLayout(T item) {
        return getLayoutId(item);
    }

    public int getLayoutId(T item) {
        return 0;
    }

    public void bindItem(BaseAdapterHelper holder, T item, int position) {
        convert(holder, item, position);
    }

    public void convert(BaseAdapterHelper holder, T item, int position) {
    }

    /**
     * Replaces the rows; null clears them.
     */
    public void setData(List<T> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        // Full refresh: every visible row is rebound, with no per-item change animations.
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The row's layout id is its view type, and onCreateViewHolder inflates that same id as a
        // layout resource.
        return getItemLayout(getItem(position));
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id belongs to a slot in the list rather than to an
        // item.
        return position;
    }

    @NonNull
    @Override
    public BaseAdapterHelper onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the layout id from getItemViewType, so it is inflated directly; the view is
        // not yet attached to the parent.
        BaseAdapterHelper holder = new BaseAdapterHelper(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        holder.itemView.setOnClickListener(v -> {
            // Read at click time rather than at creation, because a holder is reused for other
            // positions; NO_POSITION skips the listener.
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(holder, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseAdapterHelper holder, int position) {
        bindItem(holder, getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
