/*
 * Robolectric tests that drive the video article screen through the AppHost harness, from a fresh
 * returning-user host to the taps a reader makes. Most tests publish extra clips or articles to
 * the host's server and then reach the screen through open(). open() waits for the Video tab's
 * list, scrolls it until the wanted title shows, taps the title and returns the activity on top.
 * Loading and playback are asynchronous, so each step polls host.settle with a condition. A settle
 * whose condition is always false waits out its whole time. Recursive tree walks find the article
 * list, views of a type and the players, while seek() and sheet() drive the player's seek bar and
 * bottom sheets.
 */
package net.dratelin.detail.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.article.refresh.PlaylistView;
import app.home.VideoFragment;
import app.home.VideoTabTest;

import net.dratelin.app.ActivityMain;
import net.dratelin.app.AppHost;
import net.dratelin.core.R;
import net.dratelin.core.util.SavedUtils;
import net.dratelin.core.video.VideoPlayer;
import net.dratelin.core.video.VideoUtils;
import net.dratelin.item.view.BaseCellView;
import net.dratelin.item.view.VideoItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The video article screen, opened from a row of the Video tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class VideoScreenTest {

    /**
     * Matched as exact text by open() and by the first row's assertion, so it must equal the
     * seeded video's title character for character.
     */
    private static final String OPENED = "Video: Đen Vâu hát mộc giữa phố đi bộ";

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // A new host for each test keeps clips published and articles saved by one test out of the
        // next; tearDown stops it.
        host = AppHost.start().returningUser();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Needs the title to be in the Video tab's list; it returns only after the tapped row's
     * activity has reached the top.
     */
    private ActivityArticleDetailVideo open(String title) throws InterruptedException {
        ActivityMain main = host.launchMain();
        host.settleScreen(main, 30_000);
        AppHost.tap(main.findViewById(net.dratelin.core.R.id.tabs_video), "Video");
        // Both checks are needed: the fragment's view may not hold the article list yet, and the
        // list may exist before its adapter has rows.
        assertTrue(host.settle(20_000, () -> list(VideoFragment.getInstance().getView()) != null
                && list(VideoFragment.getInstance().getView()).getAdapter().getItemCount() > 0));
        RecyclerView tab = list(VideoFragment.getInstance().getView());
        // The tab's first page comes shuffled: the reader scrolls down to the video.
        host.settle(2_000, () -> false);
        // Scrolls one position at a time and stops at the first position where the title is on
        // screen, so the tap below finds it laid out.
        for (int i = 0; i < tab.getAdapter().getItemCount(); i++) {
            tab.scrollToPosition(i);
            if (host.settle(2_000, () -> AppHost.visibleTexts(tab).contains(title))) {
                break;
            }
        }
        AppHost.tap(main.getWindow().getDecorView(), title);
        // The tap starts the activity asynchronously, so the cast below only runs once the top
        // activity is the video screen.
        assertTrue(host.settle(10_000, () -> host.top() instanceof ActivityArticleDetailVideo));
        return (ActivityArticleDetailVideo) host.top();
    }

    /** Opens the screen after two more clips of its sub-category are published: four rows. */
    private RecyclerView openWithTwoMoreClips() throws InterruptedException {
        for (int i = 1; i <= 2; i++) {
            // Ids 50200001 and 50200002 with publish times 60 s and 120 s before the base time, so
            // clip 1 is newer than clip 2 and is expected in the second row.
            host.server.publish(VideoTabTest.video(host.server, 50200000 + i, "Clip hậu trường số " + i, 1765990000L - i * 60));
        }
        View decor = open(OPENED).getWindow().getDecorView();
        // Waits for exactly four rows, not just any rows, so the row order checked by the callers
        // is final.
        assertTrue(host.settle(20_000, () -> list(decor) != null && list(decor).getAdapter().getItemCount() == 4));
        return list(decor);
    }

    @Test
    public void theScreenListsItsCategorysVideosAndPlaysThemInTurn() throws Exception {
        RecyclerView list = openWithTwoMoreClips();
        // A short fixed wait lets the rows lay out before their children are read by index.
        host.settle(2_000, () -> false);
        // The opened video first, then the others of its sub-category, newest first.
        assertEquals(OPENED, AppHost.visibleTexts(list.getChildAt(0)).get(0));
        assertEquals("Clip hậu trường số 1", AppHost.visibleTexts(list.getChildAt(1)).get(0));
        // The opened one plays, the next shows its cover; at its end the next one plays.
        assertTrue(host.settle(10_000, () -> players(list).get(0).isPlaying()));
        VideoPlayer first = players(list).get(0);
        VideoPlayer second = players(list).get(1);
        assertFalse(second.isPlaying());
        // Jumps to 300 ms before the end so the first clip completes quickly and hands playback on
        // to the second row.
        first.seekTo(first.getDuration() - 300);
        assertTrue(host.settle(20_000, second::isPlaying));
        assertFalse(first.isPlaying());
    }

    @Test
    public void aTappedCoverCentresItsRowWhichPlays() throws Exception {
        RecyclerView list = openWithTwoMoreClips();
        // The click below needs row 1 laid out, because findViewHolderForAdapterPosition returns
        // null for a row that has no view.
        assertTrue(host.settle(10_000, () -> players(list).get(0).isPlaying()
                && list.findViewHolderForAdapterPosition(1) != null));
        // The second row's cover: that row comes to the middle and plays.
        ((BaseCellView) list.findViewHolderForAdapterPosition(1).itemView).getCoverView().performClick();
        assertTrue(host.settle(10_000, () -> list.findViewHolderForAdapterPosition(1) != null
                && ((VideoPlayer) ((VideoItemView) list.findViewHolderForAdapterPosition(1).itemView).getPlayerView()).isPlaying()));
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // The row's centre must fall within 5 px of the list's centre: for a list 1000 px high,
        // between 495 and 505.
        assertEquals(list.getHeight() / 2f, row.getTop() + row.getHeight() / 2f, 5);
    }

    @Test
    public void aRowsButtonsCommentOnSaveAndShareItsVideo() throws Exception {
        // A clip that the list counts comments for.
        JsonObject clip = VideoTabTest.video(host.server, 50500001, "Clip được bàn tán", 1765990000L);
        // Set on the published JSON before publishing, so the row shows a comment count.
        clip.addProperty("total_comment", 3);
        host.server.publish(clip);
        ActivityArticleDetailVideo screen = open("Clip được bàn tán");
        View decor = screen.getWindow().getDecorView();
        assertTrue(host.settle(20_000, () -> list(decor) != null && list(decor).getChildCount() > 0));
        View row = list(decor).getChildAt(0);
        // Comment: the comment screen of this clip.
        row.findViewById(R.id.commentButton).performClick();
        assertTrue(host.settle(10_000, () -> host.top() instanceof ActivityCommentDetail));
        ActivityCommentDetail thread = (ActivityCommentDetail) host.top();
        assertTrue(AppHost.visibleTexts(thread.getWindow().getDecorView()).contains("Clip được bàn tán"));
        // The trailing "&" makes the id match a whole parameter value, so an id such as 505000012
        // would not pass.
        assertTrue(shadowOf((WebView) thread.findViewById(R.id.webView)).getLastLoadedUrl().contains("objectid=50500001&"));
        thread.onBackPressed();
        // The row saved above belongs to this screen instance, so the screen must be back on top
        // before its other buttons are clicked.
        assertTrue(host.settle(10_000, () -> host.top() == screen));
        // Save: the slider's message, and the clip among the saved articles.
        row.findViewById(R.id.saveButton).performClick();
        assertTrue(host.settle(5_000, () -> AppHost.visibleTexts(row).contains("Lưu tin thành công!")));
        // Checks the saved store itself as well as the message on the row.
        assertTrue(SavedUtils.isArticleExisted(screen, 50500001));
        // Share: the chooser with the clip's link.
        row.findViewById(R.id.shareButton).performClick();
        // Sharing starts a chooser, and the send intent travels inside it as EXTRA_INTENT.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(host.server.baseUrl() + "/video-50500001.html", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void thePlayersControlsWork() throws Exception {
        ActivityArticleDetailVideo screen = open(OPENED);
        View decor = screen.getWindow().getDecorView();
        assertTrue(host.settle(20_000, () -> list(decor) != null && !players(list(decor)).isEmpty()
                && players(list(decor)).get(0).isPlaying()));
        VideoPlayer player = players(list(decor)).get(0);
        View controls = player.getVideoController();
        // Pause, its position kept for the video, and play on from there.
        controls.findViewById(R.id.play).performClick();
        assertFalse(player.isPlaying());
        long paused = player.getCurrentPosition();
        // The paused position must also be stored under id 555, the opened video's id as its 480p
        // media URL shows, within 100 ms of the player's own.
        assertTrue(paused > 0 && Math.abs(VideoUtils.getPosition(host.app, 555) - paused) < 100);
        controls.findViewById(R.id.play).performClick();
        assertTrue(host.settle(5_000, () -> player.isPlaying() && player.getCurrentPosition() > paused));
        // Captions on, before the second cue (at 3.5 s).
        seek(player, 30);
        controls.findViewById(R.id.caption).performClick();
        AppHost.tap(sheet(), "Tiếng Việt");
        assertTrue(host.settle(10_000, () -> player.getSubTitleView().getVisibility() == View.VISIBLE
                && player.getSubTitleView().getText().toString().contains("Đen Vâu hát mộc")));
        // Half way, then the other quality goes on from there.
        seek(player, 500);
        // Half way at 500 per mille, so the clip is at least about 94 s long.
        assertTrue(host.settle(10_000, () -> player.getCurrentPosition() >= 47_000));
        long at = player.getCurrentPosition();
        controls.findViewById(R.id.quality).performClick();
        AppHost.tap(sheet(), "480p");
        assertTrue(host.settle(10_000, () -> player.getMediaUrl().endsWith("/media/video-555-480.mp4") && player.isPlaying()));
        // Within 3 s of the position held before the switch; the message shows both positions if
        // it fails.
        assertTrue(player.getCurrentPosition() + " after " + at, Math.abs(player.getCurrentPosition() - at) < 3_000);
        // Sound on and off.
        boolean muted = VideoUtils.isMute();
        controls.findViewById(R.id.volumeContainer).performClick();
        assertEquals(!muted, VideoUtils.isMute());
        // Full screen goes on playing from where it was; pause and play work there.
        long before = player.getCurrentPosition();
        controls.findViewById(R.id.fullscreen).performClick();
        assertTrue(host.settle(5_000, player::isFullScreenSate));
        // Being more than 1 s past the position taken before the switch shows that playback
        // carried on rather than starting over.
        assertTrue(host.settle(5_000, () -> player.isPlaying() && player.getCurrentPosition() > before + 1_000));
        controls.findViewById(R.id.play).performClick();
        assertFalse(player.isPlaying());
        controls.findViewById(R.id.play).performClick();
        assertTrue(host.settle(5_000, player::isPlaying));
        // Back leaves full screen on the same screen: the video waits in its row at its start,
        // and a tap plays it there.
        screen.onBackPressed();
        assertTrue(host.settle(5_000, () -> !player.isFullScreenSate()
                && player.getVideoController().isThumbnailShow()));
        assertFalse(screen.isFinishing());
        assertTrue(players(list(decor)).contains(player));
        assertFalse(player.isPlaying());
        player.getVideoController().getThumbnailView().performClick();
        // Past 500 ms, so the tap started playback that keeps going.
        assertTrue(host.settle(5_000, () -> player.isPlaying() && player.getCurrentPosition() > 500));
    }

    @Test
    public void aVideoWhoseFileIsMissingShowsTheErrorState() throws Exception {
        // The clip's files are not on the media server: each quality answers 404.
        JsonObject broken = VideoTabTest.video(host.server, 50400001, "Clip đã gỡ", 1765990000L);
        // Editing the JSON text reaches every nested media URL at once, and the reparsed object is
        // what gets published.
        host.server.publish(JsonParser.parseString(broken.toString().replace("/media/", "/removed/")).getAsJsonObject());
        ActivityArticleDetailVideo screen = open("Clip đã gỡ");
        View decor = screen.getWindow().getDecorView();
        assertTrue(host.settle(20_000, () -> list(decor) != null && !players(list(decor)).isEmpty()));
        VideoPlayer player = players(list(decor)).get(0);
        // "Rất tiếc, video không xem được." over its cover.
        assertTrue(host.settle(20_000, player::isError));
        assertEquals(View.VISIBLE, player.getVideoController().getThumbnailView().getVisibility());
        // The quality that did not load was dropped.
        assertTrue(player.getVideo().getVideoSize().size() < 2);
    }

    @Test
    public void theReadersPlaylistPlaysTheTappedVideoAndThenTheNext() throws Exception {
        // A report with three clips, opened from the home feed.
        JsonObject report = dataArticle(host, 40001203);
        report.addProperty("article_id", 50300000);
        report.addProperty("title", "Ba clip hậu trường liveshow");
        report.addProperty("publish_time", 1765990000L);
        JsonArray clips = new JsonArray();
        JsonArray clipIds = new JsonArray();
        for (int i = 1; i <= 3; i++) {
            // Only each clip's video_auto_play object is kept, and the clips go out with publish
            // time 0.
            clips.add(VideoTabTest.video(host.server, 50300000 + i, "Clip số " + i, 0).get("video_auto_play"));
            clipIds.add(50300000 + i);
        }
        report.getAsJsonObject("list_object_type").add("200", clipIds);
        // One div per clip id in the body, in clip order.
        report.addProperty("content", "<p>Ba clip</p><div id=\"video-50300001\"></div><div id=\"video-50300002\"></div><div id=\"video-50300003\"></div>");
        report.add("list_video", clips);
        report.add("video_auto_play", clips.get(0));
        // check_object names clip 1 as the page's video and holds its autoplay object under its
        // id.
        report.getAsJsonObject("check_object").addProperty("video", 50300001);
        report.getAsJsonObject("check_object").add("video_autoplay", new JsonObject());
        report.getAsJsonObject("check_object").getAsJsonObject("video_autoplay").add("50300001", clips.get(0));
        host.server.publish(report);
        ActivityMain main = host.launchMain();
        View home = main.getWindow().getDecorView();
        // Matched by prefix, since the feed's text only has to start with "Ba clip".
        assertTrue(host.settle(30_000, () -> AppHost.visibleTexts(home).stream().anyMatch(t -> t.startsWith("Ba clip"))));
        AppHost.tap(home, AppHost.visibleTexts(home).stream().filter(t -> t.startsWith("Ba clip")).findFirst().get());
        assertTrue(host.settle(10_000, () -> host.running(ActivityArticleDetail.class) != null));
        ActivityArticleDetail reader = host.running(ActivityArticleDetail.class);
        host.settleScreen(reader, 30_000);
        RecyclerView page = reader.getCurrentFragment().getRecyclerView();
        // The reader scrolls down to the playlist.
        for (int i = 0; i < page.getAdapter().getItemCount() && find(page, PlaylistView.class).isEmpty(); i++) {
            page.scrollToPosition(i);
            host.settle(1_000, () -> !find(page, PlaylistView.class).isEmpty());
        }
        assertTrue(host.settle(20_000, () -> find(page, PlaylistView.class).size() == 1
                && reader.getVideoPlayer() != null && reader.getVideoPlayer().isPlaying()));
        PlaylistView playlist = find(page, PlaylistView.class).get(0);
        // The one playlist, newest clip first; the badge is on the clip the page plays.
        AppHost.tap(playlist, AppHost.visibleTexts(playlist).stream().filter(t -> t.endsWith("[3 Videos]")).findFirst().get());
        // A fixed wait after the tap so the playlist's rows lay out before their texts are read.
        host.settle(1_000, () -> false);
        List<String> shown = AppHost.visibleTexts(playlist);
        // lastIndexOf is used because a title can appear more than once; the expected order is 3,
        // 2, 1.
        assertTrue(shown.toString(), shown.lastIndexOf("Clip số 3") < shown.lastIndexOf("Clip số 2") && shown.lastIndexOf("Clip số 2") < shown.lastIndexOf("Clip số 1"));
        // Each row shows its badge before its caption.
        assertEquals(shown.toString(), shown.lastIndexOf("Clip số 1") - 1, shown.indexOf("Đang xem"));
        assertEquals(50300001, reader.getVideoPlayer().getVideo().videoId);
        // A tap plays that clip in the page's player; at its end the next one in the list follows.
        AppHost.tap(playlist, "Clip số 2");
        assertTrue(host.settle(10_000, () -> reader.getVideoPlayer().getVideo().videoId == 50300002 && reader.getVideoPlayer().isPlaying()));
        shown = AppHost.visibleTexts(playlist);
        assertEquals(shown.toString(), shown.lastIndexOf("Clip số 2") - 1, shown.indexOf("Đang xem"));
        assertTrue(host.settle(10_000, () -> reader.getVideoPlayer().getDuration() > 0));
        // In the shown order 3, 2, 1, the clip after clip 2 is clip 1, which the next wait
        // expects.
        reader.getVideoPlayer().seekTo(reader.getVideoPlayer().getDuration() - 300);
        assertTrue(host.settle(20_000, () -> reader.getVideoPlayer().getVideo().videoId == 50300001 && reader.getVideoPlayer().isPlaying()));
    }

    /** An article of the server's data file, to publish a variant of. */
    static JsonObject dataArticle(AppHost host, int id) throws Exception {
        // The article is read from the server's data.json resource and reparsed on every call, so
        // changes made by a caller never reach the file.
        try (InputStream in = newsserver.NewsServer.class.getResourceAsStream("data.json")) {
            // Puts the running server's base URL in place of the "{base}" placeholder, so the
            // links in the article point at this host.
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", host.server.baseUrl());
            for (JsonElement article : JsonParser.parseString(text).getAsJsonObject().getAsJsonArray("articles")) {
                if (article.getAsJsonObject().get("article_id").getAsInt() == id) {
                    return article.getAsJsonObject();
                }
            }
        }
        // Fails with the id when no article carries it.
        throw new AssertionError(id);
    }

    /** A user drags the seek bar to the per-mille of the video. */
    private void seek(VideoPlayer player, int perMille) {
        SeekBar bar = player.getVideoController().findViewById(R.id.slider);
        // The seek bar's own listener is taken from its Robolectric shadow, and the calls below
        // replay what a drag does.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(perMille);
        // The last argument marks the change as made by the user.
        drag.onProgressChanged(bar, perMille, true);
        drag.onStopTrackingTouch(bar);
    }

    /** The bottom sheet that shows. */
    private View sheet() throws InterruptedException {
        // Waits until the latest dialog is showing before its window is taken.
        host.settle(10_000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // A fixed wait so the sheet's rows are laid out before callers tap them by text.
        host.settle(1_000, () -> false);
        return sheet;
    }

    /**
     * Depth-first, it returns the first RecyclerView whose adapter is an ArticleAdapter, or null
     * if there is none, which is why callers check for null before using it.
     */
    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof app.feed.ArticleAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Collects every match in child order and does not look inside a view that already matches.
     */
    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The players of the rows laid out, top to bottom. */
    private static List<VideoPlayer> players(View view) {
        List<VideoPlayer> found = new ArrayList<>();
        if (view instanceof VideoPlayer) {
            found.add((VideoPlayer) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(players(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
