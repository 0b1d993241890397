/*
 * Forwards the library's coordinator update to onFlagsChanged, with enableRefresh as flag1 and
 * enableLoadMore as flag2.
 */
package app.listener;

import com.scwang.smart.refresh.layout.listener.CoordinatorLayoutListener;

public interface FlagListener extends CoordinatorLayoutListener {

    void onFlagsChanged(boolean flag1, boolean flag2);

    @Override
    default void onCoordinatorUpdate(boolean enableRefresh, boolean enableLoadMore) {
        onFlagsChanged(enableRefresh, enableLoadMore);
    }

}
