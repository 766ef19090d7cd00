/*
 * Maps layout resource ids and view tags to the data-binding classes of two layouts, and lists the
 * other mappers that handle the rest. getDataBinder turns a resource id into a small local
 * constant through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag string, then builds the
 * matching binding. getLayoutId goes the other way, from tag to resource id, and
 * convertBrIdToString turns binding variable ids into names. All tables are static and filled
 * once, when their class loads.
 */
package com.quamelio.sollelix;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quamelio.sollelix.databinding.UserAppActivityMainBindingImpl;
import com.quamelio.sollelix.databinding.UserAppSplashActivityLayoutBindingImpl;
import com.shiny.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_USERAPPACTIVITYMAIN = 1;

  private static final int LAYOUT_USERAPPSPLASHACTIVITYLAYOUT = 2;

  /**
   * SparseIntArray.get returns 0 for an absent key, so the local constants start at 1 and callers
   * test for a value above 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_app_activity_main, LAYOUT_USERAPPACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.jk, LAYOUT_USERAPPSPLASHACTIVITYLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.jk maps to 2 and picks the splash case. An unknown layout id gives 0,
    // so the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag fails hard here instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_USERAPPACTIVITYMAIN: {
          // The tag must equal this exact string. Any other tag throws IllegalArgumentException
          // instead of falling through to null.
          if ("layout/user_app_activity_main_0".equals(tag)) {
            return new UserAppActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_app_activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_USERAPPSPLASHACTIVITYLAYOUT: {
          if ("layout/user_app_splash_activity_layout_0".equals(tag)) {
            return new UserAppSplashActivityLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_app_splash_activity_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Handles layouts with several root views. Null or empty arrays give null, and for a known
   * layout the first view must carry a tag or the call throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same "not found" value as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id outside 0 to 14.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 6 matches the six mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.sollelix.android.DataBinderMapperImpl());
    result.add(new com.module.match.DataBinderMapperImpl());
    result.add(new com.module.message.DataBinderMapperImpl());
    result.add(new com.module.recommend.DataBinderMapperImpl());
    result.add(new com.module.user.DataBinderMapperImpl());
    return result;
  }

  /**
   * This holder class is initialized only when getLayoutId first reads sKeys, so its map is built
   * lazily.
   */
  private static final class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/user_app_activity_main_0", R.layout.user_app_activity_main);
      sKeys.put("layout/user_app_splash_activity_layout_0", R.layout.jk);
    }
  }

  private static final class InnerBrLookup {
    /**
     * Holds ids 0 to 14, fifteen entries, within the initial capacity of 16.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(16);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "userRandomMatchViewModel");
      sKeys.put(2, "viewModel");
      sKeys.put(3, "recommendViewModel");
      sKeys.put(4, "conditionSelectViewModel");
      sKeys.put(5, "HiContentEditVM");
      sKeys.put(6, "hotViewModel");
      sKeys.put(7, "OrdersVM");
      sKeys.put(8, "aboutViewModel");
      sKeys.put(9, "TaskCallNewVipVM");
      sKeys.put(10, "settingViewModel");
      sKeys.put(11, "registerViewModel");
      sKeys.put(12, "labelViewModel");
      sKeys.put(13, "MeViewModel");
      sKeys.put(14, "userMainViewModel");
    }
  }
}
