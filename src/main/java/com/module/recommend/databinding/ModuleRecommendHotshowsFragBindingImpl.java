/*
 * Binds the hotshows fragment layout. mapBindings walks the root into 12 slots, the root plus
 * eleven views keyed by R2 id, and the private constructor casts all eleven and passes them in the
 * superclass's order. With no variables or expressions, the dirty flag is the only state:
 * invalidateAll sets it and asks for a rebind, and executeBindings clears it.
 */
package com.module.recommend.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.module.recommend.R2;

/**
 * Binding for module_recommend_hotshows_frag, with no variables and no expressions.
 */
public class ModuleRecommendHotshowsFragBindingImpl extends ModuleRecommendHotshowsFragBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each id maps to its own slot, from 1 to 11.
        sViewsWithIds.put(R2.id.refresh_layout, 1);
        sViewsWithIds.put(R2.id.viewpager2, 2);
        sViewsWithIds.put(R2.id.back_btn, 3);
        sViewsWithIds.put(R2.id.btn_close, 4);
        sViewsWithIds.put(R2.id.iv_avatar, 5);
        sViewsWithIds.put(R2.id.iv_online_status, 6);
        sViewsWithIds.put(R2.id.iv_like, 7);
        sViewsWithIds.put(R2.id.btn_chat, 8);
        sViewsWithIds.put(R2.id.btn_action, 9);
        sViewsWithIds.put(R2.id.tv_nick_name, 10);
        sViewsWithIds.put(R2.id.tv_age, 11);
    }

    public ModuleRecommendHotshowsFragBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 12 is the root slot plus eleven mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }
    private ModuleRecommendHotshowsFragBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in parameter order, not slot order: 3, 9, 8, 4, 5, 7, 6, 1, 11, 10, 2. So
        // backBtn takes slot 3, and refreshLayout, in slot 1, is the eighth argument.
        super(bindingComponent, root
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (androidx.core.widget.MySwipeRefreshLayout) bindings[1]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (androidx.viewpager2.widget.ViewPager2) bindings[2]
            );
        root.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and requests the first pass.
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
        // Accepts any id without storing it.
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
