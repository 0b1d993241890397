/*
 * Ten R.id view ids as constants; share, thumbnail, title, videoPlayer and webView hold the same
 * ids as fields in res.ViewIds.
 */
package resources;

import net.dratelin.core.R;

/**
 * View ids (R.id).
 */
public final class ViewIds {

    /**
     * comment_web_view is a different id from webView.
     */
    public static final int comment_web_view = R.id.comment_web_view;
    public static final int imageView = R.id.imageView;
    public static final int pager = R.id.pager;
    public static final int save = R.id.save;
    public static final int share = R.id.share;
    public static final int thumbnail = R.id.thumbnail;
    public static final int title = R.id.title;
    public static final int toolbar = R.id.toolbar;
    public static final int videoPlayer = R.id.videoPlayer;
    public static final int webView = R.id.webView;
}
