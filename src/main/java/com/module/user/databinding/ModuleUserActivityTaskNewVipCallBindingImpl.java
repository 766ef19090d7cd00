/*
 * The concrete class the mapper builds for a root tagged
 * layout/module_user_activity_task_new_vip_call_0; it declares no views itself.
 */
package com.module.user.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ModuleUserActivityTaskNewVipCallBindingImpl extends ModuleUserActivityTaskNewVipCallBinding {

    public ModuleUserActivityTaskNewVipCallBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
