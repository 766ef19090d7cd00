/*
 * Builds the label screen's binding. mapBindings walks the inflated tree once and places the root
 * and each view listed in sViewsWithIds into an array, which the private constructor hands to the
 * parent. Dirty flags follow the usual data binding cycle, but executeBindings only clears them,
 * because no expression reads the model.
 */
package com.module.user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.module.user.BR;
import com.module.user.R;

/**
 * Binding for module_user_activity_label. It has no binding expressions: it exposes views and
 * stores the LabelViewModel.
 */
public class ModuleUserActivityLabelBindingImpl extends ModuleUserActivityLabelBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The values are slots in the bindings array. Slot 0 holds the root, so the three ids take
        // slots 1 to 3 and mapBindings is sized 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.label_list, 1);
        sViewsWithIds.put(R.id.confirm_button, 2);
        sViewsWithIds.put(R.id.skip_button, 3);
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    public ModuleUserActivityLabelBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ModuleUserActivityLabelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.GridView) bindings[1]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's plain layout tag is cleared once mapping has used it, and setRootTag then
        // records this binding on the root under the data binding tag key.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x2 replaces the initial all-ones value, so hasPendingBindings stays
                // true until executeBindings runs and zeroes it.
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
        // Only id 12 is accepted. A value of another type throws ClassCastException, and storing
        // the model sets no dirty flag, since nothing reads it.
        if (BR.labelViewModel == variableId) {
            this.mLabelViewModel = (com.module.user.register.viewmodel.LabelViewModel) variable;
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
