package com.module.message.gift;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.module.message.R;
import com.sollelix.android.global.gift.GiftManager;

/**
 * A bar above the chat input that offers the receiver the first gift of the list, sent at a tap
 * through the activity's GiftPanelListener.
 */
public class GiftSendPanel {
    private final Activity activity;
    private TextView bar;

    public GiftSendPanel(Activity activity) {
        this.activity = activity;
    }

    public void attach(View root) {
        ViewGroup group = (ViewGroup) root;
        bar = new TextView(activity);
        bar.setPadding(24, 16, 24, 16);
        bar.setVisibility(View.GONE);
        bar.setOnClickListener(v -> {
            if (!GiftManager.getInstance().getGifts().isEmpty()) {
                ((GiftPanelListener) activity).sendGift(GiftManager.getInstance().getGifts().get(0));
            }
        });
        group.addView(bar, group.indexOfChild(root.findViewById(R.id.ic_chat_input)));
    }

    public void setReceiverName(String name) {
        bar.setText(activity.getString(R.string.module_message_gift_send, name));
        bar.setVisibility(View.VISIBLE);
    }
}
