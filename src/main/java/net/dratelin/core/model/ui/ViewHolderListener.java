/*
 * Contract for an object that hands its VideoPlayer to callers.
 */
package net.dratelin.core.model.ui;

import net.dratelin.core.video.VideoPlayer;

public interface ViewHolderListener {

    VideoPlayer getPlayerView();

}
