/*
 * Binds the greeting delegate layout. mapBindings fills 5 slots, the root and the four views whose
 * R2 ids map to 1 to 4, and the private constructor casts them in the superclass's parameter
 * order. With no variables, the only state is the dirty flag, which invalidateAll sets before
 * requesting a rebind and executeBindings clears.
 */
package com.module.recommend.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.module.recommend.R2;

/**
 * Binding for module_recommend_greeting_delegate_layout, with no variables and no expressions.
 */
public class ModuleRecommendGreetingDelegateLayoutBindingImpl extends ModuleRecommendGreetingDelegateLayoutBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R2.id.title_text, 1);
        sViewsWithIds.put(R2.id.container, 2);
        sViewsWithIds.put(R2.id.icon_image, 3);
        sViewsWithIds.put(R2.id.subtitle_text, 4);
    }

    public ModuleRecommendGreetingDelegateLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 5 slots: the root at 0 and one for each mapped id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private ModuleRecommendGreetingDelegateLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.TextView) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the root's tag before tagging it with this binding.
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
        // Returns true for any id and stores nothing.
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
