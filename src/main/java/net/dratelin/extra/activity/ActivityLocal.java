/*
 * Shows saved and viewed articles in two tabs on a sheet that slides up from below the screen and
 * can be dragged down to close. onCreate pushes the sheet off screen, sets its top margin and
 * attaches the drag handler. It then builds the ViewPager and custom tab views, opens the tab
 * named by the "position" extra and animates the sheet up. Both the back path and a long enough
 * drag slide the sheet out and finish after 200 ms with the slide transition. Picking a category
 * returns it to the caller as a result, and picking a star opens its detail screen.
 */
package net.dratelin.extra.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.holder.SelectionListener;
import app.holder.VideoStateListener;

import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;

import res.AnimRes;
import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.ResourceColors;

import net.dratelin.core.DrateLin;
import net.dratelin.core.base.ExActivity;
import net.dratelin.core.font.FontUtils;
import net.dratelin.core.model.Category;
import net.dratelin.core.model.Star;
import net.dratelin.core.model.Topic;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.DeviceUtils;
import net.dratelin.home.page.ActivityStarDetail;

import news.fragment.LatestArticleFragment;
import news.fragment.SavedArticleFragment;

public class ActivityLocal extends ExActivity implements VideoStateListener, SelectionListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private View sheetView;
    private View headerView;

    /**
     * Pads the bottom of the root layout by the given height.
     */
    @Override
    protected void checkNavigationBar(int height) {
        findViewById(IdRes.root_layout).setPadding(0, 0, 0, height);
    }

    @Override
    public void onStarSelected(Star star) {
        ActivityStarDetail.start(this, star);
    }

    @Override
    public void onBackPressed() {
        // Slides the sheet below the screen and waits 200 ms before the real back handling, so the
        // slide shows before the activity closes; a drag released far enough down ends here too.
        sheetView.animate().
                translationY((int) AppUtils.getScreenHeight());
        sheetView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityLocal.super.onBackPressed();
                // Override the transition
                overridePendingTransition(AnimRes.slide_in, AnimRes.slide_out);
            }
        }, 200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_local);
        loadAfterInit();

        sheetView = findViewById(IdRes.sheet_view);
        headerView = findViewById(IdRes.header_view);

        // Starts off screen so the animation at the end of onCreate slides it up into place.
        sheetView.setTranslationY((int) AppUtils.getScreenHeight());

        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) sheetView.getLayoutParams();
        // The top margin is dp2px(16.0) plus the title bar height. It is also the origin for the
        // drag checks and offsets below.
        layoutParams.topMargin = AppUtils.dp2px(16.0) + DeviceUtils.getTitleBarHeight(this);

        sheetView.setOnTouchListener(new View.OnTouchListener() {
            // Set on each ACTION_DOWN and cleared on release or cancel; moves are ignored while it
            // is false.
            boolean dragging = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                switch (action & MotionEvent.ACTION_MASK) {
                    // Example: with a top margin of 100 px and 56 dp equal to 168 px, a press at
                    // raw Y 250 starts a drag and one at 300 does not.
                    case MotionEvent.ACTION_DOWN:
                        // Dragging only starts from the top strip of the sheet
                        dragging = event.getRawY() <= layoutParams.topMargin + AppUtils.dp2px(56.0);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        dragging = false;
                        // The threshold is half the screen width. Example: on a 1080 px wide
                        // screen, a sheet released 400 px down snaps back to 0, while one at 600
                        // px closes the screen; a plain tap, at translation 0, also snaps back.
                        if (sheetView.getTranslationY() < AppUtils.getScreenWidth() / 2.0)
                            sheetView.animate().translationY(0).start();
                        else
                            onBackPressed();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (dragging)
                            sheetView.setTranslationY(event.getRawY() - layoutParams.topMargin);
                        break;
                }
                // Consuming every event, including ACTION_DOWN, keeps the rest of the gesture
                // coming to this listener.
                return true;
            }
        });

        tabLayout = (TabLayout) findViewById(IdRes.tab_layout);
        viewPager = (ViewPager) findViewById(IdRes.view_pager);

        // Reads the same "position" key that openAtPosition puts in its params; without extras the
        // first tab opens.
        int openTab = 0;
        if (getIntent().getExtras() != null)
            openTab = getIntent().getExtras().getInt("position", 0);

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        // Runs after setAdapter because setupWithViewPager builds the tabs from the adapter's
        // count and titles.
        setupTabs(adapter);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    TextView textView = (TextView) tab.getCustomView().findViewById(IdRes.tab_title);
                    // Bolds the title by wrapping it in a b tag; onTabUnselected resets it with a
                    // plain string, which drops the bold span.
                    textView.setText(Html.fromHtml("<b>" + textView.getText().toString() + "</b>"));

                    DrateLin.trackingPageViewGTM(ActivityLocal.this, tab.getText().toString());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    TextView textView = (TextView) tab.getCustomView().findViewById(IdRes.tab_title);
                    textView.setText(textView.getText().toString());
                }
            }
        });

        findViewById(IdRes.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Runs after the listener is registered, so selecting tab 1 here also reaches
        // onTabSelected and its tracking.
        viewPager.setCurrentItem(openTab);

        sheetView.animate().translationY(0).start();
    }

    private void setupTabs(TabPagerAdapter adapter) {
        headerView.setBackgroundColor(Color.parseColor(ConfigUtils.isNightMode(this) ? "#262626" : "#E5E5E5"));

        tabLayout.setupWithViewPager(viewPager);

        // Iterate over all tabs and set the custom view
        for (int i = 0; i < adapter.getCount(); i++) {
            // getTabAt can return null; the view inflated for such an index is then discarded.
            TabLayout.Tab tab = tabLayout.getTabAt(i);

            View v = View.inflate(this, LayoutRes.tab_item, null);
            TextView textView = (TextView) v.findViewById(IdRes.tab_title);

            FontUtils.validateFonts(v);

            if (tab != null) {
                tab.setCustomView(v);

                // tab.getText() holds the page title that setupWithViewPager copied from
                // getPageTitle.
                textView.setText(tab.getText());
                textView.setScaleY(-1);

                v.findViewById(IdRes.tab_indicator).
                        setBackgroundResource(ConfigUtils.isNightMode(this) ? DrawableRes.tab_background_night : DrawableRes.tab_background_day);

                textView.setBackgroundColor(ConfigUtils.isNightMode(this) ? DrateLin.DEFAULT_COLOR : Color.WHITE);

                textView.setTextColor(getResources().
                        getColorStateList(ConfigUtils.isNightMode(this) ? ResourceColors.tab_text_night : ResourceColors.tab_text_day));

                // Tab 0 is reported here because the tab listener is only added after this method
                // returns.
                if (i == 0)
                    DrateLin.trackingPageViewGTM(ActivityLocal.this, tab.getText().toString());
            }
        }
    }

    @Override
    public void onCategorySelected(Category category) {
        // Hands the category back to the caller under "6_extra_category" and closes; any exception
        // is printed and swallowed.
        try {
            Intent intent = new Intent();
            intent.putExtra("6_extra_category", category);
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTopicSelected(Topic topic) {
    }

    @Override
    public void onFullScreenChanged(boolean isFullScreen) {
        try {
            // If the view under this id carries a Runnable tag, it runs on every change whatever
            // isFullScreen is; failures are printed and swallowed.
            final View tabLayout = findViewById(1002835);
            if (tabLayout != null && tabLayout.getTag() != null &&
                    tabLayout.getTag() instanceof Runnable)
                ((Runnable) tabLayout.getTag()).run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the tab index under the "position" key that onCreate reads.
     */
    private static void openAtPosition(Activity activity, int position) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("position", position);
        showAsPopUp(activity, ActivityLocal.class, params);
    }

    /**
     * Index 0 is the saved-articles page and 1 the viewed page, matching getItem and getPageTitle.
     */
    public static void openSavedTab(Activity activity) {
        openAtPosition(activity, 0);
    }

    public static void openViewedTab(Activity activity) {
        openAtPosition(activity, 1);
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {
        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls getItem only when no fragment exists yet for the position.
         * Position 0 gives SavedArticleFragment and every other position gives
         * LatestArticleFragment.
         */
        @Override
        public Fragment getItem(int position) {
            return position == 0 ? SavedArticleFragment.newInstance() :
                    LatestArticleFragment.newInstance();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions beyond the two pages get an empty title.
            switch (position) {
                case 0:
                    return "Tin \u0111\u00e3 l\u01b0u";
                case 1:
                    return "Tin \u0111\u00e3 xem";
                default:
                    break;
            }

            return "";
        }
    }
}
