/*
 * Abstract binding for the private chat layout, holding its views as public final fields: back,
 * title, coin icon and text, refresh layout, message list and gift bar. The message module's
 * mapper builds ModuleMessageActivityPrivateChatBindingImpl for this layout.
 */
package com.module.message.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.module.message.chat.view.ChatRecyclerView;

/**
 * Views of module_message_activity_private_chat, with no variables. The subclass fills the
 * parameters by position.
 */
public abstract class ModuleMessageActivityPrivateChatBinding extends ViewDataBinding {
  public final View ivBack;

  public final TextView tvTitle;

  public final ImageView ivCoin;

  public final TextView tvCoin;

  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Typed as ChatRecyclerView, so its keyboard setting can be reached from the binding.
   */
  public final ChatRecyclerView rvChat;

  public final LinearLayout giftBar;

  protected ModuleMessageActivityPrivateChatBinding(Object _bindingComponent, View _root,
      View ivBack, TextView tvTitle, ImageView ivCoin, TextView tvCoin,
      SwipeRefreshLayout swipeRefresh, ChatRecyclerView rvChat, LinearLayout giftBar) {
    // 0 observed fields, as the layout binds no variables.
    super(_bindingComponent, _root, 0);
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.ivCoin = ivCoin;
    this.tvCoin = tvCoin;
    this.swipeRefresh = swipeRefresh;
    this.rvChat = rvChat;
    this.giftBar = giftBar;
  }
}
