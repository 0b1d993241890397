package app.article.console;

/**
 * Receives the JavaScript console messages of the article web view.
 */
public interface ConsoleListener {
    void onConsoleMessage(String message);
}
