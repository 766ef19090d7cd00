/*
 * Resolves the user module's data binding layouts. getDataBinder turns a layout resource id into a
 * small local id through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag against the one
 * expected for that layout and constructs the matching binding class. getLayoutId does the
 * reverse, from a root tag to a resource id, and convertBrIdToString turns variable ids into
 * names. Layouts or ids it does not know yield null or 0, and collectDependencies lists the
 * further mappers that data binding consults alongside this one.
 */
package com.module.user;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.module.user.databinding.ModuleUserActivityLabelBindingImpl;
import com.module.user.databinding.ModuleUserActivityRegisterBindingImpl;
import com.module.user.databinding.ModuleUserTopupCoinFragmentBindingImpl;
import com.module.user.databinding.ModuleUserActivityEditProfileBindingImpl;
import com.module.user.databinding.ModuleUserProfileActivityBindingImpl;
import com.module.user.databinding.ModuleUserProfileActivityHeadBindingImpl;
import com.module.user.databinding.ModuleUserFragmentHeadCommonBindingImpl;
import com.module.user.databinding.ModuleUserFragmentHeadHostBindingImpl;
import com.module.user.databinding.ModuleUserActivityTaskNewVipCallBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the user module's layout ids to their binding classes, and root tags back to layout ids.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 and must stay distinct, because SparseIntArray.get returns 0 for a
   * missing key and getDataBinder treats 0 as a layout outside this module.
   */
  private static final int LAYOUT_MODULEUSERACTIVITYLABEL = 1;

  private static final int LAYOUT_MODULEUSERACTIVITYREGISTER = 2;
  private static final int LAYOUT_MODULEUSERTOPUPCOINFRAGMENT = 3;
  private static final int LAYOUT_MODULEUSERACTIVITYEDITPROFILE = 4;

  private static final int LAYOUT_MODULEUSERPROFILEACTIVITY = 5;

  private static final int LAYOUT_MODULEUSERPROFILEACTIVITYHEAD = 6;

  private static final int LAYOUT_MODULEUSERFRAGMENTHEADCOMMON = 7;

  private static final int LAYOUT_MODULEUSERFRAGMENTHEADHOST = 8;

  private static final int LAYOUT_MODULEUSERACTIVITYTASKNEWVIPCALL = 9;

  /**
   * Keyed by R.layout resource id, valued by the local id used in the switch. Adding a layout
   * needs four matching edits: a constant, an entry here, a case in getDataBinder and a tag in
   * InnerLayoutIdLookup.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray();

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_user_activity_label, LAYOUT_MODULEUSERACTIVITYLABEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_user_activity_register, LAYOUT_MODULEUSERACTIVITYREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_user_topup_coin_fragment, LAYOUT_MODULEUSERTOPUPCOINFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_user_activity_edit_profile, LAYOUT_MODULEUSERACTIVITYEDITPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_user_profile_activity, LAYOUT_MODULEUSERPROFILEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_user_profile_activity_head, LAYOUT_MODULEUSERPROFILEACTIVITYHEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_user_fragment_head_common, LAYOUT_MODULEUSERFRAGMENTHEADCOMMON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_user_fragment_head_host, LAYOUT_MODULEUSERFRAGMENTHEADHOST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_user_activity_task_new_vip_call, LAYOUT_MODULEUSERACTIVITYTASKNEWVIPCALL);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.module_user_activity_register gives 2, while a resource id from
    // another module gives 0 and falls through to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Each root of these layouts carries a tag naming its layout. A known layout whose view has
      // no tag cannot be matched, so it fails with a RuntimeException instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_MODULEUSERACTIVITYLABEL: {
          // Each case accepts exactly one tag string. A tag belonging to another layout throws
          // IllegalArgumentException rather than producing a binding of the wrong class.
          if("layout/module_user_activity_label_0".equals(tag)) {
            return new ModuleUserActivityLabelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_user_activity_label is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULEUSERACTIVITYREGISTER: {
          if("layout/module_user_activity_register_0".equals(tag)) {
            return new ModuleUserActivityRegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_user_activity_register is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULEUSERTOPUPCOINFRAGMENT: {
          if("layout/module_user_topup_coin_fragment_0".equals(tag)) {
            return new ModuleUserTopupCoinFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_user_topup_coin_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULEUSERACTIVITYEDITPROFILE: {
          if("layout/module_user_activity_edit_profile_0".equals(tag)) {
            return new ModuleUserActivityEditProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_user_activity_edit_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULEUSERPROFILEACTIVITY: {
          if("layout/module_user_profile_activity_0".equals(tag)) {
            return new ModuleUserProfileActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_user_profile_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULEUSERPROFILEACTIVITYHEAD: {
          if("layout/module_user_profile_activity_head_0".equals(tag)) {
            return new ModuleUserProfileActivityHeadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_user_profile_activity_head is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULEUSERFRAGMENTHEADCOMMON: {
          if("layout/module_user_fragment_head_common_0".equals(tag)) {
            return new ModuleUserFragmentHeadCommonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_user_fragment_head_common is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULEUSERFRAGMENTHEADHOST: {
          if("layout/module_user_fragment_head_host_0".equals(tag)) {
            return new ModuleUserFragmentHeadHostBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_user_fragment_head_host is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULEUSERACTIVITYTASKNEWVIPCALL: {
          if("layout/module_user_activity_task_new_vip_call_0".equals(tag)) {
            return new ModuleUserActivityTaskNewVipCallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_user_activity_task_new_vip_call is invalid. Received: " + tag);
        }
      }
    }
    // Null signals a layout this module does not own, so data binding tries the other mappers it
    // merges with this one.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Bindings spanning several root views are never built here; every call returns null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both map to 0, which callers read as meaning no layout.
    if (tag == null) {
      return 0;
    }
    // The first use of InnerLayoutIdLookup triggers its class initialization, so the string map is
    // filled on the first getLayoutId call and not when this class loads. For example, the tag
    // layout/module_user_fragment_head_host_0 returns R.layout.module_user_fragment_head_host.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id not listed in InnerBrLookup, such as 10.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list is sized for its two entries, and both mappers are created anew on each call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.sollelix.android.DataBinderMapperImpl());
    return result;
  }

  /**
   * These tags are the same strings that getDataBinder checks, so the two must change together.
   */
  private static final class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>();

    static {
      sKeys.put("layout/module_user_activity_label_0", R.layout.module_user_activity_label);
      sKeys.put("layout/module_user_activity_register_0", R.layout.module_user_activity_register);
      sKeys.put("layout/module_user_topup_coin_fragment_0", R.layout.module_user_topup_coin_fragment);
      sKeys.put("layout/module_user_activity_edit_profile_0", R.layout.module_user_activity_edit_profile);
      sKeys.put("layout/module_user_profile_activity_0", R.layout.module_user_profile_activity);
      sKeys.put("layout/module_user_profile_activity_head_0", R.layout.module_user_profile_activity_head);
      sKeys.put("layout/module_user_fragment_head_common_0", R.layout.module_user_fragment_head_common);
      sKeys.put("layout/module_user_fragment_head_host_0", R.layout.module_user_fragment_head_host);
      sKeys.put("layout/module_user_activity_task_new_vip_call_0", R.layout.module_user_activity_task_new_vip_call);
    }
  }

  /**
   * The keys repeat the values of the BR constants (0, 9, 11, 12). If a BR value changes, its
   * entry here must change with it.
   */
  private static final class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>();

    static {
      sKeys.put(0, "_all");
      sKeys.put(9, "TaskCallNewVipVM");
      sKeys.put(11, "registerViewModel");
      sKeys.put(12, "labelViewModel");
    }
  }
}
