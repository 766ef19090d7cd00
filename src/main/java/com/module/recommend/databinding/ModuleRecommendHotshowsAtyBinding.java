package com.module.recommend.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The root of module_recommend_hotshows_aty, with no views with ids and no variables.
 */
public abstract class ModuleRecommendHotshowsAtyBinding extends ViewDataBinding {
  protected ModuleRecommendHotshowsAtyBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root, 0);
  }
}
