/*
 * Shows the articles of one topic in a pull-to-refresh list and drives autoplay of inline video
 * cells as the list settles. The topic arrives as a JSON extra written by start3 and is parsed
 * lazily by getTopic. onCreate wires the refresh layout and scroll listener, then loadArticles
 * fetches the list and installs a fresh adapter. Each load and each idle scroll state calls
 * updateVideoPlayback, which posts a pass over the visible view holders to start, pause or prepare
 * players. The activity's current video player and playingPosition are the shared state between
 * that pass, the scroll listener and onSaveAction.
 */
package net.dratelin.extra.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Date;

import ld.IdRes;
import ld.LayoutRes;

import app.databinding.ActivityTopicBinding;

import net.dratelin.core.DrateLin;
import net.dratelin.core.R;
import net.dratelin.core.base.ExActivity;
import net.dratelin.core.font.FontUtils;
import net.dratelin.core.http.ApiAdapter;
import net.dratelin.core.listener.EndVideoListener;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Category;
import net.dratelin.core.model.Star;
import net.dratelin.core.model.Topic;
import net.dratelin.core.model.Video;
import net.dratelin.core.task.Callback;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.CategoryUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.FormatUtils;
import net.dratelin.core.video.VideoPlayer;
import net.dratelin.core.video.VideoThumb;
import net.dratelin.core.view.ArticleLoadingView;
import net.dratelin.core.view.model.LoadingType;
import net.dratelin.home.page.ActivityStarDetail;
import net.dratelin.item.view.VideoItemView2;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import header.LoadingHeader;

import app.feed.ArticleAdapter;

import app.listener.ModelListener;

import app.holder.ArticleCellHolder;
import app.holder.SelectionListener;

/**
 * Screen for one topic; it is also the selection and end-of-video listener for the article adapter
 * it creates.
 */
public class ActivityTopic extends ExActivity implements SelectionListener, EndVideoListener {
    private ActivityTopicBinding binding;
    private LoadingHeader refreshHeader;
    private ArticleLoadingView loadingView;
    private Topic topic;
    private ArrayList<Article> articles;
    private boolean nightMode;
    /**
     * Set true for any non-idle scroll state and false again when scrolling stops.
     */
    private boolean isScrolling;
    /**
     * Adapter position of the cell last started by playAt; onSaveAction uses it to find that
     * player again, and it starts at 0.
     */
    private int playingPosition;
    public static final int NO_POSITION;

    static {
        // Assigned once in the static initializer, so NO_POSITION is 0.
        NO_POSITION = 0;
    }

