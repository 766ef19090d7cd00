/*
 * Binds the greeting word edit layout. It has no views with ids, so the constructor gets only the
 * root and skips mapBindings. Its only state is the dirty flag, set by invalidateAll and cleared
 * by executeBindings.
 */
package com.module.recommend.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding for module_recommend_greeting_word_edit_activity: the root alone, no expressions.
 */
public class ModuleRecommendGreetingWordEditActivityBindingImpl extends ModuleRecommendGreetingWordEditActivityBinding {

    public ModuleRecommendGreetingWordEditActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Clears the root's tag, then tags it with this binding.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        mDirtyFlags = 0x1L;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return mDirtyFlags != 0;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Any id is accepted and nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        mDirtyFlags = 0;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
