/*
 * Holds the views of the greeting template screen: nine passed in by a subclass, plus four found
 * by id on the root. Java runs field initializers right after the super call and before the
 * constructor's own assignments. The four lookups therefore see the root the base class has
 * already stored, but they run before the nine fields are set.
 */
package com.module.recommend.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.module.recommend.R2;
import com.sollelix.android.common.view.TopTitleLayout;

public abstract class ModuleRecommendGreetingTempActivityBinding extends ViewDataBinding {
  public final FrameLayout container;

  public final ImageView iconImage;

  public final LinearLayout listContainer;

  public final RecyclerView recyclerView;

  public final TopTitleLayout topTitle;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView actionText;

  public final View divider;

  protected ModuleRecommendGreetingTempActivityBinding(Object _bindingComponent, View _root,
      FrameLayout container, ImageView iconImage, LinearLayout listContainer,
      RecyclerView recyclerView, TopTitleLayout topTitle, TextView titleText, TextView subtitleText,
      TextView actionText, View divider) {
    // Zero observable fields are tracked.
    super(_bindingComponent, _root, 0);
    this.container = container;
    this.iconImage = iconImage;
    this.listContainer = listContainer;
    this.recyclerView = recyclerView;
    this.topTitle = topTitle;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.actionText = actionText;
    this.divider = divider;
  }

  // The agreement row and the overlay of the submit text, found by id.
  public final View flProtocolAgree = getRoot().findViewById(R2.id.fl_protocol_agree);
  /**
   * findViewById returns null when the id is absent from the inflated layout, so any of these four
   * fields may be null. This one is typed TextView, so a different view type under that id would
   * throw ClassCastException.
   */
  public final TextView tvProtocolAgree = getRoot().findViewById(R2.id.tv_protocol_agree);
  public final View ivProtocolAgree = getRoot().findViewById(R2.id.iv_protocol_agree);
  public final View tvSureOverlay = getRoot().findViewById(R2.id.tv_sure_overlay);
}
