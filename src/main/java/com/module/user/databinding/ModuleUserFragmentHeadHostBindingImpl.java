/*
 * The concrete class the mapper builds for a root tagged layout/module_user_fragment_head_host_0;
 * it forwards both arguments.
 */
package com.module.user.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ModuleUserFragmentHeadHostBindingImpl extends ModuleUserFragmentHeadHostBinding {

    public ModuleUserFragmentHeadHostBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
