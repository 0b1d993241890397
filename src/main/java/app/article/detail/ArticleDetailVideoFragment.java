/*
 * Shows the opened video article at the top of a vertical list and plays one cell's video at a
 * time. onCreateView reads the category and article from the arguments, narrows the category and
 * calls loadArticles, which shows the opened article through setupAdapter and later appends the
 * category's other articles. playVideoAt decides whether a cell plays or pauses from its
 * visibility, the battery and the forcePlay and firstPlay flags, and playVideo starts the chosen
 * player. VideoScrollListener and the end, comment and save callbacks call back into playVideoAt,
 * sharing playingPosition, forcePlay, firstPlay and autoPlayAllowed.
 */
package app.article.detail;

import res.LayoutIds;
import res.ViewIds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.ArticleAdapter;
import app.holder.ArticleCellHolder;

import java.util.ArrayList;

import net.dratelin.core.DrateLin;
import net.dratelin.core.base.ExActivity;
import net.dratelin.core.base.ExFragment;
import net.dratelin.core.http.ApiAdapter;
import net.dratelin.core.listener.EndVideoListener;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Category;
import net.dratelin.core.model.eventbus.EventBusTrackingShare;
import net.dratelin.core.receiver.BatteryReceiver;
import net.dratelin.core.task.Callback;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.CategoryUtils;
import net.dratelin.core.video.VideoPlayer;
import net.dratelin.core.video.VideoSettings;
import net.dratelin.core.video.VideoThumb;
import net.dratelin.core.video.VideoUtils;
import net.dratelin.core.view.ArticleLoadingView;
import net.dratelin.core.view.model.LoadingType;
import net.dratelin.detail.page.ActivityArticleDetailVideo;
import net.dratelin.detail.page.ActivityCommentDetail;
import net.dratelin.detail.swipe.SwipeBackLayout;
import net.dratelin.item.view.VideoItemView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArticleDetailVideoFragment extends ExFragment implements EndVideoListener {
    /**
     * Set by newInstance. A fragment that the system recreated without newInstance takes its
     * screen's layout when it first plays.
     */
    private SwipeBackLayout swipeBackLayout;
    /**
     * Backing list of the adapter: index 0 is the opened article and the category's articles
     * follow; setActivePosition sets each entry's isActived flag.
     */
    protected ArrayList<Article> articles;
    protected RecyclerView recyclerView;
    protected ArticleLoadingView loadingView;
    /**
     * Set by VideoScrollListener: true while the scroll state is not idle, false once it returns
     * to idle.
     */
    protected boolean scrolling;
    /**
     * When true, playVideoAt pauses the cell and shows its thumbnail instead of starting it; only
     * position 0 in the branch where the item view disallows auto-play ignores it.
     */
    boolean forcePlay;
    private View rootView;
    private Category category;
    private Article article;
    /**
     * Adapter position of the active cell; starts at 0 and changes only in setActivePosition.
     */
    private int playingPosition;

    /**
     * Reused buffer: playVisibleItems fills it with getHitRect, then playVideoAt overwrites it
     * through getLocalVisibleRect and reads only that call's boolean result.
     */
    private Rect visibleRect = new Rect();
    private ArticleAdapter adapter;

    /**
     * While true, starting position 0 seeks to the value from VideoUtils.getDuration and may show
     * the volume banner; the comment, save and open-comment callbacks clear it, and
     * playVisibleItems(true) sets it again.
     */
    private boolean firstPlay = true;
    /**
     * Set true by playVideo and false by VideoScrollListener on every scroll state change;
     * onResume and the comment and save callbacks resume playback only while it is true.
     */
    protected boolean autoPlayAllowed;
    /**
     * Filled from the article detail response and sent with tracking calls; set to empty strings
     * when the response has no list object.
     */
    private String listName = "";
    private String listId = "";
    private String topicTitle = "";

    /**
     * Returns false when the cell at playingPosition has no view holder (scrolled out) or no
     * player, so callers treat a missing player as not paused.
     */
    private boolean isCurrentVideoPaused() {
        ArticleCellHolder holder = (ArticleCellHolder) recyclerView.findViewHolderForAdapterPosition(playingPosition);
        if (holder != null && holder.getPlayerView() != null) {
            VideoPlayer videoPlayer = holder.getPlayerView();
            if (videoPlayer != null) {
                return videoPlayer.getVideoController().isPaused();
            }
        }
        return false;
    }

    @Override
    protected void dispatchFragmentActivated() {

    }

    @Override
    protected void dispatchFragmentDeActivated() {

    }

    @Override
    public void onCommentVideo(boolean isVideoPlayed) {
        // If device settings forbid auto-play and a cell other than the first is active, the flag
        // follows whether that cell's player is running; playback then restarts only when the flag
        // is set and the player is not paused, with forcePlay taken from the argument.
        firstPlay = false;
        if (!isAutoPlayAllowed() && playingPosition != 0) {
            autoPlayAllowed = !isCurrentVideoPaused();
        }
        if (autoPlayAllowed && !isCurrentVideoPaused()) {
            forcePlay = isVideoPlayed;
            playVideoAt(playingPosition);
        }

    }

    @Override
    public void onSaveAction(boolean isVideoPlayed) {
        // Same steps as onCommentVideo.
        firstPlay = false;
        if (!isAutoPlayAllowed() && playingPosition != 0) {
            autoPlayAllowed = !isCurrentVideoPaused();
        }
        if (autoPlayAllowed && !isCurrentVideoPaused()) {
            forcePlay = isVideoPlayed;
            playVideoAt(playingPosition);
        }

    }

    @Override
    public void onOpenCommentPage() {
        // Later plays of position 0 then skip the seek and the volume banner.
        firstPlay = false;
    }


    /**
     * Marks only the article at postion as active and clears every other one; a position outside
     * the list clears all flags and leaves playingPosition unchanged. notifyDataSetChanged rebinds
     * every cell so they all show the new flags.
     */
    private void setActivePosition(int postion) {
        for (int i = 0; i < articles.size(); i++) {
            if (i == postion) {
                playingPosition = postion;
                articles.get(i).isActived = true;
            } else {
                articles.get(i).isActived = false;
            }
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same steps as onCommentVideo, except that forcePlay is always cleared before playing.
        if (!isAutoPlayAllowed() && playingPosition != 0) {
            autoPlayAllowed = !isCurrentVideoPaused();
        }
        if (autoPlayAllowed && !isCurrentVideoPaused()) {
            forcePlay = false;
            playVideoAt(playingPosition);
        }
    }


    /**
     * Receives the list holding only the opened article; related articles reach the adapter later
     * through replaceArticles.
     */
    private void setupAdapter(ArrayList<Article> articles) {
        adapter = new ArticleAdapter(getActivity(), recyclerView, articles, category);
        adapter.setEndVideoListener(ArticleDetailVideoFragment.this);
        recyclerView.setAdapter(adapter);

        if (articles.size() > 0) {
            recyclerView.scrollToPosition(0);
        }

        // Called on every adapter setup, so the first cell is tried again each time loadArticles
        // runs.
        scheduleAutoPlay();
    }

    protected void scheduleAutoPlay() {
        // Before layout, findViewHolderForAdapterPosition finds no holder and playVideoAt would
        // return early, so the first play is delayed by 300 ms.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (articles != null && articles.size() > 0) {
                    playVisibleItems(true);
                }
            }
        }, 300);
    }

    /**
     * Returns at once before an adapter is set, for example when loadArticles returned early.
     * forward restarts from position 0 with firstPlay set and forcePlay cleared; otherwise the
     * first and then the last completely visible cell are tried. Posting puts the work after
     * pending layout, and any exception inside it, such as a failed cast, is printed rather than
     * thrown.
     */
    public void playVisibleItems(final boolean forward) {
        if (recyclerView == null || recyclerView.getAdapter() == null) return;

        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    recyclerView.getHitRect(visibleRect);

                    final LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();

                    if (forward) {
                        firstPlay = true;
                        forcePlay = false;
                        playVideoAt(0);
                    } else {
                        manager.findLastVisibleItemPosition();

                        // A position of -1, when no cell is completely visible, finds no holder,
                        // so playVideoAt returns for it; if both calls name the same cell, it is
                        // handled twice.
                        playVideoAt(manager.findFirstCompletelyVisibleItemPosition());
                        playVideoAt(manager.findLastCompletelyVisibleItemPosition());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Does nothing when the cell has no view holder or no player. It registers this fragment as
     * the player's end listener, then follows one of three paths: low battery, item view allowing
     * auto-play, or item view disallowing it.
     */
    final void playVideoAt(int position) {
        if (recyclerView == null) {
            return;
        }


        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);

        final ExActivity activity = (ExActivity) getActivity();

        if (holder == null || ((ArticleCellHolder) holder).getPlayerView() == null)
            return;

        VideoItemView itemView = ((VideoItemView) ((ArticleCellHolder) holder).itemView);
        final VideoPlayer player = ((ArticleCellHolder) holder).getPlayerView();
        player.getVideoController().setEndVideoListener(this);
        // On low battery only the first cell may start; any other position becomes active while
        // the activity's current player pauses and shows its thumbnail.
        if (position != 0 && activity.isBatteryLow()) {
            activity.getVideoPlayer().pause();
            activity.getVideoPlayer().getVideoController().showThumbnail(VideoThumb.DisplayType.BOTTOM_LEFT);
            setActivePosition(position);

            return;
        }
        if (itemView.isAutoPlayAllowed()) {
            // The cell plays only if part of its player is on screen, the item view reports
            // isPlaying and forcePlay is off; otherwise it is paused at the current mute volume.
            if (((ArticleCellHolder) holder).getPlayerView().getLocalVisibleRect(visibleRect) && itemView.isPlaying() && !forcePlay) {
                // auto play the visible video
                playVideo(activity, itemView, position, player);

                if (position == 0 && !VideoUtils.isMute() && firstPlay) {
                    player.getVideoController().showVolumeBannerDetailVideo(false);
                }

                // Runs once per firstPlay cycle: clearing the flag keeps later plays of position 0
                // from seeking again.
                if (position == 0 && firstPlay) {
                    firstPlay = false;
                    itemView.seekTo(VideoUtils.getDuration(activity));
                }
            } else {
                //off for force play
                player.setVolume(VideoUtils.isMute() ? 0 : 1);
                player.pause();
                player.getVideoController().showThumbnail(VideoThumb.DisplayType.BOTTOM_LEFT);
            }
        } else {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (!itemView.isAutoPlayAllowed()) {
                VideoPlayer currentPlayer = activity.getVideoPlayer();
                // When this cell has just become the first completely visible one and is not the
                // active cell, it becomes active and any running player, this one or the
                // activity's, is paused before the play decision below.
                if (manager.findFirstCompletelyVisibleItemPosition() == position && position != playingPosition) {
                    setActivePosition(position);

                    if (currentPlayer.isPlaying() || player.isPlaying()) {
                        //off current player
                        player.pause();
                        player.getVideoController().showThumbnail(VideoThumb.DisplayType.BOTTOM_LEFT);
                        currentPlayer.pause();
                        currentPlayer.getVideoController().showThumbnail(VideoThumb.DisplayType.BOTTOM_LEFT);
                    }
                }

                // the first video always plays, others only when visible
                if (position == 0 || (((ArticleCellHolder) holder).getPlayerView().getLocalVisibleRect(visibleRect) && itemView.isPlaying() && !forcePlay)) {
                    playVideo(activity, itemView, position, player);
                } else {
                    //off item below
                    player.setVolume(VideoUtils.isMute() ? 0 : 1);
                    // Returning here skips the first-play seek and banner, so firstPlay stays set.
                    player.pause();
                    player.getVideoController().showThumbnail(VideoThumb.DisplayType.BOTTOM_LEFT);
                    return;
                }

                if (position == 0 && !VideoUtils.isMute() && firstPlay) {
                    player.getVideoController().showVolumeBannerDetailVideo(false);
                }

                // Same one-time seek as in the auto-play branch.
                if (position == 0 && firstPlay) {
                    firstPlay = false;
                    itemView.seekTo(VideoUtils.getDuration(activity));
                }
            }
        }
    }

    /**
     * Returns without changes when hideThumbIfPlaying reports true. Otherwise it pauses another
     * player that the activity is running, starts this one with the mute setting applied, hands it
     * to the swipe-back layout and the activity, and marks its position active.
     */
    private void playVideo(ExActivity activity, VideoItemView itemView, int position, VideoPlayer player) {
        if (itemView.hideThumbIfPlaying())
            return;
        VideoPlayer currentVideoPlayer = activity.getVideoPlayer();
        if (currentVideoPlayer != null && activity.getVideoPlayer().isPlaying()
                && !currentVideoPlayer.equals(itemView.getPlayerView())) {
            currentVideoPlayer.pause();
            currentVideoPlayer.getVideoController().showThumbnail(VideoThumb.DisplayType.BOTTOM_LEFT);
            player.setVolume(VideoUtils.isMute() ? 0 : 1);
        }
        // When VideoUtils.getFirstTimes reports true, mute is switched off before the volume is
        // set, so the video starts with sound.
        if (VideoUtils.getFirstTimes(getActivity())) {
            VideoUtils.setMute(getActivity(), false);
        }
        player.setVolume(VideoUtils.isMute() ? 0 : 1);
        player.startWithButton();
        if (swipeBackLayout == null) {
            swipeBackLayout = ((ActivityArticleDetailVideo) activity).getSwipeBackLayout();
        }
        swipeBackLayout.setmVideoPlayer(player);
        // Lets onResume and the comment and save callbacks resume this cell later.
        autoPlayAllowed = true;
        if (position == 0 && !VideoUtils.isMute() && firstPlay) {
            player.getVideoController().showVolumeBannerDetailVideo(false);
        }
        // Hides the controls that the volume banner or startWithButton may have shown.
        player.getVideoController().hide();
        activity.setVideoPlayer(player);
        setActivePosition(position);
    }

    /**
     * The category travels as a Parcelable and the article as JSON; the swipe-back layout is kept
     * by this fragment alone.
     */
    public static ArticleDetailVideoFragment newInstance(Category category, Article article, SwipeBackLayout swipeBackLayout) {
        ArticleDetailVideoFragment fragment = new ArticleDetailVideoFragment();

        Bundle args = new Bundle();
        // These keys must match the ones onCreateView reads back.
        args.putParcelable("6_extra_category", category);
        args.putString("5_extra_articles", AppUtils.GSON.toJson(article));

        fragment.setArguments(args);

        fragment.swipeBackLayout = swipeBackLayout;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragment_detail_video, container, false);

        category = getArguments().getParcelable("6_extra_category");
        // With no stored string, "{}" gives an Article with only default field values.
        article = AppUtils.GSON.fromJson(getArguments().getString("5_extra_articles", "{}"), Article.class);
        // Stays 0 when no sub-category matches; that 0 is then passed to the category request.
        int categoryId = 0;

        loadingView = new ArticleLoadingView(getActivity(), LoadingType.FULL_LARGE);
        loadingView.startLoadIn((ViewGroup) rootView);

        applyFonts(rootView);

        recyclerView = (RecyclerView) rootView.findViewById(ViewIds.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        // This listener drives playback after each scroll; see VideoScrollListener.
        recyclerView.addOnScrollListener(new VideoScrollListener(ArticleDetailVideoFragment.this));

        // When the article lists categories, the argument category is replaced by the video root
        // category and narrowed to the first of the article's ids that it is parent of. For
        // example, with ids [7, 12] where only 12 is a child, category becomes child 12 and
        // categoryId 12. If the root lookup gives null, category stays null and loadArticles
        // returns early.
        if (article.listCategories != null) {
            category = Category.getCategory(getActivity(), Category.C_VIDEO_ID);

            if (category != null) {
                for (int id : article.listCategories) {
                    if (category.isParentOf(id)) {
                        category = category.getChild(id);
                        categoryId = id;
                        break;
                    }
                }
            }
        }

        // Passes firstLoad as true to the category request.
        loadArticles(categoryId, true);

        return rootView;
    }


    /**
     * Shows the opened article first, then appends more articles of its category.
     */
    private void loadArticles(int categoryId, boolean firstLoad) {
        // Without a category or article no list or adapter is created, and playVisibleItems then
        // returns at its adapter check.
        if (category == null || article == null) return;

        articles = new ArrayList<>();
        if (this.article != null) {
            // The detail request only feeds tracking with list and topic data; offline, the same
            // two tracking calls are made with empty strings.
            if (AppUtils.isNetworkAvailable(getContext()))
                ApiAdapter.getArticleDetail(getActivity(), article.articleId, 1, false, new Callback<Article<Article>>() {
                    int count = 0;

                    @Override
                    public void onResponse(Article<Article> article, String errorMessage) throws Exception {
                        try {
                            if (article != null) {

                                if (article.listObject != null) {
                                    listName = article.listObject.getName();
                                    listId = article.listObject.getId();
                                } else {
                                    listName = "";
                                    listId = "";
                                }

                                // topicTitle is only overwritten when a topic is present;
                                // otherwise it keeps its earlier value, which starts empty.
                                if (article.getTopic() != null)
                                    topicTitle = article.getTopic().title;
                                DrateLin.trackingLoadVideoDetailGTM(getContext(), ArticleDetailVideoFragment.this.article, Category.getCategory(getContext(), Category.C_VIDEO_ID), category, listName, listId, topicTitle);
                                DrateLin.trackingLoadVideoDetailSuccessGTM(getContext(), ArticleDetailVideoFragment.this.article, Category.getCategory(getContext(), Category.C_VIDEO_ID), category, listName, listId, topicTitle);
                            } else {
                                DrateLin.trackingLoadVideoDetailGTM(getContext(), ArticleDetailVideoFragment.this.article, Category.getCategory(getContext(), Category.C_VIDEO_ID), category, "", "", "");
                                DrateLin.trackingLoadVideoDetailSuccessGTM(getContext(), ArticleDetailVideoFragment.this.article, Category.getCategory(getContext(), Category.C_VIDEO_ID), category, "", "", "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            else {
                DrateLin.trackingLoadVideoDetailGTM(getContext(), ArticleDetailVideoFragment.this.article, Category.getCategory(getContext(), Category.C_VIDEO_ID), category, "", "", "");
                DrateLin.trackingLoadVideoDetailSuccessGTM(getContext(), ArticleDetailVideoFragment.this.article, Category.getCategory(getContext(), Category.C_VIDEO_ID), category, "", "", "");
            }
        }
        // The opened article is tracked as position 1; related articles are numbered from 2 by
        // their index in the response.
        article.position = 1;
        articles.add(article);
        // The adapter starts with this one-item list; related articles reach it later through
        // replaceArticles.
        setupAdapter(articles);

        ApiAdapter.getCategoryArticles(getActivity(), categoryId, 25, 0, firstLoad, new Callback<Article[]>() {
            int count = 0;

            @Override
            public void onResponse(Article[] response, String errorMessage) throws Exception {
                if (response != null) {
                    for (int i = 0; i < response.length; i++) {
                        // The opened article is dropped by id, but positions still follow the
                        // response index, so a gap remains: response [A, opened, B] gives A
                        // position 2 and B position 4.
                        if (response[i].articleId != article.articleId) {
                            response[i].position = i + 2;
                            response[i].trackingCategory = Category.getCategory(getContext(), Category.C_VIDEO_ID);
                            response[i].trackingSubCategory = category;
                            articles.add(response[i]);
                        }
                    }

                    adapter.replaceArticles(articles);
                }


            }
        });
    }

    /**
     * Falls back to the video root category and stores it, so later reads of category get that
     * value.
     */
    public Category getTrackingCategory() {
        if (this.category == null) {
            this.category = CategoryUtils.getCategory(getActivity(), Category.C_VIDEO_ID);
        }
        return this.category;
    }

    public boolean isAutoPlayAllowed() {
        try {
            // True only if the battery is fine, auto-play is not disabled, and either all
            // connections are allowed or the network type is not "mobile"; on mobile data with the
            // all-connections option off it is false. Any exception yields false.
            return BatteryReceiver.batteryIsOk() && !VideoSettings.isAutoPlayDisabled(getContext()) && (VideoSettings.isAutoPlayEnabledAllConnection(getContext()) || !AppUtils.getNetworkType(getContext()).equals("mobile"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void reload() {
    }

    @Override
    public void onItemClick(int position) {
        // Centers the clicked cell with a smooth scroll; playback follows from the scroll listener
        // once scrolling stops.
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);

    }

    /**
     * Called when the active cell's video ends. The instanceof check also returns on null, when
     * the cell is off screen.
     */
    @Override
    public void onEnVideo() {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(playingPosition);

        if (!(holder instanceof ArticleCellHolder))
            return;

        VideoItemView itemView = ((VideoItemView) ((ArticleCellHolder) holder).itemView);
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        // With a list of 5, ending at positions 0 to 2 smooth-scrolls to the next cell, ending at
        // 3 jumps to 4 and calls playVideoAt(4) with forcePlay set 400 ms later, and ending at 4
        // does nothing.
        if (itemView.isAutoPlayAllowed()) {//play all
            if (playingPosition < articles.size() - 2) {
                smoothScroller.setTargetPosition(playingPosition + 1);
                recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
            } else if (playingPosition == articles.size() - 2) {
                recyclerView.scrollToPosition(articles.size() - 1);

                // The Handler uses the looper of the calling thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        forcePlay = true;
                        playVideoAt(articles.size() - 1);
                    }
                }, 400);
            }
        }
    }

    /**
     * Sticky, so a share event posted while the fragment was stopped is delivered on the next
     * register in onStart.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshScreen(EventBusTrackingShare eventBusTrackingShare) {
        // Tracks a share only for events aimed at this target string whose data is a Boolean.
        if (eventBusTrackingShare.isTarget("FragmentArticleDetailVideo.class")) {
            if (eventBusTrackingShare.data instanceof Boolean)
                DrateLin.trackingShareVideoGTM(getContext(), article, listName, listId);
        }
        // The sticky event is removed whatever its target, so each one is handled only once.
        EventBus.getDefault().removeStickyEvent(eventBusTrackingShare);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits events to the visible period.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void openCommentScreen(Article article) {
        Intent commentIntent = new Intent(getActivity(), ActivityCommentDetail.class);
        commentIntent.putExtra("12_extra_data", AppUtils.GSON.toJson(article));
        commentIntent.putExtra("13_extra_url", article.getCommentUrl(getActivity()));
        ((Activity) getContext()).startActivityForResult(commentIntent, 3);
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            // Any exception from the removal transaction is printed rather than thrown.
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scrolls the target item to the center of the list.
     */
    private static class CenterSmoothScroller extends LinearSmoothScroller {
        CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Offset that moves the view's middle onto the box's middle; snapPreference is
            // ignored. Example: box 0 to 1000 and view 100 to 300 give 500 - 200 = 300, moving the
            // view to 400 to 600.
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2);
        }
    }


}
