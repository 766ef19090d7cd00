package com.module.recommend.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The root of module_recommend_hot_fragment, with no views with ids and no variables.
 */
public abstract class ModuleRecommendHotFragmentBinding extends ViewDataBinding {
  protected ModuleRecommendHotFragmentBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root, 0);
  }
}
