/*
 * Contract for something that can be expanded and can report whether it is.
 */
package app.article.console;

public interface Expandable {
    void expand();

    boolean isExpanded();
}
