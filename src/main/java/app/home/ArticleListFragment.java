/*
 * Fragment base that shows an article list in a RecyclerView, splices event and update cells from
 * the dynamic config into that list, and drives video auto play and a top banner ad from scroll
 * activity. The listener installed by setupScrollListener feeds three paths: a load-more callback
 * when the last article comes into view, sticky show/hide events for the top banner based on a
 * running scroll offset, and updateAutoPlay once scrolling settles. updateAutoPlay posts to the
 * RecyclerView and walks the visible view holders, starting, pausing or preparing each video
 * player while keeping the activity's single current player in step. Banner events only fire after
 * loadTopBannerAds has set the visibility flag, since it starts out false. The articles list, the
 * scroll flags and a reused Rect are shared between these paths.
 */
package app.home;

import android.graphics.Rect;
import android.net.Uri;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.holder.ArticleCellHolder;
import net.dratelin.core.base.ExActivity;
import net.dratelin.core.base.ExFragment;
import net.dratelin.core.config.DynamicConfig;
import net.dratelin.core.config.model.EventConfig;
import net.dratelin.core.config.model.EventHolder;
import net.dratelin.core.config.model.UpdateConfig;
import net.dratelin.core.eclick.AdUtils;
import net.dratelin.core.eclick.dfp.MastheadDfpBanner;
import net.dratelin.core.eclick.dfp.MastheadDfpCore;
import net.dratelin.core.eclick.view.DfpView;
import net.dratelin.core.hint.HintManager;
import net.dratelin.core.hint.HintType;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Category;
import net.dratelin.core.model.UpdateHolder;
import net.dratelin.core.model.Video;
import net.dratelin.core.model.eventbus.EventBusShowHideAds;
import net.dratelin.core.model.ui.CellTag;
import net.dratelin.core.util.AdsUtils;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.video.VideoPlayer;
import net.dratelin.core.video.VideoThumb;
import net.dratelin.core.video.VideoUtils;
import net.dratelin.core.view.ArticleLoadingView;
import net.dratelin.item.view.VideoItemView2;
import net.dratelin.item.view.StarCellView;

import org.greenrobot.eventbus.EventBus;

public class ArticleListFragment extends ExFragment {

    protected RecyclerView recyclerView;
    protected ArticleLoadingView loadingView;
    /**
     * Backing list that insertEvents and insertUpdates splice special cells into; the load-more
     * check compares the last visible position against its last index, not the adapter's count.
     */
    protected ArrayList<Article> articles;

    /**
     * Set true after each load-more callback and never cleared in this class, so further callbacks
     * wait until something else clears it.
     */
    protected boolean loadMoreRequested;
    /**
     * True only when insertEvents reached its insertion loop with a non-empty list and finished
     * without an exception.
     */
    protected boolean eventsAdded;
    /**
     * True while the list is dragging or settling, false once it goes idle.
     */
    protected boolean scrolling;
    /**
     * Set by loadTopBannerAds; while false, the scroll listener posts no banner show/hide events.
     */
    private boolean topAdsVisible;

    private OnLoadMoreListener loadMoreListener;
    /**
     * Adapter position of the video most recently started by auto play.
     */
    private int playingPosition;
    /**
     * Scratch rect filled with the RecyclerView's hit rect, then overwritten by each player's
     * getLocalVisibleRect call.
     */
    protected Rect visibleRect = new Rect();
    /**
     * Running sum of every dy since the listener was attached, used as the distance from the top:
     * scrolling down 300 px then up 120 px leaves 180.
     */
    private int scrollOffset = 0;
    /**
     * Records that a hide event was posted, so repeated downward deltas past the threshold post it
     * only once.
     */
    private boolean adsHidden;

    /**
     * Empty activation hook; this fragment does nothing when activated.
     */
    @Override
    protected void dispatchFragmentActivated() {

    }

    /**
     * Empty deactivation hook.
     */
    @Override
    protected void dispatchFragmentDeActivated() {

    }

