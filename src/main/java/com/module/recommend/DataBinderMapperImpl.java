/*
 * Resolves this module's layouts into their binding classes for the data binding runtime. A layout
 * resource id is first turned into a small local number through INTERNAL_LAYOUT_ID_LOOKUP. The
 * root view's tag is then checked against the one string expected for that layout before the
 * matching binding is built, and ids outside the table give null. getLayoutId runs the other way,
 * from tag to resource id, and convertBrIdToString turns variable ids into names.
 * collectDependencies returns two further mappers, and every lookup table is static, filled once
 * when its class loads and only read by the methods shown.
 */
package com.module.recommend;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.module.recommend.databinding.ModuleRecommendActivityConditionSelectBindingImpl;
import com.module.recommend.databinding.ModuleRecommendFragmentBindingImpl;
import com.module.recommend.databinding.ModuleRecommendFragmentNearbyBindingImpl;
import com.module.recommend.databinding.ModuleRecommendGreetingDelegateLayoutBindingImpl;
import com.module.recommend.databinding.ModuleRecommendGreetingSettingActivityBindingImpl;
import com.module.recommend.databinding.ModuleRecommendGreetingTempActivityBindingImpl;
import com.module.recommend.databinding.ModuleRecommendGreetingWordEditActivityBindingImpl;
import com.module.recommend.databinding.ModuleRecommendHotFragmentBindingImpl;
import com.module.recommend.databinding.ModuleRecommendHotshowsAtyBindingImpl;
import com.module.recommend.databinding.ModuleRecommendHotshowsFragBindingImpl;
import com.module.recommend.databinding.ModuleRecommendNearbyFragmentBindingImpl;
import com.module.recommend.databinding.ModuleRecommendNearbyItemBindingImpl;
import com.module.recommend.databinding.ModuleRecommendUserFragmentBindingImpl;
import com.module.recommend.databinding.ModuleRecommendVideoFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run from 1 to 14 and each must stay positive and distinct. getDataBinder
   * treats 0, which SparseIntArray.get returns for a missing key, as "not one of this module's
   * layouts", and the switch uses this number to pick the binding class.
   */
  private static final int LAYOUT_MODULERECOMMENDACTIVITYCONDITIONSELECT = 1;

  private static final int LAYOUT_MODULERECOMMENDFRAGMENT = 2;

  private static final int LAYOUT_MODULERECOMMENDFRAGMENTNEARBY = 3;

  private static final int LAYOUT_MODULERECOMMENDGREETINGDELEGATELAYOUT = 4;

  private static final int LAYOUT_MODULERECOMMENDGREETINGSETTINGACTIVITY = 5;

  private static final int LAYOUT_MODULERECOMMENDGREETINGTEMPACTIVITY = 6;

  private static final int LAYOUT_MODULERECOMMENDGREETINGWORDEDITACTIVITY = 7;

  private static final int LAYOUT_MODULERECOMMENDHOTFRAGMENT = 8;

  private static final int LAYOUT_MODULERECOMMENDHOTSHOWSATY = 9;

  private static final int LAYOUT_MODULERECOMMENDHOTSHOWSFRAG = 10;

  private static final int LAYOUT_MODULERECOMMENDNEARBYFRAGMENT = 11;

  private static final int LAYOUT_MODULERECOMMENDNEARBYITEM = 12;

  private static final int LAYOUT_MODULERECOMMENDUSERFRAGMENT = 13;

  private static final int LAYOUT_MODULERECOMMENDVIDEOFRAGMENT = 14;

  /**
   * Maps each R2 layout resource id to its local number and is sized for the 14 entries put below.
   * A new layout needs a constant, an entry here, a switch case and an InnerLayoutIdLookup entry,
   * or the tag-to-id and id-to-binding directions stop agreeing.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(14);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R2.layout.module_recommend_activity_condition_select, LAYOUT_MODULERECOMMENDACTIVITYCONDITIONSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R2.layout.module_recommend_fragment, LAYOUT_MODULERECOMMENDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R2.layout.module_recommend_fragment_nearby, LAYOUT_MODULERECOMMENDFRAGMENTNEARBY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R2.layout.module_recommend_greeting_delegate_layout, LAYOUT_MODULERECOMMENDGREETINGDELEGATELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R2.layout.module_recommend_greeting_setting_activity, LAYOUT_MODULERECOMMENDGREETINGSETTINGACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R2.layout.module_recommend_greeting_temp_activity, LAYOUT_MODULERECOMMENDGREETINGTEMPACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R2.layout.module_recommend_greeting_word_edit_activity, LAYOUT_MODULERECOMMENDGREETINGWORDEDITACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R2.layout.module_recommend_hot_fragment, LAYOUT_MODULERECOMMENDHOTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R2.layout.module_recommend_hotshows_aty, LAYOUT_MODULERECOMMENDHOTSHOWSATY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R2.layout.module_recommend_hotshows_frag, LAYOUT_MODULERECOMMENDHOTSHOWSFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R2.layout.module_recommend_nearby_fragment, LAYOUT_MODULERECOMMENDNEARBYFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R2.layout.module_recommend_nearby_item, LAYOUT_MODULERECOMMENDNEARBYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R2.layout.module_recommend_user_fragment, LAYOUT_MODULERECOMMENDUSERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R2.layout.module_recommend_video_fragment, LAYOUT_MODULERECOMMENDVIDEOFRAGMENT);
  }

  /**
   * Builds the binding for a single root view. For R2.layout.module_recommend_hot_fragment the
   * table gives 8, the tag must equal "layout/module_recommend_hot_fragment_0", and a
   * ModuleRecommendHotFragmentBindingImpl is returned. A layout id missing from the table returns
   * null instead of throwing. A known id whose view has no tag throws RuntimeException, and any
   * other tag throws IllegalArgumentException that quotes the tag it received.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is found in the table, so this method never demands a
      // tag from a view whose layout is not in this module.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns or throws, and the table holds only the numbers 1 to 14, each
      // with a case, so control leaves the switch only by returning or throwing.
      switch(localizedLayoutId) {
        case  LAYOUT_MODULERECOMMENDACTIVITYCONDITIONSELECT: {
          if("layout/module_recommend_activity_condition_select_0".equals(tag)) {
            return new ModuleRecommendActivityConditionSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_recommend_activity_condition_select is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULERECOMMENDFRAGMENT: {
          if("layout/module_recommend_fragment_0".equals(tag)) {
            return new ModuleRecommendFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_recommend_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULERECOMMENDFRAGMENTNEARBY: {
          if("layout/module_recommend_fragment_nearby_0".equals(tag)) {
            return new ModuleRecommendFragmentNearbyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_recommend_fragment_nearby is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULERECOMMENDGREETINGDELEGATELAYOUT: {
          if("layout/module_recommend_greeting_delegate_layout_0".equals(tag)) {
            return new ModuleRecommendGreetingDelegateLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_recommend_greeting_delegate_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULERECOMMENDGREETINGSETTINGACTIVITY: {
          if("layout/module_recommend_greeting_setting_activity_0".equals(tag)) {
            return new ModuleRecommendGreetingSettingActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_recommend_greeting_setting_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULERECOMMENDGREETINGTEMPACTIVITY: {
          if("layout/module_recommend_greeting_temp_activity_0".equals(tag)) {
            return new ModuleRecommendGreetingTempActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_recommend_greeting_temp_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULERECOMMENDGREETINGWORDEDITACTIVITY: {
          if("layout/module_recommend_greeting_word_edit_activity_0".equals(tag)) {
            return new ModuleRecommendGreetingWordEditActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_recommend_greeting_word_edit_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULERECOMMENDHOTFRAGMENT: {
          if("layout/module_recommend_hot_fragment_0".equals(tag)) {
            return new ModuleRecommendHotFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_recommend_hot_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULERECOMMENDHOTSHOWSATY: {
          if("layout/module_recommend_hotshows_aty_0".equals(tag)) {
            return new ModuleRecommendHotshowsAtyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_recommend_hotshows_aty is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULERECOMMENDHOTSHOWSFRAG: {
          if("layout/module_recommend_hotshows_frag_0".equals(tag)) {
            return new ModuleRecommendHotshowsFragBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_recommend_hotshows_frag is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULERECOMMENDNEARBYFRAGMENT: {
          if("layout/module_recommend_nearby_fragment_0".equals(tag)) {
            return new ModuleRecommendNearbyFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_recommend_nearby_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULERECOMMENDNEARBYITEM: {
          if("layout/module_recommend_nearby_item_0".equals(tag)) {
            return new ModuleRecommendNearbyItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_recommend_nearby_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULERECOMMENDUSERFRAGMENT: {
          if("layout/module_recommend_user_fragment_0".equals(tag)) {
            return new ModuleRecommendUserFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_recommend_user_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULERECOMMENDVIDEOFRAGMENT: {
          if("layout/module_recommend_video_fragment_0".equals(tag)) {
            return new ModuleRecommendVideoFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_recommend_video_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in the table.
    return null;
  }

  /**
   * Variant for layouts with several root views. A null or empty array gives null. For a known
   * layout id the first view must carry a tag or a RuntimeException is thrown, but no layout here
   * is built from several roots, so every path that does not throw returns null.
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

  /**
   * Reverse of the tag check in getDataBinder: turns "layout/module_recommend_nearby_item_0" into
   * R2.layout.module_recommend_nearby_item. A null tag, or one not in the table, gives 0, the same
   * "not found" value the forward lookup uses.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check is needed because unboxing a missing map value would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Gives the variable name for a BR id, for example 1 gives "recommendViewModel". An id not in
   * InnerBrLookup makes SparseArray.get return null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Returns a new list on each call, holding new instances of two mappers this module relies on:
   * the base adapters mapper of the data binding library and one from another package.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.sollelix.android.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder for variable names keyed by BR id. As a static nested class it is initialised,
   * and its table filled, only when convertBrIdToString first touches it.
   */
  private static final class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      // Id 0, "_all", is the library's name covering all variables at once; ids 1 to 4 name this
      // module's view model variables.
      sKeys.put(0, "_all");
      sKeys.put(1, "recommendViewModel");
      sKeys.put(2, "conditionSelectViewModel");
      sKeys.put(3, "HiContentEditVM");
      sKeys.put(4, "hotViewModel");
    }
  }

  /**
   * Tag-to-resource table for getLayoutId, also loaded on first use. Its keys must be exactly the
   * strings getDataBinder compares against. Otherwise getLayoutId could name a layout whose tag
   * getDataBinder then rejects, or miss one getDataBinder would accept.
   */
  private static final class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(14);

    static {
      sKeys.put("layout/module_recommend_activity_condition_select_0", R2.layout.module_recommend_activity_condition_select);
      sKeys.put("layout/module_recommend_fragment_0", R2.layout.module_recommend_fragment);
      sKeys.put("layout/module_recommend_fragment_nearby_0", R2.layout.module_recommend_fragment_nearby);
      sKeys.put("layout/module_recommend_greeting_delegate_layout_0", R2.layout.module_recommend_greeting_delegate_layout);
      sKeys.put("layout/module_recommend_greeting_setting_activity_0", R2.layout.module_recommend_greeting_setting_activity);
      sKeys.put("layout/module_recommend_greeting_temp_activity_0", R2.layout.module_recommend_greeting_temp_activity);
      sKeys.put("layout/module_recommend_greeting_word_edit_activity_0", R2.layout.module_recommend_greeting_word_edit_activity);
      sKeys.put("layout/module_recommend_hot_fragment_0", R2.layout.module_recommend_hot_fragment);
      sKeys.put("layout/module_recommend_hotshows_aty_0", R2.layout.module_recommend_hotshows_aty);
      sKeys.put("layout/module_recommend_hotshows_frag_0", R2.layout.module_recommend_hotshows_frag);
      sKeys.put("layout/module_recommend_nearby_fragment_0", R2.layout.module_recommend_nearby_fragment);
      sKeys.put("layout/module_recommend_nearby_item_0", R2.layout.module_recommend_nearby_item);
      sKeys.put("layout/module_recommend_user_fragment_0", R2.layout.module_recommend_user_fragment);
      sKeys.put("layout/module_recommend_video_fragment_0", R2.layout.module_recommend_video_fragment);
    }
  }
}
