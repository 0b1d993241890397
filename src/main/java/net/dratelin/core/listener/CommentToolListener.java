/*
 * Callback interface with a single hook for a click on the comment control.
 */
package net.dratelin.core.listener;

public interface CommentToolListener {
    void onClickComment();
}
