/*
 * Wires the input bar when init runs: the media and send buttons call the ChatView, a long press
 * on the gift button runs the toggle listener, and one TextView per GiftManager gift is added to
 * the gift bar, each sending a gift message through the presenter. getInputText and setInputText
 * use the EditText found in init, so init must come first.
 */
package com.module.message.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.message.R;
import com.module.message.chat.activity.ChatPresenter;
import com.sollelix.android.global.gift.GiftManager;
import com.sollelix.android.global.gift.GiftResEntity;

/**
 * The input bar: media, text, gift and send buttons. A long press on the gift button toggles the
 * gift bar, whose quick gifts are sent at a tap.
 */
public class ChatInput extends LinearLayout {
    private EditText input;
    private Runnable onGiftBarToggleListener;

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(ChatView view, View giftBar, ChatPresenter presenter) {
        input = findViewById(R.id.et_chat_input);
        findViewById(R.id.btn_chat_media).setOnClickListener(v -> view.openMediaPicker());
        findViewById(R.id.btn_chat_send).setOnClickListener(v -> view.sendTextMessage());
        // Returns true with or without a listener, so the long press is consumed either way.
        findViewById(R.id.btn_chat_gift).setOnLongClickListener(v -> {
            if (onGiftBarToggleListener != null) {
                onGiftBarToggleListener.run();
            }
            return true;
        });
        // Each init call adds the gift views again; the bar is not cleared first.
        for (GiftResEntity gift : GiftManager.getInstance().getGifts()) {
            TextView item = new TextView(getContext());
            item.setPadding(24, 16, 24, 16);
            item.setText(gift.name);
            // A gift with prop 1 sends as type 9, any other as type 8; its gift id goes as extra
            // and its icon as the message icon.
            item.setOnClickListener(v -> presenter.sendMessage(gift.name, gift.icon, gift.gift_id, gift.prop == 1 ? 9 : 8));
            ((ViewGroup) giftBar).addView(item);
        }
    }

    public void setOnGiftBarToggleListener(Runnable listener) {
        onGiftBarToggleListener = listener;
    }

    /**
     * Sets the gift button's tap, apart from the long press that init wires.
     */
    public void setOnGiftClickListener(View.OnClickListener listener) {
        findViewById(R.id.btn_chat_gift).setOnClickListener(listener);
    }

    public CharSequence getInputText() {
        return input.getText();
    }

    public void setInputText(String text) {
        input.setText(text);
    }
}
