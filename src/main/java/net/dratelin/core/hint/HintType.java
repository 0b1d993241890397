/*
 * Hint kinds, each with an id that HintManager uses as its preference key and display text.
 * STAR_BOOKMARK_TOP and STAR_BOOKMARK share text but keep separate saved states.
 */
package net.dratelin.core.hint;

public enum HintType {
    STAR_POSTS("star_posts", "Thêm/bớt sao yêu thích"),
    STAR_BOOKMARK_TOP("star_bookmark_top", "Chọn Sao bạn yêu thích để được\ncập nhật tin tức mới nhất của Sao"),
    STAR_MORE_POSTS("star_more_posts", "Xem tất cả tin tức về Sao yêu thích"),
    STAR_BOOKMARK("star_bookmark", "Chọn Sao bạn yêu thích để được\ncập nhật tin tức mới nhất của Sao");

    public final String id;
    public final String text;

    HintType(String id, String text) {
        this.id = id;
        this.text = text;
    }
}