    /**
     * Parses the "topic" extra only while topic is still null, so later calls return the cached
     * object. A missing extra, a missing key or a parse exception leaves the result null, and the
     * exception is only printed.
     */
    private Topic getTopic() {
        try {
            if (topic == null && getIntent().getExtras() != null) {
                String topicJson = getIntent().getExtras().getString("topic", null);
                if (topicJson != null) {
                    topic = AppUtils.GSON.fromJson(topicJson, Topic.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return topic;
    }

    /**
     * Serialises the topic to JSON under the same "topic" key that getTopic reads back.
     */
    public static void start3(Activity activity, Topic topic) {
        Intent intent = new Intent(activity, ActivityTopic.class);
        intent.putExtra("topic", AppUtils.GSON.toJson(topic));
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set after super.onCreate but before setContentView, so the inflated layout
        // picks up this style.
        setTheme(R.style.AppThemeStatusBarPrimary);
        binding = DataBindingUtil.setContentView(this, LayoutRes.activity_topic);
        nightMode = ConfigUtils.isNightMode(this);
        loadingView = new ArticleLoadingView(this, LoadingType.FULL_LARGE);
        // The full-size loading view stays in the container until the first response reaches
        // loadArticles, which stops it.
        loadingView.startLoadIn(binding.loadingContainer);

        findViewById(IdRes.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The topic must be resolved before the refresh listener and the initial load, because
        // both need topic.topicId and skip loading when it is null.
        topic = getTopic();
        binding.refreshLayout.setEnableLoadMore(false);
        // The placeholder header text is replaced with a label plus the current time after each
        // successful load.
        binding.refreshLayout.setRefreshHeader(refreshHeader = new LoadingHeader(this).setText("......"));
        binding.refreshLayout.setOnRefreshListener(new ModelListener() {
            @Override
            public void onModelChanged(RefreshLayout refreshLayout) {
                if (null != topic) {
                    loadArticles();
                }
            }
        });
        binding.recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        binding.recyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(this, androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false));
        binding.recyclerView.addOnScrollListener(new androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            int scrollDy;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE) {
                    isScrolling = false;
                    // scrollDy holds the delta from the last onScrolled call, so an idle state
                    // whose last delta was 0 is treated as top and only position 0 is tried.
                    updateVideoPlayback(scrollDy == 0);
                } else {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                this.scrollDy = dy;
                // Pauses the activity's current player once its cell no longer qualifies: the
                // player is not playing, the cell does not allow autoplay, and either the player
                // view has no visible part or the cell reports it is not playing. Any exception is
                // printed and the scroll continues.
                try {
                    ExActivity activity = get();
                    Rect visibleRect = new Rect();
                    recyclerView.getHitRect(visibleRect);
                    if (activity != null && activity.getVideoPlayer() != null) {
                        VideoPlayer player = activity.getVideoPlayer();
                        if (player.getToroPlayer() != null && player.getToroPlayer() instanceof ArticleCellHolder) {
                            ArticleCellHolder cellHolder = (ArticleCellHolder) player.getToroPlayer();
                            if (cellHolder.cellView instanceof VideoItemView2) {
                                VideoItemView2 itemView = (VideoItemView2) cellHolder.cellView;
                                if (!player.isPlaying() && !itemView.isAutoPlayAllowed() && (!cellHolder.getPlayerView().getLocalVisibleRect(visibleRect) || !itemView.isPlaying())) {
                                    if (player.getToroPlayer() != null) {
                                        player.getToroPlayer().pause();
                                    } else {
                                        player.pause();
                                    }
                                    // Thumbnail placement depends on playback progress: a position
                                    // above 10 shows the centred thumb, otherwise the bottom-left
                                    // one.
                                    player.getVideoController().showThumbnail(player.getCurrentPosition() > 10 ? VideoThumb.DisplayType.CENTER : VideoThumb.DisplayType.BOTTOM_LEFT);
                                    player.showThumbnail();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (null != topic) {
            binding.titleView.setText(topic.title);
            loadArticles();
        }
        // Colours are applied even without a topic, using the night-mode flag read once above.
        refreshScreen();

        FontUtils.validateFonts(this.findViewById(android.R.id.content));
    }

    private void loadArticles() {
        // Requests up to 60 articles for the topic; the callback runs once per request, both for
        // the first load and for each pull to refresh.
        ApiAdapter.getTopicArticles(this, topic.topicId, 60, new Callback<Article[]>() {
            @Override
            public void onResponse(final Article[] articleList, String response) throws Exception {
                loadingView.stopLoad();
                refreshHeader.setText("Lần cập nhật cuối " + FormatUtils.DATE_FORMAT.format(new Date()));
                binding.refreshLayout.finishRefresh();
                // The list is rebuilt from scratch each time, so a refresh replaces the old
                // articles, and a null response gives an empty list and an empty adapter.
                articles = new ArrayList<>();
                if (articleList != null) {
                    int index = 0;
                    for (Article article : articleList) {
                        article.position = ++index;
                        // The second assignment wins, so position ends up as the zero-based index
                        // the article gets in the list, e.g. 0 for the first article and 2 for the
                        // third.
                        article.position = articles.size();
                        article.noLead = true;
                        article.noFolder = false;
                        articles.add(article);
                    }
                }
                // A new adapter is created on every response, which also drops the old view
                // holders and any player bound to them.
                ArticleAdapter adapter = new ArticleAdapter(ActivityTopic.this, articles, null);
                adapter.setEndVideoListener(ActivityTopic.this);
                binding.recyclerView.setAdapter(adapter);
                if (!articles.isEmpty()) {
                    // Runs only when there is at least one article, using the first article's
                    // originalCate.
                    CategoryUtils.getCategory(ActivityTopic.this, articles.get(0).originalCate);
                }

                DrateLin.trackingTopicOrOtherFooterGTM(get(), topic.title, "Topic");
                // The 300 ms delay gives the new adapter time to lay out, so
                // findViewHolderForAdapterPosition can find a holder for position 0 when playback
                // starts.
                binding.recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateVideoPlayback(true);
                    }
                }, 300);
            }
        });
    }

    private void refreshScreen() {
        // All colours switch on nightMode, which is read only in onCreate, so a theme change while
        // the screen is open is not picked up here.
        binding.titleView.setTextColor(nightMode ? DrateLin.TITLE_SCREEN_COLOR : DrateLin.DEFAULT_LIGHT_COLOR);
        binding.titleView.setBackgroundColor(nightMode ? DrateLin.DEFAULT_COLOR : Color.WHITE);
        binding.subtitleView.setTextColor(nightMode ? DrateLin.TITLE_SCREEN_COLOR : DrateLin.DEFAULT_LIGHT_COLOR);
        binding.headerView.setBackgroundColor(Color.parseColor(nightMode ? "#262626" : "#F2F2F3"));
        binding.refreshLayout.setBackgroundColor(Color.parseColor(nightMode ? "#262626" : "#FFFFFF"));
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onStarSelected(Star star) {
        ActivityStarDetail.start(this, star);
    }

    @Override
    public void onCategorySelected(Category category) {
        // Hands the chosen category back to the caller as a result extra and closes this screen;
        // any failure is printed and the screen stays open.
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
    public void openCommentScreen(Article article) {

    }

    @Override
    public void onCommentVideo(boolean open) {

    }

    @Override
    protected void checkNavigationBar(int heightDp) {

    }

    @Override
    public void onEnVideo() {

    }

    /**
     * Pauses or resumes the player at playingPosition. It does nothing if that holder is off
     * screen, not an article cell or not a video cell.
     */
    @Override
    public void onSaveAction(boolean paused) {
        RecyclerView.ViewHolder viewHolder = binding.recyclerView.findViewHolderForAdapterPosition(playingPosition);
        if (!(viewHolder instanceof ArticleCellHolder)) {
            return;
        }
        ArticleCellHolder cellHolder = (ArticleCellHolder) viewHolder;
        if (cellHolder.cellView instanceof VideoItemView2 && cellHolder.getPlayerView() != null) {
            VideoPlayer player = cellHolder.getPlayerView();
            if (player != null) {
                if (paused) {
                    player.pause();
                } else {
                    player.start();
                }
            }
        }
    }

    @Override
    public void onOpenCommentPage() {

    }

    /**
     * Returns at once before the first load has set an adapter. Otherwise it posts the pass, so it
     * runs after pending layout work on the list.
     */
    public void updateVideoPlayback(boolean top) {
        if (binding.recyclerView == null || binding.recyclerView.getAdapter() == null) {
            return;
        }
        final ExActivity activity = this;
        binding.recyclerView.post(new Runnable() {
            // One rect is reused for every cell in a pass; getLocalVisibleRect overwrites it and
            // returns false when the player view has no visible part.
            Rect hitRect = new Rect();

            // Handles one adapter position. Cells that allow autoplay are started or paused by
            // visibility. The other cells only pause quiet players and prepare media.
            private void playAt(int index) {
                try {
                    RecyclerView.ViewHolder viewHolder = binding.recyclerView.findViewHolderForAdapterPosition(index);
                    if (!(viewHolder instanceof ArticleCellHolder)) {
                        return;
                    }
                    ArticleCellHolder cellHolder = (ArticleCellHolder) viewHolder;
                    if (cellHolder.cellView instanceof VideoItemView2 && cellHolder.getPlayerView() != null) {
                        VideoItemView2 itemView2 = (VideoItemView2) cellHolder.cellView;
                        final VideoPlayer itemPlayer = cellHolder.getPlayerView();
                        if (itemView2.isAutoPlayAllowed()) {
                            // The cell is stopped unless its player is visible and the cell
                            // reports playing; e.g. a cell scrolled fully off screen is paused and
                            // its thumbnail shown.
                            if (!(itemPlayer.getLocalVisibleRect(hitRect) && itemView2.isPlaying())) {
                                if (itemPlayer.getToroPlayer() != null) {
                                    itemPlayer.getToroPlayer().pause();
                                } else {
                                    itemPlayer.pause();
                                }
                                // Progress above 1000 shows the centred thumb, otherwise
                                // bottom-left; e.g. position 1500 gives CENTER and 400 gives
                                // BOTTOM_LEFT.
                                itemPlayer.getVideoController().showThumbnail(itemPlayer.getCurrentPosition() > 1000 ? VideoThumb.DisplayType.CENTER : VideoThumb.DisplayType.BOTTOM_LEFT);
                                return;
                            }
                            if (!itemView2.isVideoPlaying()) {
                                // A different player that is still playing is paused first, so
                                // only one autoplay video runs at a time.
                                if (((ExActivity) activity).getVideoPlayer() != null && ((ExActivity) activity).getVideoPlayer().isPlaying() && !((ExActivity) activity).getVideoPlayer().equals(cellHolder.getPlayerView())) {
                                    if (((ExActivity) activity).getVideoPlayer().getToroPlayer() != null) {
                                        ((ExActivity) activity).getVideoPlayer().getToroPlayer().pause();
                                    } else {
                                        ((ExActivity) activity).getVideoPlayer().pause();
                                    }
                                    ((ExActivity) activity).getVideoPlayer().getVideoController().showThumbnail(((ExActivity) activity).getVideoPlayer().getCurrentPosition() > 1000 ? VideoThumb.DisplayType.CENTER : VideoThumb.DisplayType.BOTTOM_LEFT);
                                }
                                // Recorded before starting so onSaveAction targets this cell.
                                playingPosition = index;
                                itemPlayer.startWithButton();
                                // The thumbnail is hidden only if the player is actually playing
                                // 300 ms later, so a start that fails leaves the thumbnail
                                // visible.
                                itemPlayer.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (itemPlayer.isPlaying()) {
                                            itemPlayer.getVideoController().hideThumb();
                                        }
                                    }
                                }, 300);
                                itemPlayer.getVideoController().hide();
                                ((ExActivity) activity).setVideoPlayer(itemPlayer);
                            }
                        } else {
                            // For cells without autoplay, the activity's current player is paused
                            // only when it is playing with volume below 0.5; e.g. volume 0.3
                            // pauses it and 0.8 leaves it running.
                            VideoPlayer mediaPlayer = ((ExActivity) activity).getVideoPlayer();
                            if (mediaPlayer != null && mediaPlayer.getToroPlayer() != null && mediaPlayer.getToroPlayer().getVolume() < 0.5f && mediaPlayer.isPlaying()) {
                                if (mediaPlayer.getToroPlayer() != null) {
                                    mediaPlayer.getToroPlayer().pause();
                                } else {
                                    mediaPlayer.pause();
                                }
                                mediaPlayer.getVideoController().showThumbnail(mediaPlayer.getCurrentPosition() > 1000 ? VideoThumb.DisplayType.CENTER : VideoThumb.DisplayType.BOTTOM_LEFT);
                            }
                            // The same volume rule applies to this cell's own player, and a paused
                            // cell is not prepared further.
                            if (itemView2.getVolume() < 0.5f && itemPlayer.isPlaying()) {
                                if (itemPlayer.getToroPlayer() != null) {
                                    itemPlayer.getToroPlayer().pause();
                                } else {
                                    itemPlayer.pause();
                                }
                                itemPlayer.getVideoController().showThumbnail(itemPlayer.getCurrentPosition() > 1000 ? VideoThumb.DisplayType.CENTER : VideoThumb.DisplayType.BOTTOM_LEFT);
                                return;
                            }
                            VideoPlayer videoPlayer = cellHolder.getPlayerView();
                            // The media URI is set only while the engine has no URL, so the
                            // autoplay URL is loaded once per player and an existing source is
                            // kept.
                            if (videoPlayer.getVideoEngine().getUrl() == null) {
                                Video videoContent = videoPlayer.getVideo();
                                if (videoContent != null) {
                                    videoPlayer.setMedia(Uri.parse(videoContent.getAutoPlayUrl((ExActivity) activity)));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void run() {
                try {
                    binding.recyclerView.getHitRect(hitRect);
                    androidx.recyclerview.widget.LinearLayoutManager linearLayoutManager = (androidx.recyclerview.widget.LinearLayoutManager) binding.recyclerView.getLayoutManager();
                    // With top set, only position 0 is considered, whatever is visible.
                    if (top) {
                        playAt(0);
                        return;
                    }
                    // the last item in range is skipped unless it is the end of the list
                    boolean isEndOfList = linearLayoutManager.findLastVisibleItemPosition() == binding.recyclerView.getAdapter().getItemCount() - 1;
                    // Example: first visible 2, last visible 5 of 10 items covers 2 to 4; if the
                    // last visible item is 9, the range becomes 2 to 9.
                    for (int index = linearLayoutManager.findFirstVisibleItemPosition(); index <= linearLayoutManager.findLastVisibleItemPosition() - (isEndOfList ? 0 : 1); index++) {
                        playAt(index);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
