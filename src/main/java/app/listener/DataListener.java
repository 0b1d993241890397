/*
 * Declares a callback that receives a refresh layout and two RefreshState values.
 */
package app.listener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

public interface DataListener {

    void onDataChanged(RefreshLayout layout, RefreshState model0, RefreshState model1);

}
