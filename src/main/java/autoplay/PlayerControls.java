package autoplay;

/**
 * Playback commands shared by every player. VideoPlayer2 extends these with prepare, release and
 * state queries.
 */
public interface PlayerControls {
  /**
   * Reset this player
   */
  void reset();

  /**
   * Set an offset to the embedded player to start playing back from
   *
   * @param position the offset
   */
  void seekTo(long position);

  /**
   * Pause this player
   */
  void pause();

  /**
   * Resume this player
   */
  void start();

  /**
   * Stop the player
   */
  void stop();

  /**
   * Remove the player's sound output
   *
   * @param muted if true, will mute the player
   */
  void setMuted(boolean muted);
}
