/*
 * Shows an article's quotes as a horizontal carousel that zooms the centred item and snaps to
 * items. refresh reads the Quote array from the article's cellTag, gives it to a new QuoteAdapter
 * and attaches a snap helper. Touches post the same sticky swipe event that ArticleTabsView posts.
 */
package net.dratelin.item.view;

import android.content.Context;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import net.dratelin.core.model.Article;
import net.dratelin.core.model.Quote;
import net.dratelin.core.model.eventbus.EventBusSwipeToLeft;
import net.dratelin.item.common.CenterZoomLayoutManager;

import org.greenrobot.eventbus.EventBus;

import app.feed.QuoteAdapter;
import snap.ItemSnapHelper;

public class QuoteListView extends BaseCellView {
    private RecyclerView quoteList;

    /**
     * The quotes from the last refresh.
     */
    private Quote[] quotes;

    public QuoteListView(Context context) {
        super(context);
        this.quoteList = findViewById(resources.IdRes.quote_list);
        this.quoteList.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        this.quoteList.setHasFixedSize(true);
        this.quoteList.setLayoutManager(new CenterZoomLayoutManager(context, RecyclerView.HORIZONTAL, false));

        quoteList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
                // Posted on each touch event through the intercept check; returning false lets the
                // list scroll normally.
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

    @Override
    public void refresh(Article article) {
        try {
            // A null article or cellTag, or data that is not a Quote array, throws and is caught,
            // leaving the previous adapter in place.
            this.quotes = (Quote[]) article.cellTag.data;

            final QuoteAdapter adapter = new QuoteAdapter(this.quotes);
            this.quoteList.setAdapter(adapter);


            new ItemSnapHelper(true).attachToRecyclerView(this.quoteList);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getCustomLayout() {
        return resources.LayoutIds.item_quote_list;
    }
}
