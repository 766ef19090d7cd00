/*
 * Exposes the host header's diamond, income, greeting, rank and task views, each looked up by find
 * once the NoVariableBinding constructor has returned.
 */
package com.module.user.databinding;

import android.view.View;
import android.widget.TextView;

import com.module.user.R;

/**
 * Views of module_user_fragment_head_host, found by id.
 */
public abstract class ModuleUserFragmentHeadHostBinding extends NoVariableBinding {
  public final View diamondLayout = find(R.id.diamond_layout);
  public final View greetingLayout = find(R.id.greeting_layout);
  public final TextView diamondText = find(R.id.diamond_text);
  public final TextView incomeDiamondText = find(R.id.income_diamond_text);
  public final View incomeLayout = find(R.id.income_layout);
  public final View rankLayout = find(R.id.rank_layout);
  public final View taskLayout = find(R.id.task_layout);

  /**
   * Only forwards its arguments; the seven lookups above run as field initializers, in declaration
   * order.
   */
  protected ModuleUserFragmentHeadHostBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root);
  }
}
