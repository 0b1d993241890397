/*
 * Base class for list cells that show one article. The constructor inflates the layout named by
 * getCustomLayout(), looks up the optional child views by id, and tints them for night or day
 * mode, so any view field may be null when a layout lacks that view. Callers hand over the
 * article, list, category, position and callback through setters, and each subclass's
 * refresh(Article) binds them using helpers such as bindCategory, bindTimeRemain and
 * bindTitleColor. Subclasses open details through openDetail or startVideoDetail. Both share a
 * ready flag and register an activity callback that runs the cell's callback when request code 4
 * returns. The long-press helpers save or remove the article through a bookmark slider and then
 * refresh the cell.
 */
package net.dratelin.item.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.holder.SelectionListener;
import app.holder.VideoStateListener;
import net.dratelin.core.base.ExActivity;
import net.dratelin.core.font.FontUtils;
import net.dratelin.core.http.ApiAdapter;
import net.dratelin.core.listener.EndVideoListener;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Category;
import net.dratelin.core.model.SimpleArticle;
import net.dratelin.core.model.ui.TimeRemain;
import net.dratelin.core.task.Callback;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.CategoryUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.LogUtils;
import net.dratelin.core.util.ReadUtils;
import net.dratelin.core.util.SavedUtils;
import net.dratelin.core.video.VideoPlayer;
import net.dratelin.core.view.BookmarkSlider;
import net.dratelin.core.view.ThumbnailView;
import net.dratelin.core.view.VideoDetailBookmarkSlider;
import net.dratelin.detail.page.ActivityArticleDetail;
import net.dratelin.detail.page.ActivityArticleDetailVideo;
import res.AnimRes;
import res.DrawableRes;
import res.IdRes;

/**
 * The cell listens for its own clicks and for clicks on the comment button and tag view, but the
 * onClick here is empty, so subclasses decide what each tap does by overriding it.
 */
public abstract class BaseCellView extends FrameLayout implements View.OnClickListener {

    protected ThumbnailView thumbnail;
    protected TextView titleView;
    protected TextView tagView;
    protected TextView categoryNameView;
    protected TextView timeView;
    protected TextView folderView;
    protected View commentButton;
    protected View savedIcon;
    protected boolean enabled;
    protected TextView subtitleView;
    protected VideoPlayer videoPlayer;
    protected RecyclerView recyclerView;

    protected LinearLayout bottomBar;
    protected View overlay;
    protected LinearLayout coverView;
    protected boolean compact;
    protected final LayoutInflater inflater;
    /**
     * The list the cell belongs to. startDetailActivity turns it into the page list of the detail
     * screen, and when it is null the detail screen gets only the clicked article.
     */
    protected ArrayList<Article> articles;
    protected Category category;
    protected Category topCategory;
    protected Article article;
    /**
     * Read by startVideoDetail as the position extra; startDetailActivity computes its own
     * position instead.
     */
    protected int position;
    protected Runnable action;
    protected Runnable action2;
    /**
     * Run when an activity started from this cell with request code 4 reports back, for example so
     * the list can rebind after the detail screen closes.
     */
    protected Runnable callback;
    protected im.ene.toro.exoplayer2.ExoPlayerViewHelper helper;
    protected EndVideoListener endVideoListener;
    /**
     * Debounce flag shared by openDetail and startVideoDetail; while false, further launch calls
     * do nothing until the delayed reset sets it back.
     */
    private boolean ready = true;

    public BaseCellView(Context context) {
        this(context, false);
    }

