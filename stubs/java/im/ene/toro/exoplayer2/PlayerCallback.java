// Stands in for Toro 2's ExoPlayer extension PlayerCallback (im.ene.toro.exoplayer2; not served by the registry).
package im.ene.toro.exoplayer2;

/**
 * Receives ExoPlayer's state changes and errors from an ExoVideoView.
 */
public interface PlayerCallback {

    /**
     * playbackState is one of Player.STATE_IDLE, STATE_BUFFERING, STATE_READY or STATE_ENDED.
     */
    void onPlayerStateChanged(boolean playWhenReady, int playbackState);

    /**
     * Returns true when the error was handled.
     */
    boolean onPlayerError(Exception error);
}
