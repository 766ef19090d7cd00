/*
 * Holds the three views of the nearby fragment layout as public final fields: a list, its content
 * wrapper and a refresh layout.
 */
package com.module.recommend.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ModuleRecommendFragmentNearbyBinding extends ViewDataBinding {
  public final RecyclerView recyclerView;

  public final RelativeLayout contentLayout;

  public final MySwipeRefreshLayout swipeRefresh;

  protected ModuleRecommendFragmentNearbyBinding(Object _bindingComponent, View _root,
      RecyclerView recyclerView, RelativeLayout contentLayout,
      MySwipeRefreshLayout swipeRefresh) {
    // Zero observable fields are tracked.
    super(_bindingComponent, _root, 0);
    this.recyclerView = recyclerView;
    this.contentLayout = contentLayout;
    this.swipeRefresh = swipeRefresh;
  }
}
