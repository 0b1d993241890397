/*
 * Creates the data-binding object for five activity layouts and maps their layout tags back to
 * layout ids. getDataBinder turns a layout resource id into a local code through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against the expected
 * "layout/..._0" string and builds the matching binding class; ids outside the table give null.
 * getLayoutId and convertBrIdToString read the nested lookup tables, and collectDependencies names
 * three further mappers.
 */
package net.dratelin.extra;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.ListViewBindingImpl;
import app.databinding.RefreshListBindingImpl;
import app.databinding.SearchScreenBindingImpl;
import app.databinding.SortDialogBinding;
import app.databinding.TabsScreenBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import res.LayoutRes;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYAUTOPLAY = 1;

  private static final int LAYOUT_ACTIVITYLOCAL = 2;

  private static final int LAYOUT_ACTIVITYSEARCH = 3;

  private static final int LAYOUT_ACTIVITYSETTING = 4;

  private static final int LAYOUT_ACTIVITYTOPIC = 5;

  /**
   * Maps layout resource ids to local codes 1 to 5. SparseIntArray.get returns 0 for a missing
   * key, so the codes start at 1 and 0 means a layout this mapper does not own.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.activity_auto_play, LAYOUT_ACTIVITYAUTOPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.activity_local, LAYOUT_ACTIVITYLOCAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.activity_search, LAYOUT_ACTIVITYSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.activity_topic, LAYOUT_ACTIVITYTOPIC);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root tag identifies the layout variant and must match exactly: a missing tag throws a
      // RuntimeException, and a wrong one throws an IllegalArgumentException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Example: LayoutRes.activity_auto_play maps to code 1, so a view tagged
        // "layout/activity_auto_play_0" yields a SortDialogBinding.
        case  LAYOUT_ACTIVITYAUTOPLAY: {
          if ("layout/activity_auto_play_0".equals(tag)) {
            return new SortDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_auto_play is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOCAL: {
          if ("layout/activity_local_0".equals(tag)) {
            return new TabsScreenBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_local is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCH: {
          if ("layout/activity_search_0".equals(tag)) {
            return new SearchScreenBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new ListViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTOPIC: {
          if ("layout/activity_topic_0".equals(tag)) {
            return new RefreshListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_topic is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // The multi-root variant returns null on every path; for a known layout it only insists that
    // the first view carries a tag.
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
    if (tag == null) {
      return 0;
    }
    // Reverse of the table above: a tag that is not one of the five known strings gives 0, just as
    // a null tag does.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, as "_all"; SparseArray.get returns null for any other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new net.dratelin.core.DataBinderMapperImpl());
    result.add(new net.dratelin.item.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder classes: each table is built on first use of its class, not when the outer mapper
   * loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/activity_auto_play_0", LayoutRes.activity_auto_play);
      sKeys.put("layout/activity_local_0", LayoutRes.activity_local);
      sKeys.put("layout/activity_search_0", LayoutRes.activity_search);
      sKeys.put("layout/activity_setting_0", LayoutRes.activity_setting);
      sKeys.put("layout/activity_topic_0", LayoutRes.activity_topic);
    }
  }
}
