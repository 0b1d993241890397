/*
 * Nine R.layout ids as constants, separate from the LayoutIds classes in the res and resource
 * packages; names keep the resource's underscores.
 */
package resources;

import net.dratelin.core.R;

/**
 * Layout ids (R.layout).
 */
public final class LayoutIds {

    public static final int gallery = R.layout.gallery;
    public static final int item_article_photos = R.layout.item_article_photos;
    public static final int item_article_tabs = R.layout.item_article_tabs;
    public static final int item_compact_article = R.layout.item_compact_article;
    /**
     * item_photo and item_article_photos are different layouts, as are item_quote and
     * item_quote_list.
     */
    public static final int item_photo = R.layout.item_photo;
    public static final int item_quote = R.layout.item_quote;
    public static final int item_quote_list = R.layout.item_quote_list;
    public static final int item_star = R.layout.item_star;
    public static final int item_update = R.layout.item_update;
}
