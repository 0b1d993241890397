/*
 * Contract for something that can be dismissed with a single call.
 */
package app.article.console;

public interface Dismissable {
    void dismiss();
}