    /**
     * getCustomLayout() is called from here, during the superclass part of construction, before
     * any subclass field is initialised, so implementations must return a constant and not depend
     * on subclass state.
     */
    public BaseCellView(Context context, boolean compact) {
        super(context);
        this.compact = compact;
        this.inflater = LayoutInflater.from(context);

        // Passing this as root attaches the inflated children directly to this FrameLayout, which
        // is why findViewById on the cell finds them below.
        inflater.inflate(getCustomLayout(), this);

        this.thumbnail = findViewById(IdRes.thumbnail);
        this.titleView = findViewById(IdRes.titleView);
        this.categoryNameView = findViewById(IdRes.categoryNameView);
        this.timeView = findViewById(IdRes.timeView);
        this.folderView = findViewById(IdRes.folderName);
        this.subtitleView = findViewById(IdRes.subtitleView);
        this.tagView = findViewById(IdRes.textTag);
        this.commentButton = findViewById(IdRes.commentButton);
        this.savedIcon = findViewById(IdRes.saved_icon);
        this.videoPlayer = findViewById(IdRes.vp_video);
        this.coverView = findViewById(IdRes.coverView);
        this.overlay = findViewById(IdRes.overlay);
        this.bottomBar = findViewById(IdRes.bottomBar);
        // Each layout includes only some of these views, so every use is guarded against null.
        if (this.commentButton != null) {
            this.commentButton.setOnClickListener(this);
        }

        if (this.tagView != null) {
            this.tagView.setOnClickListener(this);
        }

        setBackgroundResource(DrawableRes.bg);
        // The whole cell is clickable, and the same onClick receives taps from the comment button
        // and tag view; isClickTarget later tells them apart by id.
        setOnClickListener(this);
        FontUtils.validateFonts(this);

        // These tints are chosen once when the cell is built; bindCategory and bindTitleColor
        // reapply folder and title colours on later binds.
        if (commentButton != null) {
            commentButton.setBackgroundResource(ConfigUtils.isNightMode(getContext()) ? DrawableRes.item_comment_night : DrawableRes.item_comment);
        }

        if (savedIcon != null) {
            savedIcon.setBackgroundResource(ConfigUtils.isNightMode(getContext()) ? DrawableRes.ic_bookmark_press : DrawableRes.ic_saved);
        }

        if (subtitleView != null) {
            subtitleView.setTextColor(ConfigUtils.isNightMode(getContext()) ? Color.parseColor("#595959") : Color.parseColor("#979797"));
        }

        if (titleView != null) {
            titleView.setTextColor(Color.parseColor(ConfigUtils.isNightMode(getContext()) ? "#BFBFBF" : "#0A0A0A"));
        }

        if (folderView != null) {
            folderView.setTextColor(ConfigUtils.isNightMode(getContext()) ? Color.parseColor("#595959") : Color.parseColor("#178fd6"));
        }

        if (tagView != null) {
            tagView.setTextColor(ConfigUtils.isNightMode(getContext()) ? Color.parseColor("#595959") : Color.parseColor("#178fd6"));
        }
    }

    /**
     * Long press toggles the bookmark: if the article is already saved it is deleted through
     * BookmarkSlider, otherwise saved. Returning true consumes the press so no click follows. The
     * listener is told a save action started before the slider runs, and saveRunnable re-binds the
     * cell and notifies a VideoStateListener context afterwards. Needs article set, since its id
     * is read without a null check.
     */
    protected void bindBookmarkLongClick(final EndVideoListener listener) {
        setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {

                // An id of -1 or a context that is not an ExActivity makes the press fall through
                // unhandled (false), leaving default long-press handling.
                if (article.articleId != -1 && getContext() != null && getContext() instanceof ExActivity) {
                    if (listener != null)
                        listener.onSaveAction(true);
                    Runnable saveRunnable = new Runnable() {
                        @Override
                        public void run() {
                            refresh(article);
                            if (getContext() instanceof VideoStateListener)
                                ((VideoStateListener) getContext()).onFullScreenChanged(true);
                        }
                    };

                    if (SavedUtils.isArticleExisted(getContext(), article.articleId)) {
                        BookmarkSlider.get(getContext()).deleteSavedArticle(BaseCellView.this, article, saveRunnable, listener, false);
                    } else {
                        BookmarkSlider.get(getContext()).saveArticle(BaseCellView.this, article, saveRunnable, listener, false);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Only acts when the icon's tag is the string "normal". It then shows the icon if the article
     * is saved and hides it with GONE otherwise; other icons are left as the layout set them.
     */
    protected void updateSavedIcon(int articleId) {
        View actionContainer = findViewById(IdRes.saved_icon);
        if (actionContainer != null && actionContainer.getTag() != null && actionContainer.getTag().toString().equals("normal")) {
            actionContainer.setVisibility(SavedUtils.isArticleExisted(getContext(), articleId) ? VISIBLE : GONE);
        }
    }

    /**
     * Uses the shorter screen side so the value is the same in both orientations; on a 1080x1920
     * screen it is 1080 either way.
     */
    protected double getScreenWidth() {
        return Math.min(AppUtils.getScreenWidth(), AppUtils.getScreenHeight());
    }

    /**
     * Resolves the article's folder category and shows its name. It writes the result into
     * article.category, which openDetail and startVideoDetail later reuse instead of looking it up
     * again. Does nothing once releaseFolderView has cleared folderView.
     */
    protected void bindCategory() {
        if (folderView != null) {

            if (isNoFolder()) {
                folderView.setVisibility(View.GONE);
            } else {
                folderView.setVisibility(View.VISIBLE);
            }

            int originalCate = article.getOriginalCate(getContext());

            if (article.articleId == 3887018) {
                LogUtils.error("");
            }

            // Lookup by the original category id first; if that id is not known as a category, the
            // top-level id derived from it is tried next.
            article.category = CategoryUtils.getCategory(getContext(), originalCate);

            if (article.category == null) {
                article.category = CategoryUtils.getCategory(getContext(), Category.getTopLevelId(getContext(), originalCate));
            }

            // Copied to a final local so the click listener keeps the category resolved for this
            // bind.
            final Category category = article.category;

            if (category != null) {

                LogUtils.error("LOG_FOLDER", originalCate + " = " + category.cateName + " = " + article.title);

                folderView.setText(category.cateName);
                folderView.setTextColor(Color.parseColor(ConfigUtils.isNightMode(getContext()) ? "#595959" : "#178fd6"));

                // Tapping the folder name reports the category to the hosting context only when it
                // implements SelectionListener; otherwise the tap does nothing.
                folderView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getContext() instanceof SelectionListener)
                            ((SelectionListener) getContext()).onCategorySelected(category);
                    }
                });
            }
        }
    }

