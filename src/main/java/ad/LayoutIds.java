/*
 * Re-exports five core R.layout ids. activityGallery holds activity_gallery_photo, and each other
 * constant follows its resource name.
 */
package ad;

import net.dratelin.core.R;

/**
 * Layout ids (R.layout).
 */
public final class LayoutIds {

    public static final int activityCommentDetail = R.layout.activity_comment_detail;
    public static final int activityGallery = R.layout.activity_gallery_photo;
    public static final int adBanner = R.layout.ad_banner;
    public static final int galleryItem = R.layout.gallery_item;
    public static final int topic_header = R.layout.topic_header;
}
