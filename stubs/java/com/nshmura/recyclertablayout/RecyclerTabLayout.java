// Stands in for com.nshmura:recyclertablayout RecyclerTabLayout (not served by the registry).
package com.nshmura.recyclertablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * A horizontal row of tabs for a ViewPager. The selected tab is scrolled to the middle of the row,
 * or to the start for the first tab.
 */
public class RecyclerTabLayout extends RecyclerView {
    protected ViewPager mViewPager;
    protected LinearLayoutManager mLinearLayoutManager;
    protected int mIndicatorPosition;

    public RecyclerTabLayout(Context context) {
        this(context, null);
    }

    public RecyclerTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(mLinearLayoutManager);
        setItemAnimator(null);
    }

    /**
     * Selects the tab; with a ViewPager set, the pager moves to that page too.
     */
    public void setCurrentItem(int position, boolean smoothScroll) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position, smoothScroll);
            scrollToTab(mViewPager.getCurrentItem());
            return;
        }
        scrollToTab(position);
    }

    protected void scrollToTab(int position) {
        scrollToTab(position, 0f, false);
        mIndicatorPosition = position;
        if (getAdapter() instanceof Adapter) {
            ((Adapter<?>) getAdapter()).setCurrentIndicatorPosition(position);
        }
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * positionOffset is how far the pager has moved on towards the next page (0 to 1); the row
     * follows by the same share of the distance between the two tabs.
     */
    protected void scrollToTab(int position, float positionOffset, boolean fitIndicator) {
        View selectedView = mLinearLayoutManager.findViewByPosition(position);
        if (selectedView == null) {
            scrollToPosition(position);
            return;
        }
        View nextView = mLinearLayoutManager.findViewByPosition(position + 1);
        int width = getMeasuredWidth();
        float selectedLeft = position == 0 ? 0f : width / 2f - selectedView.getMeasuredWidth() / 2f;
        float offset = selectedLeft;
        if (nextView != null) {
            float selectedRight = selectedLeft + selectedView.getMeasuredWidth();
            float nextLeft = width / 2f - nextView.getMeasuredWidth() / 2f;
            offset = selectedLeft - (selectedRight - nextLeft) * positionOffset;
        }
        mLinearLayoutManager.scrollToPositionWithOffset(position, (int) offset);
    }

    public abstract static class Adapter<T extends RecyclerView.ViewHolder>
            extends RecyclerView.Adapter<T> {
        protected ViewPager mViewPager;
        protected int mIndicatorPosition;

        public Adapter(ViewPager viewPager) {
            mViewPager = viewPager;
        }

        public void setCurrentIndicatorPosition(int indicatorPosition) {
            mIndicatorPosition = indicatorPosition;
        }
    }
}
