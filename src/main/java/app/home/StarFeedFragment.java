/*
 * Shows the user's followed stars either as an article feed in a RecyclerView or as a three-column
 * grid of star groups with section headers, and switches between the two. Every load goes through
 * loadStarContent, which picks the mode from showingArticles and whether any star ids are saved,
 * then fetches through ApiAdapter. Article responses pass through loadArticlesWithVideo into
 * setupArticleList; group responses feed StarGroupAdapter. The fields showingArticles,
 * selectedStar, currentStar, fetchOwnStars and articleCallback carry choices between loads, so
 * later fetches reuse one response path. Sticky EventBus events, received between onStart and
 * onStop, switch modes or pick a star, and scrolling to idle drives video autoplay.
 */
package app.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import net.dratelin.core.DrateLin;
import net.dratelin.core.R;
import net.dratelin.core.anim.AnimationManager;
import net.dratelin.core.base.ExActivity;
import net.dratelin.core.base.ExFragment;
import net.dratelin.core.font.FontUtils;
import net.dratelin.core.hint.HintManager;
import net.dratelin.core.hint.HintType;
import net.dratelin.core.http.ApiAdapter;
import net.dratelin.core.listener.EndVideoListener;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Star;
import net.dratelin.core.model.StarGroup;
import net.dratelin.core.model.Video;
import net.dratelin.core.model.eventbus.EventBusClickYourStarTab;
import net.dratelin.core.model.eventbus.EventBusDataTransfer;
import net.dratelin.core.model.eventbus.EventBusRefreshHomeStarBox;
import net.dratelin.core.model.eventbus.EventBusResultNotOK;
import net.dratelin.core.model.eventbus.EventBusResultOK;
import net.dratelin.core.model.eventbus.EventBusStar;
import net.dratelin.core.model.eventbus.EventBusStarSelected;
import net.dratelin.core.model.ui.CellTag;
import net.dratelin.core.task.Callback;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.FormatUtils;
import net.dratelin.core.util.StarUtils;
import net.dratelin.core.video.VideoPlayer;
import net.dratelin.core.video.VideoThumb;
import net.dratelin.core.video.VideoUtils;
import net.dratelin.core.view.NoInternetToast;
import net.dratelin.core.view.Progress;
import net.dratelin.home.page.ActivityStarGrid;
import net.dratelin.home.page.ActivityStarSearch;
import net.dratelin.item.view.CompactArticleView;
import net.dratelin.item.view.StarView;
import net.dratelin.item.view.VideoItemView2;

