/*
 * Callback interface that a video item uses to report clicks, comment actions, save toggles and
 * the end of playback to its host.
 */
package net.dratelin.core.listener;

import net.dratelin.core.model.Article;

public interface EndVideoListener {
    void onItemClick(int position);
    void onOpenCommentPage();
    void onSaveAction(boolean isSave);
    void openCommentScreen(Article article);
    void onEnVideo();
    void onCommentVideo(boolean isComment);
}
