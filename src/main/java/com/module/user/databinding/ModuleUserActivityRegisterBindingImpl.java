/*
 * Builds the registration binding from a single mapBindings pass over the inflated layout, then
 * casts each array slot to the type the parent expects. It watches no observable fields, and its
 * executeBindings only clears the dirty flags, so the stored RegisterViewModel never drives the
 * views.
 */
package com.module.user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.module.user.BR;
import com.module.user.R;

/**
 * Binding for module_user_activity_register. It has no binding expressions: it exposes views and
 * stores the RegisterViewModel.
 */
public class ModuleUserActivityRegisterBindingImpl extends ModuleUserActivityRegisterBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot; for example, male_button goes to slot 1 and age_text to
        // slot 7. Slot 0 holds the root, so mapBindings needs 8 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.male_button, 1);
        sViewsWithIds.put(R.id.female_button, 2);
        sViewsWithIds.put(R.id.next_button, 3);
        sViewsWithIds.put(R.id.age_layout, 4);
        sViewsWithIds.put(R.id.nick_name_layout, 5);
        sViewsWithIds.put(R.id.nick_name_text, 6);
        sViewsWithIds.put(R.id.age_text, 7);
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    public ModuleUserActivityRegisterBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ModuleUserActivityRegisterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // If a view under one of these ids has the wrong class, its cast fails here with
        // ClassCastException; for example, a non-TextView at nick_name_text.
        super(bindingComponent, root
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's plain tag is cleared once mapping has used it, and setRootTag then records
        // this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty at once, so a rebind is requested even before any variable is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Returns false for every id except 12, which tells callers that the variable does not
        // belong to this layout.
        if (BR.registerViewModel == variableId) {
            this.mRegisterViewModel = (com.module.user.register.viewmodel.RegisterViewModel) variable;
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field was ever registered, so there is never a change to handle.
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
