/*
 * Routes the library's onRefresh callback to onModelChanged with the same layout, so implementers
 * override only onModelChanged.
 */
package app.listener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public interface ModelListener extends OnRefreshListener {

    void onModelChanged(RefreshLayout layout);

    @Override
    default void onRefresh(RefreshLayout layout) {
        onModelChanged(layout);
    }

}