    /**
     * Ids whose clicks open the detail screen straight at the comments (see startDetailActivity).
     * Subclasses may override this to add more ids.
     */
    protected boolean isClickTarget(int viewId) {
        return viewId == IdRes.textTag || viewId == IdRes.commentButton;
    }

    public abstract void refresh(Article article);

    public abstract int getCustomLayout();

    /**
     * Returns the cell itself, since the cell is its own root view.
     */
    public View getView() {
        return this;
    }

    public Runnable getAction() {
        return action;
    }

    public Runnable getAction2() {
        return action2;
    }

    public Article getArticle() {
        return article;
    }

    public void setAction(Runnable action) {
        this.action = action;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public ArrayList<Article> getArticles() {
        return articles;
    }

    public Category getCategory() {
        return category;
    }

    public void setArticles(ArrayList<Article> articles) {
        this.articles = articles;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public Runnable getCallback() {
        return callback;
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    public im.ene.toro.exoplayer2.ExoPlayerViewHelper getHelper() {
        return helper;
    }

    public LinearLayout getCoverView() {
        return coverView;
    }

    /**
     * Left empty so a subclass that does not override it ignores clicks on the cell, comment
     * button and tag view.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * False when no article is bound.
     */
    public boolean isNoFolder() {
        return article != null && article.noFolder;
    }

    /**
     * After this, bindCategory skips all of its work because it checks folderView for null.
     */
    public void releaseFolderView() {
        folderView = null;
    }

    /**
     * Same toggle as bindBookmarkLongClick, but the slider comes from
     * BookmarkSlider.initializeViewWithHeight and true is passed as the final argument to its save
     * and delete calls.
     */
    protected void bindBookmarkLongClickWithHeight(final EndVideoListener listener) {
        setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {

                if (article.articleId != -1 && getContext() != null && getContext() instanceof ExActivity) {

                    if (listener != null)
                        listener.onSaveAction(true);

                    Runnable saveRunnable = new Runnable() {
                        @Override
                        public void run() {
                            refresh(article);
                            if (getContext() instanceof VideoStateListener)
                                ((VideoStateListener) getContext()).onFullScreenChanged(true);

                        }
                    };

                    if (SavedUtils.isArticleExisted(getContext(), article.articleId)) {
                        BookmarkSlider.initializeViewWithHeight(getContext()).deleteSavedArticle(BaseCellView.this, article, saveRunnable, listener, true);
                    } else {
                        BookmarkSlider.initializeViewWithHeight(getContext()).saveArticle(BaseCellView.this, article, saveRunnable, listener, true);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void setEndVideoListener(EndVideoListener endVideoListener) {
        this.endVideoListener = endVideoListener;
    }

    /**
     * Opens the text detail screen. It pauses the activity's playing video, clears ready, and
     * picks the top category from article.category or from the original category id. If both are
     * missing, it fetches the article detail from the API and launches only after the response
     * arrives. The finally block runs for every call, including ones rejected by the guard, and
     * restores ready after 500 ms.
     */
    protected void openDetail(View view, Article article) {
        try {
            if (ready && article != null && article.title != null) {

                if (getContext() instanceof ExActivity) {

                    VideoPlayer vp = ((ExActivity) getContext()).getVideoPlayer();

                    if (vp != null && vp.isPlaying()) {
                        vp.pause();
                    }
                }

                ready = false;

                topCategory = article.category;

                if (topCategory == null) {
                    topCategory = CategoryUtils.getTopCategory(getContext(), article.getOriginalCate(getContext()));
                }

                if (topCategory == null) {

                    // The response can arrive after the cell has been detached or recycled; a null
                    // parent means it is off screen, so nothing is launched. A null result also
                    // launches nothing.
                    ApiAdapter.getArticleDetail(getContext(), article.articleId, getArticle().page, false, new Callback<Article<Article>>() {
                        @Override
                        public void onResponse(Article<Article> result, String error) throws Exception {
                            try {

                                if (getParent() == null)
                                    return;

                                if (result != null) {
                                    topCategory = CategoryUtils.getTopCategory(getContext(), result.getOriginalCate(getContext()));
                                    startDetailActivity(view, article, topCategory);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    startDetailActivity(view, article, topCategory);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // With this delay, two taps within 500 ms start only one screen.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    ready = true;
                }
            }, 500);
        }

    }

    /**
     * Serialises the article list into an array of SimpleArticle for the detail pager and finds
     * the clicked article's index. Entries that are null or have no title are skipped. For
     * example, [A(id 5), null, B(id 9)] opened on B gives [A, B] and position 1. If no id matches,
     * position stays 0. The context must be an ExActivity; a failing cast or number parse is a
     * RuntimeException, which is caught, and nothing is launched.
     */
    protected void startDetailActivity(View view, Article article, Category topCategory) {

        try {

            SimpleArticle[] simpleArticles;
            int position = 0;

            if (articles != null) {

                ArrayList<SimpleArticle> simples = new ArrayList<>();

                for (Article item : articles) {
                    if (item != null && item.title != null)
                        simples.add(item.getToDetail());
                }

                simpleArticles = new SimpleArticle[simples.size()];

                for (int index = 0; index < simples.size(); index++) {
                    simpleArticles[index] = simples.get(index);

                    if (simpleArticles[index].articleId == article.articleId) {
                        position = index;
                    }
                }
            } else {
                simpleArticles = new SimpleArticle[1];
                simpleArticles[0] = article.getToDetail();
            }

            ExActivity activity = ((ExActivity) getContext());

            String data = AppUtils.GSON.toJson(simpleArticles);
            Intent i = new Intent(getContext(), ActivityArticleDetail.class);
            final boolean pageScrolling = ActivityArticleDetail.pageScrolling;

            if (view != null) {
                // A click from the comment button or tag asks the detail screen to open at
                // comments. Otherwise a String tag on the clicked view is parsed as an int gallery
                // index, and a non-numeric tag aborts the launch through the catch below.
                if (isClickTarget(view.getId()))
                    i.putExtra("11_extra_comment", true);
                else if (view.getTag() != null && view.getTag() instanceof String)
                    i.putExtra("3_extra_gallery", Integer.parseInt(view.getTag().toString()));
            }

            i.putExtra("12_extra_data", data);
            i.putExtra("14_extra_type", article.showType);
            i.putExtra("34_extra_package", getContext().getClass().getName());
            i.putExtra("6_extra_category", topCategory);
            i.putExtra("7_extra_position", position);

            // This replaces whatever callback the activity held, so only the most recently
            // launching cell is notified. The request code checked here must match the 4 passed to
            // startActivityForResult.
            activity.setCallback(new ExActivity.ActivityCallback() {
                @Override
                public void onCallback(int requestCode, int resultCode) {
                    if (requestCode == 4) {

                        if (callback != null) {
                            callback.run();
                        }
                    }
                }
            });

            activity.startActivityForResult(i, 4);
            activity.overridePendingTransition(AnimRes.translate_left_to_center, AnimRes.stop);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the video detail screen with only this article, serialised with Gson, and the position
     * field set through setPosition. It uses the same ready debounce and pause step as openDetail,
     * but has no network fallback, so the category extra can be null. The top category found here
     * is not stored in the topCategory field.
     */
    protected void startVideoDetail(View view, Article article) {
        try {
            if (ready && article != null && article.title != null) {

                if (getContext() instanceof ExActivity) {

                    VideoPlayer vp = ((ExActivity) getContext()).getVideoPlayer();

                    if (vp != null && vp.isPlaying()) {
                        vp.pause();
                    }
                }

                ready = false;

                Category category = article.category;
                Category topCategory = category == null
                        ? CategoryUtils.getTopCategory(getContext(), article.getOriginalCate(getContext()))
                        : category;

                ExActivity activity = ((ExActivity) getContext());

                String data = AppUtils.GSON.toJson(article);
                Intent i = new Intent(getContext(), ActivityArticleDetailVideo.class);

                i.putExtra("5_extra_articles", data);
                i.putExtra("6_extra_category", topCategory);
                i.putExtra("7_extra_position", position);

                activity.setCallback(new ExActivity.ActivityCallback() {
                    @Override
                    public void onCallback(int requestCode, int resultCode) {
                        if (requestCode == 4) {

                            if (callback != null) {
                                callback.run();
                            }
                        }
                    }
                });

                activity.startActivityForResult(i, 4);
                activity.overridePendingTransition(AnimRes.translate_left_to_center, AnimRes.stop);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    ready = true;
                }
            }, 500);
        }
    }

    /**
     * Shows the category name and a relative publish time. It needs an article with a nonzero
     * publishTime, both text views, and a category already set. When the article carries
     * listCategories, the cell's category field is overwritten with the video root category, or
     * with its first child that matches an entry. For example, listCategories [12, 40], where only
     * 40 is a child of the root, gives child 40. If no entry matches, the root itself is shown.
     */
    protected void bindTimeRemain() {
        if (article != null && categoryNameView != null && timeView != null
                && article.publishTime != 0 && category != null) {

            if (article.listCategories != null) {
                Category parent = Category.getCategory(getContext(), Category.C_VIDEO_ID);
                if (parent != null) {
                    category = parent;
                    for (int cate : article.listCategories) {
                        if (category.isParentOf(cate)) {
                            category = category.getChild(cate);
                            break;
                        }
                    }
                }
            }

            categoryNameView.setText(category.cateName);

            TimeRemain timeRemain = new TimeRemain(article.publishTime, true);
            timeView.setText(timeRemain.toString(getContext()));
        }
    }

    /**
     * Only in day mode: read articles get a grey title and unread ones the default dark colour. In
     * night mode the colour set by the constructor is kept.
     */
    protected void bindTitleColor() {
        if (article != null && titleView != null && !ConfigUtils.isNightMode(getContext())) {
            if (ReadUtils.isRead(getContext(), article.articleId)) {
                titleView.setTextColor(Color.parseColor("#666666"));
            } else {
                titleView.setTextColor(Color.parseColor("#0A0A0A"));
            }
        }
    }

    /**
     * Toggle like bindBookmarkLongClick but through VideoDetailBookmarkSlider. Unlike the other
     * two helpers, it does not call listener.onSaveAction before saving or deleting.
     */
    protected void bindVideoBookmarkLongClick(final EndVideoListener listener) {
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                if (article.articleId != -1 && getContext() != null && getContext() instanceof ExActivity) {

                    Runnable saveRunnable = new Runnable() {
                        @Override
                        public void run() {

                            refresh(article);

                            if (getContext() instanceof VideoStateListener)
                                ((VideoStateListener) getContext()).onFullScreenChanged(true);

                        }
                    };

                    if (SavedUtils.isArticleExisted(getContext(), article.articleId)) {
                        VideoDetailBookmarkSlider.get(getContext()).deleteSavedArticle(BaseCellView.this, article, saveRunnable, listener);
                    } else {
                        VideoDetailBookmarkSlider.get(getContext()).saveArticle(BaseCellView.this, article, saveRunnable, listener);
                    }
                    return true;
                }
                return false;
            }
        });
    }

}
