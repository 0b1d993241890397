/*
 * Holds one news article as parsed from JSON by Gson, normalises it once through firstCheck, and
 * turns it into the HTML, styled titles, links and intents the app's screens consume. firstCheck
 * must run before the rendering helpers, because it settles modeView, displayConfig, category,
 * photo order and the related-article list that getFullHtml, isViewApp and getToDetail then read.
 * Several getters fill fields lazily and keep the result (video, topic, topicIds, category,
 * title), so repeated calls see changed state. The same object also crosses process boundaries
 * through Parcelable, which writes only a subset of the fields in a fixed order.
 */
package net.dratelin.core.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.dratelin.core.R;
import net.dratelin.core.config.DynamicConfig;
import net.dratelin.core.config.model.ApiExtraConfig;
import net.dratelin.core.config.model.ArticleConfig;
import net.dratelin.core.config.model.DisplayConfig;
import net.dratelin.core.font.FontUtils;
import net.dratelin.core.image.ImageResize;
import net.dratelin.core.model.ui.CellTag;
import net.dratelin.core.model.ui.TimeRemain;
import net.dratelin.core.myvne.MyVnExpress;
import net.dratelin.core.myvne.model.User;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.CategoryUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.DeviceUtils;
import net.dratelin.core.util.SavedUtils;
import net.dratelin.core.view.model.CustomTypefaceSpan;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Node;

/**
 * The type parameter E is the element type of listReference's article array; firstCheck casts each
 * element to Article. compareTo returns 0 only when id, type, original category, site, title and
 * lead all match, and 1 otherwise, so it tests equality rather than ordering; it throws if the
 * other article's title or lead is null.
 */
public class Article<E> implements Comparable<Article>, Cloneable, Parcelable {
    @SerializedName("article_id")
    public int articleId;
    /**
     * screenName and boxName have no JSON mapping of their own here but are written to and read
     * back from parcels.
     */
    public String screenName;
    public String boxName;

    @SerializedName("article_type")
    public int articleType;

    @SerializedName("original_cate")
    public int originalCate;

    @SerializedName("site_id")
    public int siteId;

    @SerializedName("title")
    public String title;

    @SerializedName("lead")
    public String lead;

    @SerializedName("short_lead")
    public String shortLead;

    @SerializedName("share_url")
    public String shareUrl;

    @SerializedName("thumbnail_url")
    public String thumbnailUrl;

    @SerializedName("thumbnail_url3")
    public String thumbnailUrl3;

    /**
     * Bit flags: isLive tests 0x0008, isLongForm tests 0x8000 and 0x10000, isInteractive tests
     * 0x10000 and isBlockAds tests 0x20000.
     */
    @SerializedName("show_status")
    public int showStatus;

    @SerializedName("privacy")
    public int privacy;

    /**
     * Passed to TimeRemain to build the relative time shown after the title in the span builders.
     */
    @SerializedName("publish_time")
    public int publishTime;

    @SerializedName("update_time")
    public int updateTime;

    @SerializedName("total_comment")
    public int totalComment;

    @SerializedName("content")
    public String content;

    /**
     * firstCheck normalises this to 0 or 1; with webview left at 2, isViewApp treats any positive
     * value as view-app mode.
     */
    @SerializedName("mode_view")
    public int modeView = 0;

    @SerializedName("total_share")
    public long totalShare = 0;

    @SerializedName("author")
    public Author author;

    @SerializedName("tag_detail")
    public Tag[] tags;

    @SerializedName("list_object_type")
    public ObjectType objectType;

    @SerializedName("check_object")
    public CheckObject checkObject;

    @SerializedName("cate_parent")
    public Category category;

    @SerializedName("list_reference")
    public Reference<E> listReference;

    /**
     * After firstCheck this holds at most five articles with distinct ids, merged from
     * listReference first and then from the original contents of this array.
     */
    @SerializedName("list_reference_seemore")
    public Article[] moreArticles;

    @SerializedName("list_object")
    public ListObject listObject;

    /**
     * firstCheck reorders this array so photos without a thumbnail come first, and showGallery
     * replaces it with a filtered copy.
     */
    @SerializedName("photos")
    public Photo[] photos;

    @SerializedName("list_video")
    public Video[] videos;

    /**
     * May be null in JSON; getVideoAutoPlay and isVideoInCell fill it from checkObject or from
     * videos and keep the result.
     */
    @SerializedName("video_auto_play")
    public Video video;

    @SerializedName("location_stamp")
    public LocationStamp locationStamp;

    @SerializedName("author_article")
    public Article[] authorArticles;

    @SerializedName("topic")
    public Topic topic;

    @SerializedName("topic_article")
    public TopicArticle topicArticle;

    @SerializedName("cell_tag")
    public CellTag cellTag;

    @SerializedName("user_saved_time")
    public long userSavedTime;

    @SerializedName("user_read_time")
    public long userReadTime;

    /**
     * firstCheck derives timeToRead and ratio from this count.
     */
    @SerializedName("wcount_content")
    public int wordCount = 0;

    @SerializedName("page_view")
    public int pageView = 0;

    @SerializedName("iscomment")
    public int isComment = 1;

    /**
     * Overwritten by firstCheck with isLongForm() || isInteractive(), so any JSON value is
     * replaced.
     */
    @SerializedName("is_full_web")
    public boolean fullWebView;

    @SerializedName("divider")
    public boolean divider = true;

    @SerializedName("page")
    public int page = 1;

    @SerializedName("position")
    public int position;

    /**
     * Holds a DisplayConfig id chosen by firstCheck; compared against NATIVE, VIEW_APP and
     * FULL_VIEW_APP ids elsewhere.
     */
    @SerializedName("display_config")
    public int displayConfig;

    @SerializedName("same_articles")
    public Article[] sameArticles;

    @SerializedName("recommend_articles")
    public Article[] recommendArticles;

    @SerializedName("may_video_detail")
    public boolean mayVideoDetail;

    @SerializedName("filter")
    public long filter;

    @SerializedName("filter_title")
    public String filterTitle;

    /**
     * In isViewApp, 2 defers to modeView while any other positive value forces view-app mode; the
     * field is not parceled, so a parcelled copy returns to 2.
     */
    @SerializedName("web_view")
    public int webview = 2;

    @SerializedName("source")
    public String source;

    @SerializedName("is_video_detail")
    public boolean isVideoDetail;

    @SerializedName("save_time")
    public long saveTime;

    /**
     * Guard that makes firstCheck run its normalisation only once per object; it is parceled, so a
     * copy does not repeat it.
     */
    @SerializedName("checked")
    public boolean checked;

    @SerializedName("video_group")
    public boolean isVideoGroup;

    @SerializedName("new_privacy")
    public int newPrivacy = 0;

    @SerializedName("topic_ids")
    public String topicIds;

    /**
     * Set by firstCheck to (wordCount / 5) * 1000 with integer division, e.g. 600 words give
     * 120000, and to 0 when there is no word count.
     */
    @SerializedName("time_to_read")
    public long timeToRead;

    /**
     * Set by firstCheck to 50 when a word count exists and to 100 otherwise.
     */
    @SerializedName("ratio")
    public int ratio = 100;

    @SerializedName("random_id")
    public String randomId;

    @SerializedName("no_lead")
    public boolean noLead;

