/*
 * The concrete binding for user_app_activity_main; it adds nothing to the base binding.
 */
package com.quamelio.sollelix.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class UserAppActivityMainBindingImpl extends UserAppActivityMainBinding {

    public UserAppActivityMainBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
