/*
 * Binds the greeting template layout. mapBindings walks the root into 10 slots, the root plus nine
 * views keyed by R2 id, and the private constructor hands the nine views to the superclass. There
 * are no variables, so binding only clears the dirty flag that invalidateAll sets.
 */
package com.module.recommend.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.module.recommend.R2;

/**
 * Binding for module_recommend_greeting_temp_activity, with no variables and no expressions.
 */
public class ModuleRecommendGreetingTempActivityBindingImpl extends ModuleRecommendGreetingTempActivityBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Keys are view ids, and values are the slot indexes that the constructor reads below.
        sViewsWithIds.put(R2.id.top_title, 1);
        sViewsWithIds.put(R2.id.container, 2);
        sViewsWithIds.put(R2.id.icon_image, 3);
        sViewsWithIds.put(R2.id.title_text, 4);
        sViewsWithIds.put(R2.id.subtitle_text, 5);
        sViewsWithIds.put(R2.id.divider, 6);
        sViewsWithIds.put(R2.id.list_container, 7);
        sViewsWithIds.put(R2.id.recycler_view, 8);
        sViewsWithIds.put(R2.id.action_text, 9);
    }

    public ModuleRecommendGreetingTempActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 10 is the root slot plus nine mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private ModuleRecommendGreetingTempActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's parameter order, not slot order: slots 2, 3, 7, 8, 1,
        // 4, 5, 9, 6. So top_title, in slot 1, is the fifth argument, and divider, in slot 6, is
        // the last.
        super(bindingComponent, root
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (com.sollelix.android.common.view.TopTitleLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (View) bindings[6]
            );
        root.setTag(null);
        setRootTag(root);
        // Sets the flag and requests the first pass.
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to bind; clearing the flag makes hasPendingBindings return false.
        mDirtyFlags = 0;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
