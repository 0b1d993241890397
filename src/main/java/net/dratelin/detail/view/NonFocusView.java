/*
 * A RecyclerView that can hand its touch stream to another view, and that blocks vertical
 * scrolling while the attached ArticleDetailFragment reports that auto-play is not allowed.
 * setTouchView also switches the fragment's pull-to-refresh on or off, so setFragmentArticleDetail
 * has to run first.
 */
package net.dratelin.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.article.detail.ArticleDetailFragment;

public class NonFocusView extends RecyclerView {
    private View touchView;
    private ArticleDetailFragment articleDetail;

    public NonFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Without a fragment set, scrolling falls back to the normal RecyclerView check.
        if (articleDetail != null && !articleDetail.isAutoPlayAllowed())
            return false;
        return super.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Returning true takes the gesture away from the children. onTouchEvent forwards as well,
        // so touchView sees every event whichever path it arrives on.
        if (touchView != null) {
            touchView.onTouchEvent(e);
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (touchView != null) {
            touchView.onTouchEvent(e);
            return true;
        }
        return super.onTouchEvent(e);
    }

    public void setFragmentArticleDetail(ArticleDetailFragment articleDetail) {
        this.articleDetail = articleDetail;
    }

    public void setTouchView(View touchView) {
        this.touchView = touchView;
        // Pull-to-refresh is only enabled while no view takes over the touches
        articleDetail.getRefreshLayout().setEnableRefresh(touchView == null);
    }

    public boolean hasTouchView() {
        return touchView != null;
    }
}
