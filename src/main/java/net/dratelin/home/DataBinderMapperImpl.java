/*
 * Maps this module's three data-binding layouts to their generated binding classes. A layout
 * resource id is first turned into a local constant from 1 to 3 through INTERNAL_LAYOUT_ID_LOOKUP.
 * getDataBinder switches on that constant and checks the root view's tag before building the
 * binding, while getLayoutId maps a tag string back to its layout id. Layouts and BR ids of other
 * modules are left to the mappers returned by collectDependencies. An unknown layout id yields
 * null, and an unknown tag yields 0; neither throws.
 */
package net.dratelin.home;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.home.LayoutIds;

import databinding.ActivityGridFolderBindingImpl;
import databinding.ActivityStarGridBindingImpl;
import databinding.ActivityStarSearchBindingImpl;

  public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * a layout that is not one of these three.
   */
  private static final int LAYOUT_ACTIVITYGRIDFOLDER = 1;

  private static final int LAYOUT_ACTIVITYSTARGRID = 2;

  private static final int LAYOUT_ACTIVITYSTARSEARCH = 3;

  /**
   * Capacity 3 matches the three layouts registered below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.activity_grid_folder, LAYOUT_ACTIVITYGRIDFOLDER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.activity_star_grid, LAYOUT_ACTIVITYSTARGRID);
        INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.activity_star_search, LAYOUT_ACTIVITYSTARSEARCH);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Mappers for the base adapters and for the core and item modules, returned so their own
    // layouts and ids can be resolved by them rather than here.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new net.dratelin.core.DataBinderMapperImpl());
    result.add(new net.dratelin.item.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, so any other id gives null.
    String localizedName = BrNames.brIdToName.get(localId);
    return localizedName;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // An unregistered layout id maps to 0 and falls through to return null. For example,
    // activity_star_grid maps to 2, and the tag must then equal layout/activity_star_grid_0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag on the inflated root names the layout variant, and a root without one cannot be
      // matched, so it is an error rather than a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYGRIDFOLDER: {
          if ("layout/activity_grid_folder_0".equals(tag)) {
            return new ActivityGridFolderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_grid_folder is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTARGRID: {
          if ("layout/activity_star_grid_0".equals(tag)) {
            return new ActivityStarGridBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_star_grid is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTARSEARCH: {
          if ("layout/activity_star_search_0".equals(tag)) {
            return new ActivityStarSearchBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_star_search is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup.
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
    // Null and unregistered tags both give 0, the same value used for unknown elsewhere in this
    // mapper.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTagIds.tagToLayoutId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  private static class LayoutTagIds {
    final static HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(3);

    static {
            tagToLayoutId.put("layout/activity_grid_folder_0", LayoutIds.activity_grid_folder);
            tagToLayoutId.put("layout/activity_star_grid_0", LayoutIds.activity_star_grid);
            tagToLayoutId.put("layout/activity_star_search_0", LayoutIds.activity_star_search);
    }
  }

  private static class BrNames {
    final static SparseArray<String> brIdToName = new SparseArray<String>(1);

    static {
      brIdToName.put(0, "_all");
    }
  }
}
