package com.quamelio.sollelix.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.module.user.databinding.NoVariableBinding;
import com.shiny.android.R;

/**
 * Views of user_app_activity_main, found by id: the bottom tab bar.
 */
public abstract class UserAppActivityMainBinding extends NoVariableBinding {
  public final RecyclerView tabs = find(R.id.main_tabs);

  protected UserAppActivityMainBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root);
  }
}
