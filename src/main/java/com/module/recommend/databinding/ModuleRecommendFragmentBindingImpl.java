/*
 * Concrete binding for the recommend fragment layout. It maps eight views with ids, plus the root,
 * into one array, passes them to ModuleRecommendFragmentBinding and accepts only the
 * RecommendViewModel variable. The flag word records only whether a binding pass is pending, and
 * executeBindings clears it without touching the views.
 */
package com.module.recommend.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.module.recommend.BR;
import com.module.recommend.R2;
import com.module.recommend.recommend_host.viewmodel.RecommendViewModel;

public class ModuleRecommendFragmentBindingImpl extends ModuleRecommendFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids get slots 1 to 8 in the array that mapBindings returns; slot 0 holds the
        // RelativeLayout root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R2.id.root_layout, 1);
        sViewsWithIds.put(R2.id.recommend_title_text, 2);
        sViewsWithIds.put(R2.id.retry_text, 3);
        sViewsWithIds.put(R2.id.swipe_refresh, 4);
        sViewsWithIds.put(R2.id.coordinatorLayout, 5);
        sViewsWithIds.put(R2.id.recycler_view, 6);
        sViewsWithIds.put(R2.id.iv_background, 7);
        sViewsWithIds.put(R2.id.title_text, 8);
    }
    // views
    private final RelativeLayout mboundView0;

    public ModuleRecommendFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Size 9 is the 8 id slots plus the root slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ModuleRecommendFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not the slot order. For example slot 7,
        // iv_background, is passed first as ivBackground, and slot 1, root_layout, becomes
        // rootLayout.
        super(bindingComponent, root
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.core.widget.SwipeRefreshLayoutCompat) bindings[4]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the layout tag that getDataBinder matched, then stores this binding as the root's
        // tag.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Nonzero means a binding pass is pending, as hasPendingBindings reports.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Stores the view model without marking anything dirty; any other id returns false.
        if (BR.recommendViewModel == variableId) {
            this.mRecommendViewModel = (RecommendViewModel) variable;
        }
        else {
            variableSet = false;
        }
            return variableSet;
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
