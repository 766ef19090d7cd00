/*
 * Declares the recommend fragment's views as public final fields and holds the RecommendViewModel
 * variable that the implementation class sets. The constructor only stores the views it is given,
 * so the subclass finds every view by id before calling it.
 */
package com.module.recommend.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.SwipeRefreshLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.module.recommend.recommend_host.viewmodel.RecommendViewModel;

public abstract class ModuleRecommendFragmentBinding extends ViewDataBinding {
  public final ImageView ivBackground;

  public final TextView titleText;

  public final CoordinatorLayout coordinatorLayout;

  public final RecyclerView recyclerView;

  public final SwipeRefreshLayoutCompat swipeRefresh;

  public final RelativeLayout rootLayout;

  public final TextView emptyText;

  public final TextView retryText;

  @Bindable
  protected RecommendViewModel mRecommendViewModel;

  protected ModuleRecommendFragmentBinding(Object _bindingComponent, View _root,
      ImageView ivBackground, TextView titleText, CoordinatorLayout coordinatorLayout,
      RecyclerView recyclerView, SwipeRefreshLayoutCompat swipeRefresh, RelativeLayout rootLayout,
      TextView emptyText, TextView retryText) {
    // Zero observable local fields: nothing in this layout is watched for changes, which is why
    // the subclass's onFieldChange returns false.
    super(_bindingComponent, _root, 0);
    this.ivBackground = ivBackground;
    this.titleText = titleText;
    this.coordinatorLayout = coordinatorLayout;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
    this.rootLayout = rootLayout;
    this.emptyText = emptyText;
    this.retryText = retryText;
  }
}
