package autoplay;

/**
 * A holder of a video player.
 * The object of this class is stored in a dictionary inside the {@link AutoPlayManager}
 */
class PlayerHolder {
  /**
   * Player embedded in this holder
   */
  VideoPlayer2 player;
}
