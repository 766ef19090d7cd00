/*
 * Holds the hotshows fragment's eleven views as public final fields, set once by the constructor
 * from views that a generated subclass supplies; there are no variables.
 */
package com.module.recommend.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Views of module_recommend_hotshows_frag, with no variables: the pager of videos in its refresh
 * layout and the controls over it.
 */
public abstract class ModuleRecommendHotshowsFragBinding extends ViewDataBinding {
  public final TextView backBtn;

  public final TextView btnAction;

  public final TextView btnChat;

  public final TextView btnClose;

  public final ImageView ivAvatar;

  public final ImageView ivLike;

  public final ImageView ivOnlineStatus;

  public final MySwipeRefreshLayout refreshLayout;

  public final TextView tvAge;

  public final TextView tvNickName;

  public final ViewPager2 viewpager2;

  /**
   * Six parameters are TextViews and three are ImageViews, so a subclass that swaps two of the
   * same type would compile yet bind the wrong views. Parameters are stored in this order.
   */
  protected ModuleRecommendHotshowsFragBinding(Object _bindingComponent, View _root,
      TextView backBtn, TextView btnAction, TextView btnChat, TextView btnClose, ImageView ivAvatar,
      ImageView ivLike, ImageView ivOnlineStatus, MySwipeRefreshLayout refreshLayout, TextView tvAge,
      TextView tvNickName, ViewPager2 viewpager2) {
    // 0 means no observable fields are tracked.
    super(_bindingComponent, _root, 0);
    this.backBtn = backBtn;
    this.btnAction = btnAction;
    this.btnChat = btnChat;
    this.btnClose = btnClose;
    this.ivAvatar = ivAvatar;
    this.ivLike = ivLike;
    this.ivOnlineStatus = ivOnlineStatus;
    this.refreshLayout = refreshLayout;
    this.tvAge = tvAge;
    this.tvNickName = tvNickName;
    this.viewpager2 = viewpager2;
  }
}
