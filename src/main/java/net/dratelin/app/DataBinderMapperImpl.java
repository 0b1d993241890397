/*
 * Answers the library's layout lookups for the app module's two data-bound layouts, and through
 * collectDependencies hands over the module mappers that answer for the rest. getDataBinder first
 * turns an R.layout id into a local number, then checks the root view's tag before it builds the
 * binding. getLayoutId and convertBrIdToString serve the reverse lookups from two nested tables,
 * which load on first use.
 */
package net.dratelin.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.binding.FooterTabBarBindingImpl;
import app.binding.MainBindingImpl;

/**
 * Maps the app's own data-bound layouts (the main screen and its footer) and lists every module
 * mapper as a dependency, so the root mapper reaches all of them from here.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * The local numbers start at 1 because 0 is the lookup's miss value.
     */
    private static final int LAYOUT_ACTIVITYMAIN = 1;

    private static final int LAYOUT_FOOTERTABBAR = 2;

    // 0 (the SparseIntArray default) means the layout is not handled here.
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.footer_tab_bar, LAYOUT_FOOTERTABBAR);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Layouts of other modules miss here and fall through to null, so another mapper can
        // answer for them.
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYMAIN: {
                    // The tag on the inflated root names the layout and its variant. A tag for a
                    // different layout is an error rather than a miss.
                    if ("layout/activity_main_0".equals(tag)) {
                        return new MainBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                case LAYOUT_FOOTERTABBAR: {
                    if ("layout/footer_tab_bar_0".equals(tag)) {
                        return new FooterTabBarBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for footer_tab_bar is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // No merge-rooted layouts here.
        if (views == null || views.length == 0) {
            return null;
        }
        // Multi-root inflation is not handled: even a tagged view array returns null, and an
        // untagged one for a known layout throws.
        if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // Reverse of the lookup: "layout/footer_tab_bar_0" gives R.layout.footer_tab_bar, and a
        // null or unknown tag gives 0.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get yields null for an unregistered id, such as 2.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Six mappers: the library's base adapters plus five module mappers; the capacity matches.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new net.dratelin.core.DataBinderMapperImpl());
        result.add(new net.dratelin.detail.DataBinderMapperImpl());
        result.add(new net.dratelin.extra.DataBinderMapperImpl());
        result.add(new net.dratelin.home.DataBinderMapperImpl());
        result.add(new net.dratelin.item.DataBinderMapperImpl());
        return result;
    }

    private static class InnerBrLookup {
        /**
         * Id 0 is the library's "_all" entry.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(2);

        static {
            sKeys.put(0, "_all");
            // Variable of activity_main and footer_tab_bar (the footer's ItemActions).
            sKeys.put(1, "viewModel");
        }
    }

    private static class InnerLayoutIdLookup {
        /**
         * Keyed by the full tag string, including the _0 variant suffix.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

        static {
            sKeys.put("layout/activity_main_0", R.layout.activity_main);
            sKeys.put("layout/footer_tab_bar_0", R.layout.footer_tab_bar);
        }
    }
}
