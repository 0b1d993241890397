/*
 * Re-exports two core R.layout ids, for the article detail and the ad page fragments.
 */
package app.article.res;

import net.dratelin.core.R;

/**
 * Layout ids (R.layout).
 */
public final class LayoutIds {

    public static final int fragmentAdPage = R.layout.fragment_ad_page;
    public static final int fragmentArticleDetail = R.layout.fragment_article_detail;
}
