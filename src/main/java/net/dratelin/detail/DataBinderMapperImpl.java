/*
 * Data-binding mapper for a module that binds no layouts of its own. collectDependencies hands
 * back the mappers of four other modules, and the binding framework consults those for their
 * layouts. The local tables are empty: tagCounts has no entries and LayoutIdMap has no tags. As a
 * result, both getDataBinder overloads return null and getLayoutId returns 0 for any tag.
 */
package net.dratelin.detail;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Empty, so get returns its default of 0 for every layout id.
   */
  private static final SparseIntArray tagCounts = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 4 matches the four mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new net.dratelin.core.DataBinderMapperImpl());
    result.add(new net.dratelin.home.DataBinderMapperImpl());
    result.add(new net.dratelin.item.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return BrIdMap.brIds.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Throws only for layouts with a positive tag count. With the empty table this check never
    // fires.
    if (tagCounts.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty view array yields no binding rather than an index error.
    if (views == null || views.length == 0) {
      return null;
    }
    if (tagCounts.get(layoutId) > 0) {
      if (views[0].getTag() == null) {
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
    // Unknown tags map to 0, the same result as a null tag.
    Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  private static class LayoutIdMap {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
    
  }

  private static class BrIdMap {
    /**
     * Id 0 is the shared "_all" binding id, the only one this module defines.
     */
    static final SparseArray<String> brIds = new SparseArray<String>(1);
    static {
      brIds.put(0, "_all");
    }
  }
}
