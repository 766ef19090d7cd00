/*
 * Builds the nearby fragment binding by mapping three views with ids, plus the root, and passing
 * them to the base class. The layout has no variables, so setVariable keeps nothing and
 * executeBindings only clears the pending flag.
 */
package com.module.recommend.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.module.recommend.R2;

public class ModuleRecommendFragmentNearbyBindingImpl extends ModuleRecommendFragmentNearbyBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // content_layout is slot 1 and nearby_recycler_view is slot 3; the constructor passes slot
        // 3 first, as recyclerView.
        sViewsWithIds.put(R2.id.content_layout, 1);
        sViewsWithIds.put(R2.id.nearby_swipe_refresh, 2);
        sViewsWithIds.put(R2.id.nearby_recycler_view, 3);
    }
    // views
    private final RelativeLayout mboundView0;

    public ModuleRecommendFragmentNearbyBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Size 4 is three id slots plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ModuleRecommendFragmentNearbyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.core.widget.MySwipeRefreshLayout) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit marks a pass as pending; this binding has no variable bits.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for every id and value while storing nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
