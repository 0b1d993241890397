// Stands in for Toro 2's ExoPlayer extension ExoPlayerViewHelper (im.ene.toro.exoplayer2; not served by the registry).
package im.ene.toro.exoplayer2;

import android.view.View;

import com.google.android.exoplayer2.Player;

import autoplay.PlayerViewHelper;
import autoplay.VideoPlayer2;

/**
 * Ties a player's view to the auto-play manager and keeps the screen on while a video is
 * buffering or ready; tells the player once when its playback completes (resume). Subclasses that
 * override onPlayerStateChanged call super first.
 */
public class ExoPlayerViewHelper extends PlayerViewHelper implements PlayerCallback {

    private int lastState = Player.STATE_IDLE;

    public ExoPlayerViewHelper(VideoPlayer2 player, View itemView) {
        super(player, itemView);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
            case Player.STATE_READY:
                view.setKeepScreenOn(true);
                break;
            case Player.STATE_IDLE:
                view.setKeepScreenOn(false);
                break;
            case Player.STATE_ENDED:
                view.setKeepScreenOn(false);
                if (lastState != Player.STATE_ENDED) {
                    lastState = playbackState;
                    player.resume();
                }
                break;
            default:
                break;
        }
        lastState = playbackState;
    }

    @Override
    public final boolean onPlayerError(Exception error) {
        return handleError(error);
    }

    /**
     * The holder's view was attached to its parent.
     */
    public void onAttach() {
        onViewAttached(view, view.getParent());
    }

    /**
     * The holder's view was detached; the player leaves the manager.
     */
    public void onDetach() {
        unregister();
    }
}
