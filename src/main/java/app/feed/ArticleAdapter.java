/*
 * Turns a list of Article objects into RecyclerView rows. Each row's view comes from the article's
 * cellTag id or, for untagged articles, from its video and show type. getItemViewType returns the
 * position, so onCreateViewHolder reads the article at viewType and builds a view tied to that
 * position. Every cell gets the shared list (the filtered one when set), a callback that rebinds
 * the whole adapter, and a touch listener that forwards taps and long presses and posts sticky
 * swipe events. replaceArticles and appendArticles swap the data and reset adCount, which numbers
 * banner ads as their rows are built.
 */
package app.feed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.holder.ArticleCellHolder;
import app.holder.StarSource;

import autoplay.VideoAdapter;

import common.LayoutIds;
import common.SwipeGestureListener;

import net.dratelin.core.anim.AnimationManager;
import net.dratelin.core.config.model.EventHolder;
import net.dratelin.core.eclick.model.AdBehavior;
import net.dratelin.core.eclick.model.BannerType;
import net.dratelin.core.eclick.model.type.RegionSite;
import net.dratelin.core.listener.EndVideoListener;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Category;
import net.dratelin.core.model.UpdateHolder;
import net.dratelin.core.model.eventbus.EventBusSwipeToLeft;
import net.dratelin.core.model.ui.TimeRemain;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.video.VideoPlayer;
import net.dratelin.detail.page.ActivityArticleDetailVideo;
import net.dratelin.item.view.AdBannerView;
import net.dratelin.item.view.BaseCellView;
import net.dratelin.item.view.ArticlePhotosView;
import net.dratelin.item.view.ArticleTabsView;
import net.dratelin.item.view.CompactArticleView;
import net.dratelin.item.view.EClickAdView;
import net.dratelin.item.view.EventItemView;
import net.dratelin.item.view.ImageArticleCell;
import net.dratelin.item.view.QuoteListView;
import net.dratelin.item.view.StarArticleCell;
import net.dratelin.item.view.StarCellView;
import net.dratelin.item.view.TopicCell;
import net.dratelin.item.view.UpdateView;
import net.dratelin.item.view.VideoItemView;
import net.dratelin.item.view.VideoItemView2;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class ArticleAdapter extends VideoAdapter<ArticleCellHolder> {

    protected Context context;
    protected RecyclerView recyclerView;
    /**
     * Handed to single-video cells when they are created; setting it later does not reach cells
     * that already exist.
     */
    private EndVideoListener endVideoListener;
    protected ArrayList<Article> articles;
    /**
     * When non-null, cells get this list instead of articles, while getItem, getItemCount and
     * getItemId still read articles.
     */
    private ArrayList<Article> filteredArticles;
    private Category category;
    /**
     * Count of banner rows created so far; each new AdBannerView loads with the current value, so
     * the first gets 0 and the second 1. It is reset to 0 when the list is replaced or cleared.
     */
    int adCount;
    private StarSource listener;

    /**
     * Leaves articles null, so getItemCount reports 0 until replaceArticles or appendArticles
     * supplies a list.
     */
    public ArticleAdapter(Context context, Category cat) {
        this.context = context;
        this.category = cat;
        adCount = 0;
    }

    /**
     * articles is not taken as a parameter here and stays null until replaceArticles or
     * appendArticles supplies a list.
     */
    public ArticleAdapter(Context context, RecyclerView recyclerView, Category cat) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.articles = articles;
        this.category = cat;
        adCount = 0;
    }

    public ArticleAdapter(Context context, ArrayList<Article> articles, Category cat) {
        this.context = context;
        this.recyclerView = null;
        this.articles = articles;
        this.category = cat;
        adCount = 0;
    }

    public ArticleAdapter(Context context, RecyclerView recyclerView, ArrayList<Article> articles, Category cat) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.articles = articles;
        this.category = cat;
        adCount = 0;
    }

    @Override
    protected Object getItem(int position) {
        return articles.get(position);
    }

    /**
     * Drops the adapter's references to the context and RecyclerView; cells created afterwards
     * receive null for both.
     */
    public void clearContext() {
        if (context != null) {
            context = null;
        }
        if (recyclerView != null) {
            recyclerView = null;
        }
    }

    /**
     * Ignores the context argument and uses the adapter's own. Returns the top-level category of
     * the article's original category, or null when listCategories is null or the lookup finds
     * nothing.
     */
    public Category categoryFor(Context context, Article article) {
        Category simpleCategory = null;
        if (article.listCategories != null) {
            Category originCategory = Category.getCategory(this.context, Category.getTopLevelId(this.context, article.getOriginalCate(this.context)));
            if (originCategory != null) {
                simpleCategory = originCategory;
            }
        }
        return simpleCategory;
    }

    /**
     * viewType equals the adapter position, so it indexes articles directly and is also given to
     * the cell as its position.
     */
    @NonNull
    @Override
    public ArticleCellHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseCellView article = null;
        Article a = articles.get(viewType);
        // Untagged articles pick a view from their content; tagged ones go through the switch on
        // cellTag.id.
        if (a.cellTag == null) {
            // Mutates the article: a video article is marked as video detail and forced to
            // showType 1 before its cell is chosen.
            if (a.isVideoInCell(context)) {
                a.isVideoDetail = true;
                a.showType = 1;
                if (a.getVideoSize() == 1) {
                    // The video article screen lists its videos in the rows made for it.
                    article = context instanceof ActivityArticleDetailVideo ? new VideoItemView(context, recyclerView, endVideoListener) : new VideoItemView2(context, recyclerView);
                    article.setCategory(categoryFor(context, a));
                    article.setEndVideoListener(endVideoListener);
                } else {
                    // Any video count other than 1 falls back to an image cell that uses the
                    // custom layout.
                    article = new ImageArticleCell(context) {
                        @Override
                        public int getCustomLayout() {
                            return LayoutIds.CUSTOM_LAYOUT;
                        }
                    };
                }
            } else {
                // For a non-video article, showType 2 selects ArticlePhotosView and every other
                // value gets a plain ImageArticleCell.
                if (a.showType == 2) {
                    article = new ArticlePhotosView(context);
                } else {
                    article = new ImageArticleCell(context);
                }
            }

        } else {
            // Ids not listed here fall through to a plain ImageArticleCell.
            switch (a.cellTag.id) {
                case 3456789:
                    // Reads category.categoryId directly, so this case needs a non-null category,
                    // unlike case 423, which falls back to C_DEFAULT_ID.
                    AdBannerView adbannerView = new AdBannerView(context, category.categoryId);
                    adbannerView.loadBanner(this.adCount);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    adbannerView.setLayoutParams(params);
                    article = adbannerView;
                    // The increment comes after loadBanner, so the banner just built used the
                    // value from before this row.
                    this.adCount = this.adCount + 1;
                    break;
                case 411:
                    article = new EventItemView(context, (EventHolder) a.cellTag.data);
                    break;
                case 422: {
                    UpdateView table = new UpdateView(context, (UpdateHolder) a.cellTag.data);
                    article = table;
                }
                break;
                case 423:
                    // Gets a white background and a minimum size derived from the screen width,
                    // all set before loading starts.
                    EClickAdView adView = new EClickAdView(context);
                    article = adView;
                    adView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    adView.setMinimumWidth((int) AppUtils.getScreenWidth());
                    // Follows a 366:384 ratio of the screen width, less dp2px(20). A 384 px wide
                    // screen gives 366 minus dp2px(20).
                    adView.setMinimumHeight((int) (AppUtils.getScreenWidth() * 366.0 / 384.0) - AppUtils.dp2px(20.0));
                    // With no category, both the share URL and the category id use C_DEFAULT_ID.
                    adView.setShareUrl(Category.getUrl(context, (category != null) ? category.categoryId : Category.C_DEFAULT_ID));
                    adView.setCategoryId((category != null) ? category.categoryId : Category.C_DEFAULT_ID);
                    adView.setBannerType((BannerType) a.cellTag.data);
                    // Exceptions in onSuccess and onError are printed and swallowed, so a failing
                    // animation or layout call does not propagate out of the callback.
                    adView.setAdListener(new AdBehavior() {
                        @Override
                        public void onSuccess() {
                            try {
                                AnimationManager.startFadeInAnimation(adView);
                                adView.hideLoading();
                                adView.setVisibility(View.VISIBLE);
                                adView.requestLayout();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // On error the loading indicator is hidden and the view stays visible,
                        // showing its fallback in place of the ad.
                        @Override
                        public void onError() {
                            try {
                                adView.hideLoading();
                                adView.setVisibility(View.VISIBLE);
                                adView.showFallback();
                                adView.requestLayout();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Calls loadAd after hiding the loading indicator; this callback has no
                        // try/catch, so an exception here propagates.
                        @Override
                        public void onPassBack(RegionSite regionSite) {
                            adView.hideLoading();
                            adView.loadAd();
                        }
                    });
                    adView.loadWebContent();
                    break;
                case 500:
                    article = new ArticleTabsView(context);
                    break;
                case 502:
                    article = new StarCellView(context);
                    break;
                case 505:
                    article = new QuoteListView(context);
                    break;
                case 506:
                    // The badge shows only with at least 5 comments and a TimeRemain text of 10 or
                    // more characters; for example, totalComment 4 gives no badge whatever the
                    // time.
                    boolean showBadge = true;
                    if (a.totalComment < 5 || new TimeRemain(a.publishTime).toString().length() < 10) {
                        showBadge = false;
                    }
                    article = new StarArticleCell(context, showBadge);
                    break;
                case 501:
                    article = new TopicCell(context);
                    break;
                case 507:
                    CompactArticleView compactArticleView = new CompactArticleView(context);
                    compactArticleView.setListener(listener);
                    article = compactArticleView;
                    break;
                default:
                    article = new ImageArticleCell(context);
                    break;
            }
        }
        // Position, list, callback and touch listener are set on every cell, whichever branch
        // built it.
        article.setPosition(viewType);
        article.setArticles(filteredArticles != null ? filteredArticles : articles);
        // Lets any cell force a full rebind of this adapter through notifyDataSetChanged.
        article.setCallback(new Runnable() {
            @Override
            public void run() {
                ArticleAdapter.this.notifyDataSetChanged();
            }
        });
        BaseCellView cellView = article;
        article.setOnTouchListener(new SwipeGestureListener(context) {
            @Override
            public void onTap() {
                // Super runs first, then the gesture is replayed as a normal click or long click
                // so the cell's own click listeners still fire.
                super.onTap();
                cellView.performClick();
            }

            @Override
            public void onLongPress() {
                super.onLongPress();
                cellView.performLongClick();
            }

            // Posts a sticky EventBusSwipeToLeft tagged "FragmentHome.class". Its flag is true
            // only in the default category on rows tagged 500, 501, 502 or 505; for example, an
            // untagged article row in the default category posts false.
            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                if (category != null && category.categoryId == Category.C_DEFAULT_ID) {
                    if (a.cellTag != null) {
                        switch (a.cellTag.id) {
                            case 500:
                            case 501:
                            case 502:
                            case 505:
                                EventBus.getDefault().postSticky(new EventBusSwipeToLeft<>("FragmentHome.class", true));
                                break;
                            default:
                                EventBus.getDefault().postSticky(new EventBusSwipeToLeft<>("FragmentHome.class", false));
                        }
                    } else {
                        EventBus.getDefault().postSticky(new EventBusSwipeToLeft<>("FragmentHome.class", false));
                    }
                } else {
                    EventBus.getDefault().postSticky(new EventBusSwipeToLeft<>("FragmentHome.class", false));
                }
            }

            // Posts the same event as onSwipeLeft, with the flag chosen by the same rule.
            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                if (category != null && category.categoryId == Category.C_DEFAULT_ID) {
                    if (a.cellTag != null) {
                        switch (a.cellTag.id) {
                            case 500:
                            case 501:
                            case 502:
                            case 505:
                                EventBus.getDefault().postSticky(new EventBusSwipeToLeft<>("FragmentHome.class", true));
                                break;
                            default:
                                EventBus.getDefault().postSticky(new EventBusSwipeToLeft<>("FragmentHome.class", false));
                        }
                    } else {
                        EventBus.getDefault().postSticky(new EventBusSwipeToLeft<>("FragmentHome.class", false));
                    }
                } else {
                    EventBus.getDefault().postSticky(new EventBusSwipeToLeft<>("FragmentHome.class", false));
                }
            }
        });
        return new ArticleCellHolder(article);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ArticleCellHolder holder) {
        // Pauses a playing video when its row leaves the window. It uses the result of
        // getToroPlayer() when that is non-null and the VideoPlayer itself otherwise; super runs
        // afterwards.
        VideoPlayer playerView = holder.getPlayerView();
        if (playerView != null && playerView.isPlaying()) {
            if (playerView.getToroPlayer() != null) {
                playerView.getToroPlayer().pause();
            } else {
                playerView.pause();
            }
        }
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Does not notify; only cells created after this call receive the new list.
     */
    public void setFilteredArticles(ArrayList<Article> articles) {
        this.filteredArticles = articles;
    }

    /**
     * Resetting adCount lets banners created after the rebuild count from 0 again.
     */
    public void replaceArticles(ArrayList<Article> articles) {
        adCount = 0;
        // The caller may have grown the list it handed over before, so the rows shown are not
        // known here: every row is bound again.
        this.articles = new ArrayList<>(articles);
        notifyDataSetChanged();
    }

    public void appendArticles(boolean shouldClear, ArrayList<Article> data) {
        // A null list or a clear request starts a fresh list and resets adCount.
        if (this.articles == null || shouldClear) {
            this.articles = new ArrayList<>();
            adCount = 0;
        }
        if (shouldClear) {
            this.articles.clear();
        }
        // With empty data and no clear, nothing is notified.
        if (data.size() == 0 && !shouldClear) return;
        // data must be non-null, since its size is read before anything is added.
        this.articles.addAll(data);
        this.notifyDataSetChanged();
    }

    public void setEndVideoListener(EndVideoListener listener) {
        this.endVideoListener = listener;
    }

    /**
     * Returns this for chaining; only CompactArticleView rows created afterwards get the new
     * listener.
     */
    public ArticleAdapter setListener(StarSource listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Derived from the article's hashCode, so articles with equal hash codes share an id.
     */
    @Override
    public long getItemId(int position) {
        return articles.get(position).hashCode();
    }

    /**
     * One view type per position means RecyclerView offers a recycled holder only for that same
     * position's type; onCreateViewHolder relies on this to find its article.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return articles == null ? 0 : articles.size();
    }
}