    /**
     * SparseArray keys iterate in ascending order, so each key ends up as the final index of its
     * cell: with keys 2 and 5 in a ten-article list, inserting at 2 shifts later items, then
     * inserting at 5 lands at 5 without moving the cell at 2. A key past the list size throws
     * inside add, and the catch leaves the earlier insertions in place with eventsAdded false.
     */
    protected void insertEvents(Category category) {
        try {
            // Cleared first so that an early return or an exception leaves it false.
            eventsAdded = false;

            EventConfig eventConfig = DynamicConfig.getEventConfig(getActivity());
            if (category == null || articles == null || eventConfig == null) {
                return;
            }
            SparseArray<EventHolder> events = eventConfig.getEvents(getActivity(), category);
            if (events == null) {
                return;
            }

            if (articles != null && articles.size() > 0) {
                // Iterate to find event at the right position and add it.
                for (int i = 0; i < events.size(); i++) {
                    int pos = events.keyAt(i);
                    EventHolder holder = events.get(pos);

                    // Type 411 marks the wrapped article as an event cell; the holder rides along
                    // as its data.
                    CellTag<EventHolder> cellTag = new CellTag<>(411);
                    cellTag.data = holder;

                    articles.add(pos, Article.newSpecialArticle(cellTag));
                    // The article just above the inserted cell loses its divider; an insertion at
                    // 0 has nothing above it.
                    if (pos > 0) {
                        articles.get(pos - 1).divider = false;
                    }
                }
                eventsAdded = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs recyclerView to be set and to use a LinearLayoutManager; if the load-more listener is
     * still null when the end is reached, the call throws, the catch swallows it and
     * loadMoreRequested stays false.
     */
    protected void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Last vertical delta seen; when the list goes idle after a final delta of zero,
            // updateAutoPlay gets atTop true and checks only position 0.
            int lastDy;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView2, int newState) {
                super.onScrollStateChanged(recyclerView2, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrolling = false;
                    updateAutoPlay(lastDy == 0);
                } else {
                    scrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView2, int dx, int dy) {
                super.onScrolled(recyclerView2, dx, dy);

                lastDy = dy;
                try {
                    if (recyclerView2.getAdapter() != null) {
                        LinearLayoutManager manager = (LinearLayoutManager) recyclerView2.getLayoutManager();
                        // Fires once when the last article index becomes visible, then waits on
                        // the flag so further small scrolls at the bottom don't request again.
                        if (manager.findLastVisibleItemPosition() == articles.size() - 1 && !loadMoreRequested) {
                            loadMoreListener.onLoadMore();
                            loadMoreRequested = true;
                        }
                    }

                    scrollOffset += dy;
                    if (topAdsVisible) {
                        // Threshold in pixels for 207 dp, the same base height the banner layout
                        // in loadTopBannerAds scales from.
                        int y48 = AppUtils.dp2px(207.0);

                        // Scrolling up inside the threshold posts a show event on every delta,
                        // with no adsHidden guard. At an offset of exactly zero a second show
                        // event is posted with dp2px(1.0).
                        if (dy < 0) {
                            if (scrollOffset <= y48) {
                                EventBus
                                        .getDefault()
                                        .postSticky(new EventBusShowHideAds
                                                        <>("FragmentHome.class", true,
                                                                scrollOffset)
                                        );
                                adsHidden = false;
                            }

                            if (scrollOffset == 0) {
                                adsHidden = false;
                                EventBus.getDefault().postSticky(new EventBusShowHideAds
                                        <>("FragmentHome.class", true,
                                                AppUtils.dp2px(1.0))
                                );
                            }
                        } else if (dy > 0) {
                            // Posts the hide event once when the offset first reaches the
                            // threshold going down; adsHidden blocks repeats until an upward
                            // scroll clears it.
                            if (scrollOffset >= y48 && !adsHidden) {
                                adsHidden = true;
                                EventBus.getDefault().postSticky(new EventBusShowHideAds
                                        <>("FragmentHome.class", false,
                                                scrollOffset)
                                );
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    protected void insertUpdates(Category category) {
        try {
            UpdateConfig updateConfig = DynamicConfig.getUpdateConfig(getActivity());
            if (category == null || articles == null || updateConfig == null || !updateConfig.hasUpdate()) {
                return;
            }
            SparseArray<UpdateHolder> updates = updateConfig.getUpdateVersion(getActivity(), category);
            if (updates == null) {
                return;
            }

            if (articles != null && articles.size() > 0) {
                // Iterate to find update at the right position and add it.
                for (int i = 0; i < updates.size(); i++) {
                    int pos = updates.keyAt(i);
                    UpdateHolder holder = updates.get(pos);

                    CellTag<UpdateHolder> cellTag = new CellTag<>(422);
                    cellTag.data = holder;

                    articles.add(pos, Article.newSpecialArticle(cellTag));
                    if (pos > 0) {
                        articles.get(pos - 1).divider = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks if the first article is a video and start auto play accordingly.
     */
    protected void checkFirstArticleAutoPlay() {
        // The 300 ms delay gives the list time to lay out its first rows before the first article
        // is checked for a video.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && articles != null && articles.size() > 0) {
                    boolean isVideo = articles.get(0).isVideoInCell(getActivity());
                    updateAutoPlay(isVideo);
                }
            }
        }, 300);
    }

    /**
     * Starts or pauses auto play of the video cells that are currently shown.
     */
    public void updateAutoPlay(final boolean atTop) {
        // The cast requires the host to be an ExActivity, which supplies the battery state and the
        // shared current player.
        final ExActivity activity = (ExActivity) getActivity();

        // Don't auto play if no auto play option or battery is low.
        if (!VideoUtils.isAutoPlayEnabled(getContext()) || activity.isBatteryLow()) {
            return;
        }

        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }

        // Deferred to the RecyclerView's message queue so the work runs after the current scroll
        // callback has returned.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    recyclerView.getHitRect(visibleRect); // Rect reused for the visibility checks.

                    LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();

                    // When at the top only position 0 is checked; otherwise every visible row is.
                    if (atTop) {
                        updatePosition(0);
                    } else {
                        // Skip the last visible item unless it is the adapter's last item.
                        boolean lastVisibleItemIsAd = llm.findLastVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1;

                        // Loop from first visible to last visible.
                        for (int pos = llm.findFirstVisibleItemPosition(); pos <= llm.findLastVisibleItemPosition() - (lastVisibleItemIsAd ? 0 : 1); pos++) {
                            // Example: first visible 3, last visible 7 and 20 items gives
                            // positions 3 to 6; with 8 items the last visible is the adapter's
                            // last, so 7 is included.
                            updatePosition(pos);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Plays the video at the given position if its player is visible, or else pauses it.
             *
             * @param position The position in recycler view to check for video item.
             */
            private void updatePosition(int position) {
                try {
                    // Returns null for a position with no bound holder, which the instanceof test
                    // below also rejects.
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                    if (!(holder instanceof ArticleCellHolder)) {
                        return;
                    }

                    ArticleCellHolder articleCellHolder = (ArticleCellHolder) holder;

                    // If holder has video and auto play is enabled, play it.
                    if (articleCellHolder.cellView instanceof VideoItemView2
                            && articleCellHolder.getPlayerView() != null) {
                        final VideoItemView2 videoCell = (VideoItemView2) articleCellHolder.cellView;
                        final VideoPlayer playerView = articleCellHolder.getPlayerView();
                        // Battery state is checked again here because it may have changed between
                        // the post and this run.
                        if (videoCell.isAutoPlayAllowed() && !activity.isBatteryLow()) {
                            // getLocalVisibleRect is true when any part of the player is on
                            // screen, so a partly shown player still plays; the cell's isPlaying
                            // flag must also be set.
                            if (articleCellHolder.getPlayerView().getLocalVisibleRect(visibleRect)
                                    && videoCell.isPlaying()) {
                                // Skips a player that is already playing, so a repeat call doesn't
                                // restart it.
                                if (!videoCell.isVideoPlaying()) {
                                    // Pause other player.
                                    if (activity.getVideoPlayer() != null && activity.getVideoPlayer().isPlaying()
                                            && !activity.getVideoPlayer().equals(articleCellHolder.getPlayerView())) {
                                        // The Toro player is paused when present; otherwise the
                                        // view's own pause is used. The same choice is made on
                                        // every pause path below.
                                        if (activity.getVideoPlayer().getToroPlayer() != null) {
                                            activity.getVideoPlayer().getToroPlayer().pause();
                                        } else {
                                            activity.getVideoPlayer().pause();
                                        }

                                        // Thumbnail placement depends on progress: a player
                                        // stopped at 1500 ms shows the centered thumbnail, one at
                                        // 800 ms the bottom-left one.
                                        activity.getVideoPlayer().getVideoController()
                                                .showThumbnail(activity.getVideoPlayer().getCurrentPosition() > 1000
                                                        ? VideoThumb.DisplayType.CENTER : VideoThumb.DisplayType.BOTTOM_LEFT);
                                    }
                                    // While VideoUtils reports a first run, auto play starts
                                    // muted.
                                    if (VideoUtils.getFirstTimes(getActivity())) {
                                        VideoUtils.setMute(getActivity(), true);
                                    }
                                    // Volume follows the global mute setting, either 0 or full.
                                    playerView.setVolume(VideoUtils.isMute() ? 0f : 1f);
                                    playerView.startWithButton();
                                    playingPosition = position;

                                    // The thumbnail is hidden after 300 ms only if the player is
                                    // still playing by then, so a start that failed keeps its
                                    // thumbnail.
                                    playerView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (playerView.isPlaying()) {
                                                playerView.getVideoController().hideThumb();
                                            }
                                        }
                                    }, 300);
                                    playerView.getVideoController().hide();

                                    // Registered as the activity's current player, so the next
                                    // start on another cell pauses this one.
                                    activity.setVideoPlayer(playerView);
                                }
                            } else {
                                // Otherwise pause it.
                                if (playerView.getToroPlayer() != null) {
                                    playerView.getToroPlayer().pause();
                                } else {
                                    playerView.pause();
                                }
                                playerView.getVideoController()
                                        .showThumbnail(playerView.getCurrentPosition() > 1000
                                                ? VideoThumb.DisplayType.CENTER : VideoThumb.DisplayType.BOTTOM_LEFT);
                            }
                        } else {
                            // Pause the activity's current player if needed.
                            VideoPlayer videoPlayer = activity.getVideoPlayer();
                            // The activity's current player is only paused when its volume is
                            // below 0.5 and it is playing; a louder player keeps playing.
                            if (videoPlayer != null && videoPlayer.getToroPlayer() != null
                                    && videoPlayer.getToroPlayer().getVolume() < 0.5
                                    && videoPlayer.isPlaying()) {
                                if (videoPlayer.getToroPlayer() != null) {
                                    videoPlayer.getToroPlayer().pause();
                                } else {
                                    videoPlayer.pause();
                                }
                                videoPlayer
                                        .getVideoController()
                                        .showThumbnail(videoPlayer.getCurrentPosition() > 1000
                                                ? VideoThumb.DisplayType.CENTER : VideoThumb.DisplayType.BOTTOM_LEFT);
                            }

                            // Pause this player, or else prepare its media.
                            if (videoCell.getVolume() < 0.5 && playerView.isPlaying()) {
                                // A quiet player in this cell is paused with the same thumbnail
                                // rule as above.
                                if (playerView.getToroPlayer() != null) {
                                    playerView.getToroPlayer().pause();
                                } else {
                                    playerView.pause();
                                }
                                playerView.getVideoController()
                                        .showThumbnail(playerView.getCurrentPosition() > 1000
                                                ? VideoThumb.DisplayType.CENTER : VideoThumb.DisplayType.BOTTOM_LEFT);
                            } else {
                                // Otherwise a player with no URL in its engine gets its media set
                                // from the video's auto-play URL, so a later start has a source.
                                VideoPlayer player = articleCellHolder.getPlayerView();
                                if (player.getVideoEngine().getUrl() == null) {
                                    Video video = player.getVideo();
                                    if (video != null) {
                                        player.setMedia(Uri.parse(video.getAutoPlayUrl(activity)));
                                    }
                                }
                            }
                        }
                    }

                    // Display hint if it's a Star article.
                    if (articleCellHolder.cellView instanceof StarCellView) {
                        // The bookmark hint shows only once: the saved state stops it on every
                        // later pass.
                        if (!HintManager.getState(getContext(), HintType.STAR_BOOKMARK_TOP)) {
                            ((StarCellView) articleCellHolder.cellView).showBookmarkHint();
                            HintManager.saveState(getContext(), HintType.STAR_BOOKMARK_TOP, true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public Category getCategory() {
        // Reads the category that was put into the fragment's arguments under this key; it can be
        // null, which loadTopBannerAds checks.
        return getArguments().getParcelable("6_extra_category");
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    /**
     * Looks up the masthead banner for the position, decides whether it may be shown, and if so
     * fills content with a new DfpView and preloads the ad.
     */
    public void loadTopBannerAds(int position, FrameLayout content) {
        if (getContext() == null || getCategory() == null) {
            return;
        }

        MastheadDfpCore mastheadDfpCore = MastheadDfpCore.getInstance(getContext());
        if (mastheadDfpCore == null) {
            return;
        }

        MastheadDfpBanner dfpBanner = mastheadDfpCore.getTopBannerAds(position);
        if (dfpBanner == null) {
            return;
        }

        // This result also gates the banner events in the scroll listener.
        topAdsVisible = AdsUtils.checkInsertAds(getContext(), dfpBanner.txtFolder);
        if (topAdsVisible) {
            if (content != null) {
                content.removeAllViews();
            }

            DfpView adView = new DfpView(getContext());

            // Height keeps the 207:414 ratio of the screen width, about half: a 1080 px wide
            // screen at density 2 gives 1080 × 414 / 828 = 540 px.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (AppUtils.getScreenWidth() * AppUtils.dp2px(207.0)) / AppUtils.dp2px(414.0)
            );
            lp.gravity = Gravity.CENTER;
            content.setLayoutParams(lp);
            content.addView(adView);

            AdUtils.preLoadAdsTopBanner(dfpBanner, adView, false);
        }
        // Posted whenever a banner was found, shown or not, so listeners learn the current
        // visibility with an offset of 0.
        EventBus.getDefault().postSticky(new EventBusShowHideAds
                <>("FragmentHome.class", topAdsVisible, 0));
    }

    /**
     * Must be set before the list can be scrolled to its end, since the scroll listener calls it
     * without a null check.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Callback the scroll listener uses to ask for the next page once the last article is visible.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
