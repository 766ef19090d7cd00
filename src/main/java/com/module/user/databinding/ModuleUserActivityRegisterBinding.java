/*
 * Declares the registration screen's gender and next buttons, its age and nickname rows with their
 * texts, and the RegisterViewModel slot. All views arrive through the constructor.
 */
package com.module.user.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.module.user.register.viewmodel.RegisterViewModel;

/**
 * Views of module_user_activity_register, with the registerViewModel variable.
 */
public abstract class ModuleUserActivityRegisterBinding extends ViewDataBinding {
  public final View maleButton;

  public final View femaleButton;

  public final View nextButton;

  public final View ageLayout;

  public final View nickNameLayout;

  public final TextView nickNameText;

  public final TextView ageText;

  @Bindable
  protected RegisterViewModel mRegisterViewModel;

  /**
   * The argument order must match the casts in the Impl's private constructor, which passes
   * bindings slots 1 to 7 in this order.
   */
  protected ModuleUserActivityRegisterBinding(Object _bindingComponent, View _root, View maleButton,
      View femaleButton, View nextButton, View ageLayout, View nickNameLayout,
      TextView nickNameText, TextView ageText) {
    // Zero observable fields, so onFieldChange in the Impl never has anything to report.
    super(_bindingComponent, _root, 0);
    this.maleButton = maleButton;
    this.femaleButton = femaleButton;
    this.nextButton = nextButton;
    this.ageLayout = ageLayout;
    this.nickNameLayout = nickNameLayout;
    this.nickNameText = nickNameText;
    this.ageText = ageText;
  }
}
