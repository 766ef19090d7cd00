package com.module.user.databinding;

import android.view.View;

/**
 * module_user_activity_task_new_vip_call; the activity finds its views by id.
 */
public abstract class ModuleUserActivityTaskNewVipCallBinding extends NoVariableBinding {

  protected ModuleUserActivityTaskNewVipCallBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root);
  }
}
