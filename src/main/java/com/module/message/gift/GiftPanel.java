/*
 * Builds a gift picker in code and fills it from GiftManager's shared list. attach must run first,
 * because it creates the views that toggle, showGifts and setReceiver use. Opening the panel with
 * toggle draws the cached gifts, or, when none are cached yet, loads them and draws them in the
 * load callback. A tap on an item goes to the listener: sendPropGift when prop is 1, and sendGift
 * otherwise.
 */
package com.module.message.gift;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.message.R;
import com.sollelix.android.common.utils.DensityUtils;
import com.sollelix.android.global.gift.GiftManager;
import com.sollelix.android.global.gift.GiftResEntity;
import com.sollelix.android.imageloader.AppImageLoader;
import com.sollelix.android.protocols.base.ProtocolUrls;

/**
 * The gift panel at the bottom of the chat: the receiver and the server's gifts with their prices
 * (loaded when first opened); a tap sends the gift, a prop gift as such.
 */
public class GiftPanel {
    private final Activity activity;
    private final GiftPanelListener listener;
    private View panel;
    private LinearLayout gifts;
    private ImageView receiver;

    public GiftPanel(Activity activity, GiftPanelListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Adds the hidden panel at the end of root: the receiver's avatar above a scrolling row of gifts.
     */
    public void attach(View root) {
        // The local shadows the field until it is stored at the end of attach.
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setVisibility(View.GONE);
        int size = DensityUtils.dp2px(activity, 32);
        receiver = new ImageView(activity);
        panel.addView(receiver, new LinearLayout.LayoutParams(size, size));
        HorizontalScrollView scroll = new HorizontalScrollView(activity);
        gifts = new LinearLayout(activity);
        scroll.addView(gifts);
        panel.addView(scroll);
        ((ViewGroup) root).addView(panel);
        this.panel = panel;
    }

    public void toggle() {
        // Any state but VISIBLE counts as hidden, so this tap opens the panel.
        boolean show = panel.getVisibility() != View.VISIBLE;
        panel.setVisibility(show ? View.VISIBLE : View.GONE);
        // An empty cache means the gifts are not loaded yet, so drawing waits for the callback
        // passed to loadGifts.
        if (show && GiftManager.getInstance().getGifts().isEmpty()) {
            GiftManager.getInstance().loadGifts(this::showGifts);
        } else if (show) {
            showGifts();
        }
    }

    private void showGifts() {
        // Cleared first because every opening redraws, and the items would otherwise be
        // duplicated.
        gifts.removeAllViews();
        for (GiftResEntity gift : GiftManager.getInstance().getGifts()) {
            TextView item = new TextView(activity);
            // Padding is in pixels, not dp.
            item.setPadding(24, 16, 24, 16);
            item.setText(activity.getString(R.string.module_message_gift_price, gift.name, gift.price));
            item.setOnClickListener(v -> {
                if (gift.prop == 1) {
                    listener.sendPropGift(gift);
                } else {
                    listener.sendGift(gift);
                }
            });
            gifts.addView(item);
        }
    }

    public void setReceiver(int userId, String avatar) {
        // The avatar path is turned into a full URL before it is loaded into the 32 dp image.
        AppImageLoader.getInstance().loadImage(activity, ProtocolUrls.toFullUrl(avatar), receiver, R.drawable.module_message_avatar);
    }
}
