/*
 * Re-exports core R.id view ids as constants, so code here can look up views without importing the
 * core R class. Each constant holds the id of its own name, except PLAYER, which holds
 * R.id.videoPlayer. Because both this class and app.article.res.ViewIds read the same
 * net.dratelin.core.R, their like-named constants carry equal values.
 */
package ad;

import net.dratelin.core.R;

/**
 * View ids (R.id).
 */
public final class ViewIds {

    /**
     * The values come from R when this class is initialised, so they match R.id exactly.
     */
    public static final int adContainer = R.id.adContainer;
    public static final int adLabel = R.id.adLabel;
    public static final int articleTitle = R.id.articleTitle;
    public static final int authorName = R.id.authorName;
    public static final int avatar = R.id.avatar;
    public static final int backButton = R.id.backButton;
    public static final int caption = R.id.caption;
    public static final int closeButton = R.id.closeButton;
    public static final int collapseButton = R.id.collapseButton;
    public static final int commentContent = R.id.commentContent;
    public static final int commentToolbar = R.id.commentToolbar;
    public static final int counter = R.id.counter;
    public static final int cover = R.id.cover;
    public static final int description = R.id.description;
    public static final int divider = R.id.divider;
    public static final int expandButton = R.id.expandButton;
    public static final int footer = R.id.footer;
    public static final int footerLeft = R.id.footerLeft;
    public static final int footerRight = R.id.footerRight;
    public static final int frame = R.id.frame;
    public static final int header = R.id.header;
    public static final int imageZoomView = R.id.imageZoomView;
    public static final int moreContainer = R.id.moreContainer;
    public static final int navigationSpacer = R.id.navigationSpacer;
    public static final int overlay = R.id.overlay;
    public static final int pager = R.id.pager;
    /**
     * placeHolder and placeholderImage are two distinct ids; they are not one id under different
     * spellings.
     */
    public static final int placeHolder = R.id.placeHolder;
    public static final int placeholderImage = R.id.placeholderImage;
    /**
     * The only constant whose name differs from its resource, so a search for videoPlayer will not
     * find uses of PLAYER. It equals app.article.res.ViewIds.videoPlayer.
     */
    public static final int PLAYER = R.id.videoPlayer;
    /**
     * Same value as app.article.res.ViewIds.refreshLayout.
     */
    public static final int refreshLayout = R.id.refreshLayout;
    public static final int replyPanel = R.id.replyPanel;
    public static final int rootLayout = R.id.rootLayout;
    public static final int screenTitle = R.id.screenTitle;
    public static final int shareButton = R.id.shareButton;
    /**
     * Same value as app.article.res.ViewIds.tagCode.
     */
    public static final int tagCode = R.id.tagCode;
    public static final int time = R.id.time;
    public static final int title = R.id.title;
    public static final int toolbar = R.id.toolbar;
    public static final int topic_articles = R.id.topic_articles;
    public static final int topic_image = R.id.topic_image;
    public static final int topic_title = R.id.topic_title;
    public static final int view_more_background = R.id.view_more_background;
    public static final int view_more_icon = R.id.view_more_icon;
    public static final int view_more_text = R.id.view_more_text;
    /**
     * Same value as app.article.res.ViewIds.webView.
     */
    public static final int webView = R.id.webView;
}
