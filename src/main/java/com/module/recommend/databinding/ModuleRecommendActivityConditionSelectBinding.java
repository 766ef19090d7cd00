/*
 * Holds the condition select layout's views as public final fields, each set once by the
 * constructor from a view that a generated subclass supplies. It also has a bindable
 * ConditionSelectViewModel slot that starts null. The constructor passes 0 to ViewDataBinding as
 * the count of observable fields, so no field listeners are set up.
 */
package com.module.recommend.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.module.recommend.recommend_host.view.CustomGridView;
import com.module.recommend.select.viewmodel.ConditionSelectViewModel;
import com.sollelix.android.common.view.rangeseekbar.RangeSeekBar;

/**
 * Views of module_recommend_activity_condition_select, each named after the id of the view the
 * subclass passes in its place, plus a ConditionSelectViewModel slot.
 */
public abstract class ModuleRecommendActivityConditionSelectBinding extends ViewDataBinding {
  public final ImageView clBottom;

  /**
   * Declared as a plain View, so callers get no widget-specific methods without a cast.
   */
  public final View gv2;

  public final CustomGridView gv1;

  public final CustomGridView tvHeightStart;

  public final RadioButton rgGender;

  public final RadioButton rbGenderFemale;

  public final RangeSeekBar tvHeightTemp;

  public final RelativeLayout rbGenderMale;

  public final RadioGroup tvAgeTemp;

  public final RelativeLayout contentLayout;

  public final ScrollView scrollView;

  public final TextView flAgeRange;

  public final TextView ageSeekBar;

  public final TextView tvBaseCondTemp;

  public final TextView ivBg;

  public final TextView tvVipTemp;

  public final TextView tvReset;

  public final TextView tvHeightEnd;

  public final TextView recommendTitleText;

  @Bindable
  protected ConditionSelectViewModel mConditionSelectViewModel;

  /**
   * Parameters are stored in the order given. Several share a type, so a subclass that passes two
   * TextViews in swapped places would compile and bind the wrong views.
   */
  protected ModuleRecommendActivityConditionSelectBinding(Object _bindingComponent, View _root,
      ImageView clBottom, View gv2, CustomGridView gv1, CustomGridView tvHeightStart,
      RadioButton rgGender, RadioButton rbGenderFemale, RangeSeekBar tvHeightTemp,
      RelativeLayout rbGenderMale, RadioGroup tvAgeTemp, RelativeLayout contentLayout,
      ScrollView scrollView, TextView flAgeRange, TextView ageSeekBar, TextView tvBaseCondTemp,
      TextView ivBg, TextView tvVipTemp, TextView tvReset, TextView tvHeightEnd,
      TextView recommendTitleText) {
    // 0 means this layout observes no fields.
    super(_bindingComponent, _root, 0);
    this.clBottom = clBottom;
    this.gv2 = gv2;
    this.gv1 = gv1;
    this.tvHeightStart = tvHeightStart;
    this.rgGender = rgGender;
    this.rbGenderFemale = rbGenderFemale;
    this.tvHeightTemp = tvHeightTemp;
    this.rbGenderMale = rbGenderMale;
    this.tvAgeTemp = tvAgeTemp;
    this.contentLayout = contentLayout;
    this.scrollView = scrollView;
    this.flAgeRange = flAgeRange;
    this.ageSeekBar = ageSeekBar;
    this.tvBaseCondTemp = tvBaseCondTemp;
    this.ivBg = ivBg;
    this.tvVipTemp = tvVipTemp;
    this.tvReset = tvReset;
    this.tvHeightEnd = tvHeightEnd;
    this.recommendTitleText = recommendTitleText;
  }
}
