/*
 * Shows a topic as a banner, an italic title that opens the topic, and a horizontal strip of up to
 * five article cards plus a "more" card. Each refresh takes the topic from the article's cellTag,
 * installs a fresh adapter and replaces the strip's touch listener. The adapter builds
 * BookmarkArticleCell views and tags their articles for topic tracking. It gives each position its
 * own view type, so the "more" slot can be recognised when its view is created.
 */
package net.dratelin.item.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.holder.ArticleCellHolder;
import app.holder.SelectionListener;
import net.dratelin.core.DrateLin;
import net.dratelin.core.font.FontUtils;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Topic;
import net.dratelin.core.model.eventbus.EventBusSwipeToLeft;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.TextUtils;

import org.greenrobot.eventbus.EventBus;

import res.DimenRes;
import res.DrawableRes;
import res.IdRes;
import res.LayoutIds;

public class TopicCell extends BaseCellView {

    /**
     * Holds the topic title, separate from the inherited titleView.
     */
    private TextView titleView2;
    private RecyclerView articleList;
    /**
     * Set by refresh and read by the title click, the adapter and the "more" button, so all of
     * them act on the topic bound last.
     */
    private Topic topic;
    /**
     * One pool per cell, set on the strip in the constructor and not shared with other TopicCells.
     */
    private RecyclerView.RecycledViewPool recycledPool;
    /**
     * Keeps the listener added by the last refresh, so the next refresh can remove it before
     * adding a new one; without that, each rebind would stack another listener.
     */
    private RecyclerView.OnItemTouchListener touchListener;

