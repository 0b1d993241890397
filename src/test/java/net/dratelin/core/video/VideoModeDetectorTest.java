/*
 * Checks that the measured bandwidth picks a video quality, stepping down to the best quality the
 * video actually has. The test adds bandwidth samples to the shared connection manager and
 * collects the names the detector reports to its listener.
 */
package net.dratelin.core.video;

import static org.junit.Assert.assertEquals;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;

import java.util.ArrayList;
import java.util.List;

import net.dratelin.core.model.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The measured bandwidth picks the video quality, falling back to the next lower one the
 * video has.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoModeDetectorTest {

    @Test
    public void bandwidthPicksTheQuality() {
        Video video = new Video();
        video.quality = new Video.VideoSize();
        video.quality.q240p = "https://video.local/240.mp4";
        video.quality.q360p = "https://video.local/360.mp4";
        video.quality.q480p = "https://video.local/480.mp4";
        List<String> picked = new ArrayList<>();
        // The listener records each chosen name. A null quality is recorded as null, so the list
        // can be compared as it is.
        VideoModeDetector.checkRecommendMode(video, quality -> picked.add(quality == null ? null : quality.name));
        try {
            ConnectionClassManager bandwidth = ConnectionClassManager.getInstance();
            // 8000 kbit/s is excellent; the video has no 720p.
            for (int i = 0; i < 10 && picked.isEmpty(); i++) {
                // Each sample is 1,000,000 bytes in 1000 ms, so 1,000,000 × 8 / 1000 = 8000
                // kbit/s. Up to ten samples are fed until the first pick arrives.
                bandwidth.addBandwidth(1_000_000, 1000);
            }
            // Excellent bandwidth would choose 720p, but the video has none, so the pick falls
            // back to 480p.
            assertEquals(List.of("480p"), picked);

            // 320 kbit/s is moderate.
            bandwidth.reset();
            // The reset clears the earlier samples. Then 40,000 bytes per 1000 ms gives 320
            // kbit/s, fed until a second pick arrives.
            for (int i = 0; i < 10 && picked.size() < 2; i++) {
                bandwidth.addBandwidth(40_000, 1000);
            }
            assertEquals(List.of("480p", "360p"), picked);
        } finally {
            // Sampling is stopped in finally, so it does not run into the next test even after a
            // failed assertion.
            DeviceBandwidthSampler.getInstance().stopSampling();
        }
    }
}
