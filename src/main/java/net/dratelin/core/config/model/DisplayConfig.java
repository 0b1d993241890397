package net.dratelin.core.config.model;

/**
 * How an article detail is rendered; id is the value of Article.displayConfig and of the
 * "display" field in the detail-display config. NATIVE is 0, so an article without the field
 * renders natively. SPECIAL_VIEW_APP (3) is the web view shown without detail ads.
 */
public enum DisplayConfig {
    NATIVE(0),
    VIEW_APP(1),
    FULL_VIEW_APP(2),
    SPECIAL_VIEW_APP(3);

    public final int id;

    DisplayConfig(int id) {
        this.id = id;
    }

    /**
     * Null for an unknown id, which ArticleConfig then treats as not configured.
     */
    public static DisplayConfig get(int id) {
        for (DisplayConfig config : values()) {
            if (config.id == id) return config;
        }
        return null;
    }
}
