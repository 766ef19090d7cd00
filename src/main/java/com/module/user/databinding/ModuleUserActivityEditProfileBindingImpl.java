/*
 * The concrete class the mapper instantiates for a root tagged
 * layout/module_user_activity_edit_profile_0; it only forwards to its parent.
 */
package com.module.user.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ModuleUserActivityEditProfileBindingImpl extends ModuleUserActivityEditProfileBinding {

    public ModuleUserActivityEditProfileBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