    public TopicCell(Context context) {
        super(context);

        ImageView background = (ImageView) findViewById(IdRes.topicBannerImage);
        recycledPool = new RecyclerView.RecycledViewPool();
        background.setBackgroundResource(ConfigUtils.isNightMode(context) ? DrawableRes.topicBannerNight : DrawableRes.topicBanner);
        findViewById(IdRes.cellBackground).setBackgroundColor(ConfigUtils.isNightMode(context) ? DrateLin.INT_LIGHT_GRAY_COLOR : Color.parseColor("#EEEEEE"));

        // The banner is a quarter of the screen width high (128/512): a 1080-pixel screen gives
        // 270.
        background.getLayoutParams().height = (int) (getScreenWidth() * 128.0 / 512.0);
        titleView2 = (TextView) findViewById(IdRes.topicTitle);
        articleList = (RecyclerView) findViewById(IdRes.topicArticleList);
        articleList.setRecycledViewPool(recycledPool);
        articleList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        FontUtils.validateFonts(this);

        titleView2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The topic field is read at tap time, so the click follows later refreshes; a
                // host that is not a SelectionListener ignores the tap.
                if (context instanceof SelectionListener) {
                    ((SelectionListener) context).onTopicSelected(topic);
                }
            }
        });
    }

    @Override
    public void refresh(Article article) {

        try {
            // The topic is taken from the article on every refresh, so a recycled cell follows
            // the article it is given. A missing tag, or data that is not a Topic, throws here
            // and ends in the catch below, leaving the cell as it was.
            topic = (Topic) article.cellTag.data;

            if (topic == null) {
                return;
            }

            titleView2.setText(Html.fromHtml("<i>" + topic.title + "</i>"));
            // A new adapter on each refresh; its constructor copies and tags the current topic's
            // articles, so topic must be set first.
            articleList.setAdapter(new TopicArticlesAdapter());
            if (touchListener != null) {
                articleList.removeOnItemTouchListener(touchListener);
            }
            touchListener = new RecyclerView.OnItemTouchListener() {

                @Override
                public void onTouchEvent(RecyclerView view, MotionEvent event) {

                }

                @Override
                public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
                    // Any touch reaching the strip posts a sticky swipe event for the home screen,
                    // and returning false leaves the strip to handle the gesture itself.
                    EventBus.getDefault().postSticky(new EventBusSwipeToLeft<Boolean>("FragmentHome.class", true));
                    return false;
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallow) {

                }
            };
            articleList.addOnItemTouchListener(touchListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCustomLayout() {
        return LayoutIds.cellTopic;
    }

    private class TopicArticlesAdapter extends RecyclerView.Adapter<ArticleCellHolder> {

        /**
         * The adapter's copy of the topic's articles, handed to each card through setArticles;
         * binding reads topic.articles directly.
         */
        private ArrayList<Article> articles = new ArrayList<Article>();

        TopicArticlesAdapter() {
            if (topic == null || topic.articles == null) {
                return;
            }

            // Positions count from 1: the first article gets 1, the second 2. The Article objects
            // are the topic's own, so this numbering and the "boxtopic" mark also change the
            // topic's articles. The mark makes BookmarkArticleCell.onClick report these taps as
            // home selections.
            int position = 0;
            for (Article article : topic.articles) {
                article.position = ++position;
                article.boxName = "boxtopic";
                articles.add(article);
            }
        }

        @Override
        public ArticleCellHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // with six items the last slot is the "more" entry that opens the topic
            if (getItemCount() == 6 && viewType == getItemCount() - 1) {
                View view = inflater.inflate(LayoutIds.itemTopicMore, null);
                view.findViewById(IdRes.topicMoreBackground).setBackgroundResource(ConfigUtils.isNightMode(getContext()) ? DrawableRes.topicMoreBackgroundNight : DrawableRes.topicMoreBackground);
                ((TextView) view.findViewById(IdRes.topicMoreText)).setTextColor(Color.parseColor(ConfigUtils.isNightMode(getContext()) ? "#BFBFBF" : "#0093D3"));
                ((ImageView) view.findViewById(IdRes.topicMoreIcon)).setColorFilter(ConfigUtils.isNightMode(getContext()) ? Color.parseColor("#BFBFBF") : Color.parseColor("#0093D3"), PorterDuff.Mode.SRC_IN);
                FontUtils.validateFonts(view);
                return new ArticleCellHolder(view);
            } else {
                // Every other slot becomes a BookmarkArticleCell with no folder view and a
                // transparent background; its callback redraws the whole strip.
                BookmarkArticleCell view = new BookmarkArticleCell(getContext());
                view.setArticles(articles);
                view.folderView = null;
                view.findViewById(IdRes.cellBackground).setBackgroundColor(0);
                view.setCallback(new Runnable() {

                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });

                TextUtils.setTextSize(view.titleView, DimenRes.topicArticleTitleSize);
                return new ArticleCellHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(ArticleCellHolder holder, int position) {
            try {
                // The "more" button's click is set at bind time and reads topic when tapped.
                if (getItemCount() == 6 && position == getItemCount() - 1) {
                    holder.itemView.findViewById(IdRes.topicMoreButton).setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (getContext() instanceof SelectionListener) {
                                ((SelectionListener) getContext()).onTopicSelected(topic);
                            }
                        }

                    });
                } else {
                    Article article = topic.articles[position];
                    if (holder.cellView != null) {
                        // Every card gets the same fixed width, AppUtils.dp2px(184.0), so the
                        // horizontal list lays out evenly.
                        holder.cellView.setLayoutParams(new RecyclerView.LayoutParams(AppUtils.dp2px(184.0), ViewGroup.LayoutParams.WRAP_CONTENT));
                        holder.cellView.refresh(article);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {

            // No topic or no article array gives an empty strip. Five or more articles give six
            // slots: positions 0 to 4 show the first five articles, and position 5 is "more". With
            // four articles there are four slots and no "more" card.
            if (topic == null || topic.articles == null) {
                return 0;
            } else if (topic.articles.length >= 5) {
                return 6;
            } else {
                return topic.articles.length;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, which tells onCreateViewHolder the slot index;
            // it also means cards are never exchanged between positions.
            return position;
        }
    }
}
