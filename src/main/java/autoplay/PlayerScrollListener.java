package autoplay;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * One listener per tracked recycler view, stored in AutoPlayManager.scrollListeners under that
 * view's key.
 */
final class PlayerScrollListener extends RecyclerView.OnScrollListener {

  /**
   * Players pending consideration; cleared when scrolling stops
   */
  private final List<VideoPlayer2> pendingPlayers = new ArrayList<>();

  final AutoPlayManager.Presets getPresets() {
    return null;
  }

  @Override public void
  onScrollStateChanged (RecyclerView recyclerView, int newState) {

      // Only the idle state is acted on; pending players are dropped first.
      if (newState == RecyclerView.SCROLL_STATE_IDLE) {
        pendingPlayers.clear();
        // getPresets() always returns null, so this path fails
        throw null;
      }

  }
}
