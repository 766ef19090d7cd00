package com.module.recommend.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The root of module_recommend_nearby_item, with no views with ids and no variables.
 */
public abstract class ModuleRecommendNearbyItemBinding extends ViewDataBinding {
  protected ModuleRecommendNearbyItemBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root, 0);
  }
}
