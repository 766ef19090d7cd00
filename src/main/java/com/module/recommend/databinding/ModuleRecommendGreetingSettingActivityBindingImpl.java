/*
 * Binds the greeting settings screen. Two text views with ids are mapped into one array, with the
 * LinearLayout root in slot 0, and handed to the base binding. There are no variables, so a
 * binding pass only clears the pending flag.
 */
package com.module.recommend.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.module.recommend.R2;

public class ModuleRecommendGreetingSettingActivityBindingImpl extends ModuleRecommendGreetingSettingActivityBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // tv_service_setting is slot 1 and tv_change is slot 2; the constructor passes slot 2
        // first.
        sViewsWithIds.put(R2.id.tv_service_setting, 1);
        sViewsWithIds.put(R2.id.tv_change, 2);
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    public ModuleRecommendGreetingSettingActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Size 3 is two id slots plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ModuleRecommendGreetingSettingActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the layout tag from the root before setRootTag puts this binding there.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Returns true for every id without storing anything.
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
