/*
 * The concrete class the mapper builds for a root tagged
 * layout/module_user_fragment_head_common_0; it only forwards its two arguments.
 */
package com.module.user.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ModuleUserFragmentHeadCommonBindingImpl extends ModuleUserFragmentHeadCommonBinding {

    public ModuleUserFragmentHeadCommonBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
