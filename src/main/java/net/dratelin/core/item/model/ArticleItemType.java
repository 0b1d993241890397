/*
 * Maps a numeric layout id to a variant that carries dimension resource ids for its title and lead
 * text sizes.
 */
package net.dratelin.core.item.model;

import net.dratelin.core.R;

public enum ArticleItemType {

    /**
     * SMALL_THUMBNAIL is the only constant that passes 0 instead of a lead dimension resource.
     */
    SMALL_THUMBNAIL(0, R.dimen.text_size_8pt, 0),
    BIG_THUMBNAIL(1, R.dimen.text_size_9pt, R.dimen.text_size_8pt),

    VIDEO(2, R.dimen.text_size_9pt, R.dimen.text_size_8pt),

    PER_THUMBNAIL(3, R.dimen.text_size_8pt, R.dimen.text_size_7pt),
    PER_TEXT(4, R.dimen.text_size_8pt, R.dimen.text_size_7pt);


    public final int id, titleSize, leadSize;

    ArticleItemType(int id, int titleSize, int leadSize){
        this.id = id;
        this.titleSize = titleSize;
        this.leadSize = leadSize;
    }

    /**
     * Compares the id against each constant in turn. Any id outside 0 to 4 gives null, so callers
     * must handle a missing type.
     */
    public static ArticleItemType getType(int id){
        if(id == SMALL_THUMBNAIL.id) return SMALL_THUMBNAIL;
        if(id == BIG_THUMBNAIL.id) return BIG_THUMBNAIL;
        if(id == VIDEO.id) return VIDEO;
        if(id == PER_THUMBNAIL.id) return PER_THUMBNAIL;
        if(id == PER_TEXT.id) return PER_TEXT;
        return null;
    }



}
