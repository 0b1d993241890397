package net.dratelin.item.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.xizzhu.simpletooltip.ToolTip;
import com.github.xizzhu.simpletooltip.ToolTipView;

import app.feed.ArticleAdapter;
import app.feed.StarAdapter;
import app.holder.SelectionListener;
import app.holder.StarSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import net.dratelin.core.DrateLin;
import net.dratelin.core.R;
import net.dratelin.core.hint.HintManager;
import net.dratelin.core.hint.HintType;
import net.dratelin.core.http.ApiAdapter;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Star;
import net.dratelin.core.model.eventbus.EventBusSwipeToLeft;
import net.dratelin.core.task.Callback;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.ReadUtils;
import net.dratelin.core.util.StarUtils;
import net.dratelin.core.view.Progress;

import org.greenrobot.eventbus.EventBus;

public class StarCellView extends BaseCellView implements StarAdapter.CellCallback {
    /**
     * Static, so one saved scroll position is shared by every StarCellView instance and restored
     * into whichever cell refreshes next.
     */
    protected static Parcelable savedLayoutState;
    protected Star[] stars;
    protected boolean showVideo;
    protected boolean withHeader = false;
    /**
     * Field initializers run right after the superclass constructor returns, so these views must
     * already be inflated by then or the fields stay null.
     */
    protected RecyclerView starRecycler = findViewById(R.id.rv_star);
    private RecyclerView.OnItemTouchListener touchListener;
    protected RecyclerView articleRecycler = findViewById(R.id.rv_post);
    private LinearLayout container = findViewById(R.id.container);
    private TextView seeMoreText = findViewById(R.id.item_see_more);
    private View divider = findViewById(R.id.divider);
    private View topDivider = findViewById(R.id.top_divider);
    private View bottomDivider = findViewById(R.id.bottom_divider);
    private View headerView = findViewById(R.id.header);
    private StarAdapter starAdapter;
    private Article article2;
    private StarSource listener;
    private RecyclerView.RecycledViewPool recycledPool;
    private View toolbarView;

    private ArrayList<Article> unreadArticles;

    private ArrayList<Article> displayArticles;