    @SerializedName("no_folder")
    public boolean noFolder = true;

    @SerializedName("show_type")
    public int showType = 0;

    @SerializedName("no_save")
    public boolean noSave;

    @SerializedName("star_name")
    public String starName;

    @SerializedName("star_id")
    public String starId;

    @SerializedName("show_message")
    public boolean showMessage;

    @SerializedName("list_category")
    public int[] listCategories;

    @SerializedName("theme_list")
    public int[] index_topic;

    @SerializedName("theme_type")
    public int index_format = 0;

    public Category trackingCategory;
    public Category trackingSubCategory;
    public Category trackingCategorySelected;

    public boolean isActived = false;

    public boolean isMastHeadAds = false;

    public boolean showIconShare;

    public Article() {
    }

    /**
     * Builds an otherwise empty article for a cell tag, copying the tag's id into articleId so
     * id-based lookups and dedupe still work.
     */
    public static Article newSpecialArticle(CellTag cellTag) {
        Article article = new Article();
        article.cellTag = cellTag;
        article.articleId = cellTag.id;
        return article;
    }

    @Override
    public int compareTo(Article o) {
        int result = 1;
        if (o.articleId == this.articleId && o.articleType == this.articleType && o.originalCate == this.originalCate && o.siteId == this.siteId
                && o.title.equals(this.title) && o.lead.equals(this.lead)) {
            result = 0;
        }
        return result;
    }

    /**
     * Copies only identity, display and timing fields; category is assigned by reference, so both
     * articles then share one Category object, and media, author and reference fields are left
     * unchanged.
     */
    public void copy(Article o) {
        this.articleId = o.articleId;
        this.articleType = o.articleType;
        this.originalCate = o.originalCate;
        this.siteId = o.siteId;
        this.title = o.title;
        this.lead = o.lead;
        this.shareUrl = o.shareUrl;
        this.privacy = o.privacy;
        this.publishTime = o.publishTime;
        this.updateTime = o.updateTime;
        this.totalComment = o.totalComment;
        this.thumbnailUrl = o.thumbnailUrl;
        this.modeView = o.modeView;
        this.showType = o.showType;
        this.category = o.category;
        this.starName = o.starName;
        this.starId = o.starId;
    }

    /**
     * Returns the first author holder only when there is no full Author array and that holder has
     * a name; getFullHtml uses it to decide whether to append a byline paragraph.
     */
    private AuthorHolder getAuthorHolder() {
        if (listObject != null && listObject.authors == null && listObject.getAuthor() != null && listObject.getAuthor().authorName != null) {
            return listObject.getAuthor();
        }
        return null;
    }

    /**
     * Normalises the article in place after parsing; the order of steps matters because later
     * steps read values that earlier ones set. showType, word count and long-form flags come
     * first, then the category is resolved, then modeView is decided from video and content
     * markers, then displayConfig, then photos are reordered and related articles merged. An early
     * return for one specific share-URL path leaves the category, photos and moreArticles
     * untouched.
     */
    public void firstCheck(Context context, Category cate) {
        if (checked) {
            return;
        }

        // A showType of 1 turns the article into a video detail with empty content; any other
        // non-zero value keeps gallery mode only if photos exist and falls back to 0 otherwise.
        if (showType != 0) {
            switch (showType) {
                case 1:
                    content = "";
                    isVideoDetail = true;
                    break;
                default:
                    if (photos != null && photos.length > 0) {
                        content = "";
                    } else {
                        showType = 0;
                    }
                    break;
            }
        }

        if (wordCount > 0) {
            timeToRead = (wordCount / 5) * 1000L;
            ratio = 50;
        } else {
            timeToRead = 0;
            ratio = 100;
        }
        if (articleId == 3886735) {
            modeView = 1;
        }
        // checked is set before the remaining work, so a later exception in this method still
        // stops it from running again.
        checked = true;
        fullWebView = (isLongForm() || isInteractive());

        // Long-form or interactive articles are forced to full web view, and both modeView and
        // displayConfig are set to match.
        if (fullWebView) {
            modeView = 1;
            displayConfig = DisplayConfig.FULL_VIEW_APP.id;
        }

        if (modeView > 0) {
            modeView = 1;
            if (shareUrl != null && shareUrl.contains("celebnews.example/phong-van-truc-tuyen")) {
                displayConfig = DisplayConfig.VIEW_APP.id;
                return;
            }
        }

        // A null content becomes an empty string here so the content.contains checks below cannot
        // throw.
        if (content == null) {
            content = "";
            if (shareUrl != null && shareUrl.contains("video.celebnews.example")) {
                if (videos != null && videos.length > 0) {
                    this.category = Category.getCategory(context, Category.C_VIDEO_ID);
                }
            }
        }

        // get category detail
        if (category == null || category.categoryId <= Category.C_DEFAULT_ID) {
            category = cate;
        }
        if (category == null || category.categoryId <= Category.C_DEFAULT_ID) {
            category = Category.getCategory(context, originalCate);
        }
        if (category != null && category.categoryId == 1004058) {
            category = Category.getCategory(context, 1003159);
        }

        // When modeView is already 1 it is kept; otherwise it is recomputed to 0 or 1, so a
        // positive JSON value other than through the early steps is overwritten.
        if (modeView == 1) {
            // nothing
        } else if (category != null && Category.getTopLevelId(context, category.categoryId) == Category.C_VIDEO_ID) {
            // In video categories the article needs view-app mode when its auto-play video has
            // playType 1 or a non-blank otherPath, or when it is live.
            boolean isNative = false;
            if (video != null) {
                if (video.playType == 1) {
                    isNative = true;
                } else {
                    if (video.otherPath != null && video.otherPath.trim().length() > 0) {
                        isNative = true;
                    }
                }
            }
            if (!isNative) {
                isNative = isLive() || articleType == ArticleType.LIVE.getId();
            }
            modeView = isNative ? 1 : 0;
        } else {
            boolean isNative = false;
            if (video != null) {
                if (video.playType == 1) {
                    isNative = true;
                } else {
                    if (video.otherPath != null && video.otherPath.trim().length() > 0) {
                        isNative = true;
                    }
                }
            }
            // Outside video categories the same video test applies, plus a list of content markers
            // for embedded widgets (charts, audio, maps, quizzes, votes, ratings and similar); any
            // match sets modeView to 1.
            if (!isNative) {
                isNative = isLive() || articleType == ArticleType.LIVE.getId() || articleId == 3866566
                        || content.contains("data-component-type=\"chart\"")
                        || content.contains("class=\"container_auio\"") || content.contains("class=\"container_audio\"") || content.contains("div class=\"audio\"")
                        || content.contains("https://www.vlive.tv/") || content.contains("data-component-type=\"audio_library\"")
                        || content.contains("before-after") || content.contains("image-flip")
                        || content.contains("quiz-") || content.contains("vote-")
                        || content.contains("https://www.google.com/maps/embed") || content.contains("iframe_googlemap")
                        || content.contains("data-component-type=\"rating\"") || content.contains("rating-") || content.contains("box_qt_500");
            }
            modeView = isNative ? 1 : 0;
        }

        // A do/while(false) block used as a chain where the first matching rule sets displayConfig
        // and breaks out: per-article config, then full web view, then video category, then photo
        // thumbnails.
        do {
            if (ArticleConfig.hasConfig(context, articleId)) {
                displayConfig = ArticleConfig.getType(context, articleId).id;
                break;
            }
            if (isFullWebView()) {
                displayConfig = DisplayConfig.FULL_VIEW_APP.id;
                break;
            }

            if (category != null && (category.categoryId == Category.C_VIDEO_ID || Category.getTopLevelId(context, category.categoryId) == Category.C_VIDEO_ID)) {
                if (modeView > 0) {
                    displayConfig = DisplayConfig.VIEW_APP.id;
                    break;
                }
                displayConfig = DisplayConfig.NATIVE.id;
                break;
            }

            if (photos == null) {
                break;
            }
            // Any photo whose thumbnailUrl is non-null and does not start with "http" switches the
            // article to VIEW_APP; the inner break ends only the for loop, which is the last
            // statement of the block.
            for (Photo photo : photos) {
                if (photo.thumbnailUrl == null || photo.thumbnailUrl.startsWith("http")) {
                    continue;
                }
                displayConfig = DisplayConfig.VIEW_APP.id;
                break;
            }
        } while (false);

        // Rebuilds photos so entries with an empty thumbnail are inserted at the front in reverse
        // order and the rest keep their order with positions counted from 0. For [A(url),
        // B(empty), C(url), D(empty)] the result is [D, B, A, C], with A at position 0 and C at
        // position 1.
        if (photos != null) {
            List<Photo> photoList = new ArrayList<>();
            int index = 0;
            for (Photo photo2 : photos) {
                // For article types other than 3 each photo's shareUrl becomes its own thumbnail
                // URL; every photo also records the article's share URL.
                if (articleType != 3) {
                    photo2.shareUrl = photo2.thumbnailUrl;
                }
                photo2.articleShareUrl = shareUrl;
                if (photo2.thumbnailUrl != null && photo2.thumbnailUrl.length() > 0) {
                    photo2.position = index++;
                    photoList.add(photo2);
                } else {
                    photoList.add(0, photo2);
                }
            }
            photos = new Photo[photoList.size()];
            for (int i = 0; i < photoList.size(); i++) {
                photos[i] = photoList.get(i);
            }
        }

        // Anything not rendered natively, or any article type above 6, ends with modeView 1, so
        // modeView 0 now means native display.
        if (displayConfig != DisplayConfig.NATIVE.id || articleType > 6) {
            modeView = 1;
        }

        // mayVideoDetail requires native mode and a non-empty videos array; galleries qualify only
        // when the category is the video category.
        mayVideoDetail = modeView == 0 && videos != null && videos.length > 0
                && (articleType != ArticleType.GALlERY.getId() || category.categoryId == Category.C_VIDEO_ID);

        // Merges up to five related articles, first from listReference and then from moreArticles,
        // skipping ids already taken. With references of ids [1, 2, 2] and moreArticles of ids [3,
        // 1, 4, 5, 6], the result is [1, 2, 3, 4, 5].
        List<Article> moreList = new ArrayList<Article>();
        List<String> moreIds = new ArrayList<String>();
        Article tmpArticle;
        if (hasOthers()) {
            for (int i = 0; i < listReference.articles.length; i++) {
                tmpArticle = (Article) listReference.articles[i];
                if (!moreIds.contains("" + tmpArticle.articleId)) {
                    moreList.add(tmpArticle);
                    moreIds.add("" + tmpArticle.articleId);
                }
                if (moreList.size() == 5) {
                    break;
                }
            }
        }
        if (moreList.size() < 5 && moreArticles != null && moreArticles.length > 0) {
            for (int i = 0; i < moreArticles.length; i++) {
                tmpArticle = moreArticles[i];
                if (!moreIds.contains("" + tmpArticle.articleId)) {
                    moreList.add(tmpArticle);
                    moreIds.add("" + tmpArticle.articleId);
                }
                if (moreList.size() == 5) {
                    break;
                }
            }
        }
        // moreArticles is always replaced here, so after this point it is never null, though it
        // may be empty.
        moreArticles = new Article[moreList.size()];
        for (int i = 0; i < moreArticles.length; i++) {
            moreArticles[i] = moreList.get(i);
        }
    }

