/*
 * Lists article detail kinds. Each kind pairs a numeric id with a display title, a small type icon
 * drawable and a vector drawable. toString returns the title, so a constant can be shown directly
 * wherever text is expected, and get turns a server id back into a constant.
 */
package net.dratelin.core.model;

import net.dratelin.core.R;

/**
 * Detail Type of a normal (news) article.
 */
public enum ArticleType {

    /**
     * ALL and TEXT share the transparent icon, and LIVE also uses the default vector. VIDEO and
     * VIDEOS share both of their drawables.
     */
    ALL(0, "Tất cả", R.drawable.img_transparent, R.drawable.vector_article_default),
    TEXT(1, "Bài viết", R.drawable.img_transparent, R.drawable.vector_article_default),
    VIDEO(2, "Bài video", R.drawable.ic_article_type_video, R.drawable.vector_article_video),
    GALlERY(3, "Bài ảnh", R.drawable.ic_article_type_photo, R.drawable.vector_article_photo),
    INFOGRAPHIC(4, "Bài infographics", R.drawable.ic_article_type_infographic, R.drawable.vector_article_photo),
    LIVE(5, "Bài tường thuật", R.drawable.ic_article_type_live, R.drawable.vector_article_default),
    VIDEOS(6, "Bài nhóm video", R.drawable.ic_article_type_video, R.drawable.vector_article_video);

    private final int id, res, vector;
    private final String title;

    ArticleType(int id, String title, int res, int vector) {
        this.id = id;
        this.title = title;
        this.res = res;
        this.vector = vector;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return title;
    }

    /**
     * Unknown ids fall back to TEXT rather than null, and id 1 reaches TEXT only through that
     * default branch. For example, get(9) and get(1) both return TEXT, while
     * ArticleItemType.getType(9) would return null.
     */
    public static ArticleType get(int id) {
        switch (id) {
            case 0:
                return ALL;

            case 2:
                return VIDEO;

            case 3:
                return GALlERY;

            case 4:
                return INFOGRAPHIC;

            case 5:
                return LIVE;

            case 6:
                return VIDEOS;

            default:
                return TEXT;
        }
    }

    public int getRes() {
        return res;
    }

    public int getVector() {
        return vector;
    }

}