    public StarCellView(Context context) {
        super(context);
        recycledPool = new RecyclerView.RecycledViewPool();
        starRecycler.setRecycledViewPool(recycledPool);
        starRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        // Keeps the horizontal star list at least one screen wide.
        starRecycler.setMinimumWidth((int) getScreenWidth());

        toolbarView = findViewById(R.id.toolbar);
        // The toolbar starts shifted up by AppUtils.dp2px(56).
        if (toolbarView != null) toolbarView.setTranslationY(-AppUtils.dp2px(56));

        if (seeMoreText != null) {
            seeMoreText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    DrateLin.trackingSeeMoreGTM(getContext());
                    if (getContext() instanceof SelectionListener) {
                        final Star[] starsCache = StarUtils.getStars(getContext());
                        final Star star;
                        if (starsCache != null && starsCache.length > 0) {
                            // Sorted newest saveTime first, so index 0 is the most recently saved
                            // star; an empty or null cache passes null to onStarSelected.
                            Arrays.sort(starsCache, new Comparator<Star>() {
                                @Override
                                public int compare(Star star1, Star star2) {
                                    if (star1.saveTime > star2.saveTime) {
                                        return -1;
                                    } else if (star1.saveTime < star2.saveTime) {
                                        return 1;
                                    } else {
                                        return 0;
                                    }
                                }
                            });
                            star = starsCache[0];
                        } else {
                            star = null;
                        }
                        ((SelectionListener) getContext()).onStarSelected(star);
                    }
                }
            });
        }
    }

    private void showArticles(ArrayList<Article> articles) {
        ArticleAdapter adapter = new ArticleAdapter(getContext(), null);
        adapter.replaceArticles(articles);
        articleRecycler.setAdapter(adapter);

        // show hint
        if (!HintManager.getState(getContext(), HintType.STAR_MORE_POSTS)) {
            showHint(HintType.STAR_MORE_POSTS.text, seeMoreText, Gravity.TOP);
            HintManager.saveState(getContext(), HintType.STAR_MORE_POSTS, true);
        }
    }

    private void mergeArticleDetail(final ArrayList<Article> articles, final Article videoArticle) {
        // When videoArticle is null, displayArticles becomes the same list object as articles, not
        // a copy.
        displayArticles = new ArrayList<>();
        if (videoArticle == null) {
            displayArticles = articles;
            showArticles(articles);

        } else {
            // Runs asynchronously; if the detail call returns null, the articles are shown as
            // they are.
            ApiAdapter.getArticleDetail(getContext(), videoArticle.articleId, 1, false, new Callback<net.dratelin.core.model.Article>() {
                @Override
                public void onResponse(net.dratelin.core.model.Article result, String error) throws Exception {
                    if (result != null) {
                        try {
                            unreadArticles = new ArrayList<>();
                            for (int i = 0; i < articles.size(); i++) {
                                // Only the video article is replaced by the detail result, which
                                // keeps the list length.
                                if (articles.get(i) == videoArticle) {
                                    displayArticles.add(result);
                                } else {
                                    displayArticles.add(articles.get(i));
                                }
                            }
                            showArticles(displayArticles);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        displayArticles = articles;
                        showArticles(articles);
                    }
                }
            });
        }
    }

    private View getLineView() {
        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor(ConfigUtils.isNightMode(getContext()) ? "#595959" : "#F0F0F0"));
        // A one-unit line with 12-unit side margins; its color follows night mode.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dp2px(1));
        params.leftMargin = params.rightMargin = AppUtils.dp2px(12);
        view.setLayoutParams(params);

        return view;
    }

    @Override
    public void refresh(Article article) {
        try {
            this.article2 = article;
            // cellTag.data must be a Star[]; any other type throws here and the outer catch skips
            // the rest of the refresh.
            this.stars = (Star[]) article.cellTag.data;
            sortStarsBySaveTime();

            this.starAdapter = new StarAdapter(getContext(), stars, withHeader, inflater, listener, showVideo, article2, this, action);
            starAdapter.setRecyclerView(starRecycler);
            starRecycler.setAdapter(this.starAdapter);
            if (touchListener != null) {
                starRecycler.removeOnItemTouchListener(touchListener);
            }
            touchListener = new RecyclerView.OnItemTouchListener() {
                @Override
                public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {

                }

                @Override
                public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent motionEvent) {
                    // Posted on every touch the recycler sees; returning false keeps the recycler
                    // handling its own scrolling.
                    EventBus.getDefault().postSticky(new EventBusSwipeToLeft<>("FragmentHome.class", true));
                    return false;
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean b) {

                }
            };
            starRecycler.addOnItemTouchListener(touchListener);

            // Restored after the adapter is set so the layout manager has items to scroll to.
            if (savedLayoutState != null) {
                starRecycler.getLayoutManager().onRestoreInstanceState(savedLayoutState);
            }

            // Without the container view, theming and article loading are skipped entirely.
            if (container != null) {
                starRecycler.setBackgroundColor(ConfigUtils.isNightMode(getContext()) ? DrateLin.INT_LIGHT_GRAY_COLOR : Color.WHITE);
                seeMoreText.setBackgroundResource(ConfigUtils.isNightMode(getContext()) ? R.drawable.seemore_custom_bg_night : R.drawable.seemore_custom_bg_day);
                headerView.setBackgroundResource(ConfigUtils.isNightMode(getContext()) ? R.drawable.header_bg_night : R.drawable.header_bg_day);
                seeMoreText.setTextColor(Color.parseColor(ConfigUtils.isNightMode(getContext()) ? "#999999" : "#008FCB"));

                if (!ConfigUtils.isNightMode(getContext())) {
                    divider.setBackgroundResource(R.drawable.cell_top_shadow);
                } else {
                    divider.setBackgroundColor(Color.parseColor("#1A1A1A"));
                }

                if (topDivider != null)
                    topDivider.setBackgroundColor(ConfigUtils.isNightMode(getContext()) ? Color.parseColor("#595959") : Color.WHITE);

                if (bottomDivider != null)
                    bottomDivider.setBackgroundColor(Color.parseColor(ConfigUtils.isNightMode(getContext()) ? "#333333" : "#F3F3F3"));
                // get list id post
                String ids = "";
                String names = "";
                // This is the same array that sortStarsBySaveTime just sorted in place, so the
                // loop stops at the most recently saved star that still exists; ids and names hold
                // at most one entry.
                for (Star star : (Star[]) article.cellTag.data) {
                    if (StarUtils.isExistedStar(getContext(), star.id)) {
                        ids += star.id + ",";
                        names += star.name + ",";
                        break;
                    }
                }

                // Drops the trailing comma, e.g. "42," becomes "42"; an empty string is left as
                // is.
                if (ids.length() > 0) {
                    ids = ids.substring(0, ids.length() - 1);
                }

                if (names.length() > 0) {
                    names = names.substring(0, names.length() - 1);
                }

                // With no existing star the list is hidden, but the article request below is still
                // sent with empty ids and names.
                if (ids.length() == 0) {
                    articleRecycler.setVisibility(View.GONE);
                } else {
                    articleRecycler.setVisibility(View.VISIBLE);
                }
                // load article by id
                ApiAdapter.getStarArticles(getContext(), ids, names, 60, 0, true, new Callback<ArrayList<Article>>() {
                    @Override
                    public void onResponse(final ArrayList<Article> result, String error) throws Exception {
                        // Closed on every response, including a null result.
                        Progress.close();

                        if (result != null) {
                            articles = result;

                            int articleSize = articles.size();

                            if (articleSize > 0) {
                                seeMoreText.setVisibility(View.VISIBLE);

                                GridLayoutManager layoutManager = new GridLayoutManager(
                                        getContext(),
                                        1);

                                // Both branches return 1 with a span count of 1, so every row
                                // spans the full width.
                                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                    @Override
                                    public int getSpanSize(int i) {
                                        if (i == 0) {
                                            return 1;
                                        } else {
                                            return 1;
                                        }
                                    }
                                });

                                // Replaces the pool field; the star recycler keeps the pool it was
                                // given in the constructor.
                                recycledPool = new RecyclerView.RecycledViewPool();
                                articleRecycler.setRecycledViewPool(recycledPool);
                                articleRecycler.setLayoutManager(layoutManager);

                                Article videoArticle = null;

                                unreadArticles = new ArrayList<>();
                                for (int i = 0; i < articles.size(); i++) {
                                    // Positions are 1-based and assigned before read articles are
                                    // filtered out, so unread articles keep their place in the
                                    // full result.
                                    articles.get(i).position = i + 1;
                                    if (!ReadUtils.isRead(getContext(), articles.get(i).articleId))
                                        unreadArticles.add(articles.get(i));
                                }
                                // Only the first unread article that is a video in the cell is
                                // merged with its detail.
                                for (int i = 0; i < unreadArticles.size(); i++) {
                                    if (unreadArticles.get(i).isVideoInCell(getContext())) {
                                        videoArticle = unreadArticles.get(i);
                                        break;
                                    }
                                }
                                // Both the list and the see-more link are hidden when every
                                // fetched article has been read.
                                if (unreadArticles.size() == 0) {
                                    articleRecycler.setVisibility(View.GONE);
                                    seeMoreText.setVisibility(View.GONE);
                                } else {
                                    articleRecycler.setVisibility(View.VISIBLE);
                                    seeMoreText.setVisibility(View.VISIBLE);
                                }

                                mergeArticleDetail(unreadArticles, videoArticle);

                            } else {
                                seeMoreText.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void enableVideo() {
        showVideo = true;
    }

    public void clearSavedState() {
        savedLayoutState = null;
    }

    public void saveScrollState() {
        savedLayoutState = this.starRecycler.getLayoutManager().onSaveInstanceState();
    }

    public void scrollToStar(Star star) {
        try {
            if (star != null && this.stars != null) {
                for (int i = 0; i < stars.length; i++) {
                    if (stars[i].name.equals(star.name)) {
                        // scroll with 50% offset
                        RecyclerView.SmoothScroller smoothScroller
                                = new CenterSmoothScroller(starRecycler.getContext());
                        // The adapter position is one more than the index in stars. The loop does
                        // not stop at the first match, so every match starts a scroll and the last
                        // one started wins.
                        smoothScroller.setTargetPosition(i + 1);
                        starRecycler.getLayoutManager().startSmoothScroll(smoothScroller);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static class CenterSmoothScroller extends androidx.recyclerview.widget.LinearSmoothScroller {
        CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns the distance that puts the view's center on the box's center. Example: box
            // 0..1000 and view 100..300 give 500 - 200 = 300.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }
    }

    public void showHint(String hintText, View view, int gravity) {
        try {
            // Large and small are currently the same, so all four padding values passed to d are
            // equal.
            int large = (int) AppUtils.dp2px(12);
            int small = (int) AppUtils.dp2px(12);

            float textsz = getResources().getDimension(R.dimen.text_size_8pt);
            int leftRightMargin = (int) AppUtils.dp2px(12);

            ToolTip hint = new ToolTip.Builder()
                    .withText(hintText)
                    .withTextSize(textsz)
                    .withCornerRadius(leftRightMargin)
                    .withPadding(large, large, small, small)
                    .withBackgroundColor(Color.parseColor("#CC178fd6"))
                    .build();

            new ToolTipView.Builder(getContext())
                    .withAnchor(view)
                    .withToolTip(hint)
                    .withGravity(gravity)
                    .build()
                    .show();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showBookmarkHint() {
        // Position 1 must be laid out; findViewByPosition returns null for a position that is not
        // on screen.
        LinearLayoutManager manager = (LinearLayoutManager) starRecycler.getLayoutManager();
        showHint(HintType.STAR_BOOKMARK_TOP.text, manager.findViewByPosition(1).findViewById(R.id.star_name), Gravity.TOP);
    }

    /**
     * Stars with no saved entry get saveTime 0 and sort after all saved ones. Arrays.sort on
     * objects is stable, so equal times keep their order.
     */
    protected void sortStarsBySaveTime() {
        if (this.stars != null) {
            for (Star star : this.stars) {
                Star star2 = StarUtils.getStar(getContext(), star.id);
                // Overwrites saveTime on the shared Star objects, including those inside
                // article.cellTag.data.
                star.saveTime = star2 != null ? star2.saveTime : 0L;
            }

            Arrays.sort(this.stars, new Comparator<Star>() {
                @Override
                public int compare(Star star1, Star star2) {
                    if (star1.saveTime > star2.saveTime) {
                        return -1;
                    } else if (star1.saveTime < star2.saveTime) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
        }
    }

    @Override
    public int getCustomLayout() {
        return R.layout.listitem_popular;
    }

    @Override
    public void onArticleSelected(Article article) {
        refresh(article);
    }

    @Override
    public void onSaveState() {
        this.saveScrollState();
    }

    public void setListener(StarSource listener) {
        this.listener = listener;
    }
}
