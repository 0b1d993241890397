/*
 * Wraps an existing view as a refresh footer through SimpleComponent.
 */
package app.swipe;

import android.annotation.SuppressLint;
import android.view.View;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

@SuppressLint("ViewConstructor")
public class SwipeChildView extends SimpleComponent implements RefreshFooter {

    public SwipeChildView(View contentView) {
        super(contentView);
    }

    /**
     * Forwards the no-more-data flag only when the wrapped view is itself a RefreshFooter;
     * otherwise returns false.
     */
    @Override
    public boolean setNoMoreData(boolean forward) {
        return mWrappedView instanceof RefreshFooter && ((RefreshFooter) mWrappedView).setNoMoreData(forward);
    }
}
