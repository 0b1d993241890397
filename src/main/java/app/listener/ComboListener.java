/*
 * Adds SmartRefreshLayout's load-more callback to ModelListener's refresh handling.
 */
package app.listener;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

public interface ComboListener extends ModelListener, OnLoadMoreListener {

}
