/*
 * Binds the condition-select screen layout. It collects the views that carry ids into one array
 * and hands them to the base binding class. It also keeps a dirty-flag word that only tracks
 * whether a binding pass is pending. setVariable stores the condition-select view model, but
 * executeBindings writes nothing to the views and only clears the flags.
 */
package com.module.recommend.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.module.recommend.BR;
import com.module.recommend.R2;

public class ModuleRecommendActivityConditionSelectBindingImpl extends ModuleRecommendActivityConditionSelectBinding {

    /**
     * No included layouts. The id table gives each R2.id its slot in the array that mapBindings
     * fills; slot 0 is kept for the root, so the id slots run from 1 to 19.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R2.id.content_layout, 1);
        sViewsWithIds.put(R2.id.cl_bottom, 2);
        sViewsWithIds.put(R2.id.recommend_title_text, 3);
        sViewsWithIds.put(R2.id.scroll_view, 4);
        sViewsWithIds.put(R2.id.tv_base_cond_temp, 5);
        sViewsWithIds.put(R2.id.tv_age_temp, 6);
        sViewsWithIds.put(R2.id.rg_gender, 7);
        sViewsWithIds.put(R2.id.rb_gender_female, 8);
        sViewsWithIds.put(R2.id.rb_gender_male, 9);
        sViewsWithIds.put(R2.id.age_seek_bar, 10);
        sViewsWithIds.put(R2.id.fl_age_range, 11);
        sViewsWithIds.put(R2.id.tv_height_temp, 12);
        sViewsWithIds.put(R2.id.tv_height_end, 13);
        sViewsWithIds.put(R2.id.tv_height_start, 14);
        sViewsWithIds.put(R2.id.tv_vip_temp, 15);
        sViewsWithIds.put(R2.id.gv1, 16);
        sViewsWithIds.put(R2.id.gv2, 17);
        sViewsWithIds.put(R2.id.tv_reset, 18);
        sViewsWithIds.put(R2.id.iv_bg, 19);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;

    public ModuleRecommendActivityConditionSelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The size 20 is the 19 id slots from sViewsWithIds plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ModuleRecommendActivityConditionSelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed by slot number in the base constructor's parameter order, not in slot
        // order. Each cast must match the view type in the layout, or construction fails with
        // ClassCastException.
        super(bindingComponent, root
            , (android.widget.ImageView) bindings[2]
            , (android.view.View) bindings[17]
            , (com.module.recommend.recommend_host.view.CustomGridView) bindings[16]
            , (com.module.recommend.recommend_host.view.CustomGridView) bindings[14]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RadioButton) bindings[8]
            , (com.sollelix.android.common.view.rangeseekbar.RangeSeekBar) bindings[12]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RadioGroup) bindings[6]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ScrollView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[3]
            );
        // Slot 0 is the root RelativeLayout. Its layout tag, already matched by the mapper, is
        // cleared, and setRootTag then records this binding on the root view.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks a binding pass as pending and requests it, so the new binding starts out with a
        // pass queued.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value keeps hasPendingBindings true until executeBindings resets the
                // word to 0.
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
        // Only the condition-select view model id is accepted; any other id returns false and
        // changes nothing. The value is stored without setting a dirty bit or requesting a rebind.
        if (BR.conditionSelectViewModel == variableId) {
            this.mConditionSelectViewModel = (com.module.recommend.select.viewmodel.ConditionSelectViewModel) variable;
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
        // The flag word is read and written only under this object's lock, here as in
        // invalidateAll and hasPendingBindings.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
