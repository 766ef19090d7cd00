/*
 * Exposes four views of the greeting delegate layout as public final fields: two texts, a
 * container and an icon. The constructor only stores what the subclass found.
 */
package com.module.recommend.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ModuleRecommendGreetingDelegateLayoutBinding extends ViewDataBinding {
  public final TextView titleText;

  public final FrameLayout container;

  public final ImageView iconImage;

  public final TextView subtitleText;

  protected ModuleRecommendGreetingDelegateLayoutBinding(Object _bindingComponent, View _root,
      TextView titleText, FrameLayout container, ImageView iconImage,
      TextView subtitleText) {
    // Zero observable fields are tracked.
    super(_bindingComponent, _root, 0);
    this.titleText = titleText;
    this.container = container;
    this.iconImage = iconImage;
    this.subtitleText = subtitleText;
  }
}
