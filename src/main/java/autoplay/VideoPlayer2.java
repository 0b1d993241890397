package autoplay;

import android.view.View;

/**
 * Controllable video play back contract
 */
public interface VideoPlayer2 extends PlayerControls {
  /**
   * Prepare this player
   */
  void prepare();

  /**
   * The view that VisibilityUtils measures. It must not be null there, or measuring throws.
   */
  View getPlayerView();

  /**
   * Release this player's resources
   */
  void release();

  /**
   * Determines if this player should handle this error
   *
   * @return true if player can handle this error, otherwise false
   */
  boolean shouldHandleError(Exception e);

  /**
   * Checks if this player is currently playing
   */
  boolean isPlaying();

  /**
   * Return media player volume level
   */
  float getVolume();

  /**
   * Play back this player
   */
  void play();

  /**
   * Resume this player's playback
   */
  void resume();

  void destroy();
}
