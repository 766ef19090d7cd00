/*
 * The concrete class the mapper builds for a root tagged layout/module_user_profile_activity_0; it
 * only forwards its arguments.
 */
package com.module.user.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ModuleUserProfileActivityBindingImpl extends ModuleUserProfileActivityBinding {

    public ModuleUserProfileActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
