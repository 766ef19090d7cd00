/*
 * Concrete binding that only forwards its component and root view to
 * ModuleUserProfileActivityHeadBinding, adding nothing of its own.
 */
package com.module.user.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ModuleUserProfileActivityHeadBindingImpl extends ModuleUserProfileActivityHeadBinding {

    public ModuleUserProfileActivityHeadBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
