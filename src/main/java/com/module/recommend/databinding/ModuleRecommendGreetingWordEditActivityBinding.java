package com.module.recommend.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The root of module_recommend_greeting_word_edit_activity, with no views with ids and no variables.
 */
public abstract class ModuleRecommendGreetingWordEditActivityBinding extends ViewDataBinding {
  protected ModuleRecommendGreetingWordEditActivityBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root, 0);
  }
}