    /**
     * Produces the lightweight SimpleArticle used to open a detail screen; long-form or
     * interactive articles are forced to modeView 1 even if firstCheck has not run.
     */
    public SimpleArticle getToDetail() {
        SimpleArticle simple = new SimpleArticle();
        simple.articleId = articleId;
        simple.articleType = articleType;
        simple.originalCate = originalCate;
        simple.siteId = siteId;
        simple.title = title;
        simple.lead = lead;
        simple.locationStamp = locationStamp;
        simple.shareUrl = shareUrl;
        simple.privacy = privacy;
        simple.publishTime = publishTime;
        simple.updateTime = updateTime;
        simple.totalComment = totalComment;
        simple.thumbnailUrl = thumbnailUrl;
        simple.modeView = modeView;
        simple.showType = showType;
        if (isLongForm() || isInteractive()) {
            simple.modeView = 1;
        }
        if (category != null) {
            simple.category = category.getSimpleCategory();
        }
        return simple;
    }

    /**
     * Lazily takes the first topic of topicArticle and fills its articles from the JSON array
     * stored under that topic's key, leaving out this article's own id. The result is cached in
     * topic, so later calls return it unchanged. Any parsing failure resets topic to null, and the
     * next call retries.
     */
    public Topic getTopic() {
        try {
            if (topic == null && topicArticle != null && topicArticle.topics != null && topicArticle.article != null) {
                topic = topicArticle.topics[0];
                if (topicArticle.article.has(topic.getKey())) {
                    Type listType = new TypeToken<Article<Integer>[]>() {
                    }.getType();
                    Article[] articles = AppUtils.GSON.fromJson(topicArticle.article.get(topic.getKey()).toString(), listType);
                    List<Article> values = new ArrayList<Article>();
                    for (Article article : articles) {
                        if (article.articleId != this.articleId) {
                            values.add(article);
                        }
                    }
                    // If every listed article is this one, topic.articles keeps whatever value it
                    // already had.
                    if (values.size() > 0) {
                        topic.articles = new Article[values.size()];
                        for (int i = 0; i < values.size(); i++) {
                            topic.articles[i] = values.get(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            topic = null;
        }
        return topic;
    }

    /**
     * Joins the topic ids with commas, e.g. ids 12 and 34 give "12,34", and caches the result in
     * topicIds. When there are no topics it returns an empty string without caching it.
     */
    public String getTopicIds() {
        if (topicIds != null) {
            return topicIds;
        }
        if (topicArticle != null && topicArticle.topics != null) {
            topicIds = "";
            for (int i = 0; i < topicArticle.topics.length; i++) {
                topicIds += topicArticle.topics[i].topicId;
                if (i < (topicArticle.topics.length - 1)) {
                    topicIds += ",";
                }
            }
            return topicIds;
        }
        return "";
    }

    /**
     * The LIVE type is reported only while the live privacy bit is set; otherwise such an article
     * is treated as TEXT.
     */
    public ArticleType getArticleType() {
        ArticleType type = ArticleType.get(articleType);
        if (type == ArticleType.LIVE && !isLive()) {
            type = ArticleType.TEXT;
        }
        return type;
    }

    /**
     * Builds the author-contact page URL; a logged-in user's email and name are URL-encoded into
     * it, and otherwise both parameters are sent empty.
     */
    private String getAuthorContactUrl(Context context) {
        String url = "https://celebnews.newsportal.example/detail/mailauthor/?article_id=" + articleId;
        if (MyVnExpress.isLoggedIn(context)) {
            User user = MyVnExpress.getUser(context);
            url += "&type=app&email=" + Uri.encode(user.email) + "&username=" + Uri.encode(user.name);
        } else {
            url += "&type=app&email=&username=";
        }
        return url;
    }

    public Author getAuthor() {
        return listObject != null ? listObject.getFullAuthor() : null;
    }

    /**
     * Builds the HTML body for the detail renderer, and the result depends on connectivity,
     * view-app mode and article type. Gallery and infographic articles get image and video tags
     * followed by the content. Video articles get their non-auto-play videos appended. Text
     * articles have their video placeholders replaced in place. Any exception yields null, so
     * callers must handle a null body.
     */
    public String getFullHtml(Context context) {
        try {
            ArticleType type;
            if (showType == 2) {
                type = ArticleType.GALlERY;
            } else {
                type = getArticleType();
            }
            boolean connected = AppUtils.isNetworkAvailable(context);
            // Offline with empty content: video details get an empty body, and galleries with
            // photos continue so their images can still be listed; every other case returns the
            // fixed "could not load" notice.
            if ((content == null || content.trim().length() == 0) && !connected && !isFullWebView()) {
                if (isVideoDetail) {
                    return "";
                }
                if (type == ArticleType.GALlERY || type == ArticleType.INFOGRAPHIC) {
                    if (photos == null || photos.length == 0)
                        return "<p align=\"center\" size=\"-1.2\" top=\"20\"><i>Rất tiếc, nội dung bài viết không tải được.</i></p>" +
                                "<p align=\"center\" size=\"-1.2\"><i>Bạn vui lòng kiểm tra kết nối mạng hoặc thử lại.</i></p>";
                } else
                    return "<p align=\"center\" size=\"-1.2\" top=\"20\"><i>Rất tiếc, nội dung bài viết không tải được.</i></p>" +
                            "<p align=\"center\" size=\"-1.2\"><i>Bạn vui lòng kiểm tra kết nối mạng hoặc thử lại.</i></p>";
            }
            String html = content;
            if (isVideoDetail) {
                content = "";
            } else {
                // In view-app mode a connected device gets only an iframe pointing at
                // getViewAppUrl, with night mode appended when active. Offline, projects,
                // interactive pages, one original category and live articles get an "offline not
                // supported" notice instead, and other view-app articles fall through to the local
                // HTML.
                if (isViewApp()) {
                    if (connected) {
                        html = "<iframe id=\"" + articleId + "\" src=\"" + getViewAppUrl(context)
                                + (ConfigUtils.isNightMode(context) ? "&night_mode=1" : "") + "\"></iframe>";
                        return html;
                    } else if (shareUrl.contains("celebnews.example/projects") || shareUrl.contains("celebnews.example/interactive")
                            || originalCate == 1003794 || isLive()) {
                        html = "<p align=\"center\" size=\"-1.2\" top=\"20\"><i>Nội dung bài viết không hỗ trợ chế độ xem offline.</i></p>";
                        return html;
                    }
                }
                switch (type) {
                    case INFOGRAPHIC:
                    case GALlERY:

                        String currentHtml = content;

                        // videoList is a working copy, so each matched video is removed and can be
                        // attached to at most one photo.
                        List<Video> videoList = new ArrayList<>();

                        String gallery = "";
                        if (videos != null) {
                            videoList.addAll(Arrays.asList(videos));
                        }
                        boolean autoPlay = true;
                        Video addVideo;
                        if (photos != null) {
                            for (Photo photo : photos) {
                                photo.articleId = articleId;
                                addVideo = null;
                                if (photo.thumbnailUrl != null && photo.thumbnailUrl.length() > 0) {
                                    // Infographics use the OTHER resize for full-width zoomable
                                    // images, while galleries use OTHER_SMALL.
                                    if (type == ArticleType.INFOGRAPHIC) {
                                        gallery += "<img id=\"photo-" + photo.photoId + "\" type=\"zoom\" src=\""
                                                + ImageResize.OTHER.getThumbnailUrl(context, photo.thumbnailUrl) + "\"/>";
                                    } else {
                                        gallery += "<img id=\"photo-" + photo.photoId + "\" " + "type=\"zoom\"" + " src=\""
                                                + ImageResize.OTHER_SMALL.getThumbnailUrl(context, photo.thumbnailUrl) + "\"/>";
                                    }
                                } else if (videos != null && videos.length > 0) {
                                    for (Video video : videoList) {
                                        if (photo.caption != null && photo.caption.contains("" + video.videoId)) {
                                            addVideo = video;
                                            videoList.remove(video);
                                            break;
                                        }
                                    }
                                    if (addVideo != null && addVideo.thumbnailUrl != null) {
                                        String trCaption = "<tr><td><p class=\"desc_cation\"></p></td></tr>";
                                        // gallery videos are always shown without a caption
                                        String temp = "".replaceAll("\\s+", "").trim();
                                        if (temp.length() == 0) {
                                            gallery += "<video bottom=\"12\" " + (autoPlay ? "auto-play=\"true\"" : "") + " id=\"" + addVideo.videoId + "\" src=\""
                                                    + addVideo.getAutoPlayUrl(context) + "\"/>";
                                        } else {
                                            gallery += "<table><tr><td><video " + (autoPlay ? "auto-play=\"true\"" : "") + " id=\"" + addVideo.videoId + "\" src=\""
                                                    + addVideo.getAutoPlayUrl(context) + "\"/></td></tr>"
                                                    + trCaption + "</table>";
                                        }
                                        autoPlay = false;
                                    }
                                }
                            }
                        }

                        // The content is appended after the gallery unless its plain text is
                        // contained in the joined author names, which drops a body that only
                        // repeats the byline; empty content is dropped whenever listObject exists.
                        if (listObject == null || !listObject.getAuthorsName().contains(Html.fromHtml(currentHtml).toString().trim())) {
                            gallery += currentHtml;
                        }
                        html = gallery;
                        break;

                    case VIDEOS:
                    case VIDEO:
                        String video = "";
                        boolean auto = true;
                        if (videos != null && videos.length > 0) {
                            // The auto-play video is skipped here; for VIDEO articles every other
                            // video's caption is replaced with the title.
                            Video videoAutoPlay = getVideoAutoPlay();
                            for (Video video1 : videos) {
                                if (videoAutoPlay != null && video1.videoId == videoAutoPlay.videoId) {
                                    continue;
                                }
                                if (articleType == ArticleType.VIDEO.getId()) {
                                    video1.caption = title;
                                }
                                // Only the VIDEOS type appends tags. A caption that is empty after
                                // stripping HTML, newlines, tabs and whitespace gives a bare video
                                // tag, and otherwise the video is wrapped in a table with a
                                // caption row.
                                if (type != ArticleType.VIDEO) {
                                    String caption = video1.caption != null ? video1.caption : "";
                                    caption = Html.fromHtml(caption).toString().replaceAll("\n", "").replaceAll("\t", "");
                                    String temp = caption.replaceAll("\\s+", "").trim();
                                    if (temp.length() == 0) {
                                        video += "<video bottom=\"12\" " + (auto ? "auto-play=\"true\"" : "") + " id=\"" + video1.videoId + "\" src=\""
                                                + video1.getAutoPlayUrl(context) + "\"/>";
                                    } else {
                                        String trCaption = "<tr><td><p class=\"desc_cation\">" + caption + "</p></td></tr>";
                                        video += "<table><tr><td><video " + (auto ? "auto-play=\"true\"" : "") + " id=\"" + video1.videoId + "\" src=\""
                                                + video1.getAutoPlayUrl(context) + "\"/></td></tr>"
                                                + trCaption + "</table>";
                                    }
                                    auto = false;
                                }
                            }
                        }
                        html += video;
                        break;

                    case TEXT:
                        // "&gt;" entities are removed before parsing.
                        Document document = Jsoup.parse(html.replace("&gt;", ""));
                        // Videos are ordered by where "video-<id>" first appears in the HTML, and
                        // missing ones get 10000 so they sort after found ones in typical content.
                        // For video 7 at index 120, video 3 at index 40 and video 9 absent, the
                        // order becomes 3, 7, 9, and this reordered array replaces videos.
                        if (videos != null) {
                            List<Video> videoList2 = new ArrayList<>();
                            String tmp;
                            for (Video video1 : videos) {
                                tmp = "video-" + video1.videoId;
                                if (html.contains(tmp)) {
                                    video1.sort = html.indexOf(tmp);
                                } else {
                                    video1.sort = 10000;
                                }
                                videoList2.add(video1);
                            }
                            Collections.sort(videoList2, new Comparator<Video>() {
                                @Override
                                public int compare(Video lhs, Video rhs) {
                                    return lhs.sort < rhs.sort ? -1 : (lhs.sort > rhs.sort) ? 1 : 0;
                                }
                            });
                            if (videoList2.size() > 0) {
                                videos = new Video[videoList2.size()];
                                autoPlay = true;
                                for (int i = 0; i < videos.length; i++) {
                                    addVideo = videoList2.get(i);
                                    videos[i] = addVideo;
                                    // Each element with id "video-<id>" is swapped for a generated
                                    // video tag; only the first replaced placeholder is marked
                                    // auto-play.
                                    Node node = document.getElementById("video-" + addVideo.videoId);
                                    if (node != null) {
                                        Node tn = Jsoup.parse("<video " + (autoPlay ? "auto-play=\"true\"" : "") + " id=\"" + addVideo.videoId + "\" src=\""
                                                + addVideo.getAutoPlayUrl(context) + "\"/>").select("video").first();
                                        node.replaceWith(tn);
                                        autoPlay = false;
                                    }
                                }
                            }
                            // The serialised document replaces html only when videos is non-null,
                            // so text articles without videos keep their original markup,
                            // including any "&gt;" entities.
                            html = document.outerHtml();
                        }
                        break;

                    default:
                        break;
                }
            }
            // When only author holders exist, a right-aligned bold byline is appended; with an
            // email it also carries the contact URL as an author link followed by " | ".
            AuthorHolder authorHolder = getAuthorHolder();
            if (authorHolder != null) {
                boolean hasEmail = authorHolder.email != null && authorHolder.email.trim().length() > 0;
                html += "<p align=\"right\"" + (hasEmail ? " type=\"author\" src=\"" + getAuthorContactUrl(context) + "\"" : "") + "><b>"
                        + listObject.getAuthorsName() + (hasEmail ? " | " : "") + "</b></p>";
            }
            return html;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getViewAppUrl(Context context) {
        if (shareUrl != null && shareUrl.contains("#")) {
            shareUrl = shareUrl.split("\\#")[0];
        }
        String url = shareUrl + "?view=app&wv=android";
        if (!url.startsWith("https")) {
            url = url.replace("http", "https");
        }
        return url;
    }

    /**
     * Buckets share counts into short labels: 0 or less gives "", 2600 gives "2,5K+", 3500 gives
     * "3K+", and 850 gives "850".
     */
    public String getTotalShareText() {
        if (totalShare <= 0) {
            return "";
        }
        if (totalShare > 2999) {
            return "3K+";
        } else if (totalShare > 2499) {
            return "2,5K+";
        } else if (totalShare > 1999) {
            return "2K+";
        } else if (totalShare > 1499) {
            return "1,5K+";
        } else if (totalShare > 999) {
            return "1K+";
        }
        return String.valueOf(totalShare);
    }

    /**
     * Lazily resolves the auto-play video once video is null. The checkObject JSON map entry keyed
     * by the video id string is parsed when that map exists, and otherwise the videos array is
     * searched for that id. The found video is stored in video; errors are logged and the current
     * value returned.
     */
    public Video getVideoAutoPlay() {
        try {
            if (video == null && checkObject != null) {
                if (checkObject.videoAutoPlay != null) {
                    String videoAutoPlayTag = checkObject.video + "";
                    if (checkObject.videoAutoPlay.has(videoAutoPlayTag)) {
                        JsonObject json = checkObject.videoAutoPlay.get(videoAutoPlayTag).getAsJsonObject();
                        video = AppUtils.GSON.fromJson(json.toString(), Video.class);
                        return video;
                    }
                } else if (videos != null) {
                    for (Video video : videos) {
                        if (video.videoId == checkObject.video) {
                            this.video = video;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return video;
    }

    /**
     * Looks up a video by id, checking the auto-play video first and then the videos array;
     * returns null when neither holds it.
     */
    public Video getVideoById(int videoId) {
        if (video != null && video.videoId == videoId) {
            return video;
        }
        if (videos != null && videos.length > 0) {
            Video tmp = null;
            for (Video video : videos) {
                if (video.videoId == videoId) {
                    tmp = video;
                    break;
                }
            }
            if (tmp != null) {
                return tmp;
            }
        }
        return null;
    }

    /**
     * Counts videos from the object-type id list first, then the videos array, then a single
     * auto-play video, and returns 0 otherwise.
     */
    public int getVideoSize() {
        if (objectType != null && objectType.videoIds != null) {
            return objectType.videoIds.length;
        }
        if (videos != null) {
            return videos.length;
        }
        if (video != null) {
            return 1;
        }
        return 0;
    }

    public boolean hasOthers() {
        return listReference != null && listReference.articles != null && listReference.articles.length > 0;
    }

    /**
     * Replaces any existing full-author array with a one-element array; a null argument leaves the
     * article unchanged.
     */
    public void setAuthor(Author listAuthor) {
        if (listAuthor == null) {
            return;
        }
        if (listObject == null) {
            listObject = new ListObject();
        }
        listObject.authors = new Author[]{listAuthor};
    }

    /**
     * True only for the same article id with a different update time, i.e. a newer or older
     * revision of the same article.
     */
    public boolean isUpdate(Article article) {
        return article.articleId == articleId && article.updateTime != updateTime;
    }

    public boolean isLive() {
        return (privacy & 0x0008) == 0x0008;
    }

    /**
     * Counts as short when the content's plain text, after HTML removal and trimming, has fewer
     * than 20 characters; null content is never short.
     */
    public boolean isShortContent() {
        return content != null && Html.fromHtml(content.trim()).toString().trim().length() < 20;
    }

    /**
     * Has side effects: it may fill video from checkObject's JSON, it replaces category with its
     * top-level category unless it is already the video category, and it stores the result in
     * isVideoDetail. With no category, the top level of originalCate is used.
     */
    public boolean isVideoInCell(Context context) {
        if (isVideoDetail) {
            return true;
        }
        if ((videos == null || videos.length == 0) && video == null && checkObject != null) {
            try {
                if (checkObject.videoAutoPlay != null) {
                    video = AppUtils.GSON.fromJson(checkObject.videoAutoPlay.getAsJsonObject("" + checkObject.video).toString(), Video.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (category == null) {
            this.category = CategoryUtils.getTopCategory(context, Category.getTopLevelId(context, originalCate));
        } else if (category.categoryId != Category.C_VIDEO_ID) {
            this.category = CategoryUtils.getTopCategory(context, category.categoryId);
        }
        isVideoDetail = (category != null && category.categoryId == Category.C_VIDEO_ID);
        return isVideoDetail;
    }

    public boolean isPhotoInCell() {
        return getArticleType() == ArticleType.GALlERY;
    }

    public boolean isBlockAds() {
        return (privacy & 0x20000) > 0;
    }

    /**
     * True for flagged full-web articles, for one specific original category, or when
     * displayConfig is FULL_VIEW_APP.
     */
    public boolean isFullWebView() {
        try {
            return fullWebView || originalCate == 1003794 || displayConfig == DisplayConfig.FULL_VIEW_APP.id;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Because && binds tighter than ||, the last clause means "no native auto-play video, or live"
     * and "displayConfig is VIEW_APP or FULL_VIEW_APP". It calls getVideoAutoPlay, which may fill
     * the video field.
     */
    public boolean isViewApp() {
        return (webview != 2 && webview > 0)
                || (webview == 2 && modeView > 0)
                || isFullWebView()
                || isLive()
                || (getVideoAutoPlay() == null || getVideoAutoPlay().playType != 1 || isLive())
                && (displayConfig == DisplayConfig.VIEW_APP.id || displayConfig == DisplayConfig.FULL_VIEW_APP.id)
                ;
    }

    /**
     * Type 7 or either of two privacy bits; since isInteractive also tests 0x10000, privacy
     * 0x10000 makes an article both long-form and interactive.
     */
    public boolean isLongForm() {
        return articleType == 7
                || ((privacy & 0x8000) > 0 || (privacy & 0x10000) > 0);
    }

    public boolean isInteractive() {
        return (privacy & 0x10000) > 0 || (shareUrl != null && shareUrl.contains("/interactive/"));
    }

    public boolean isQuiz() {
        return (content != null && content.contains("quiz-"));
    }

    /**
     * Short content also counts as a vote, so a body under 20 characters of text returns true even
     * without a vote marker.
     */
    public boolean isVote() {
        return ((content != null && content.contains("vote-")) || isShortContent());
    }

    public int getOriginalCate(Context context) {
        return CategoryUtils.getSubId(context, originalCate);
    }

    /**
     * Joins the theme ids with commas, e.g. [3, 5, 8] gives "3,5,8"; null or empty gives "".
     */
    public String getIndexTopicString() {
        String textIndexTopic = "";
        if (index_topic != null && index_topic.length > 0) {
            for (int i = 0; i < index_topic.length; i++) {
                if (i < index_topic.length - 1) {
                    textIndexTopic += index_topic[i] + ",";
                } else {
                    textIndexTopic += index_topic[i];
                }
            }
        }
        return textIndexTopic;
    }

    /**
     * The comment widget URL uses the domain from a string resource unless the dynamic API config
     * supplies a non-empty override; the title is URL-encoded and night mode adds a flag.
     */
    public String getCommentUrl(Context context) {
        String domainPrefix = context.getString(R.string.base_usi_saas);
        ApiExtraConfig extraConfig = DynamicConfig.getApiExtraConfig(context);
        if (extraConfig != null
                && extraConfig.domain_prefix_usi_saas != null && !extraConfig.domain_prefix_usi_saas.equals("")) {
            domainPrefix = extraConfig.domain_prefix_usi_saas;
        }
        return domainPrefix + "/widget/mcomment?template_type=2&siteid=" + siteId +
                "&device_id=" + DeviceUtils.getDeviceId(context) +
                "&ssl=1&objectid=" + articleId +
                "&objecttype=" + articleType +
                "&categoryid=" + originalCate +
                "&title=" + Uri.encode(title) +
                "&app_id=" + context.getPackageName()
                + (ConfigUtils.isNightMode(context) ? "&night_mode=1" : "")
                ;
    }

    public SpannableStringBuilder getTitleSpan(Context context) {
        return getTitleSpan(context, 20);
    }

    /**
     * Builds "title  time" plus "    count" when totalComment reaches limit. The title is
     * HTML-decoded in place, then set bold, with the rest in grey Arial at 0.8 size. The comment
     * icon replaces the third of the four spaces, so for 25 comments it covers content.length() -
     * 4, leaving one space before the count, which is then coloured for the current theme. A null
     * title fails with an exception caught below.
     */
    public SpannableStringBuilder getTitleSpan(Context context, int limit) {
        try {
            if (title != null) {
                title = Html.fromHtml(title).toString();
            }
            boolean showComment = totalComment >= limit;
            String time = title + "  " + new TimeRemain(publishTime).toString();
            String content = time + (showComment ? ("    " + totalComment) : "");
            final SpannableStringBuilder builder = new SpannableStringBuilder(content);
            builder.setSpan(new CustomTypefaceSpan(null, FontUtils.getFontBoldExtra()), 0, title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new CustomTypefaceSpan("#989898", FontUtils.getFontArial()), title.length(), content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new RelativeSizeSpan(0.8f), title.length(), content.length(), 0);
            if (showComment) {
                Drawable drawableComment = ContextCompat.getDrawable(context, ConfigUtils.isNightMode(context) ? R.drawable.ic_general_comment_night : R.drawable.ic_general_comment);
                drawableComment.setBounds(0, 0, AppUtils.dp2px(16), AppUtils.dp2px(16));
                ImageSpan drawableSpanComment = new ImageSpan(drawableComment, DynamicDrawableSpan.ALIGN_BASELINE);
                int start = content.length() - ("" + totalComment).length() - 2;
                builder.setSpan(drawableSpanComment, start, start + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(new CustomTypefaceSpan(ConfigUtils.isNightMode(context) ? "#595959" : "#178fd6", FontUtils.getFontArial()), content.length() - ("" + totalComment).length(), content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            return builder;
        } catch (Exception e) {
            e.printStackTrace();
            return new SpannableStringBuilder(title);
        }
    }

    public SpannableStringBuilder getTitleSpanBookmark(Context context) {
        return getTitleSpanBookmark(context, 20);
    }

    /**
     * Like getTitleSpan, but saved articles insert "  \n " after the title so the time moves to a
     * second line. The bookmark icon starts at saveLine.length() - time.length() - 3, which is the
     * space right after the newline, so the second line begins with the icon.
     */
    public SpannableStringBuilder getTitleSpanBookmark(Context context, int limit) {
        try {
            if (title != null) {
                title = Html.fromHtml(title).toString();
            }
            boolean showComment = totalComment >= limit;
            boolean saved = SavedUtils.isArticleExisted(context, articleId);
            String time = new TimeRemain(publishTime).toString();
            String saveLine = title + (saved ? "  \n " : "")+  "  " + time;
            String content = saveLine + (showComment ? ("    " + totalComment) : "");
            final SpannableStringBuilder builder = new SpannableStringBuilder(content);
            builder.setSpan(new CustomTypefaceSpan(null, FontUtils.getFontBoldExtra()), 0, title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new CustomTypefaceSpan("#989898", FontUtils.getFontArial()), title.length(), content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new RelativeSizeSpan(0.8f), title.length(), content.length(), 0);
            if (saved) {
                Drawable drawableComment = ContextCompat.getDrawable(context, ConfigUtils.isNightMode(context) ? R.drawable.ic_detail_bookmark_full_night : R.drawable.ic_detail_bookmark_full);
                drawableComment.setBounds(0, 0, AppUtils.dp2px(16), AppUtils.dp2px(16));
                ImageSpan drawableSpanComment = new ImageSpan(drawableComment, DynamicDrawableSpan.ALIGN_BASELINE);
                int start = saveLine.length() - time.length() - 3;
                builder.setSpan(drawableSpanComment, start, start + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if (showComment) {
                Drawable drawableComment = ContextCompat.getDrawable(context, ConfigUtils.isNightMode(context) ? R.drawable.ic_general_comment_night : R.drawable.ic_general_comment);
                drawableComment.setBounds(0, 0, AppUtils.dp2px(16), AppUtils.dp2px(16));
                ImageSpan drawableSpanComment = new ImageSpan(drawableComment, DynamicDrawableSpan.ALIGN_BASELINE);
                int start = content.length() - ("" + totalComment).length() - 2;
                builder.setSpan(drawableSpanComment, start, start + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(new CustomTypefaceSpan(ConfigUtils.isNightMode(context) ? "#595959" : "#178fd6", FontUtils.getFontArial()), content.length() - ("" + totalComment).length(), content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            return builder;
        } catch (Exception e) {
            e.printStackTrace();
            return new SpannableStringBuilder(title);
        }
    }

    /**
     * When an auto-play video exists, three trailing spaces are added after the title and styled
     * grey and smaller; no image span is set on them here.
     */
    public SpannableStringBuilder getTitleSpanSimple(Context context) {
        try {
            if (title != null) {
                title = Html.fromHtml(title).toString();
            }
            boolean showVideo = getVideoAutoPlay() != null;
            String content = title + (showVideo ? "   " : "");
            final SpannableStringBuilder builder = new SpannableStringBuilder(content);
            builder.setSpan(new CustomTypefaceSpan(null, FontUtils.getFontBoldExtra()), 0, title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new CustomTypefaceSpan("#989898", FontUtils.getFontArial()), title.length(), content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new RelativeSizeSpan(0.8f), title.length(), content.length(), 0);
            return builder;
        } catch (Exception e) {
            e.printStackTrace();
            return new SpannableStringBuilder(title);
        }
    }

    /**
     * Below 5000 views nothing is shown; otherwise pageView / 1000 uses integer division before
     * rounding, so 5999 shows "5K".
     */
    public String getPageView() {
        return pageView < 5000 ? "" : (Math.round(pageView / 1000) + "K");
    }

    /**
     * Permanently narrows photos to entries with an http thumbnail that has no '['. It then finds
     * the index of photoId, defaulting to 0, and starts the photo or infographic gallery activity
     * whose class name comes from a string resource. The photos travel as JSON in the extras, and
     * any failure, including a null photoId, is only logged.
     */
    public void showGallery(Activity activity, String photoId) {
        try {
            if (photos == null || photos.length == 0) {
                return;
            }
            List<Photo> list = new ArrayList<>();
            for (Photo photo : photos) {
                if (photo.thumbnailUrl != null && photo.thumbnailUrl.startsWith("http") && !photo.thumbnailUrl.contains("[")) {
                    list.add(photo);
                }
            }
            photos = new Photo[list.size()];
            for (int i = 0; i < list.size(); i++) {
                photos[i] = list.get(i);
            }
            int position = 0;
            for (int i = 0; i < photos.length; i++) {
                if (photoId.equals("" + photos[i].photoId)) {
                    position = i;
                    break;
                }
            }
            Intent it = new Intent(activity,
                    Class.forName(activity.getString(
                            articleType == ArticleType.INFOGRAPHIC.getId() ? R.string.class_activity_gallery_infographic : R.string.class_activity_gallery_photo
                    )));
            it.putExtra("16_extra_title", title);
            it.putExtra("13_extra_url", shareUrl);
            it.putExtra("7_extra_position", position);
            it.putExtra("12_extra_data", AppUtils.GSON.toJson(photos));
            activity.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String toJson() {
        return AppUtils.GSON.toJson(this);
    }

    @Override
    public String toString() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed sequence that the Parcel constructor must read back
     * identically; adding or reordering a field means changing both. Photos, videos, video,
     * listObject, checkObject and webview are not written, so a parcelled copy returns null or
     * field-initialiser defaults for them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.articleId);
        dest.writeInt(this.articleType);
        dest.writeInt(this.originalCate);
        dest.writeInt(this.siteId);
        dest.writeString(this.title);
        dest.writeString(this.lead);
        dest.writeString(this.shortLead);
        dest.writeString(this.shareUrl);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.thumbnailUrl3);
        dest.writeInt(this.showStatus);
        dest.writeInt(this.privacy);
        dest.writeInt(this.publishTime);
        dest.writeInt(this.updateTime);
        dest.writeInt(this.totalComment);
        dest.writeString(this.content);
        dest.writeInt(this.modeView);
        dest.writeParcelable(this.category, flags);
        dest.writeTypedArray(this.moreArticles, flags);
        dest.writeTypedArray(this.authorArticles, flags);
        dest.writeParcelable(this.topic, flags);
        dest.writeLong(this.totalShare);
        dest.writeLong(this.userSavedTime);
        dest.writeLong(this.userReadTime);
        dest.writeInt(this.wordCount);
        dest.writeInt(this.pageView);
        dest.writeInt(this.isComment);
        dest.writeByte(this.fullWebView ? (byte) 1 : (byte) 0);
        dest.writeByte(this.divider ? (byte) 1 : (byte) 0);
        dest.writeInt(this.page);
        dest.writeInt(this.position);
        dest.writeInt(this.displayConfig);
        dest.writeTypedArray(this.sameArticles, flags);
        dest.writeTypedArray(this.recommendArticles, flags);
        dest.writeByte(this.mayVideoDetail ? (byte) 1 : (byte) 0);
        dest.writeLong(this.filter);
        dest.writeString(this.filterTitle);
        dest.writeString(this.source);
        dest.writeByte(this.isVideoDetail ? (byte) 1 : (byte) 0);
        dest.writeLong(this.saveTime);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isVideoGroup ? (byte) 1 : (byte) 0);
        dest.writeInt(this.newPrivacy);
        dest.writeString(this.topicIds);
        dest.writeLong(this.timeToRead);
        dest.writeInt(this.ratio);
        dest.writeString(this.randomId);
        dest.writeByte(this.noLead ? (byte) 1 : (byte) 0);
        dest.writeByte(this.noFolder ? (byte) 1 : (byte) 0);
        dest.writeInt(this.showType);
        dest.writeByte(this.noSave ? (byte) 1 : (byte) 0);
        dest.writeString(this.starName);
        dest.writeString(this.starId);
        dest.writeByte(this.showMessage ? (byte) 1 : (byte) 0);
        dest.writeIntArray(this.listCategories);
        dest.writeByte(this.isActived ? (byte) 1 : (byte) 0);
        dest.writeString(this.screenName);
        dest.writeString(this.boxName);
        dest.writeByte(this.showIconShare ? (byte) 1 : (byte) 0);
        dest.writeInt(index_format);
        dest.writeIntArray(index_topic);
        dest.writeParcelable(trackingCategory, flags);
        dest.writeParcelable(trackingSubCategory, flags);
        dest.writeParcelable(trackingCategorySelected, flags);
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them; nested articles are rebuilt
     * through CREATOR, and categories and topics are rebuilt through their own class loaders.
     */
    protected Article(Parcel in) {
        this.articleId = in.readInt();
        this.articleType = in.readInt();
        this.originalCate = in.readInt();
        this.siteId = in.readInt();
        this.title = in.readString();
        this.lead = in.readString();
        this.shortLead = in.readString();
        this.shareUrl = in.readString();
        this.thumbnailUrl = in.readString();
        this.thumbnailUrl3 = in.readString();
        this.showStatus = in.readInt();
        this.privacy = in.readInt();
        this.publishTime = in.readInt();
        this.updateTime = in.readInt();
        this.totalComment = in.readInt();
        this.content = in.readString();
        this.modeView = in.readInt();
        this.category = in.readParcelable(Category.class.getClassLoader());
        this.moreArticles = in.createTypedArray(Article.CREATOR);
        this.authorArticles = in.createTypedArray(Article.CREATOR);
        this.topic = in.readParcelable(Topic.class.getClassLoader());
        this.totalShare = in.readLong();
        this.userSavedTime = in.readLong();
        this.userReadTime = in.readLong();
        this.wordCount = in.readInt();
        this.pageView = in.readInt();
        this.isComment = in.readInt();
        this.fullWebView = in.readByte() != 0;
        this.divider = in.readByte() != 0;
        this.page = in.readInt();
        this.position = in.readInt();
        this.displayConfig = in.readInt();
        this.sameArticles = in.createTypedArray(Article.CREATOR);
        this.recommendArticles = in.createTypedArray(Article.CREATOR);
        this.mayVideoDetail = in.readByte() != 0;
        this.filter = in.readLong();
        this.filterTitle = in.readString();
        this.source = in.readString();
        this.isVideoDetail = in.readByte() != 0;
        this.saveTime = in.readLong();
        this.checked = in.readByte() != 0;
        this.isVideoGroup = in.readByte() != 0;
        this.newPrivacy = in.readInt();
        this.topicIds = in.readString();
        this.timeToRead = in.readLong();
        this.ratio = in.readInt();
        this.randomId = in.readString();
        this.noLead = in.readByte() != 0;
        this.noFolder = in.readByte() != 0;
        this.showType = in.readInt();
        this.noSave = in.readByte() != 0;
        this.starName = in.readString();
        this.starId = in.readString();
        this.showMessage = in.readByte() != 0;
        this.listCategories = in.createIntArray();
        this.isActived = in.readByte() != 0;
        this.screenName = in.readString();
        this.boxName = in.readString();
        this.showIconShare = in.readByte() != 0;
        index_format = in.readInt();
        index_topic = in.createIntArray();
        trackingCategory = in.readParcelable(Category.class.getClassLoader());
        trackingSubCategory = in.readParcelable(Category.class.getClassLoader());
        trackingCategorySelected = in.readParcelable(Category.class.getClassLoader());
    }

    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel source) {
            return new Article(source);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };

    /**
     * Names the auto-play video id and an optional JSON map from video-id strings to video
     * objects; getVideoAutoPlay and isVideoInCell parse entries from it.
     */
    public static class CheckObject {
        @SerializedName("video")
        int video;

        @SerializedName("video_autoplay")
        JsonObject videoAutoPlay;

        CheckObject() {
        }
    }

    /**
     * Maps two numeric JSON keys to a video id list and a string array; getVideoSize reads only
     * videoIds.
     */
    public static class ObjectType {
        @SerializedName("200")
        int[] videoIds;

        @SerializedName("25")
        String[] data;

        ObjectType() {
        }
    }

    /**
     * Keeps two author forms under two numeric JSON keys: full Author objects and lighter
     * AuthorHolder entries that carry name, id and email.
     */
    public static class ListObject {
        @SerializedName("25")
        Author[] authors;

        @SerializedName("26")
        AuthorHolder[] authorHolders;

        public Author getFullAuthor() {
            if (authors != null && authors.length != 0) {
                return authors[0];
            }
            return null;
        }

        public AuthorHolder getAuthor() {
            if (authorHolders != null && authorHolders.length != 0) {
                return authorHolders[0];
            }
            return null;
        }

        /**
         * Joins holder names with " - ", e.g. two holders give "Name1 - Name2"; with no holders it
         * returns "".
         */
        public String getAuthorsName() {
            String list = "";
            if (authorHolders != null && authorHolders.length > 0) {
                for (int i = 0; i < authorHolders.length; i++) {
                    list += authorHolders[i].authorName;
                    if (i < authorHolders.length - 1) {
                        list += " - ";
                    }
                }
            }
            return list;
        }

        /**
         * Concatenates holder ids with no separator, so ids 12 and 34 give "1234".
         */
        public String getAuthorsId() {
            String list = "";
            if (authorHolders != null && authorHolders.length > 0) {
                for (int i = 0; i < authorHolders.length; i++) {
                    list += authorHolders[i].authorId;
                }
            }
            return list;
        }

        public String getId() {
            if (authorHolders != null && authorHolders.length != 0) {
                return "" + getAuthor().authorId;
            }
            return null;
        }

        public String getName() {
            if (authorHolders != null && authorHolders.length != 0) {
                return getAuthor().authorName;
            }
            return null;
        }
    }

    /**
     * topics lists topic details, and article maps each topic key to a JSON array of articles that
     * getTopic parses.
     */
    public static class TopicArticle {
        @SerializedName("topic_detail")
        Topic[] topics;

        @SerializedName("article")
        JsonObject article;
    }

    /**
     * Lighter author record used for the byline and contact link in getFullHtml; lastPost maps to
     * the JSON key "lastest_post" as spelled.
     */
    static class AuthorHolder {
        @SerializedName("author_id")
        int authorId;

        @SerializedName("author_name")
        String authorName;

        @SerializedName("email")
        String email;

        @SerializedName("lastest_post")
        long lastPost;

        @SerializedName("share_url")
        String shareUrl;

        @SerializedName("thumbnail_url")
        String thumbnailUrl;
    }

    /**
     * Generic holder for the referenced article array; firstCheck treats each element as an
     * Article.
     */
    static class Reference<E> {
        @SerializedName("article")
        E[] articles;
    }
}
