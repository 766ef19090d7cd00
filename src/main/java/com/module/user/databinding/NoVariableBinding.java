/*
 * Base for bindings that look views up on demand rather than holding mapped fields; every rebind
 * hook is a no-op.
 */
package com.module.user.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * A binding of a layout's views, found by id, with no variables and so nothing to bind.
 */
public abstract class NoVariableBinding extends ViewDataBinding {

    protected NoVariableBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
    }

    protected <T extends View> T find(int id) {
        // Searches from the root on each call without caching, and gives null if the id is absent.
        return getRoot().findViewById(id);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false, as no variable id is known.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
