/*
 * Shows one article page inside the detail activity's pager. It builds a RecyclerView of HtmlBlock
 * rows (header, body, ads, related lists, comments), keeps an optional inline video player above
 * the list, and sends read and view tracking. A load flows through onCreateView, loadArticle,
 * ArticleDetailCallback and bindArticle to ArticleContentLoader. ArticleLoadCallback or
 * ApplyItemsRunnable then assembles the rows with buildHeaderItems, insertAds and
 * buildDetailItems. Those steps share the package-visible fields article, items, adapter,
 * videoMode and layoutManager, so each relies on the earlier ones having set them. Many checks
 * compare getPosition() with the activity's current position, so that only the visible page plays
 * video, tracks reads or changes the activity header.
 */
package app.article.detail;

import app.article.res.LayoutIds;
import app.article.res.ViewIds;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.article.adapter.ArticleAdapter;
import app.article.console.ExpandAnimation;
import app.article.console.HtmlTag;
import app.article.console.LinkHandler;
import app.article.console.LoadMode;
import app.article.element.ArticleContentLoader;
import app.article.element.HtmlBlock;
import app.article.element.VideoElementHolder;
import app.article.refresh.AdBannerLayout;
import app.article.refresh.CommentWebView;
import app.article.refresh.SameCategoryView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdSize;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.dratelin.core.DrateLin;
import net.dratelin.core.base.ExFragment;
import net.dratelin.core.config.model.ArticleConfig;
import net.dratelin.core.eclick.EClick;
import net.dratelin.core.eclick.dfp.DfpBanner;
import net.dratelin.core.eclick.dfp.MastheadDfpBanner;
import net.dratelin.core.eclick.dfp.MastheadDfpCore;
import net.dratelin.core.eclick.model.type.PageType;
import net.dratelin.core.http.ApiAdapter;
import net.dratelin.core.http.ApiLogEvent;
import net.dratelin.core.image.ImageRatio;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Category;
import net.dratelin.core.model.Video;
import net.dratelin.core.model.eventbus.EventBusLoadData;
import net.dratelin.core.model.ui.AutoPlayChecker;
import net.dratelin.core.model.ui.TimeRemain;
import net.dratelin.core.notify.NotifyManager;
import net.dratelin.core.receiver.BatteryReceiver;
import net.dratelin.core.task.Callback;
import net.dratelin.core.util.AdsUtils;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.CategoryUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.DeviceUtils;
import net.dratelin.core.util.LogUtils;
import net.dratelin.core.util.ReadUtils;
import net.dratelin.core.util.TrackUtils;
import net.dratelin.core.util.ViewUtils;
import net.dratelin.core.video.VideoPlayer;
import net.dratelin.core.video.VideoSettings;
import net.dratelin.core.video.VideoThumb;
import net.dratelin.core.video.VideoUtils;
import net.dratelin.core.view.Progress;
import net.dratelin.detail.page.ActivityArticleDetail;
import net.dratelin.detail.view.NonFocusView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArticleDetailFragment extends ExFragment implements AutoPlayChecker {
    /**
     * Static, so every fragment instance shares it. Pull-to-refresh sets it back to true, and
     * ScrollableLayoutManager reads it to decide vertical scrolling.
     */
    private static boolean autoPlayAllowed = true;
    /**
     * Created with the fragment and used only to schedule trackReadRunnable, which lets
     * trackReadTime and release cancel a pending read event.
     */
    private final Handler handler = new Handler();
    SmartRefreshLayout refreshLayout;
    /**
     * Stays null on ad-only pages (the article has a cellTag), so loadArticle and bindArticle
     * return early there.
     */
    NonFocusView recyclerView;
    ClassicsHeader refreshHeader;
    /**
     * Set to a LinearLayoutManager in onCreateView. ArticleLoadCallback swaps it for a two-column
     * staggered grid for galleries, or a ScrollableLayoutManager when leaving one. onScrolled
     * branches on its type.
     */
    RecyclerView.LayoutManager layoutManager;
    FrameLayout videoContainer;
    /**
     * Inline player in videoContainer for video-mode articles. showVideo replaces it, and a new
     * response nulls it before binding.
     */
    VideoPlayer videoPlayer;
    Article article;
    /**
     * Rows behind adapter. Null before onCreateView, after release, or after ArticleDetailCallback
     * drops a MODE_VIEW list.
     */
    ArrayList<HtmlBlock> items;
    ArticleAdapter adapter;
    /**
     * videoMode is decided anew in each bindArticle. nightMode is read once in onCreateView and
     * picks the video-group row background.
     */
    boolean videoMode, nightMode;
    /**
     * Last web view passed to setWebView. ArticleDetailCallback pauses its media before handling a
     * response.
     */
    WebView webView;
    /**
     * Vertical scroll in pixels since the last bind. Only the view-app branch of onScrolled reads
     * it, to show or hide the activity header.
     */
    private int scrollOffset = 0;
    private FrameLayout commentContainer;
    /**
     * Comment web view, rebuilt by every loadComments call and handed to each new adapter.
     */
    CommentWebView commentView;
    private View rootView;
    /**
     * True only during the first loadArticle from onCreateView. Every later load turns the item
     * animator off before requesting.
     */
    private boolean initialLoad = true;
    private Category subCategory;
    /**
     * Read only by insertAds. While it is empty, no inline ad is placed when the network is
     * unavailable.
     */
    private List<Object> pendingItems = new ArrayList<>();
    /**
     * Stack of bound articles shared by reference through a sticky EventBus event. onLoadData pops
     * it to go back.
     */
    ArrayList<Article> history;
    private LinkHandler detailHelper;
    private boolean scrolling;
    /**
     * Receives the same-category articles when loadSameArticles' request returns; set through
     * setArticlesListener.
     */
    private SameCategoryView articlesListener;
    /**
     * Read in buildDetailItems. In video mode, more than two entries add a RECOMMEND_ARTICLES row
     * and are attached to the article.
     */
    private Article[] recommendArticles;
    /**
     * Set for each response by ArticleDetailCallback. It is passed to view tracking and copied to
     * article.randomId for read tracking.
     */
    String trackingId;

    /**
     * Appends the rows that follow the body, in this order: an optional top banner at index 0, a
     * spacer for view-app articles, a spacer carrying the read action, more-articles, ad slot 1,
     * topic, comments, recommended (video mode), same-category, then spacers around ad slot 2. It
     * then may start comment loading and load tracking. It requires an attached activity, a list
     * view, network access and a non-empty list; otherwise the list is left untouched.
     */
    final void buildDetailItems(Article article, ArrayList<HtmlBlock> list, LoadMode loadMode, boolean reload) {
        try {
            if (getDetailActivity() != null && recyclerView != null && AppUtils.isNetworkAvailable(getContext()) && list != null
                    && list.size() != 0) {
                // Full web-view articles get only two spacers, the second carrying the read
                // action, and no ads or related rows.
                if (article.isFullWebView()) {
                    list.add(HtmlBlock.blank());
                    HtmlBlock readBlock = HtmlBlock.blank();
                    // The action is stored on the block. It marks the article read only if this
                    // page is current at the moment it runs.
                    readBlock.pendingAction = new Runnable() {
                        @Override
                        public void run() {
                            if (getDetailActivity() != null && getPosition() == getDetailActivity().getCurrentPosition()) {
                                ReadUtils.read(getContext(), article);
                            }
                        }
                    };
                    list.add(readBlock);
                    return;
                }

                MastheadDfpCore dfpCore = MastheadDfpCore.getInstance(getContext());
                // Banner category is the article's category, else the first of listCategories,
                // else 0, which suppresses the banner. Example: no category and listCategories
                // [12, 40] gives 12.
                int categoryId;
                if (article.category != null) {
                    categoryId = article.category.categoryId;
                } else if (article.listCategories != null && article.listCategories.length > 0) {
                    categoryId = article.listCategories[0];
                } else {
                    categoryId = 0;
                }

                if (dfpCore != null && categoryId > 0) {
                    MastheadDfpBanner topBannerAds = dfpCore.getTopBannerAds(categoryId);
                    if (topBannerAds != null) {
                        boolean checkInsertAds = AdsUtils.checkInsertAds(getContext(), topBannerAds.txtDetail);
                        if (!article.isBlockAds() && checkInsertAds) {
                            HtmlBlock topBanner = new HtmlBlock();
                            topBanner.tagType = HtmlTag.BOX_DFP_TOP_BANNER;
                            // Index values in this class: 0 for the inline ad from insertAds, 1
                            // and 2 for the DFP rows below, and 3 for this top banner.
                            topBanner.index = 3;
                            topBanner.elementId = "" + categoryId;
                            // The banner goes above the header rows, and the current adapter, if
                            // any, is told of the insertion at position 0.
                            list.add(0, topBanner);
                            if (adapter != null) {
                                adapter.notifyItemInserted(0);
                            }
                        }
                    }
                }

                if (article.isViewApp()) {
                    list.add(HtmlBlock.blank());
                }

                // Category resolution uses the category matching originalCate, narrowed to its
                // child when that match is its parent. Failing that it uses the top-level
                // category, and then a blank placeholder holding only the id, so category is
                // non-null after this block.
                int originalCate = article.getOriginalCate(getContext());
                Category category = CategoryUtils.getCategory(getContext(), originalCate);
                if (category != null && category.isParentOf(originalCate)) {
                    category = category.getChild(originalCate);
                }
                if (category == null) {
                    category = CategoryUtils.getTopCategory(getContext(), Category.getTopLevelId(getContext(), originalCate));
                }
                if (category == null) {
                    category = new Category();
                    category.categoryId = originalCate;
                    category.cateName = "";
                }

                list.add(HtmlBlock.blank());
                if (!isVideoDetail()) {
                    // Only outside video mode does this spacer get the read action; in video mode
                    // it stays plain.
                    list.get(list.size() - 1).pendingAction = new Runnable() {
                        @Override
                        public void run() {
                            if (getDetailActivity() != null && getPosition() == getDetailActivity().getCurrentPosition()) {
                                ReadUtils.read(getContext(), article);
                            }
                        }
                    };
                }

                if (article.moreArticles != null && article.moreArticles.length > 0) {
                    list.add(HtmlBlock.MORE_ARTICLES);
                }

                // Ad slots use the category resolved above, before the video-mode override below,
                // so switching to the video category leaves ad targeting unchanged.
                int adCategoryId = category.categoryId;
                if (!article.isBlockAds() && article.displayConfig != 3) {
                    HtmlBlock dfp = new HtmlBlock();
                    dfp.tagType = HtmlTag.DFP;
                    dfp.index = 1;
                    dfp.elementId = "" + adCategoryId;
                    list.add(dfp);
                }

                if (videoMode) {
                    // If this lookup yields null, the check below ends the list after the comments
                    // row, with no recommended or same-category rows.
                    category = Category.getCategory(getContext(), Category.C_VIDEO_ID);
                }

                if (article.getTopic() != null && article.getTopic().articles != null && article.getTopic().articles.length > 0) {
                    list.add(HtmlBlock.TOPIC);
                }

                if (!TextUtils.isEmpty(article.getCommentUrl(getContext())) && article.totalComment > 0) {
                    list.add(HtmlBlock.COMMENTS);
                }

                if (category == null) {
                    return;
                }

                if (videoMode && recommendArticles != null && recommendArticles.length > 2) {
                    list.add(HtmlBlock.RECOMMEND_ARTICLES);
                    article.recommendArticles = recommendArticles;
                }

                list.add(HtmlBlock.SAME_CATEGORY);
                list.add(HtmlBlock.blank());
                if (!article.isBlockAds() && article.displayConfig != 3) {
                    HtmlBlock dfp = new HtmlBlock();
                    dfp.tagType = HtmlTag.DFP;
                    dfp.index = 2;
                    dfp.elementId = "" + adCategoryId;
                    list.add(dfp);
                }
                list.add(HtmlBlock.blank());

                // Comments load right away when ads are shown and the opening article is not
                // first in its list, or when the load was triggered from elsewhere; otherwise
                // only for a push-notification entry.
                boolean loadNow = !article.isBlockAds() && article.displayConfig != 3
                        && (article.articleId == getDetailActivity().getIntentArticle().articleId
                        && article.position != 0 && article.position != 1
                        || loadMode == LoadMode.FROM_OTHER || reload);
                // When loadNow is false, comments still load if the activity was opened from a push
                // notification. Otherwise trackArticleLoad is not called from here.
                if (!loadNow) {
                    if (getDetailActivity() == null || !ActivityArticleDetail.fromPushNotification) {
                        return;
                    }
                }
                // Example: ads shown and the intent article at position 3 gives loadNow true. The
                // same article at position 1 on a USE_CACHE load without reload loads comments
                // only when the activity came from a push notification.
                loadComments(article);
                getDetailActivity().trackArticleLoad();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports whether a block is an image, video or audio. It also reports true for a table, table
     * part or div that holds one at any depth. Any exception, such as a null tagType, yields
     * false.
     */
    private boolean hasMedia(HtmlBlock item) {
        try {
            if (item.tagType.equals(HtmlTag.IMG) || item.tagType.equals(HtmlTag.VIDEO) || item.tagType.equals(HtmlTag.AUDIO)) {
                return true;
            }
            if (item.tagType.equals(HtmlTag.TABLE) || item.tagType.equals(HtmlTag.TBODY) || item.tagType.equals(HtmlTag.TR)
                    || item.tagType.equals(HtmlTag.TD) || item.tagType.equals(HtmlTag.DIV)) {
                if (item.children != null) {
                    for (HtmlBlock child : item.children) {
                        if (hasMedia(child)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds the rows above the body. When modeView is 1 that is a single MODE_VIEW row. Otherwise
     * it is a bold title, a category-and-time line and the lead paragraph, with the lead left out
     * for original category 1003450. Comment loading is then started. Each call returns a new
     * list, and after an exception the rows built so far are returned.
     */
    final ArrayList<HtmlBlock> buildHeaderItems(Article article) {
        ArrayList<HtmlBlock> list = new ArrayList<>();
        try {
            if (article.modeView == 1) {
                list.add(HtmlBlock.MODE_VIEW);
            } else {
                // Category fallback chain, repeated in loadSameArticles and insertAds. The
                // article's category is kept only if it is its own top-level root and above
                // C_DEFAULT_ID. Otherwise the root is looked up by id, then the activity's
                // category is tried, then the site's category when siteId differs from SITE_ID.
                Category topCategory = article.category;
                int rootId = Category.getTopLevelId(getContext(), article.getOriginalCate(getContext()));
                if (topCategory != null) {
                    if (rootId != topCategory.categoryId || topCategory.categoryId <= Category.C_DEFAULT_ID) {
                        topCategory = Category.getCategory(getContext(), rootId);
                    }
                } else {
                    topCategory = Category.getCategory(getContext(), rootId);
                }

                if (topCategory == null && getDetailActivity() != null) {
                    topCategory = getDetailActivity().getCategory();
                }

                if (topCategory == null && article.siteId != DrateLin.SITE_ID) {
                    topCategory = Category.getCategory(getContext(), article.siteId);
                }

                if (article.title != null) {
                    HtmlBlock titleBlock = new HtmlBlock();
                    titleBlock.article = article;
                    titleBlock.isHeader = true;
                    titleBlock.elementId = "9966";
                    titleBlock.tagType = HtmlTag.P;
                    titleBlock.textSize = 2.8F;
                    titleBlock.textColor = ConfigUtils.isNightMode(getContext()) ? "#7F7F7F" : "#1D1D1D";
                    titleBlock.outerHtml = "<p><b>" + article.title + "</b></p>";
                    list.add(titleBlock);
                }

                HtmlBlock infoBlock = new HtmlBlock();
                infoBlock.article = article;
                infoBlock.isHeader = true;
                infoBlock.tagType = HtmlTag.P;
                infoBlock.styleName = "arial";
                infoBlock.textColor = "#0A64B2";
                infoBlock.textSize = -2.3F;
                // The width is the shorter screen side, which does not change with orientation.
                infoBlock.width = "" + getScreenSize();
                infoBlock.underline = false;
                String textColor = ConfigUtils.isNightMode(getContext()) ? "#757575" : "#666666";
                // With a top category the line starts with a link carrying the category id and
                // then a separator. Without one it shows only the relative publish time.
                infoBlock.outerHtml = "<p id=\"9966\" underline=\"false\" width=\"" + infoBlock.width
                        + "\" size=\"-2.3\" color=\"" + textColor + "\">"
                        + (topCategory != null
                        ? "<font color=\"#0A64B2\"><a href=\"http://category_" + topCategory.categoryId + "\">"
                        + topCategory.cateName + "</font></a>  |  " : "")
                        + new TimeRemain(article.publishTime, true).toString(getContext()) + "</p>";
                list.add(infoBlock);

                if (article.getOriginalCate(getContext()) != 1003450) {
                    if (article.lead != null && article.lead.trim().length() > 0) {
                        HtmlBlock leadBlock = new HtmlBlock();
                        leadBlock.article = article;
                        leadBlock.isHeader = true;
                        leadBlock.tagType = HtmlTag.P;
                        leadBlock.elementId = "6969";
                        // With a location-stamp name, the lead is prefixed by the upper-cased name
                        // and an en dash in small grey Arial.
                        leadBlock.outerHtml = TextUtils.isEmpty(article.locationStamp.name) ? "<p>" + article.lead + "</p>"
                                : "<p><font color=\"#666666\" face=\"Arial\" > <small>"
                                + article.locationStamp.name.toUpperCase() + "\u2013 </small></font>" + article.lead
                                + "</p>";
                        list.add(leadBlock);
                    }
                }

                // Comments can start loading here, before the body arrives. loadComments returns
                // at once without a comment URL or a positive count.
                loadComments(article);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Packs the article as JSON, the category and the pager position into the arguments.
     * getArticleArgument, getSubCategory and getPosition read them back.
     */
    public static ArticleDetailFragment newInstance(Article article, int position, Category category) {
        ArticleDetailFragment detail = new ArticleDetailFragment();

        Bundle args = new Bundle();
        args.putString("5_extra_articles", article.toJson());
        args.putParcelable("6_extra_category", category);
        args.putInt("7_extra_position", position);
        args.putBoolean("focus", true);
        detail.setArguments(args);

        return detail;
    }

    public static void setAutoPlayAllowed(boolean autoPlayAllowed) {
        ArticleDetailFragment.autoPlayAllowed = autoPlayAllowed;
    }

    /**
     * Turns a block's HTML into plain text for word counting. Paragraph tags become font tags so
     * Html.fromHtml adds no paragraph breaks. h3 becomes p when links are present, edge spaces are
     * trimmed and a space is placed before each closing italic tag. It returns an empty string
     * when the HTML is null or parsing fails.
     */
    private String extractText(HtmlBlock item) {
        try {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String html = ArticleContentLoader.replacePlaceholders(item.outerHtml);
            // Side effect: the block's outerHtml is overwritten with the placeholder-replaced
            // HTML, even though the caller only counts words.
            item.outerHtml = html;
            if (html != null) {
                html = html.replaceAll("<p", "<font").replaceAll("</p>", "</font>");
                html = trimSpaces(html);

                if (html.contains("<a") && html.contains("<h3")) {
                    html = html.replaceAll("<h3", "<p").replaceAll("</h3>", "</p>");
                }

                html = html.replaceAll("\\</i>", "&nbsp;</i>");

                Spanned spanned = Html.fromHtml(html);

                builder.append(spanned);

                return builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    private boolean isTextItem(HtmlBlock item) {
        return item != null && item.tagType != null && item.tagType.equals(HtmlTag.P);
    }

    /**
     * Requests limit + 1 articles of a category: 4 normally, 24 in video mode. It stores up to
     * limit of them, skipping the current article, in article.sameArticles and hands them to
     * articlesListener. The extra one leaves a full set when the current article is among the
     * results. Exceptions before the request are dropped silently.
     */
    private void loadSameArticles(Article article, Category topCategory) {
        try {
            if (topCategory == null && article != null) {
                topCategory = article.category;
                int rootId = Category.getTopLevelId(getContext(), article.getOriginalCate(getContext()));
                if (topCategory != null) {
                    if (rootId != topCategory.categoryId || topCategory.categoryId <= Category.C_DEFAULT_ID) {
                        topCategory = Category.getCategory(getContext(), rootId);
                    }
                } else {
                    topCategory = Category.getCategory(getContext(), rootId);
                }

                if (topCategory == null && getDetailActivity() != null) {
                    topCategory = getDetailActivity().getCategory();
                }

                if (topCategory == null && article.siteId != DrateLin.SITE_ID) {
                    topCategory = Category.getCategory(getContext(), article.siteId);
                }
            }

            int categoryId = 0;
            // From a push notification the article's own originalCate is used. Otherwise topCategory
            // must be non-null, or no request is made.
            if (getDetailActivity() != null && ActivityArticleDetail.fromPushNotification && article != null) {
                categoryId = article.originalCate;
            } else {
                categoryId = topCategory.categoryId;
            }
            // In video mode, when the video category exists, the first listCategories entry that
            // is a child of topCategory replaces the requested category id.
            if (this.article.listCategories != null && videoMode) {
                if (Category.getCategory(getContext(), Category.C_VIDEO_ID) != null) {
                    for (int id : this.article.listCategories) {
                        if (topCategory.isParentOf(id)) {
                            categoryId = id;
                            break;
                        }
                    }
                }
            }

            int limit = videoMode ? 24 : 4;

            ApiAdapter.getCategoryArticles(getContext(), categoryId, limit + 1, 0, false, new Callback<Article[]>() {
                @Override
                public void onResponse(Article[] articles, String error) throws Exception {
                    if (articles != null) {
                        try {
                            // The array is sized to limit but filled only as far as results allow,
                            // so trailing slots can be null. Example with limit 4: five results
                            // including the current article fill all four; three other results
                            // leave the last slot null.
                            ArticleDetailFragment.this.article.sameArticles = new Article[limit];
                            int idx = 0;
                            for (Article a : articles) {
                                if (a.articleId != ArticleDetailFragment.this.article.articleId) {
                                    ArticleDetailFragment.this.article.sameArticles[idx++] = a;

                                    if (idx == limit) {
                                        break;
                                    }
                                }
                            }

                            if (getDetailActivity() != null && articlesListener != null) {
                                articlesListener.setArticles(ArticleDetailFragment.this.article.sameArticles);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Sends view tracking for the visible page only. Opened from a notification, it sends a
     * notification click event and a push clicked log; otherwise it sends a regular detail click.
     * The LA3 view event is sent in both cases.
     */
    private void trackClick(int position, int siteId, int topicId, String deeplink, String tagType, String cellType) {
        if (getDetailActivity() != null && getPosition() == getDetailActivity().getCurrentPosition()) {
            if (getDetailActivity().isFromPushNotification()) {
                String starId = getDetailActivity().getMessageId();
                PageType type = PageType.DETAIL;
                EClick.trackingLa2Notification(getDetailActivity(), type, article.siteId, article.originalCate, article.articleId, article.shareUrl, article.index_format != 0 ? "" + article.index_format : "", article.getIndexTopicString(), starId);
                ApiLogEvent.pushLogEventNotification(getContext(), starId, NotifyManager.getToken(getContext()), "clicked", article.articleId);
            } else {
                EClick.tracking(getDetailActivity(), PageType.DETAIL, topicId, siteId, position, deeplink, tagType, cellType);
            }
            EClick.trackingLA3View(getContext(), article, trackingId);
        }
    }

    /**
     * Removes only ASCII spaces from both ends, one character per loop; tabs and newlines stay.
     * Null is returned as null.
     */
    private String trimSpaces(String html) {
        if (html != null) {
            while (html.startsWith(" ")) {
                html = html.substring(1, html.length());
            }
            while (html.endsWith(" ")) {
                html = html.substring(0, html.length() - 1);
            }
        }

        return html;
    }

    /**
     * Loads the video into a new inline player without resizing or animating the container.
     */
    public void playVideo(Video video) {
        showVideo(video, false);
    }

    /**
     * Replaces the inline player with a new VideoPlayer for item, paused on its thumbnail and
     * registered with the activity when this page is current. With createIfNull it also sizes the
     * player, square at the screen side or 16:9. It animates the container to that height unless
     * the container already matches.
     */
    public void showVideo(Video item, boolean createIfNull) {
        if (videoPlayer != null) {
            videoPlayer.stop();
            videoPlayer.releasePlayer();
        }

        ViewUtils.cleanView(videoContainer);

        videoPlayer = new VideoPlayer(getContext());
        videoPlayer.setId(ViewIds.videoPlayer);
        videoContainer.addView(videoPlayer);
        videoPlayer.bringToFront();
        ImageRatio.SIZE_16x9.load(videoPlayer, getScreenSize());

        article.trackingCategory = article.category;
        article.trackingSubCategory = subCategory;
        videoPlayer.setArticle(article, "Video Detail");
        videoPlayer.setCategory(subCategory);
        videoPlayer.setVolume(VideoUtils.isMute() ? 0f : 1f);
        VideoThumb.DisplayType mode = VideoThumb.DisplayType.CENTER;
        videoPlayer.load(item, mode);
        videoPlayer.setVideo(item);
        if (!(getDetailActivity() == null || getPosition() != getDetailActivity().getCurrentPosition())) {
            getDetailActivity().setVideoPlayer(videoPlayer);
        }
        videoPlayer.getVideoController().showThumbnail(mode);
        videoPlayer.requestLayout();
        videoPlayer.pause();
        if (createIfNull) {
            boolean isExpand = videoContainer.getLayoutParams() != null;
            if (isExpand && videoContainer.getLayoutParams().height > 10) {
                int height = videoContainer.getLayoutParams().height;
                // Example with a screen side of 1080: a 16:9 video in a container already 608 high
                // skips the animation. A container height of 0, as onCreateView sets, or anything
                // up to 10 always animates.
                if (item.is1x1() ? height >= getScreenSize() : height < getScreenSize()) {
                    isExpand = false;
                }
            }

            if (isExpand) {
                final ExpandAnimation anim = new ExpandAnimation(videoContainer, videoPlayer.getVideo().is1x1() ? getScreenSize() : videoPlayer.getLayoutParams().height);

                FrameLayout.LayoutParams toroP = (FrameLayout.LayoutParams) videoPlayer.getVideoEngine().getLayoutParams();

                if (videoPlayer.getVideo().is1x1()) {
                    videoPlayer.getLayoutParams().height = getScreenSize();
                    // -2 and -1 are WRAP_CONTENT and MATCH_PARENT: a square video wraps its engine
                    // view, a 16:9 one fills the player.
                    toroP.height = -2;
                } else {
                    videoPlayer.getLayoutParams().height = (int) ImageRatio.SIZE_16x9.getHeight(getScreenSize());
                    toroP.height = -1;
                }
                toroP.gravity = Gravity.CENTER;

                anim.setDuration(300);
                videoContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        if (videoContainer != null) {
                            videoContainer.startAnimation(anim);
                        }
                    }
                });
            } else {
                FrameLayout.LayoutParams toroP = (FrameLayout.LayoutParams) videoPlayer.getVideoEngine().getLayoutParams();

                if (videoPlayer.getVideo().is1x1()) {
                    videoPlayer.getLayoutParams().height = getScreenSize();
                    toroP.height = -2;
                } else {
                    videoPlayer.getLayoutParams().height = (int) ImageRatio.SIZE_16x9.getHeight(getScreenSize());
                    toroP.height = -1;
                }
                toroP.gravity = Gravity.CENTER;
            }
        }
    }

    /**
     * Posted after scrolling settles, this walks the visible rows' video holders and skips
     * full-screen players. For an auto-play row on screen that reports isPlaying, it starts the
     * player when auto-play is allowed; if a player is already playing, the scan ends. An
     * auto-play row off screen pauses. A non-auto-play row gets its media URL set once when on
     * screen or idle, and pauses otherwise.
     */
    public void autoPlayVisibleVideos() {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (recyclerView == null) {
                            return;
                        }
                        Rect visibleRect = new Rect();
                        recyclerView.getHitRect(visibleRect);
                        LinearLayoutManager layoutMgr = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int i = layoutMgr.findFirstVisibleItemPosition();
                        int last = layoutMgr.findLastVisibleItemPosition();
                        VideoElementHolder holder;
                        // A return inside the loop ends the whole scan, so rows below the first
                        // already-playing auto-play video are not checked.
                        for (; i <= last; i++) {
                            holder = (VideoElementHolder) recyclerView.findViewHolderForAdapterPosition(i);

                            WebView wv = (WebView) holder.itemView.findViewById(ViewIds.webView);
                            if (wv != null) {
                                wv.setFocusableInTouchMode(false);
                            }
                            if (holder.getPlayerView() != null && !((VideoPlayer) holder.getPlayerView()).isFullScreenSate()) {
                                boolean visible = holder.canAutoPlay();

                                if (visible) {
                                    visible = holder.getPlayerView().getLocalVisibleRect(visibleRect) && holder.isPlaying();
                                    if (visible) {
                                        if (holder.isVideoPlaying()) {
                                            return;
                                        }

                                        if (!holder.isVideoPlaying() && !VideoSettings.isAutoPlayDisabled(getContext())) {
                                            VideoPlayer vp = (VideoPlayer) holder.getPlayerView();
                                            if (vp.isAutoPlay()) {
                                                holder.start();
                                                vp.getVideoController().hide();
                                            }
                                        }
                                    } else if (holder.isVideoPlaying()) {
                                        holder.pause();
                                    }
                                } else {
                                    // For a non-auto-play row, a missing engine URL is filled from
                                    // the video's auto-play URL, so media is ready without
                                    // starting.
                                    visible = holder.getPlayerView().getLocalVisibleRect(visibleRect) && holder.isPlaying();
                                    if (visible || !holder.isVideoPlaying()) {
                                        VideoPlayer vp = (VideoPlayer) holder.getPlayerView();
                                        if (vp.getVideoEngine().getUrl() == null) {
                                            Video video = vp.getVideo();
                                            if (video != null) {
                                                vp.setMedia(Uri.parse(video.getAutoPlayUrl(getContext())));
                                            }
                                        }
                                    } else {
                                        holder.pause();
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
    }

    /**
     * Starts the given player with hidden controls only if the battery check passes, the player is
     * inside the list's hit rect, and its toro player reports isPlaying.
     */
    public void autoPlayVideo(VideoPlayer videoPlayer) {
        try {
            Rect visibleRect = new Rect();
            recyclerView.getHitRect(visibleRect);

            boolean visible = BatteryReceiver.batteryIsOk() && videoPlayer.getLocalVisibleRect(visibleRect) && videoPlayer.getToroPlayer().isPlaying();

            if (visible) {
                videoPlayer.startWithButton();
                videoPlayer.getVideoController().hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Places the single inline ad on phones only. The header rows are skipped: 4 when the article
     * hasOthers, else 3. The article needs at least five rows past the header.
     */
    public ArrayList<HtmlBlock> insertAds(ArrayList<HtmlBlock> items) {
        try {
            // Example: 3 header rows and 8 rows in all leave 5 body rows, enough to try. 7 rows in
            // all leave 4, and the list is returned untouched.
            int start = article.hasOthers() ? 4 : 3;
            if (!DeviceUtils.isTablet() && items.size() - start >= 5) {
                // Offline with no pending items, the list is returned as it is.
                if (!AppUtils.isNetworkAvailable(getContext()) && pendingItems.size() == 0) {
                    return items;
                }

                Category topCategory = article.category;
                int rootId = Category.getTopLevelId(getContext(), article.getOriginalCate(getContext()));
                if (topCategory != null) {
                    if (rootId != topCategory.categoryId || topCategory.categoryId <= Category.C_DEFAULT_ID) {
                        topCategory = Category.getCategory(getContext(), rootId);
                    }
                } else {
                    topCategory = Category.getCategory(getContext(), rootId);
                }

                if (topCategory == null && getDetailActivity() != null) {
                    topCategory = getDetailActivity().getCategory();
                }

                if (topCategory == null && article.siteId != DrateLin.SITE_ID) {
                    topCategory = Category.getCategory(getContext(), article.siteId);
                }
                int total = 0;
                int text = 0;
                // At most one in-article ad, placed after the fourth paragraph of 30 or more words
                for (int i = start; i < items.size(); i++) {
                    HtmlBlock item = items.get(i);
                    if (isTextItem(item)) {
                        // Once one ad is placed, the next text row stops the scan.
                        if (total == 1) {
                            break;
                        }

                        String value = extractText(item);
                        if (countWords(value) >= 30) {
                            text++;
                            if (text == 4) {
                                // The ad goes after the fourth long paragraph unless the next
                                // block has null HTML or is right-aligned; a next block holding
                                // media takes the ad anyway. If it is refused, no ad is placed at
                                // all, because the counter moves past 4.
                                if (!(items.get(i + 1).outerHtml == null || items.get(i + 1).outerHtml.contains("text-align:right") || items.get(i + 1).outerHtml.contains("align=\"right\"")) || hasMedia(items.get(i + 1))) {
                                    HtmlBlock dfp = new HtmlBlock();
                                    dfp.tagType = HtmlTag.DFP;
                                    dfp.index = 0;
                                    dfp.elementId = "" + topCategory.categoryId;
                                    items.add(i + 1, dfp);
                                    total++;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return items;
    }

    /**
     * Counts whitespace-separated tokens. A leading space adds an empty first token, so " a b"
     * counts 3. Null or empty gives 0.
     */
    public int countWords(String html) {
        if (html != null && !html.isEmpty()) {
            String[] words = html.split("\\s+");

            return words.length;
        }

        return 0;
    }

    /**
     * Nothing is tracked without a share URL. Otherwise trackClick receives the article id,
     * original category, site id, share URL, index format and topic string.
     */
    public void trackPageView(String tagType) {
        try {
            if (article.shareUrl == null) {
                return;
            }

            LogUtils.error("TRACKING_DETAIL", article.shareUrl);
            trackClick(article.articleId, article.originalCate, article.siteId, article.shareUrl, article.index_format != 0 ? "" + article.index_format : "", article.getIndexTopicString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public FrameLayout getCommentContainer() {
        return commentContainer;
    }

    /**
     * Parses the JSON from newInstance on first call and caches it in article. After that the
     * field wins, so this returns whichever article is bound now, not the original argument.
     */
    public Article getArticleArgument() {
        try {
            if (article == null) {
                article = AppUtils.GSON.fromJson(getArguments().getString("5_extra_articles", "{}"), Article.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return article;
    }

    public Article getArticle() {
        return getArticleArgument();
    }

    /**
     * Reads the category argument once; it stays null if none was passed.
     */
    public Category getSubCategory() {
        try {
            if (subCategory == null) {
                subCategory = getArguments().getParcelable("6_extra_category");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subCategory;
    }

    public ArrayList<HtmlBlock> getItems() {
        return items;
    }

    public LinkHandler getDetailHelper() {
        return detailHelper;
    }

    public NonFocusView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Returns null once the fragment is detached, which most callers check before use.
     */
    public ActivityArticleDetail getDetailActivity() {
        return (ActivityArticleDetail) getActivity();
    }

    /**
     * Pager position from the arguments: 0 if the key is absent, -1 before arguments exist. It is
     * compared with the activity's current position to act only on the visible page.
     */
    public int getPosition() {
        if (getArguments() != null) {
            return getArguments().getInt("7_extra_position", 0);
        }
        return -1;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * Shorter screen side in pixels. It sizes square and 16:9 video and sets the header info
     * line's width.
     */
    public int getScreenSize() {
        return (int) Math.min(AppUtils.getScreenWidth(), AppUtils.getScreenHeight());
    }

    public WebView getWebView() {
        return webView;
    }

    public boolean isAutoPlayAllowed() {
        return autoPlayAllowed;
    }

    @Override
    protected void dispatchFragmentActivated() {

    }

    @Override
    protected void dispatchFragmentDeActivated() {

    }

    public boolean isCurrentPage() {
        return getDetailActivity().getCurrentPosition() == getPosition();
    }

    public boolean isVideoDetail() {
        return videoMode;
    }

    /**
     * Requests the article detail, with the response going to a new ArticleDetailCallback; nothing
     * happens before the list view exists. FROM_OTHER opens a progress dialog, which
     * ArticleDetailCallback's error path or ArticleLoadCallback closes. The boolean argument is
     * true only for GET_NEW.
     */
    public void loadArticle(int articleId, int page, LoadMode loadMode, String source) {
        if (recyclerView == null) {
            return;
        }

        if (loadMode == LoadMode.FROM_OTHER) {
            Progress.open(getContext());
        }

        if (!initialLoad) {
            recyclerView.setItemAnimator(null);
        }

        ApiAdapter.getArticleDetail(getContext(), articleId, page, loadMode == LoadMode.GET_NEW, new ArticleDetailCallback(this, articleId, page, loadMode, source));
    }

    /**
     * Applies fragment.article to the view. It updates the activity title and header when this
     * page is current, decides video mode and starts the same-category request. It then sets up or
     * collapses the inline player and asks ArticleContentLoader for the body blocks, which arrive
     * in ArticleLoadCallback with mode, reload and afterLoad. The article must already be set.
     */
    public void bindArticle(LoadMode loadMode, String source, Runnable afterLoad, boolean reload) {
        try {
            // Media in the root's web view is paused first, even when the method then returns
            // early.
            ViewUtils.pauseMediaInWebView((WebView) rootView.findViewById(ViewIds.webView));

            if (recyclerView == null || getDetailActivity() == null) {
                return;
            }
            recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            if (getDetailActivity().getCurrentPosition() == getPosition()) {
                trackPageView(source);
                getDetailActivity().setTitleText(article.title);
                getDetailActivity().hideHeader();
            }
            scrollOffset = 0;

            // The activity's category is preferred unless it is missing or the default. Then the
            // article's own category is used, then one looked up from originalCate.
            Category topCategory = getDetailActivity().getCategory();
            if (topCategory == null || topCategory.categoryId == Category.C_DEFAULT_ID) {
                topCategory = article.category;

                if (topCategory == null) {
                    topCategory = Category.getCategory(getContext(), article.getOriginalCate(getContext()));
                }
            }
            article.position = getPosition();
            // Video choice order: getVideoAutoPlay(), then article.video, then the first of
            // videos.
            Video videoAutoPlay = article.getVideoAutoPlay();
            if (videoAutoPlay == null) {
                videoAutoPlay = article.video;
            }

            if (videoAutoPlay == null && article.videos != null && article.videos.length > 0) {
                videoAutoPlay = article.videos[0];
            }


            // showType 1 without any video falls back to 0, so it cannot force video mode below.
            if (videoAutoPlay == null) {
                if (article.showType == 1) {
                    article.showType = 0;
                }
            }

            article.firstCheck(getContext(), topCategory);
            // Video mode comes from isVideoInCell when a category is known, or from the article's
            // top category being the video category, or from showType 1. It is then cancelled
            // whenever getVideoAutoPlay() is null, even if another video was found above.
            if (topCategory != null) {
                videoMode = article.isVideoInCell(getContext());
            } else {
                videoMode = false;
            }

            if (!videoMode) {
                Category category = CategoryUtils.getTopCategory(getContext(), article.getOriginalCate(getContext()));
                if (category != null) {
                    videoMode = category.categoryId == Category.C_VIDEO_ID;
                }
            }

            if (article.showType == 1) {
                videoMode = true;
            }

            if (videoMode && article.getVideoAutoPlay() == null) {
                videoMode = false;
            }

            article.isVideoDetail = videoMode;
            // With a non-null topCategory the fallback chain inside loadSameArticles is skipped.
            // Its result arrives later in article.sameArticles.
            loadSameArticles(article, topCategory);
            if (article.content == null) {
                article.content = "";
            }

            if (videoMode) {
                if (videoAutoPlay != null) {
                    article.video = videoAutoPlay;
                }

                // Video mode clears the body HTML before the blocks are loaded.
                article.content = "";
                // A group of more than one video takes its title and lead from the chosen video's
                // caption and description.
                if (article.getVideoSize() > 1) {
                    article.isVideoGroup = true;
                    if (article.video != null) {
                        if (article.video.caption != null) {
                            article.title = article.video.caption;
                        }
                        if (article.video.description != null) {
                            article.lead = article.video.description;
                        }
                    }
                }

                if (videoAutoPlay != null) {
                    // Duration stands in for word count, and reading time is duration / 5 seconds
                    // in ms. Example: 120 s gives 24000 ms, raised to 30000. 40 s gives 8000 ms
                    // and stays, since the floor needs over 60 s.
                    int duration = videoAutoPlay.duration;
                    article.wordCount = duration;
                    long timeToRead = (duration / 5) * 1000L;
                    article.timeToRead = timeToRead;

                    // videos longer than 60 s count as read after at least 30 s
                    if (duration > 60 && timeToRead < 1000 * 30) {
                        article.timeToRead = 1000 * 30;
                    }

                    // trackReadRunnable reports this ratio with the LA3 read event.
                    article.ratio = 50;
                }

                // playVideo replaces videoPlayer, so the callback below attaches to the new
                // instance.
                playVideo(videoAutoPlay);
                videoPlayer.setPlayerCallback(new im.ene.toro.exoplayer2.PlayerCallback() {

                    @Override
                    public boolean onPlayerError(Exception error) {
                        // Each error is tracked with the video's quality and cause, and the
                        // playback position is saved for this video.
                        Video video = videoPlayer.getVideo();
                        if (video != null) {
                            try {
                                TrackUtils.trackVideoError(getContext(), article == null ? 0 : article.originalCate, video.videoId, video.getCurrentQuality().toString(), error.getCause() == null ? error.getMessage() : error.getCause().getMessage());
                                VideoUtils.savePosition(getContext(), video.videoId, videoPlayer.getCurrentPosition());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        videoPlayer.hideProgress();
                        Throwable cause = error.getCause() == null ? error : error.getCause();
                        String message = cause.getMessage();
                        // If the message names 404, 416 or no extractor and check404 accepts,
                        // playback retries with reset quality settings and the auto-play URL,
                        // returning false. Any other error shows the error view, lets the screen
                        // sleep and returns true.
                        if (message != null && (message.contains("404") || message.contains("416") || message.contains("None of the available extractors")) && videoPlayer.getVideo() != null && videoPlayer.getVideo().check404(getContext())) {
                            videoPlayer.getVideoController().initQualitySettings();
                            if (videoPlayer.getVideo().getAutoPlayUrl(getContext()) != null) {
                                videoPlayer.setMedia(Uri.parse(videoPlayer.getVideo().getAutoPlayUrl(getContext())));
                            }
                            videoPlayer.start();
                            videoPlayer.getVideoController().hide();
                            return false;
                        } else {
                            videoPlayer.getVideoController().showError();
                            videoPlayer.setKeepScreenOn(false);
                            return true;
                        }
                    }

                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        try {
                            // ExoPlayer playback states: 2 buffering, 3 ready, 4 ended
                            switch (playbackState) {
                                case 2:
                                    videoPlayer.progress(true);
                                    break;
                                case 3:
                                    videoPlayer.progress(false);
                                    break;
                                case 4:
                                    videoPlayer.progress(false);
                                    videoPlayer.getVideoController().showThumbnail(VideoThumb.DisplayType.CENTER);

                                    // On end the player rewinds to 0 and pauses, repeats that 200
                                    // ms later, and leaves full screen.
                                    videoPlayer.seekTo(0L);
                                    videoPlayer.pause();
                                    videoPlayer.seekTo(0L);

                                    videoPlayer.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                videoPlayer.progress(false);
                                                videoPlayer.seekTo(0L);
                                                videoPlayer.pause();

                                                videoPlayer.getVideoController().showThumbnail(VideoThumb.DisplayType.CENTER);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, 200);

                                    videoPlayer.getVideoController().offFullScreenComplete();
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // A page that is not current prepares its media without playing.
                if (!isCurrentPage()) {
                    videoPlayer.initMedia();
                }

                // initPlayer starts read tracking for the current page. After one delay it re-adds
                // the player to the container and starts it. After a second delay it hides the
                // thumbnail and controls, starts again and applies mute. Each stage stops if the
                // page is no longer current; the second also pauses.
                Runnable initPlayer = new Runnable() {
                    @Override
                    public void run() {

                        if (getPosition() == getDetailActivity().getCurrentPosition()) {
                            trackRead("VIDEO", 50);
                            trackReadTime("VIDEO", 100, false);
                        }

                        // Both stages wait this long, so playback first starts 100 or 300 ms after
                        // initPlayer and the second pass follows at 200 or 600 ms.
                        long delay = getDetailActivity().isPreloadEnabled() ? 300 : 100;
                        videoPlayer.showThumbnail();
                        videoPlayer.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (getPosition() != getDetailActivity().getCurrentPosition()) {
                                        return;
                                    }

                                    videoPlayer.hideProgress();

                                    videoContainer.removeAllViews();
                                    videoContainer.requestLayout();
                                    videoContainer.addView(videoPlayer);
                                    videoPlayer.startWithButton();
                                    videoPlayer.getVideoController().hide();
                                    videoPlayer.requestLayout();

                                    videoPlayer.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (getPosition() != getDetailActivity().getCurrentPosition()) {
                                                    videoPlayer.pause();
                                                    return;
                                                }

                                                videoPlayer.hideProgress();
                                                videoPlayer.getVideoController().hideThumb();
                                                videoPlayer.getVideoController().hide();

                                                videoContainer.requestLayout();
                                                videoPlayer.requestLayout();
                                                videoPlayer.startWithButton();

                                                if (VideoUtils.isMute()) {
                                                    videoPlayer.setVolume(0F);
                                                } else {
                                                    videoPlayer.setVolume(1F);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, delay);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, delay);
                    }
                };


                // The same expand test as in showVideo, written inverted. The animation is skipped
                // when a square video's container is already at least the screen side, or a 16:9
                // one is already smaller.
                boolean isExpand = videoContainer.getLayoutParams() != null;
                if (isExpand && videoContainer.getLayoutParams().height > 10) {
                    if (!(videoPlayer.getVideo().is1x1() ? videoContainer.getLayoutParams().height < getScreenSize() : videoContainer.getLayoutParams().height >= getScreenSize())) {
                        isExpand = false;
                    }
                }


                // When animating, playback begins from onAnimationEnd; otherwise initPlayer runs
                // at once.
                if (isExpand) {
                    final ExpandAnimation anim = new ExpandAnimation(videoContainer, videoPlayer.getVideo().is1x1() ? getScreenSize() : videoPlayer.getLayoutParams().height);
                    FrameLayout.LayoutParams toroP = (FrameLayout.LayoutParams) videoPlayer.getVideoEngine().getLayoutParams();

                    if (videoPlayer.getVideo().is1x1()) {
                        videoPlayer.getLayoutParams().height = getScreenSize();
                        toroP.height = -2;
                    } else {
                        videoPlayer.getLayoutParams().height = (int) ImageRatio.SIZE_16x9.getHeight(getScreenSize());
                        toroP.height = -1;
                    }
                    toroP.gravity = Gravity.CENTER;
                    anim.setDuration(300);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // A page swiped away during the 300 ms animation does not start
                            // playing.
                            if (getDetailActivity() == null || getPosition() != getDetailActivity().getCurrentPosition()) {
                                return;
                            }
                            videoContainer.removeAllViews();
                            videoContainer.requestLayout();
                            videoContainer.addView(videoPlayer);
                            videoPlayer.startWithButton();
                            videoPlayer.getVideoController().hide();
                            videoPlayer.requestLayout();
                            videoPlayer.showProgress();
                            initPlayer.run();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    videoContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            String tag;
                            if (videoContainer != null) {
                                videoContainer.startAnimation(anim);
                                tag = "VIDEO_FRAME_SHOW_OK";
                            } else {
                                tag = "VIDEO_FRAME_SHOW_NO_FRAME";
                            }
                            LogUtils.error(tag, article.title);
                        }
                    });
                } else {
                    initPlayer.run();
                    LogUtils.error("VIDEO_FRAME_SHOW_PLAY", article.title);
                }

                if (!(getDetailActivity() == null || getPosition() != getDetailActivity().getCurrentPosition())) {
                    if (VideoUtils.isMute()) {
                        videoPlayer.setVolume(0F);
                    } else {
                        videoPlayer.setVolume(1F);
                    }
                }
            } else {
                LogUtils.error("VIDEO_FRAME_SHOW_NO_VIDEO", "" + article.getVideoAutoPlay());
                // Without video mode, a container that is still open is collapsed to 0 height with
                // the same 300 ms animation.
                if (videoContainer.getLayoutParams() != null && videoContainer.getLayoutParams().height > 0) {
                    final ExpandAnimation anim = new ExpandAnimation(videoContainer, 0);
                    anim.setDuration(300);
                    videoContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            if (videoContainer != null) {
                                videoContainer.startAnimation(anim);
                            }
                        }
                    });
                }
            }

            // Body blocks load asynchronously. ArticleLoadCallback builds the final list, and
            // TotalCommentCallback then runs afterLoad.
            ArticleContentLoader.loadBlocks(this, article, new ArticleLoadCallback(this, loadMode, reload, afterLoad));

            // The article the activity was opened with also loads comments here, on top of the
            // calls in buildHeaderItems and buildDetailItems.
            if (article.articleId == getDetailActivity().getIntentArticle().articleId) {
                loadComments(article);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True from the first non-idle scroll state until the list settles, as set in
     * onScrollStateChanged.
     */
    @Override
    public boolean isScrollingRecyclerView() {
        return this.scrolling;
    }

    /**
     * Replaces any existing comment view with a new one for article, refreshes and reloads it, and
     * points the adapter at it. It does nothing without a comment URL or with a count of 0 or
     * less. Each call within a bind rebuilds the view again.
     */
    public void loadComments(Article article) {
        if (TextUtils.isEmpty(article.getCommentUrl(getContext())) || article.totalComment <= 0) {
            return;
        }

        if (commentView != null) {
            getCommentContainer().removeView(commentView);
            commentView.destroyWebView();
        }
        commentView = new CommentWebView(this, article);

        commentView.refresh();
        commentView.reloadComments();

        if (adapter != null) {
            adapter.setCommentView(commentView);
        }
    }

    public void reload() {
        if (getArticleArgument() == null) {
            return;
        }

        if (videoPlayer == null) {
            return;
        }

        if (items == null || items.size() <= 1) {
            return;
        }

        final int articleId = getArticleArgument().articleId;
        final int position = getArticleArgument().page;
        loadArticle(articleId, position, LoadMode.RELOAD, null);
    }

    /**
     * Tears down the players, the comment view, pending read tracking, the list and the root view.
     * Afterwards items, adapter and rootView are null and the video container is detached from its
     * parent.
     */
    public synchronized void release() {
        try {
            setWebView(null);

            if (videoPlayer != null) {
                videoPlayer.setPlayerCallback(null);
                videoPlayer.releasePlayer();
            }

            // Outside video mode the activity's shared player is released as well; in video mode
            // only the fragment's own player is.
            if (!(getDetailActivity().getVideoPlayer() == null || videoMode)) {
                getDetailActivity().getVideoPlayer().setPlayerCallback(null);
                getDetailActivity().getVideoPlayer().releasePlayer();
                getDetailActivity().setVideoPlayer(null);
            }

            if (commentView != null && commentView instanceof LinearLayout) {
                commentView.destroyWebView();
                commentView = null;
            }

            // Cancels a pending read event so it cannot fire for a released page.
            handler.removeCallbacks(trackReadRunnable);

            if (recyclerView != null) {
                refreshHeader = null;

                if (items != null) {
                    items.clear();
                    items = null;
                }

                if (adapter != null) {
                    adapter.release();
                }

                adapter = null;

                recyclerView.removeAllViews();
                recyclerView.setFragmentArticleDetail(null);
                recyclerView.setAdapter(null);
            }

            if (videoContainer != null) {
                videoContainer.removeAllViews();
                if (((ViewGroup) videoContainer.getParent()) != null) {
                    ((ViewGroup) videoContainer.getParent()).removeView(videoContainer);
                }
            }

            if (rootView != null) {
                rootView.setTag(null);
                ViewUtils.cleanView(rootView);
                rootView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetScroll() {
        scrollOffset = 0;
    }

    /**
     * Inflates an ad-only page when the article has a cellTag, or else the article page. The
     * article page gets pull-to-refresh, scroll handling, a list of header rows plus LOADING, and
     * the first loadArticle. The root view's id is the article id and its tag is this fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Article article = getArticleArgument();

        rootView = inflater.inflate(article.cellTag != null ? LayoutIds.fragmentAdPage : LayoutIds.fragmentArticleDetail, container, false);
        rootView.setId(article.articleId);
        rootView.setTag(this);

        initialLoad = true;

        getSubCategory();

        if (article.cellTag != null) {
            if (subCategory != null) {
                final FrameLayout bannerContainer = (FrameLayout) rootView.findViewById(ViewIds.bannerContainer);

                final TextView txtTagCode = (TextView) rootView.findViewById(ViewIds.tagCode);

                ImageView placeholder = (ImageView) rootView.findViewById(ViewIds.placeholder);

                // The placeholder is 320x480 passed through dp2px, matching the size of the
                // requested asset.
                placeholder.getLayoutParams().width = AppUtils.dp2px(320.0);
                placeholder.getLayoutParams().height = AppUtils.dp2px(480.0);
                Glide.with(getActivity()).load(DfpBanner.getAssetPlaceHolder(new AdSize(320, 480))).into(placeholder);

                // The ad page loads a banner for the sub-category with ad index 0; without a
                // sub-category the page stays as inflated.
                AdBannerLayout bannerLayout = new AdBannerLayout(getContext(), subCategory.categoryId);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                bannerLayout.setLayoutParams(layoutParams);
                bannerLayout.setIndexAds(0);
                bannerLayout.loadNextpageAd(bannerContainer, txtTagCode);

                if (ConfigUtils.isShowTagCodeGoogle(getContext())) {
                    txtTagCode.setVisibility(View.VISIBLE);
                }
            }
        } else {
            nightMode = ConfigUtils.isNightMode(getContext());
            if (nightMode) {
                rootView.findViewById(ViewIds.detailRoot).setBackgroundColor(DrateLin.DEFAULT_COLOR);
            }

            refreshLayout = (SmartRefreshLayout) rootView.findViewById(ViewIds.refreshLayout);
            recyclerView = (NonFocusView) rootView.findViewById(ViewIds.recyclerView);
            commentContainer = (FrameLayout) rootView.findViewById(ViewIds.commentContainer);

            videoContainer = (FrameLayout) rootView.findViewById(ViewIds.videoContainer);

            // Starts collapsed; bindArticle and showVideo animate it open to the video height.
            videoContainer.getLayoutParams().height = 0; // for expand

            refreshLayout.setRefreshHeader(refreshHeader = new ClassicsHeader(getContext()).setLastUpdateText("......"));
            refreshLayout.setEnableLoadMore(false);
            // Pull-to-refresh re-enables auto-play for every fragment and forces a fresh GET_NEW
            // request for the same article and page.
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout layout) {
                    getDetailActivity().setPageScrolling(false);
                    autoPlayAllowed = true;
                    loadArticle(getArticleArgument().articleId, getArticleArgument().page, LoadMode.GET_NEW, null);
                    getDetailActivity().trackArticleLoad();
                }
            });

            recyclerView.setItemAnimator(new DefaultItemAnimator());

            recyclerView.setFragmentArticleDetail(this);
            // Keeps up to 100 off-screen row views before recycling them.
            recyclerView.setItemViewCacheSize(100);
            recyclerView.setHasFixedSize(true);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Settling re-runs autoPlayVisibleVideos; any other state marks the list as
                    // scrolling.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        scrolling = false;
                        autoPlayVisibleVideos();
                    } else {
                        scrolling = true;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    try {
                        if (getDetailActivity() == null) {
                            return;
                        }
                        // Reset to 0 by bindArticle and resetScroll. Example: if dp2px(56.0)
                        // returns 147, scrolling 150 px down shows the header and scrolling 10 px
                        // back hides it.
                        scrollOffset += dy;

                        // Zero vertical movement, or video mode, leaves the header and refresh
                        // state alone.
                        if (!videoMode && dy != 0) {
                            if (ArticleDetailFragment.this.article.isViewApp()) {
                                // View-app articles show the header after 56 px converted by
                                // dp2px. Other lists enable refresh and hide the header only when
                                // a2() is 0.
                                if (scrollOffset > AppUtils.dp2px(56.0)) {
                                    getDetailActivity().showHeader();
                                } else {
                                    getDetailActivity().hideHeader();
                                }
                            } else if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
                                LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                                if (manager.findFirstVisibleItemPosition() != 0) {
                                    refreshLayout.setEnableRefresh(false);
                                    getDetailActivity().showHeader();
                                } else {
                                    refreshLayout.setEnableRefresh(true);
                                    getDetailActivity().hideHeader();
                                }
                            } else if (layoutManager != null && layoutManager instanceof StaggeredGridLayoutManager) {
                                StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
                                // In the two-column gallery grid, the smaller of the two columns'
                                // first visible positions decides.
                                int[] positions = manager.findFirstVisibleItemPositions(new int[2]);
                                if (Math.min(positions[0], positions[1]) != 0) {
                                    refreshLayout.setEnableRefresh(false);
                                    getDetailActivity().showHeader();
                                } else {
                                    refreshLayout.setEnableRefresh(true);
                                    getDetailActivity().hideHeader();
                                }
                            }
                        }

                        // On the current page, an activity player other than this fragment's own
                        // is paused and shows its thumbnail, unless it is full screen. This
                        // happens when it leaves the hit rect or its toro player stops.
                        if (getPosition() == getDetailActivity().getCurrentPosition()) {
                            VideoPlayer vp = getDetailActivity().getVideoPlayer();
                            if (vp != null && vp.isPlaying() && !vp.equals(videoPlayer)) {
                                Rect visibleRect = new Rect();
                                recyclerView.getHitRect(visibleRect);

                                if (!vp.getLocalVisibleRect(visibleRect) || !(vp.getToroPlayer() == null || vp.getToroPlayer().isPlaying())) {
                                    if (!vp.isFullScreenSate()) {
                                        vp.pause();
                                        vp.getVideoController().showThumbnail(VideoThumb.DisplayType.CENTER);
                                    }
                                }
                            }
                        }

                        // Scrolling up shows the floating button and scrolling down hides it; dy 0
                        // changes neither.
                        if (dy < 0) {
                            getDetailActivity().showFloatingButton();
                        } else if (dy > 0) {
                            getDetailActivity().hideFloatingButton();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            try {
                // The list starts as header rows plus a LOADING row, which is replaced when
                // content arrives.
                items = buildHeaderItems(getArticleArgument());

                items.add(HtmlBlock.LOADING);

                recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                adapter = new ArticleAdapter(this, getArticleArgument(), items, commentView);
                recyclerView.setAdapter(adapter);

                detailHelper = new LinkHandler(this);

                try {
                    int articleId = getArticleArgument().articleId;
                    if (getDetailActivity() != null) {
                        // The first load requests page 1: fresh when the article's config type id
                        // is 3, otherwise from cache. The activity's pending source is consumed
                        // and passed on.
                        loadArticle(articleId, 1, ArticleConfig.getType(getContext(), articleId).id == 3 ? LoadMode.GET_NEW : LoadMode.USE_CACHE, getDetailActivity().consumeSource());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Cleared whether or not the load started, so every later loadArticle turns
                    // the item animator off.
                    initialLoad = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return rootView;
    }

    /**
     * After destruction the fragment also removes itself through the fragment manager; a failure
     * there is only logged.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops Glide work bound to this fragment, then releases the players the same way release
     * does.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Glide.with(this).onDestroy();

        setWebView(null);

        if (videoPlayer != null) {
            videoPlayer.setPlayerCallback(null);
            videoPlayer.releasePlayer();
        }

        if (!(getDetailActivity().getVideoPlayer() == null || videoMode)) {
            getDetailActivity().getVideoPlayer().setPlayerCallback(null);
            getDetailActivity().getVideoPlayer().releasePlayer();
            getDetailActivity().setVideoPlayer(null);
        }
    }

    /**
     * trackRead with percent 0 only clears pending read events without scheduling one; release
     * then tears down everything.
     */
    @Override
    public void onDetach() {
        try {
            trackRead("DETACH", 0);

            release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDetach();
    }

    /**
     * Handles back navigation. A sticky true event for this target pops the current article from
     * history, discards the inline player and rebinds the previous article with GET_NEW and
     * reload. This needs at least two history entries. Every event received here is removed from
     * sticky storage, whatever its target.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoadData(EventBusLoadData event) {
        if (event.isTarget("FragmentArticleDetail.class")) {
            if (event.data instanceof Boolean) {

                if ((boolean) event.data) {

                    if (getDetailActivity() == null) {
                        return;
                    }

                    history.remove(history.size() - 1);

                    article = history.get(history.size() - 1);

                    videoContainer.removeAllViews();

                    if (videoPlayer != null) {
                        videoPlayer.releasePlayer();
                        videoPlayer = null;
                    }

                    bindArticle(LoadMode.GET_NEW, null, null, true);
                }

            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop; EventBus delivers sticky events posted
        // meanwhile on the next registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void setArticlesListener(SameCategoryView articlesListener) {
        this.articlesListener = articlesListener;
    }

    /**
     * Null is ignored, so this setter can replace the stored web view but never clear it.
     */
    public void setWebView(WebView webView) {
        if (webView != null) {
            this.webView = webView;
        }
    }

    public void trackRead(String tagType, int percent) {
        trackReadTime(tagType, percent, true);
    }

    /**
     * Schedules one read event after percent of article.timeToRead. Only 50 and 100 schedule;
     * other values can only clear. Example: timeToRead 30000 ms at 50 fires after 15000 ms. With
     * clear false, an earlier pending event stays queued alongside.
     */
    public void trackReadTime(String tagType, int percent, boolean clear) {
        if (clear) {
            handler.removeCallbacks(trackReadRunnable);
        }
        if (percent == 50 || percent == 100) {
            if (article == null) {
                return;
            }

            long delay = (long) (article.timeToRead * (percent * 1F / 100F));

            LogUtils.error("CALL_TRACKING_LA3", percent + " " + article.wordCount + " " + delay + " " + tagType);
            handler.postDelayed(trackReadRunnable, delay);
        }
    }

    /**
     * When the delay ends, this fires only if the page is still current, and reports article.ratio
     * and randomId.
     */
    public final Runnable trackReadRunnable = new Runnable() {
        @Override
        public void run() {
            if (article == null || getDetailActivity() == null) {
                return;
            }

            if (getPosition() != getDetailActivity().getCurrentPosition()) {
                return;
            }

            EClick.trackingLA3Read(getActivity(), article, article.ratio, article.randomId);
        }
    };

    // Swallows exceptions thrown while laying out or attaching child views.
    class SafeLinearLayoutManager extends LinearLayoutManager {
        SafeLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void addView(View view) {
            try {
                super.addView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void addView(View view, int index) {
            try {
                super.addView(view, index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
