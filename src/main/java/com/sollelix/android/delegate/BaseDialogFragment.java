/*
 * A dialog fragment whose content is inflated from the layout id that the subclass returns.
 */
package com.sollelix.android.delegate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog fragment whose content is the subclass's layout.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view.
        return inflater.inflate(getLayoutId(), container, false);
    }

    public String getResString(int resId) {
        return getString(resId);
    }
}