import app.feed.ArticleAdapter;
import app.holder.ArticleCellHolder;
import app.holder.StarSource;
import host.HomeHost;
import pager.LoadCallback;
import header.LoadingHeader;
import widget.grouped.SectionedListAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StarFeedFragment extends ExFragment implements EndVideoListener {

    /**
     * Shared object handed out by getInstance; onDestroy clears it only when it still points at
     * the fragment being destroyed.
     */
    private static StarFeedFragment instance;
    /**
     * Set by the follow button so the next loadStarContent requests only the most recently saved
     * star; that load resets it to false.
     */
    private boolean fetchOwnStars = false;
    /**
     * Saved star ids as read at the last load. Also used as the storage key for the cached article
     * response, even when only one star was requested.
     */
    private String starIds;
    private ViewStub viewStub;
    private SmartRefreshLayout refreshLayout;
    private StickyGridHeadersGridView stickyGrid;
    /**
     * Groups in the order the server returned them; rebuilt on every grid load.
     */
    private ArrayList<StarGroup> starGroups;
    /**
     * All stars of all groups flattened in group order. In each group the star at index 8, the
     * ninth, is flagged isMoreView.
     */
    private ArrayList<Star> stars;
    /**
     * Filled on each grid load with one entry per group title; a later group with the same title
     * replaces an earlier one.
     */
    private HashMap<String, StarGroup> groupsByTitle;
    private LoadingHeader refreshHeader;
    /**
     * Reused rectangle for visibility checks during autoplay, so no new Rect is made on each
     * scroll.
     */
    protected Rect visibleRect = new Rect();
    private LayoutInflater inflater;
    private TextView titleText;

    private View backgroundView;
    private ImageView modeImage;
    /**
     * True while the article feed is shown, false while the star grid is shown.
     */
    private boolean showingArticles = false;
    private RecyclerView recyclerView;
    private ArrayList<Article> articles;
    /**
     * Adapter position of the player that autoplay last started; onSaveAction uses it to find that
     * player again.
     */
    private int playingIndex;
    /**
     * Star whose articles are shown and which the header strip scrolls to; null means articles for
     * several stars.
     */
    private Star currentStar;
    /**
     * Star picked through events or the header strip. It lasts across loads, so loadStarContent
     * keeps requesting only this star until it is set back to null.
     */
    private Star selectedStar;

    private View followBar;

    /**
     * Assigned on each article fetch in loadStarContent and reused by setStar and onLoadStarsNews,
     * so their results take the same caching and list-building path.
     */
    private Callback<ArrayList<Article>> articleCallback;
    private View tipView;
    /**
     * Grid adapter kept so reload can refresh the grid without a new request.
     */
    private StarGroupAdapter adapter;

    /**
     * Lazily creates the shared fragment on first call and returns the same object until onDestroy
     * clears it.
     */
    public static StarFeedFragment getInstance() {
        if (instance == null) {
            instance = new StarFeedFragment();
        }
        return instance;
    }

    /**
     * Reads whether article mode was ever opened. Any exception, such as a missing activity, gives
     * false.
     */
    private boolean isYourStarShown() {
        try {
            SharedPreferences pref = getActivity().getSharedPreferences("your_star_showed", Context.MODE_PRIVATE);
            return pref.getBoolean("your_star_showed", false);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * reload is passed through to ApiAdapter. The UI mode and the request are chosen together
     * here, so callers set showingArticles or selectedStar before calling.
     */
    private void loadStarContent(boolean reload) {
        starIds = StarUtils.getIds(getActivity());
        String realNames = StarUtils.getNames(getActivity());
        // Article mode needs at least one saved star id as well as showingArticles; otherwise the
        // grid branch runs and sets showingArticles back to false.
        if (starIds.length() > 0 && showingArticles) {
            showStarPostsHint();

            String realIds = starIds;
            // Follow-button path: the request narrows to the newest saved star whatever
            // selectedStar holds. With no saved stars, realIds stays the full id string.
            if (fetchOwnStars) {
                Star[] stars = StarUtils.getStars(getContext());
                if (stars != null && stars.length > 0) {
                    // Most recently saved star first
                    Arrays.sort(stars, new Comparator<Star>() {
                        @Override
                        public int compare(Star s1, Star s2) {
                            // Larger saveTime sorts first, so stars[0] is the newest. Example:
                            // save times 5, 9, 7 give order 9, 7, 5.
                            if (s1.saveTime > s2.saveTime) {
                                return -1;
                            } else if (s1.saveTime < s2.saveTime) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    });
                    // The header strip later scrolls to this star, because setupArticleList reads
                    // currentStar.
                    currentStar = stars[0];
                    realIds = "" + stars[0].id;
                    realNames = stars[0].name;
                }
                // Reset here so later loads take the selectedStar path.
                fetchOwnStars = false;
            } else {
                // No star chosen: all ids are requested and currentStar is cleared so the header
                // strip shows no single star.
                if (selectedStar == null) {
                    realIds = starIds;
                    currentStar = null;
                } else {
                    // currentStar is left as is here; setStar and onLoadStarsNews set it together
                    // with selectedStar.
                    realIds = "" + selectedStar.id;
                    realNames = selectedStar.name;
                }
            }


            // Article-mode title; opening this mode also records the flag that changes the
            // follow-bar label.
            titleText.setText("Bài viết của Sao");
            showingArticles = true;
            markYourStarShown();
            modeImage.setImageResource(DrawableIds.articleModeIcon);
            recyclerView.setVisibility(View.VISIBLE);
            // Guarded because this branch may run before the grid view is looked up in
            // onCreateView.
            if (stickyGrid != null)
                stickyGrid.setVisibility(View.GONE);

            // Re-read here because the stars array above was scoped to the fetchOwnStars branch.
            Star[] stars = StarUtils.getStars(getContext());
            // When all saved stars are requested and more than ten are saved, only the last ten
            // are requested
            if (stars.length > 10 && realIds.equals(starIds)) {
                realIds = "";
                realNames = "";
                // With 13 saved stars, i runs from 12 down to 3, which gives ten entries in
                // reverse array order. Index 3 (length - 10) comes last and gets no trailing
                // comma. This block is skipped when a single star was chosen above.
                for (int i = stars.length - 1; i > stars.length - 11; i--) {
                    if (i != stars.length - 10) {
                        realIds += stars[i].id + ",";
                        realNames += stars[i].name + ",";
                    } else {
                        realIds += stars[i].id;
                        realNames += stars[i].name;
                    }
                }
            }

            // The callback is kept in articleCallback so later single-star requests in setStar and
            // onLoadStarsNews reuse this handling.
            ApiAdapter.getStarArticles(getActivity(), realIds, realNames, 60, 0, reload, articleCallback = new Callback<ArrayList<Article>>() {
                @Override
                public void onResponse(ArrayList<Article> response, String msg) throws Exception {
                    Progress.close();
                    if (response != null) {
                        // Replaces the cached response under the full id string; the removal runs
                        // first so the old entry is not kept.
                        DrateLin.removeDataStorage(starIds);
                        DrateLin.saveDataStorage(starIds, response);
                        // A fresh list on each response; loadArticlesWithVideo appends into it,
                        // possibly after a second request.
                        articles = new ArrayList<>();

                        // A special article at index 0 carries the saved stars; setupArticleList
                        // and toggleVideoPlayback read the holder at position 0 as the star
                        // header, so it has to stay first.
                        Article headerArticle = Article.newSpecialArticle(new CellTag<>(507).data(StarUtils.getStars(getActivity())));
                        response.add(0, headerArticle);
                        Article firstVideo = null;
                        // Positions and the box name are set only up to and including the first
                        // video article. Example: header, a, v, b gives positions 0, 1 and 2,
                        // while b keeps its own values.
                        for (int i = 0; i < response.size(); i++) {
                            response.get(i).position = i;
                            response.get(i).boxName = "YourStarTab";
                            if (response.get(i).isVideoInCell(getContext())) {
                                firstVideo = response.get(i);
                                break;
                            }
                        }

                        loadArticlesWithVideo(response, firstVideo);
                    } else {
                        // A null response only ends the refresh as failed; the current list stays.
                        refreshLayout.finishRefresh(false);
                    }
                }
            });
        } else {
            // Grid-mode title; showingArticles goes false so the follow bar can slide in.
            titleText.setText("Danh sách sao của bạn");
            showingArticles = false;
            modeImage.setImageResource(DrawableIds.listModeIcon);
            recyclerView.setVisibility(View.GONE);
            stickyGrid.setVisibility(View.VISIBLE);
            ApiAdapter.getYourStars(getActivity(), reload, new Callback<ArrayList<StarGroup>>() {
                @Override
                public void onResponse(ArrayList<StarGroup> response, String msg) throws Exception {
                    Progress.close();

                    // The refresh header shows the time of this successful load.
                    refreshHeader.setText("Lần cập nhật cuối " + FormatUtils.DATE_FORMAT.format(new Date()));
                    refreshLayout.finishRefresh();

                    starGroups = response;
                    stars = new ArrayList<>();
                    groupsByTitle = new HashMap<>();

                    // A null response leaves empty lists, so the adapter shows no sections and no
                    // items.
                    if (starGroups != null) {
                        for (StarGroup starGroup : starGroups) {
                            groupsByTitle.put(starGroup.title, starGroup);
                            if (starGroup.stars != null) {
                                for (int j = 0; j < starGroup.stars.length; j++) {
                                    Star star = starGroup.stars[j];
                                    // The ninth star of each group is marked to be drawn as a more
                                    // item rather than a star cell.
                                    if (j == 8) {
                                        star.isMoreView = true;
                                    }
                                    stars.add(star);
                                }
                            }
                        }
                    }
                    // A new adapter is set on every load; the field is updated so reload refreshes
                    // this one.
                    stickyGrid.setNumColumns(3);
                    stickyGrid.setAdapter(adapter = new StarGroupAdapter());
                    stickyGrid.setAreHeadersSticky(false);
                    stickyGrid.setOnHeaderClickListener(new StickyGridHeadersGridView.OnHeaderClickListener() {
                        @Override
                        public void onHeaderClick(AdapterView<?> parent, View view, long id) {
                            // The header tag is the StarGroup set in getGroupedView; the click
                            // opens the full grid using the group's first star's groupName and
                            // fieldId.
                            if (view.getTag() != null && view.getTag() instanceof StarGroup) {
                                StarGroup group = (StarGroup) view.getTag();
                                Star star = group.stars[0];
                                ActivityStarGrid.launch(getActivity(), star.groupName, star.fieldId);
                            }
                        }
                    });

                    // The loading stub is hidden only once grid data has arrived.
                    updateFollowBar();
                    viewStub.setVisibility(View.GONE);
                }
            });
        }
    }

    private void setupArticleList() {
        // Called once articles holds the final list, from either path of loadArticlesWithVideo.
        refreshHeader.setText("Lần cập nhật cuối " + FormatUtils.DATE_FORMAT.format(new Date()));
        refreshLayout.finishRefresh();
        // A new ArticleAdapter is built on each load. The StarSource lets the header strip read
        // and change which star's articles are shown.
        ArticleAdapter adapter = new ArticleAdapter(getContext(), articles, null).setListener(new StarSource() {
            @Override
            public Star getStar() {
                return currentStar;
            }

            @Override
            public void setStar(Star star) {
                currentStar = star;
                selectedStar = star;
                if (star != null) {
                    ApiAdapter.getStarArticles(getActivity(), "" + star.id, star.name, 60, 0, true, articleCallback);
                } else {
                    Star[] stars = StarUtils.getStars(getContext());
                    if (stars.length > 10) {
                        String realIds = "";
                        String realNames = "";
                        for (int i = stars.length - 1; i > stars.length - 11; i--) {
                            if (i != stars.length - 10) {
                                realIds += stars[i].id + ",";
                                realNames += stars[i].name + ",";
                            } else {
                                realIds += stars[i].id;
                                realNames += stars[i].name;
                            }
                        }
                        ApiAdapter.getStarArticles(getActivity(), realIds, realNames, 60, 0, true, articleCallback);
                    } else
                        ApiAdapter.getStarArticles(getActivity(), StarUtils.getIds(getActivity()), StarUtils.getNames(getActivity()), 60, 0, true, articleCallback);
                }
            }
        });
        adapter.setEndVideoListener(this);
        recyclerView.setAdapter(adapter);
        // Posted so position 0 is laid out before its holder is looked up; a null holder skips the
        // step.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ArticleCellHolder viewHolder = (ArticleCellHolder) recyclerView.findViewHolderForAdapterPosition(0);
                    if (viewHolder != null && viewHolder.cellView != null) {
                        CompactArticleView cellView = (CompactArticleView) viewHolder.cellView;
                        // Scrolls the header strip to currentStar and recolours its star bar for
                        // night or day mode.
                        cellView.scrollToStar(currentStar);
                        View starView = cellView.findViewById(ViewIds.starBar);

                        starView.setBackgroundColor(Color.parseColor(ConfigUtils.isNightMode(getContext()) ? "#262626" : "#F7F7F7"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void applyTheme() {
        // Night mode is read on each call, so calling this again after a theme change recolours
        // the views.
        backgroundView.setBackgroundColor(Color.parseColor(ConfigUtils.isNightMode(getContext()) ? "#999999" : "#EDEDED"));
        refreshLayout.setBackgroundColor(Color.parseColor(ConfigUtils.isNightMode(getContext()) ? "#262626" : "#FFFFFF"));
        titleText.setTextColor(ConfigUtils.isNightMode(getContext()) ? DrateLin.TITLE_SCREEN_COLOR : DrateLin.DEFAULT_LIGHT_COLOR);
        // In day mode the background is -1, which as an ARGB colour int is opaque white.
        titleText.setBackgroundColor(ConfigUtils.isNightMode(getContext()) ? DrateLin.DEFAULT_COLOR : -1);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs once per view creation; the first data load is posted below with a delay.
        View rootView = inflater.inflate(LayoutIds.fragmentStars, container, false);
        this.inflater = inflater;
        viewStub = (ViewStub) rootView.findViewById(ViewIds.loadingStub);
        // The loading layout follows night mode. It is inflated only when the network is
        // available; otherwise a toast is shown and the stub stays empty.
        viewStub.setLayoutResource(ConfigUtils.isNightMode(getContext()) ? R.layout.view_star_loading_nm : R.layout.view_star_loading);
        if (AppUtils.isNetworkAvailable(getContext())) {
            viewStub.inflate();
        } else {
            NoInternetToast.show(getActivity());
        }

        tipView = rootView.findViewById(ViewIds.hintAnchor);
        // Lifts the tooltip anchor by 12 dp.
        tipView.setTranslationY(-AppUtils.dp2px(12));
        rootView.setId(1237);
        // On load the header strip's saved scroll state is cleared, content is reloaded without
        // forcing and the theme is applied again.
        rootView.setTag(new LoadCallback() {
            @Override
            public void onLoad() {
                toggleVideoPlayback(true);
                loadStarContent(false);
                applyTheme();
            }
        });
        applyFonts(rootView);

        titleText = (TextView) rootView.findViewById(ViewIds.titleText);
        modeImage = (ImageView) rootView.findViewById(ViewIds.modeButton);
        backgroundView = rootView.findViewById(ViewIds.divider);
        modeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any open tooltip is removed before the click is handled, so it does not stay
                // over a changed screen.
                if (getContext() instanceof ExActivity) {
                    ExActivity activity = (ExActivity) getContext();
                    if (activity.getToolTipView() != null) {
                        activity.getToolTipView().remove();
                        activity.setToolTipView(null);
                    }
                }
                AnimationManager.startBounceAnimation(v);
                // In article mode the click returns to the grid with a progress dialog; in grid
                // mode it opens star search.
                if (showingArticles) {
                    showingArticles = false;
                    modeImage.setImageResource(DrawableIds.listModeIcon);
                    Progress.open(getActivity());
                    loadStarContent(false);
                } else {
                    ActivityStarSearch.start4(getActivity());
                }
            }
        });

        refreshLayout = (SmartRefreshLayout) rootView.findViewById(ViewIds.refreshLayout);
        // Only pull-to-refresh is used; load-more is off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(refreshHeader = new LoadingHeader(getActivity()).setText("......"));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull forces reload=true. loadStarContent sets showingArticles before
                // returning, so the tracked page name matches the mode just chosen.
                loadStarContent(true);

                Context context = getContext();
                String name = StarUtils.getIds(getActivity()).length() > 0 && showingArticles ? "Bài viết của Sao" : "Danh sách Sao của bạn";

                DrateLin.trackingPageViewGTM(context, name);
            }
        });

        stickyGrid = (StickyGridHeadersGridView) rootView.findViewById(ViewIds.starGrid);

        followBar = rootView.findViewById(ViewIds.followBar);

        recyclerView = (RecyclerView) rootView.findViewById(ViewIds.articleList);
        // The list gets a pool of its own rather than sharing one.
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(recycledViewPool);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        followBar.findViewById(ViewIds.followButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Switches to article mode for the newest saved star. The follow bar is updated
                // 100 ms later, after showingArticles is true, which slides it away.
                showStarPostsHint();
                showingArticles = true;
                fetchOwnStars = true;
                loadStarContent(true);
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateFollowBar();
                    }
                }, 100);
            }
        });

        // Opens in article mode when any star is saved; the first load is delayed 500 ms after the
        // view is created.
        showingArticles = StarUtils.getIds(getActivity()).length() > 0;
        modeImage.setImageResource(showingArticles ? DrawableIds.articleModeIcon : DrawableIds.listModeIcon);
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadStarContent(false);
            }
        }, 500);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Last vertical delta from onScrolled. When the list goes idle and it is 0, only
            // position 0 is checked for autoplay.
            int lastDy;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVisibleVideo(lastDy == 0);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastDy = dy;
            }
        });

        // Applied once here; later loads reapply it from the event handlers and the load callback.
        applyTheme();

        Context context = getContext();
        String name = StarUtils.getIds(getActivity()).length() > 0 && showingArticles ? "Bài viết của Sao" : "Danh sách Sao của bạn";

        DrateLin.trackingPageViewGTM(context, name);

        return rootView;
    }

    public void autoPlayVisibleVideo(final boolean first) {
        // Nothing to play until an adapter is set, which happens on the first article load.
        if (recyclerView == null || recyclerView.getAdapter() == null) return;

        final ExActivity activity = (ExActivity) getActivity();

        // Posted so positions and visibility come from the finished layout.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {

                try {
                    recyclerView.getHitRect(visibleRect);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                    if (first) {
                        autoPlayItem(0);
                        return;
                    }

                    // When the last visible item is not the adapter's last item, it is skipped as
                    // likely cut off. Example: visible 3 to 7 with 20 items checks 3 to 6; with 8
                    // items it checks 3 to 7.
                    int offset = layoutManager.findLastVisibleItemPosition() != recyclerView.getAdapter().getItemCount() - 1 ? 1 : 0;
                    for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition() - offset; i++) {
                        autoPlayItem(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Handles only ArticleCellHolder items whose item view is a VideoItemView2 with a
            // player; other items are skipped.
            private void autoPlayItem(int i) {
                try {
                    RecyclerView.ViewHolder item = recyclerView.findViewHolderForAdapterPosition(i);
                    if (!(item instanceof ArticleCellHolder))
                        return;

                    final ArticleCellHolder holder = (ArticleCellHolder) item;
                    if ((holder.itemView instanceof VideoItemView2) && holder.getPlayerView() != null) {
                        VideoItemView2 cellView = (VideoItemView2) holder.itemView;
                        final VideoPlayer playerView = holder.getPlayerView();
                        // Autoplay runs only when the cell allows it and the battery is not low;
                        // otherwise the else branch below pauses quiet players or prepares media.
                        if (cellView.isAutoPlayAllowed() && !activity.isBatteryLow()) {
                            // The player must be at least partly on screen and the cell must
                            // report isPlaying; a player failing either test is paused below.
                            if (holder.getPlayerView().getLocalVisibleRect(visibleRect) && cellView.isPlaying()) {
                                if (!cellView.isVideoPlaying()) {
                                    // Another player registered with the activity is paused first,
                                    // so only one plays.
                                    if (activity.getVideoPlayer() != null && activity.getVideoPlayer().isPlaying() && !activity.getVideoPlayer().equals(holder.getPlayerView())) {
                                        if (activity.getVideoPlayer().getToroPlayer() != null)
                                            activity.getVideoPlayer().getToroPlayer().pause();
                                        else activity.getVideoPlayer().pause();
                                        // The thumbnail style depends on playback time: past 1000
                                        // ms it is CENTER, else BOTTOM_LEFT. Example: 1500 ms
                                        // gives CENTER.
                                        activity.getVideoPlayer().getVideoController().showThumbnail(activity.getVideoPlayer().getCurrentPosition() > 1000 ? VideoThumb.DisplayType.CENTER : VideoThumb.DisplayType.BOTTOM_LEFT);
                                    }

                                    // While VideoUtils reports a first-time state, mute is
                                    // switched on, so the volume below becomes 0.
                                    if (VideoUtils.getFirstTimes(getActivity())) {
                                        VideoUtils.setMute(getActivity(), true);
                                    }

                                    playerView.setVolume(VideoUtils.isMute() ? 0 : 1);
                                    playerView.startWithButton();
                                    playingIndex = i;
                                    // The thumbnail is hidden 300 ms later and only if playback
                                    // actually started.
                                    playerView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (playerView.isPlaying()) {
                                                playerView.getVideoController().hideThumb();
                                            }
                                        }
                                    }, 300);

                                    playerView.getVideoController().hide();

                                    // Registering the player lets the next check pause it when
                                    // another cell starts.
                                    activity.setVideoPlayer(playerView);
                                }
                            } else {
                                if (playerView.getToroPlayer() != null)
                                    playerView.getToroPlayer().pause();
                                else playerView.pause();
                                playerView.getVideoController().showThumbnail(playerView.getCurrentPosition() > 1000 ? VideoThumb.DisplayType.CENTER : VideoThumb.DisplayType.BOTTOM_LEFT);

                            }
                        } else {
                            VideoPlayer playerView1 = activity.getVideoPlayer();
                            // With autoplay blocked, the activity's player is paused only when
                            // playing at a volume under 0.5.
                            if (playerView1 != null && playerView1.getToroPlayer() != null && playerView1.getToroPlayer().getVolume() < 0.5f && playerView1.isPlaying()) {
                                if (playerView1.getToroPlayer() != null)
                                    playerView1.getToroPlayer().pause();
                                else playerView1.pause();
                                playerView1.getVideoController().showThumbnail(playerView1.getCurrentPosition() > 1000 ? VideoThumb.DisplayType.CENTER : VideoThumb.DisplayType.BOTTOM_LEFT);
                            }

                            // This cell's player is paused the same way and the method ends, so no
                            // media is prepared for it.
                            if (cellView.getVolume() < 0.5f && playerView.isPlaying()) {
                                if (playerView.getToroPlayer() != null)
                                    playerView.getToroPlayer().pause();
                                else playerView.pause();
                                playerView.getVideoController().showThumbnail(playerView.getCurrentPosition() > 1000 ? VideoThumb.DisplayType.CENTER : VideoThumb.DisplayType.BOTTOM_LEFT);
                                return;
                            }

                            // Prepare the media source so the video is ready once it may autoplay
                            VideoPlayer videoPlayer = holder.getPlayerView();
                            // The media is set only when the engine has no URL yet, so an already
                            // prepared source is not replaced.
                            if (videoPlayer.getVideoEngine().getUrl() == null) {
                                Video video = videoPlayer.getVideo();
                                if (video != null) {
                                    String url = video.getAutoPlayUrl(activity);
                                    videoPlayer.setMedia(Uri.parse(url));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public HomeHost getHostActivity() {
        // Casts the activity; a host that is not a HomeHost throws ClassCastException.
        return ((HomeHost) getActivity());
    }

    public void updateFollowBar() {
        ((TextView) followBar.findViewById(ViewIds.followLabel)).setText(isYourStarShown() ? "Đọc tin về Sao" : "Bắt đầu đọc tin về Sao");

        // The bar slides to 0 only in grid mode with at least one saved star, and slides 128 dp
        // down otherwise. The translation checks skip a call when the bar already sits in the
        // target state.
        if (StarUtils.getIds(getActivity()).length() > 0 && !showingArticles) {
            if (followBar.getTranslationY() > 0) {
                followBar.animate().cancel();
                followBar.animate().translationY(0).start();
            }
        } else {
            if (followBar.getTranslationY() == 0) {
                followBar.animate().cancel();
                followBar.animate().translationY(AppUtils.dp2px(128));
            }
        }
    }

    @Override
    protected void dispatchFragmentActivated() {

    }

    @Override
    protected void dispatchFragmentDeActivated() {

    }

    private void toggleVideoPlayback(boolean show) {
        // Acts on the header cell at position 0: true clears its saved scroll state, false saves
        // it. Exceptions, such as the holder being another type, are printed.
        try {
            ArticleCellHolder viewHolder = (ArticleCellHolder) recyclerView.findViewHolderForAdapterPosition(0);
            if (viewHolder != null && viewHolder.cellView != null) {
                CompactArticleView cellView = (CompactArticleView) viewHolder.cellView;
                if (show)
                    cellView.clearSavedState();
                else
                    cellView.saveScrollState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showStarPostsHint() {
        // Shown once: the hint state is saved as soon as the tooltip is shown, so later calls skip
        // it.
        if (!HintManager.getState(getActivity(), HintType.STAR_POSTS)) {
            getHostActivity().getHostActivity().showToolTip(HintType.STAR_POSTS.text, tipView, Gravity.BOTTOM);
            HintManager.saveState(getActivity(), HintType.STAR_POSTS, true);
        }
    }

    /**
     * With no video, the response is copied as it is. Otherwise the first video's detail is
     * fetched and replaces that video article only. A null detail response copies the response
     * as it is.
     */
    private void loadArticlesWithVideo(final ArrayList<Article> responseArticles, final Article firstVideo) {
        // articles must already be the fresh list made in the response callback. The video is
        // matched by reference, so only that object is replaced. Example: header, a, v, b becomes
        // header, a, detail, b. If copying throws, setupArticleList is skipped.
        if (firstVideo == null) {
            articles.addAll(responseArticles);
            setupArticleList();
            return;
        }

        ApiAdapter.getArticleDetail(getActivity(), firstVideo.articleId, 1, false, new Callback<Article<Article>>() {
            @Override
            public void onResponse(Article<Article> response, String msg) throws Exception {
                if (response != null) {
                    try {
                        for (int i = 0; i < responseArticles.size(); i++) {
                            if (responseArticles.get(i) == firstVideo) {
                                articles.add(response);
                            } else {
                                articles.add(responseArticles.get(i));
                            }
                        }

                        setupArticleList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    articles.addAll(responseArticles);
                    setupArticleList();
                }
            }
        });
    }

    private void markYourStarShown() {
        // apply writes asynchronously; any exception is printed and the flag stays unset.
        try {
            SharedPreferences pref = getActivity().getSharedPreferences("your_star_showed", Context.MODE_PRIVATE);
            pref.edit().putBoolean("your_star_showed", true).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshScreen(final EventBusDataTransfer transfer) {
        if (transfer.isTarget("FragmentStars.class") && transfer.data instanceof Boolean) {
            loadStarContent(false);
            applyTheme();
        }

        EventBus.getDefault().removeStickyEvent(transfer);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onResultOK(final EventBusResultOK resultOK) {
        // Forces article mode before loading; loadStarContent still shows the grid when no star id
        // is saved.
        if (resultOK.isTarget("FragmentStars.class") && resultOK.data instanceof Boolean) {
            showingArticles = true;
            updateFollowBar();
            toggleVideoPlayback(true);
            loadStarContent(false);
            applyTheme();
        }

        EventBus.getDefault().removeStickyEvent(resultOK);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onResultNotOK(final EventBusResultNotOK resultOK) {
        // Only refreshes the grid and follow bar from current data; nothing is fetched.
        if (resultOK.isTarget("FragmentStars.class") && resultOK.data instanceof Boolean) {
            reload();
        }

        EventBus.getDefault().removeStickyEvent(resultOK);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onClickTab(final EventBusClickYourStarTab clickYourStarTab) {
        // Same steps as onResultOK, plus a page-view track named after the mode now shown.
        if (clickYourStarTab.isTarget("FragmentStars.class") && clickYourStarTab.data instanceof Boolean) {
            showingArticles = true;
            updateFollowBar();
            toggleVideoPlayback(true);
            loadStarContent(false);
            applyTheme();

            Context context = getContext();
            String name = StarUtils.getIds(getActivity()).length() > 0 && showingArticles ? "Bài viết của Sao" : "Danh sách Sao của bạn";

            DrateLin.trackingPageViewGTM(context, name);
        }

        EventBus.getDefault().removeStickyEvent(clickYourStarTab);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void starData(final EventBusStarSelected selectedStar) {
        // A Star payload selects that star and a String payload clears the choice; other payloads
        // leave selectedStar unchanged. No target check applies here.
        if (selectedStar.data instanceof Star) {
            this.selectedStar = (Star) selectedStar.data;
        } else if (selectedStar.data instanceof String) {
            this.selectedStar = null;
        }

        EventBus.getDefault().removeStickyEvent(selectedStar);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoadStarsNews(EventBusStar starsNews) {
        // Only a star that is still saved gets a request. Because selectedStar is then set, the
        // loadStarContent call below fetches that star's articles again through the same callback.
        if (starsNews.isTarget("FragmentStars.class") && starsNews.data instanceof Star) {
            Star finalStar = (Star) starsNews.data;
            if (finalStar != null) {
                Star[] stars = StarUtils.getStars(getActivity());
                for (Star star : stars) {
                    if (star.id == finalStar.id) {
                        currentStar = star;
                        selectedStar = star;
                        Progress.open(getActivity());
                        // The header strip's scroll position is saved before the list is rebuilt.
                        toggleVideoPlayback(false);
                        ApiAdapter.getStarArticles(getActivity(), "" + star.id, star.name, 60, 0, true, articleCallback);
                        break;
                    }
                }

                showingArticles = true;
                loadStarContent(false);
            }
        }

        EventBus.getDefault().removeStickyEvent(starsNews);
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onEnVideo() {

    }

    @Override
    public void onSaveAction(boolean isVideoPlaying) {
        // Toggles the player that autoplay last started: it pauses if playing, otherwise starts.
        // Nothing happens once that position is no longer bound to a video cell.
        RecyclerView.ViewHolder item = recyclerView.findViewHolderForAdapterPosition(playingIndex);
        if (!(item instanceof ArticleCellHolder))
            return;

        final ArticleCellHolder holder = (ArticleCellHolder) item;
        if ((holder.itemView instanceof VideoItemView2) && holder.getPlayerView() != null) {
            VideoPlayer playerView = holder.getPlayerView();
            if (playerView != null) {
                if (isVideoPlaying)
                    playerView.pause();
                else playerView.start();
            }
        }
    }

    @Override
    public void onOpenCommentPage() {

    }

    @Override
    public void onCommentVideo(boolean isHideAds) {

    }

    @Override
    public void openCommentScreen(Article article) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here delivers any sticky events posted while the fragment was stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistered before super.onStop so no event arrives after stopping.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Clears the shared reference only when it is this object, so a newer instance is kept.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void reload() {
        // Rebinds grid cells so follow states are redrawn; the adapter is null before the first
        // grid load.
        if (adapter != null)
            adapter.notifyDataSetChanged();
        updateFollowBar();
    }

    /**
     * Sections come from starGroups and cells from the flattened stars list; getCount caps cells
     * at 9. Example: groups of 5 and 6 stars give 11 flattened stars, of which 9 are shown.
     */
    private class StarGroupAdapter extends BaseAdapter implements SectionedListAdapter {

        @Override
        public View getGroupedView(int section, View convertView, ViewGroup parent) {
            StarGroup group = starGroups.get(section);
            View view = inflater.inflate(LayoutIds.starGroupHeader, null);
            view.setTag(group);
            FontUtils.validateFonts(view);
            TextView title = (TextView) view.findViewById(ViewIds.headerTitle);
            // The group title is wrapped in bold tags and parsed as HTML.
            title.setText(Html.fromHtml("<b>" + group.title + "</b>"));
            title.setTextColor(Color.parseColor(ConfigUtils.isNightMode(getContext()) ? "#BFBFBF" : "#1C1C1C"));
            view.findViewById(ViewIds.divider).setBackgroundResource(ConfigUtils.isNightMode(getContext()) ? DrawableIds.headerBackgroundNight : DrawableIds.headerBackgroundDay);
            // Only the second section shows the extra divider, coloured for night or day mode.
            if (section == 1) {
                view.findViewById(ViewIds.sectionDivider).setVisibility(View.VISIBLE);
                view.findViewById(ViewIds.sectionDivider).setBackgroundColor(Color.parseColor(ConfigUtils.isNightMode(getContext()) ? "#999999" : "#EDEDED"));
            }
            return view;
        }

        @Override
        public int getSectionCount() {
            // Zero sections until the first grid response has arrived.
            if (starGroups == null) return 0;
            return starGroups.size();
        }

        @Override
        public int getItemCountInSection(int section) {
            return starGroups.get(section).stars.length;
        }

        @Override
        public int getCount() {
            if (stars == null) return 0;
            // At most nine cells are shown whatever the total star count.
            return stars.size() > 9 ? 9 : stars.size();
        }

        @Override
        public Object getItem(int position) {
            return stars.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Type 0 is a star cell and type 1 is the more item, so recycled views match
            // isMoreView.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Must agree with the view choice in getView, so a recycled view is never bound to the
            // wrong kind of star.
            return stars.get(position).isMoreView ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Star star = stars.get(position);
            // Views are built only when none is recycled; getItemViewType keeps reused views of
            // the right kind.
            if (convertView == null) {
                if (!star.isMoreView)
                    convertView = new StarView(getActivity());
                else {
                    convertView = inflater.inflate(LayoutIds.starMoreItem, null);
                    FontUtils.validateFonts(convertView);
                }
            }

            // Header views are passed through unchanged
            if (convertView.findViewById(ViewIds.headerTitle) != null) {
                return convertView;
            }
            if (convertView instanceof StarView) {
                StarView container = (StarView) convertView;
                // The container id is set to the star id so the delayed tooltip can find this cell
                // through stickyGrid.findViewById(star.id).
                container.container.setId(star.id);
                container.bindStar(star);
                container.setOnClickListener(new View.OnClickListener() {
                    // Toggles following: an unsaved star is saved, a saved one is deleted. Then
                    // the choice is tracked, the follow bar and cells are refreshed, and a sticky
                    // refresh event is posted for the home star box.
                    @Override
                    public void onClick(View v) {
                        Context context;
                        String action;
                        if (!StarUtils.isExistedStar(getContext(), star.id)) {
                            StarUtils.saveStar(getContext(), star);
                            context = getContext();
                            action = "Follow";
                        } else {
                            StarUtils.deleteStar(getContext(), star.id);
                            context = getContext();
                            action = "Unfollow";
                        }

                        DrateLin.trackingSelectedStarGTM(context, "Sao của bạn", star.name, action);
                        updateFollowBar();
                        notifyDataSetChanged();
                        EventBus.getDefault().postSticky(new EventBusRefreshHomeStarBox<>("FragmentTopStory.class", true));
                    }
                });
                // This is skipped when fewer than two stars are listed. The bookmark tooltip is
                // anchored once to the second star, is delayed 100 ms so the cell is laid out, and
                // is skipped while another tooltip is open.
                if (stars.size() > 1 && star.id == stars.get(1).id) {
                    convertView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() instanceof ExActivity) {
                                if (!HintManager.getState(getActivity(), HintType.STAR_BOOKMARK)) {
                                    ExActivity activity = ((ExActivity) getActivity());
                                    if (activity.getToolTipView() == null) {
                                        View button = stickyGrid.findViewById(star.id);
                                        activity.showToolTip(HintType.STAR_BOOKMARK.text, button, Gravity.BOTTOM);
                                        HintManager.saveState(getActivity(), HintType.STAR_BOOKMARK, true);
                                    }
                                }
                            }
                        }
                    }, 100);
                }
            } else {
                // The more item opens the full grid for this star's group by groupName and
                // fieldId.
                convertView.findViewById(ViewIds.moreButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityStarGrid.launch(getActivity(), star.groupName, star.fieldId);
                    }
                });
            }

            return convertView;
        }
    }
}
