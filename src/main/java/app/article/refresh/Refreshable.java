package app.article.refresh;

/**
 * A detail row view that re-applies its text sizes and content when its row is bound again.
 */
public interface Refreshable {
    void refresh();
}
