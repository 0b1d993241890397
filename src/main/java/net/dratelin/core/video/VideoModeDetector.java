/*
 * Picks a video quality from measured bandwidth. checkRecommendMode indexes the video's qualities
 * by name, registers one listener with the connection-class manager and starts bandwidth sampling.
 * Each bandwidth state change calls the callback with the quality for that bucket, falling back
 * downward through getQuality. Only one listener is kept at a time: a new call unregisters the
 * previous one and stops its sampling before starting again.
 */
package net.dratelin.core.video;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;

import java.util.ArrayList;
import java.util.WeakHashMap;

import net.dratelin.core.model.Video;
import net.dratelin.core.task.SimpleCallback;

public class VideoModeDetector {
    private static final String MODE_320 = "360p";
    private static final String MODE_480 = "480p";
    private static final String MODE_720 = "720p";
    private static final String MODE_240 = "240p";

    private static ConnectionClassManager.ConnectionClassStateChangeListener sListener;

    public static void checkRecommendMode(Video video, final SimpleCallback<Video.Quality> callback) {
        ArrayList<Video.Quality> list = video.getVideoSize();
        // Keys are the quality names, so a duplicate name keeps the last quality in the list.
        final WeakHashMap<String, Video.Quality> map = new WeakHashMap<>();
        for (Video.Quality q : list) {
            map.put(q.name, q);
        }

        if (sListener != null) {
            ConnectionClassManager.getInstance().remove(sListener);
            DeviceBandwidthSampler.getInstance().stopSampling();
        }
        sListener = new ConnectionClassManager.ConnectionClassStateChangeListener() {
            @Override
            public void onBandwidthStateChange(ConnectionQuality bandwidthState) {
                Video.Quality q = null;
                // POOR and UNKNOWN share the lowest tier, and each better state asks for the next
                // tier up before any fallback.
                switch (bandwidthState) {
                    case POOR:
                    case UNKNOWN:
                        q = getQuality(MODE_240, map);
                        break;
                    case MODERATE:
                        q = getQuality(MODE_320, map);
                        break;
                    case GOOD:
                        q = getQuality(MODE_480, map);
                        break;
                    case EXCELLENT:
                        q = getQuality(MODE_720, map);
                        break;

                }
                // The callback runs on every state change while sampling continues, and it can
                // receive null when no matching or lower quality exists.
                callback.onResponse(q);
            }
        };
        ConnectionClassManager.getInstance().register(sListener);
        DeviceBandwidthSampler.getInstance().startSampling();
    }

    /**
     * Falls back only downward: 720 to 480 to 360 to 240. An empty map, or a missing 240p, gives
     * null. With only 360p present, EXCELLENT resolves to 360p, but POOR with only 720p gives
     * null.
     */
    private static Video.Quality getQuality(String mode, WeakHashMap<String, Video.Quality> map) {
        if (map.size() <= 0) return null;

        if (map.containsKey(mode)) return map.get(mode);
        if (mode.equals(MODE_240)) return null;
        if (mode.equals(MODE_720)) return getQuality(MODE_480, map);
        if (mode.equals(MODE_480)) return getQuality(MODE_320, map);
        return getQuality(MODE_240, map);
    }
}
