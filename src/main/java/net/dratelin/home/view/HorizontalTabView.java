package net.dratelin.home.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import tabs.TabStripView;

public class HorizontalTabView extends TabStripView {

    public HorizontalTabView(Context context, AttributeSet set) {
        super(context, set);
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
    }

    /**
     * Scrolls straight to the start of the tab, with no page-scroll offset.
     */
    @Override
    public void scrollToTab(int position) {
        scrollToTabOffset(position, 0.0F, false);
    }
}
