/*
 * Holds the three views of the top-up coin layout as public final fields, each set once in the
 * constructor and read directly by callers.
 */
package com.module.user.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of module_user_topup_coin_fragment, with no variables. The subclass fills the parameters
 * by position.
 */
public abstract class ModuleUserTopupCoinFragmentBinding extends ViewDataBinding {
  public final RecyclerView topUpRecyclerView;

  public final MySwipeRefreshLayout loadingView;

  public final FrameLayout topUpContainer;

  protected ModuleUserTopupCoinFragmentBinding(Object _bindingComponent, View _root,
      RecyclerView topUpRecyclerView, MySwipeRefreshLayout loadingView, FrameLayout topUpContainer) {
    // The 0 is the count of observed local fields, so nothing here is watched for changes.
    super(_bindingComponent, _root, 0);
    this.topUpRecyclerView = topUpRecyclerView;
    this.loadingView = loadingView;
    this.topUpContainer = topUpContainer;
  }
}
