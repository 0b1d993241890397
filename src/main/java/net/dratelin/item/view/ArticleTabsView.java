/*
 * Shows a horizontal, snapping carousel of article cards with six radio tabs that mark which card
 * is in front. refresh takes the card list from the host article's cellTag, gives it to a new
 * ArticleCardAdapter, applies the night or day theme and dims the second card. The scroll listener
 * then keeps the checked tab and the cards' alpha in step whenever scrolling settles. Touches on
 * the carousel post a sticky swipe event on the default EventBus.
 */
package net.dratelin.item.view;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.dratelin.core.model.Article;
import net.dratelin.core.model.eventbus.EventBusSwipeToLeft;
import net.dratelin.core.util.ConfigUtils;

import org.greenrobot.eventbus.EventBus;

import app.feed.ArticleCardAdapter;
import app.holder.ArticleCellHolder;
import snap.ItemSnapHelper;

public class ArticleTabsView extends BaseCellView {
    private RecyclerView list;
    /**
     * Built in the constructor with exactly six entries, which applyTheme and the scroll listener
     * index directly.
     */
    private RadioButton[] tabs;

    private ArrayList<Article> articles2;
    private ArticleCardAdapter cardAdapter;

    public ArticleTabsView(Context context) {
        super(context);
        this.tabs = new RadioButton[]{(RadioButton) findViewById(resources.IdRes.tab_1),
                (RadioButton) findViewById(resources.IdRes.tab_2),
                (RadioButton) findViewById(resources.IdRes.tab_3),
                (RadioButton) findViewById(resources.IdRes.tab_4),
                (RadioButton) findViewById(resources.IdRes.tab_5),
                (RadioButton) findViewById(resources.IdRes.tab_6)};
        this.list = (RecyclerView) findViewById(resources.IdRes.article_list);
        this.list.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        this.list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        this.list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The first card counts only when wholly visible, the last even when partly
                // visible; if no card is wholly visible the holder lookup finds nothing and the
                // listener returns.
                int firstPos = ((LinearLayoutManager) list.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                int lastPos = ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition();

                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(firstPos);

                if (!(holder instanceof ArticleCellHolder)) return;

                View view = ((ArticleCellHolder) holder).itemView;
                // On every scroll-state change a large front card has its title laid out again and
                // this view redrawn.
                if (view instanceof LargeArticleCell) {
                    LargeArticleCell cell = (LargeArticleCell) view;
                    ArticleTabsView.this.invalidate();
                    cell.titleView.requestLayout();
                }

                // Once scrolling stops the front card is fully opaque, the last visible one is
                // dimmed to 0.3 and the tab at the front card's index is checked; that index goes
                // into the six-entry tabs array.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    setCellAlpha(firstPos, 1.0f);
                    setCellAlpha(lastPos, 0.3f);
                    tabs[firstPos].setChecked(true);

                    // When one card fills the view the list is at one end, so the last card is
                    // made opaque and the one before it dimmed: with 6 cards, position 5 gets 1.0
                    // and position 4 gets 0.3.
                    if (firstPos == lastPos) {
                        setCellAlpha(list.getAdapter().getItemCount() - 1, 1.0f);
                        setCellAlpha(list.getAdapter().getItemCount() - 2, 0.3f);
                    }
                }
            }
        });

        this.list.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
                // Posted on every touch event that passes the intercept check; returning false
                // leaves scrolling to the list as usual.
                EventBus.getDefault().postSticky(new EventBusSwipeToLeft<Boolean>("FragmentHome.class", Boolean.TRUE));
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });

    }

    /**
     * Picks each tab's day or night background and the strip behind the tabs.
     */
    private void applyTheme() {
        if (this.tabs != null && this.tabs.length > 0) {
            boolean nightMode = ConfigUtils.isNightMode(getContext());
            this.tabs[0].setBackgroundResource(nightMode ?  resources.DrawableRes.tab_1_bg_night : resources.DrawableRes.tab_1_bg);
            this.tabs[1].setBackgroundResource(nightMode ?  resources.DrawableRes.tab_2_bg_night : resources.DrawableRes.tab_2_bg);
            this.tabs[2].setBackgroundResource(nightMode ?  resources.DrawableRes.tab_3_bg_night : resources.DrawableRes.tab_3_bg);
            this.tabs[3].setBackgroundResource(nightMode ?  resources.DrawableRes.tab_4_bg_night : resources.DrawableRes.tab_4_bg);
            this.tabs[4].setBackgroundResource(nightMode ?  resources.DrawableRes.tab_5_bg_night : resources.DrawableRes.tab_5_bg);
            this.tabs[5].setBackgroundResource(nightMode ?  resources.DrawableRes.tab_6_bg_night : resources.DrawableRes.tab_6_bg);
        }

        if (findViewById(resources.IdRes.tab_background) != null) {
            boolean nightMode = ConfigUtils.isNightMode(getContext());
            findViewById(resources.IdRes.tab_background).setBackgroundColor(Color.parseColor(nightMode ? "#1A1A1A" : "#DCEEFA"));
        }
    }

    private void setCellAlpha(int position, float alpha) {
        RecyclerView.ViewHolder holder = this.list.findViewHolderForAdapterPosition(position);

        // Does nothing for cards that are not bound on screen or are not LargeArticleCell.
        if (!(holder instanceof ArticleCellHolder)) return;

        View view = ((ArticleCellHolder) holder).itemView;
        if (view instanceof LargeArticleCell) {
            LargeArticleCell cell = (LargeArticleCell) view;
            cell.setAlpha(alpha);
        }
    }

    @Override
    public void refresh(Article article) {
        try {
            // Without a cellTag nothing changes; data that is not an ArrayList throws inside the
            // try and is only printed.
            if (article.cellTag != null) {
                applyTheme();
                // The list is taken from the article on every refresh, so a recycled cell follows
                // the article it is given.
                this.articles2 = (ArrayList<Article>) article.cellTag.data;
                this.cardAdapter = new ArticleCardAdapter(this.articles2, true);
                this.list.setAdapter(this.cardAdapter);

                // The first card keeps its normal alpha while the second starts dimmed, as the
                // scroll listener would leave them.
                setCellAlpha(1, 0.3f);
                new ItemSnapHelper(false).attachToRecyclerView(this.list);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getCustomLayout() {
        return resources.LayoutIds.item_article_tabs;
    }
}
