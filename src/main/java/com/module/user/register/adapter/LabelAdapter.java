/*
 * Feeds a list of LableItem entries to a list widget, inflating one row per entry and styling it
 * by the entry's isSelect flag. The background, text color and check icon all switch together on
 * that one flag. The items list is public and held by reference, so a caller can flip isSelect on
 * an entry and call notifyDataSetChanged to redraw the rows.
 */
package com.module.user.register.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollelix.android.protocols.entity.LableItem;
import com.module.user.AppResources;

import java.util.List;

public final class LabelAdapter extends BaseAdapter {
    /**
     * Not copied: getCount calls size() on it and getView reads it directly, so it must be
     * non-null while the adapter is attached.
     */
    public List<LableItem> items;

    private LayoutInflater inflater;
    private Context context;

    public LabelAdapter(Context context, List<LableItem> items) {
        this.items = items;
        this.context = context;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row position doubles as the id, so ids follow the list order rather than the items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so each redraw sets
        // all three selection styles again from isSelect.
        View layout = inflater.inflate(AppResources.layout.item_label, null);
        LableItem item = items.get(position);
        if(item.isSelect){
            layout.setBackgroundResource(AppResources.drawable.bg_label_selected);
        } else{
            layout.setBackgroundResource(AppResources.drawable.bg_label_normal);
        }
        int color;
        if(item.isSelect){
            color = AppResources.color.label_text_selected;
        } else{
            color = AppResources.color.label_text_normal;
        }
        TextView label = layout.findViewById(AppResources.id.tv_label_name);
        label.setTextColor(context.getResources().getColor(color));
        label.setText(item.Name);
        ((ImageView)layout.findViewById(AppResources.id.iv_label_check)).setImageResource(item.isSelect?AppResources.drawable.ic_label_selected:AppResources.drawable.ic_label_normal);
        return layout;
    }
}
