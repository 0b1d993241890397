/*
 * Base for views that wrap a video player and talk to the shared AutoPlayManager instance. It
 * finds the scroll listener of the view's current parent by the parent's hashCode, and it forwards
 * removal, errors and attachment to the manager. It also unmutes or resets the player.
 * AutoPlayManager.register must have run first, because these calls reach the manager through its
 * static instance.
 */
package autoplay;

import android.view.View;
import android.view.ViewParent;

public abstract class PlayerViewHelper {
  protected final VideoPlayer2 player;
  protected final View view;

  public PlayerViewHelper(VideoPlayer2 player, View view) {
    this.player = player;
    this.view = view;
  }

  public void releasePlayer() {
    player.setMuted(false);
    // A detached view has no parent, so no listener is looked up and the manager is not touched.
    PlayerScrollListener playScrollListener =
        view.getParent() != null ? AutoPlayManager.instance.scrollListeners.get(view.getParent()
            .hashCode())
            : null;
    if (playScrollListener != null) {
      playScrollListener.getPresets();
      // getPresets() always returns null, so this path fails
      throw null;
    }
  }

  protected void unregister() {
    AutoPlayManager.instance.remove(player);
  }

  public void resetPlayer() {
    PlayerScrollListener
        listener =
        view.getParent() != null ? AutoPlayManager.instance.scrollListeners.get(view.getParent()
            .hashCode()) : null;
    if (listener != null) {
      listener.getPresets();
      // getPresets() always returns null, so this path fails
      throw null;
    }
    // Reached only when the view is detached or its parent has no registered listener.
    player.reset();
  }

  protected final boolean handleError(Exception exception) {
    // Short-circuits: the manager is consulted only when the player agrees to handle the error;
    // otherwise the result is false.
    return player.shouldHandleError(exception) && AutoPlayManager.instance.handleError(player, exception);
  }

  protected void onViewAttached(View view, ViewParent parent) {
    AutoPlayManager.instance.playAtParent(player, view, parent);
  }
}
