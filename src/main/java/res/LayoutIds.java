/*
 * Sixteen R.layout ids as static constants read from R at class initialisation. Two other classes
 * named LayoutIds exist in the resource and resources packages, so importing more than one needs
 * qualified names.
 */
package res;

import net.dratelin.core.R;

/**
 * Layout ids (R.layout).
 */
public final class LayoutIds {

    public static final int activity_article_detail = R.layout.activity_article_detail;
    public static final int activity_article_detail_video = R.layout.activity_article_detail_video;
    public static final int activity_gallery = R.layout.activity_gallery;
    public static final int cellBookmarkArticle = R.layout.cell_bookmark_article;
    public static final int cellImageArticle = R.layout.cell_image_article;
    public static final int cellLargeArticle = R.layout.cell_large_article;
    public static final int cellStarArticle = R.layout.cell_star_article;
    public static final int cellStarArticleSmall = R.layout.cell_star_article_small;
    public static final int cellTopic = R.layout.cell_topic;
    /**
     * Same name as ViewIds.comment_toolbar, but this is the layout resource, not the view id.
     */
    public static final int comment_toolbar = R.layout.comment_toolbar;
    public static final int comment_toolbar_night = R.layout.comment_toolbar_night;
    public static final int font_size_dialog = R.layout.font_size_dialog;
    public static final int fragment_detail_video = R.layout.fragment_detail_video;
    /**
     * item_video and itemVideo below are different layouts: R.layout.item_video versus
     * R.layout.item_video_cell.
     */
    public static final int item_video = R.layout.item_video;
    public static final int itemTopicMore = R.layout.item_topic_more;
    public static final int itemVideo = R.layout.item_video_cell;
}
