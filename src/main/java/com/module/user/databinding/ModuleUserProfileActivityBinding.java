/*
 * Exposes the profile screen's app bar, buttons, list and refresh views through find. Once those
 * are set, it binds the included profile_head view through DataBindingUtil. That call comes back
 * to the merged mappers, which read the include root's tag and build the binding that matches it.
 */
package com.module.user.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.module.user.R;
import com.module.user.profile.view.ProfileRefreshLayout;

/**
 * Views of module_user_profile_activity; the profile_head include gets its own binding.
 */
public abstract class ModuleUserProfileActivityBinding extends NoVariableBinding {
  public final AppBarLayout appBarLayout = find(R.id.app_bar_layout);
  public final ImageView avatarImage = find(R.id.avatar_image);
  public final TextView backButton = find(R.id.back_button);
  public final LinearLayout bottomActionLayout = find(R.id.bottom_action_layout);
  public final TextView chatButton = find(R.id.chat_button);
  public final FrameLayout contentLayout = find(R.id.content_layout);
  public final RecyclerView dynamicList = find(R.id.dynamic_list);
  public final TextView editButton = find(R.id.edit_button);
  public final TextView giftButton = find(R.id.gift_button);
  public final TextView likeButton = find(R.id.like_button);
  public final TextView nextButton = find(R.id.next_button);
  public final TextView publishButton = find(R.id.publish_button);
  public final ProfileRefreshLayout refreshLayout = find(R.id.refresh_layout);

  protected ModuleUserProfileActivityBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root);
    // Runs after every field initializer. DataBindingUtil.bind resolves the view's tag through
    // getLayoutId and throws IllegalArgumentException when no mapper knows the tag, so the
    // include's root must keep its layout tag.
    DataBindingUtil.bind(_root.findViewById(R.id.profile_head));
  }
}
