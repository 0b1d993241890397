/*
 * Re-exports ten core R.id ids, each under its resource name. refreshLayout, tagCode and webView
 * equal the like-named constants in ad.ViewIds, and videoPlayer equals ad.ViewIds.PLAYER.
 */
package app.article.res;

import net.dratelin.core.R;

/**
 * View ids (R.id).
 */
public final class ViewIds {

    public static final int bannerContainer = R.id.bannerContainer;
    public static final int commentContainer = R.id.commentContainer;
    public static final int detailRoot = R.id.detailRoot;
    public static final int placeholder = R.id.placeholder;
    public static final int recyclerView = R.id.recyclerView;
    public static final int refreshLayout = R.id.refreshLayout;
    public static final int tagCode = R.id.tagCode;
    public static final int videoContainer = R.id.videoContainer;
    public static final int videoPlayer = R.id.videoPlayer;
    public static final int webView = R.id.webView;
}
