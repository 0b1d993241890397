/*
 * Comment sort and grouping modes, each pairing a short key with a display title; toString returns
 * the title, so printing a mode gives its title.
 */
package net.dratelin.core.myvne.model;

public enum CommentByType {

    TIME("bytime", "Mới nhất"),
    LIKE("bylike", "Quan tâm nhất"),
    REPLY("byreply", "Trả lời nhiều nhất"),
    ARTICLE("byarticle", "Xem theo bài");

    private final String type;
    private final String title;

    CommentByType(String type, String title) {
        this.type = type;
        this.title = title;
    }

    /**
     * Maps a position to a mode: 1 gives LIKE, 2 REPLY, 3 ARTICLE, and every other value, such as
     * 0, 4 or -1, falls back to TIME.
     */
    public static CommentByType get(int index) {
        switch (index) {
            case 1:
                return LIKE;
            case 2:
                return REPLY;
            case 3:
                return ARTICLE;
            default:
                return TIME;
        }
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return getTitle();
    }
}
