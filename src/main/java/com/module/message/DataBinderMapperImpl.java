/*
 * Turns the message module's private chat layout into its generated binding, and its root tag back
 * into the layout id. collectDependencies names the two library mappers this module's bindings
 * rely on. Only a single root view is handled, since the multi-view overload returns null.
 */
package com.module.message;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.module.message.databinding.ModuleMessageActivityPrivateChatBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the message module's one bound layout to its binding class, and its root tag back to the
 * layout id. The module has no binding variables.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The root tag that marks this layout; getDataBinder and getLayoutId both compare against it
   * exactly.
   */
  private static final String TAG_PRIVATE_CHAT = "layout/module_message_activity_private_chat_0";

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Any other layout id is not this module's, so the answer is null rather than an error.
    if (layoutId != R.layout.module_message_activity_private_chat) {
      return null;
    }
    // A right layout id with a wrong tag throws instead of returning null; a null tag throws too,
    // since equals is called on the constant.
    if (!TAG_PRIVATE_CHAT.equals(view.getTag())) {
      throw new IllegalArgumentException("The tag for module_message_activity_private_chat is invalid. Received: " + view.getTag());
    }
    return new ModuleMessageActivityPrivateChatBindingImpl(component, view);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return TAG_PRIVATE_CHAT.equals(tag) ? R.layout.module_message_activity_private_chat : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // BR id 0 is data binding's _all; with no other variables here, every other id gives null.
    return localId == 0 ? "_all" : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 fits the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.sollelix.android.DataBinderMapperImpl());
    return result;
  }
}
