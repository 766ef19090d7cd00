/*
 * Holds the greeting setting screen's two text views as final fields, set once in the constructor.
 */
package com.module.recommend.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Views of module_recommend_greeting_setting_activity, with no variables.
 */
public abstract class ModuleRecommendGreetingSettingActivityBinding extends ViewDataBinding {
  public final TextView tvChange;

  public final TextView tvServiceSetting;

  /**
   * Argument order matters: tvChange comes first.
   */
  protected ModuleRecommendGreetingSettingActivityBinding(Object _bindingComponent, View _root,
      TextView tvChange, TextView tvServiceSetting) {
    // 0 means no observable fields are tracked.
    super(_bindingComponent, _root, 0);
    this.tvChange = tvChange;
    this.tvServiceSetting = tvServiceSetting;
  }
}
