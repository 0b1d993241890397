/*
 * Load modes for articles; link navigation passes FROM_OTHER.
 */
package app.article.console;

public enum LoadMode {
    GET_NEW,
    USE_CACHE,
    RELOAD,
    FROM_OTHER
}
