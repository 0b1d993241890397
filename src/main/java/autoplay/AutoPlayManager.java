/*
 * Process-wide manager that tracks recycler views and their player scroll listeners by integer key
 * and reacts to activity lifecycle events. register creates the single instance and installs it as
 * the application's activity lifecycle callbacks. When an activity is created, a three-entry,
 * access-ordered cache of player holders is made. On start and stop, the manager visits the
 * recycler views whose context is that activity. On destroy, it stops and releases every cached
 * player and empties the cache. PlayerViewHelper reaches the shared maps through the static
 * instance, keyed by a parent view's hashCode.
 */
package autoplay;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH) public final class AutoPlayManager
    implements Application.ActivityLifecycleCallbacks {
  /**
   * Set by register and read directly by PlayerViewHelper, so register must run before any helper
   * call; until then the field is null.
   */
  static volatile AutoPlayManager instance;
  static private final Object lock = new Object();

  /**
   * Single instance of empty options
   */
  private static final PlaybackOptions EMPTY_OPTIONS = new PlaybackOptions() {
  };

  /**
   * Created by the first onActivityCreated and shared by all activities; it stays null until then,
   * which onActivityDestroyed checks.
   */
  private LruPlayerCache holders;

  private void playOnStart(Activity activity) {
    for (Map.Entry<Integer, RecyclerView> mapItem : recyclerViews.entrySet()) {
      // Identity comparison: only views whose context is this exact activity object match, and a
      // wrapped context does not.
      if (mapItem.getValue().getContext() == activity) {
        PlayerScrollListener listener = scrollListeners.get(mapItem.getKey());
        if (listener != null) {
          PlayerHolder playerHolder = holders.get(mapItem.getKey());
          listener.getPresets();
          // getPresets() always returns null, so this path fails
          throw null;
        }
      }
    }
  }

  private void pauseOnStop(Activity activity) {
    for (Map.Entry<Integer, RecyclerView> mapItem : recyclerViews.entrySet()) {
      if (mapItem.getValue().getContext() == activity) {
        PlayerScrollListener listener = scrollListeners.get(mapItem.getKey());
        if (listener != null) {
          PlayerHolder playerHolder = holders.get(mapItem.getKey());
          // Creates and stores a holder when the key has none; the cache keeps at most three and
          // drops the least recently used.
          if (playerHolder == null) {
            playerHolder = new PlayerHolder();
            holders.put(mapItem.getKey(), playerHolder);
          }
          listener.getPresets();
          // getPresets() always returns null, so this path fails
          throw null;
        }
      }
    }
  }

  /**
   * A collection of the tracked recycler views.
   * Mainly used to match a recycler view to some activity that is attached to it
   */
  final Map<Integer, RecyclerView> recyclerViews = new ConcurrentHashMap<>();

  /**
   * A collection of the player scroll listeners of the tracked <code>RecyclerView</code>s
   */
  final Map<Integer, PlayerScrollListener> scrollListeners = new ConcurrentHashMap<>();

  /**
   * Global manager options
   */
  private PlaybackOptions options = Presets.DEFAULT;

  /**
   * The instance is created only when none exists. A null application still gets the instance but
   * registers no callbacks, so the lifecycle methods then never run.
   */
  public static void register(Application application) {
    if (instance == null) {
      synchronized (lock) {
        instance = new AutoPlayManager();
      }
    }
    if (application != null) {
    application.registerActivityLifecycleCallbacks(instance);
    }
  }

  void remove(VideoPlayer2 player) {
    for (PlayerScrollListener psl : instance.scrollListeners.values()) {
      psl.getPresets();
      // getPresets() always returns null, so this path fails
      throw null;
    }
  }

  boolean handleError(VideoPlayer2 messenger, Exception e) {
    for (PlayerScrollListener psl : instance.scrollListeners.values()) {
      psl.getPresets();
      // getPresets() always returns null, so this path fails
      throw null;
    }
    return true;
  }

  /**
   * Finds the scroll listener whose recycler view is the given parent view.
   */

  void playAtParent(VideoPlayer2 messenger, View videoView, ViewParent viewParent) {
    // Matches by reference: the parent must be the tracked recycler view itself. The first match
    // ends the search, and with no match nothing happens.
    for (Map.Entry<Integer, PlayerScrollListener> mapItem : instance.scrollListeners.entrySet()) {
      Integer itemKey = mapItem.getKey();
      RecyclerView recyclerView = instance.recyclerViews.get(itemKey);
      if (recyclerView != null && recyclerView == viewParent) {
        mapItem.getValue().getPresets();
        return;
      }
    }
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    // Only the first created activity builds the cache; later activities reuse it.
    if (holders != null) {
      return;
    }
    // Capacity three with access order, so adding a fourth holder evicts the least recently used
    // one.
    holders = new LruPlayerCache(3);
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    if (holders == null) {
      return;
    }
    // Runs for any destroyed activity and releases every cached player, not only that activity's.
    for (PlayerHolder holder : holders.values()) {
      if (holder.player == null) {
        continue;
      }
      // Stops before releasing, then clears the reference so the holder no longer points at a
      // released player.
      holder.player.stop();
      holder.player.release();
      holder.player = null;
    }
    // Clears the entries but keeps the object, so a later onActivityCreated returns early and does
    // not rebuild the cache.
    holders.clear();
  }

  @Override
  public void onActivityStarted(Activity activity) {
    playOnStart(activity);
  }

  @Override
  public void onActivityResumed(Activity activity) {

  }

  @Override
  public void onActivityPaused(Activity activity) {

  }

  @Override
  public void onActivityStopped(Activity activity) {
    pauseOnStop(activity);
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

  }

  /**
   * Single video controller manager preset collection
   */
  public static final class Presets {

    /**
     * Each preset is an empty PlaybackOptions subclass and a distinct object, so presets can
     * differ only by identity.
     */
    public static final PlaybackOptions DEFAULT = new PlaybackOptions() {
    };

    public static final PlaybackOptions MUTED = new PlaybackOptions() {
    };

    public static final PlaybackOptions LOOPING = new PlaybackOptions() {
    };

    public static final PlaybackOptions SILENT = new PlaybackOptions() {
    };
  }
}
