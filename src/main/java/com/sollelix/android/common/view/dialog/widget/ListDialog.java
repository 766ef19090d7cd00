/*
 * Builds its whole view in code: a vertical layout holding a title that stays hidden until set, a
 * ListView of the given strings, and a cancel text. An item click goes only to the listener given
 * to setOnItemClickListener. Nothing here closes the dialog on an item click, so the listener has
 * to dismiss it if needed. setDefaultStyle moves the window to the bottom at full width.
 */
package com.sollelix.android.common.view.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list of choices with an optional title and a cancel button.
 */
public class ListDialog extends Dialog {
    private final TextView titleView;
    private final TextView cancelView;
    private final ListView listView;
    private int itemColor = Color.DKGRAY;

    public ListDialog(Context context, String[] items) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // This padding is in raw pixels, 40 on each side, not dp.
        root.setPadding(40, 40, 40, 40);
        titleView = new TextView(context);
        titleView.setVisibility(View.GONE);
        listView = new ListView(context);
        cancelView = new TextView(context);
        cancelView.setText(android.R.string.cancel);
        // Uses cancel rather than dismiss, so an OnCancelListener set on the dialog also hears the
        // cancel button.
        cancelView.setOnClickListener(v -> cancel());
        root.addView(titleView);
        root.addView(listView);
        root.addView(cancelView);
        setContentView(root);
        // Each row is a platform simple_list_item_1 TextView recoloured in getView.
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // itemColor is read each time a row is bound, so setItemColor applies to rows
                // bound after it, including every row when it is called before show.
                view.setTextColor(itemColor);
                return view;
            }
        });
    }

    /**
     * Full width at the bottom of the screen.
     */
    public void setDefaultStyle() {
        // Changes the window the content view was set on: bottom gravity, full width and height to
        // fit the content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // Any call shows the title row, even for an empty title.
        titleView.setVisibility(View.VISIBLE);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setItemColor(int color) {
        itemColor = color;
    }

    public void setCancelColor(int color) {
        cancelView.setTextColor(color);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}
