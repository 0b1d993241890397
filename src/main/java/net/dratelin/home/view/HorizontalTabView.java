/*
 * A RecyclerTabLayout that can take a ViewPager without its usual setup and that scrolls to a tab
 * immediately.
 */
package net.dratelin.home.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.nshmura.recyclertablayout.RecyclerTabLayout;

public class HorizontalTabView extends RecyclerTabLayout {

    public HorizontalTabView(Context context, AttributeSet set) {
        super(context, set);
    }

    public void setViewPager(ViewPager pager) {
        // Only stores the pager in the inherited field. No listener or adapter is attached here.
        this.mViewPager = pager;
    }

    @Override
    public void scrollToTab(int position) {
        // Scrolls with a zero position offset.
        scrollToTab(position, 0.0F, false);
    }
}
