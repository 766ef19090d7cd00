/*
 * Declares the label screen's grid and two buttons, plus the LabelViewModel slot that setVariable
 * in the Impl fills.
 */
package com.module.user.databinding;

import android.view.View;
import android.widget.GridView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.module.user.register.viewmodel.LabelViewModel;

/**
 * Views of module_user_activity_label, with the labelViewModel variable.
 */
public abstract class ModuleUserActivityLabelBinding extends ViewDataBinding {
  public final GridView labelList;

  public final View confirmButton;

  public final View skipButton;

  @Bindable
  protected LabelViewModel mLabelViewModel;

  protected ModuleUserActivityLabelBinding(Object _bindingComponent, View _root,
      GridView labelList, View confirmButton, View skipButton) {
    // The 0 tells ViewDataBinding that this layout has no observable fields to watch.
    super(_bindingComponent, _root, 0);
    this.labelList = labelList;
    this.confirmButton = confirmButton;
    this.skipButton = skipButton;
  }
}
