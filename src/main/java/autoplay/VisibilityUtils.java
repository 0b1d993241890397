package autoplay;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

/**
 * Visibility helpers for video players.
 */
public final class VisibilityUtils {

  /**
   * Global visible rect of the parent, or null if it is not a view
   */
  private static Rect getVisibleRect(ViewParent viewParent) {
    // A null parent, or a parent that is not a View such as the view root, gives a fraction of
    // zero.
    if (viewParent == null) return null;

    if (!(viewParent instanceof View)) return null;

    Rect visibleRect = new Rect();

    Point offset = new Point();

    ((View) viewParent).getGlobalVisibleRect(visibleRect, offset);

    return visibleRect;
  }

  /**
   * Global visible rect of the player's view
   */
  private static Rect getPlayerRect(VideoPlayer2 videoPlayer2) {
    Rect playerRect = new Rect();
    Point offset = new Point();
    videoPlayer2.getPlayerView().getGlobalVisibleRect(playerRect, offset);
    return playerRect;
  }

  /**
   * Get the VideoPlayer visible area on screen
   */
  public static float getVisibleFraction(VideoPlayer2 videoPlayer2, ViewParent viewParent) {
    // Checked first because both rect helpers dereference the player view.
    if (videoPlayer2.getPlayerView() == null) {
      throw new IllegalArgumentException("Player must have a valid VideoView.");
    }
    final Rect playerRect = getPlayerRect(videoPlayer2);
    final Rect taretRect = getVisibleRect(viewParent);
    float visibleFraction = 0.0f;
    // intersect() shrinks taretRect to the overlap. The area still uses playerRect, which is
    // already clipped to its visible part.
    if (taretRect != null && (taretRect.contains(playerRect) || taretRect.intersect(playerRect))) {
      float visibleArea = playerRect.height() * playerRect.width();
      // Full laid-out size. Example: a 200x100 view with 200x50 visible gives 10000 / 20000 = 0.5.
      float maxArea = videoPlayer2.getPlayerView().getWidth() * videoPlayer2.getPlayerView().getHeight();
      // a zero-sized player counts as fully visible
      visibleFraction = maxArea > 0 ? visibleArea / maxArea : 1;
    }
    return visibleFraction;
  }
}
