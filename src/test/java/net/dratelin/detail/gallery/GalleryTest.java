/*
 * Checks the photo gallery, the infographic viewer and the single image viewer, each opened as a
 * reader would open it. Articles are built with PhotoTabTest helpers and published to the test
 * server. openFromStrip taps a photo in the Ảnh tab strip and returns whatever screen opens.
 * Helper methods tap twice, find views, read texts and collect views of a type from a view tree.
 * Each test starts a host for a returning user and stops it afterwards.
 */
package net.dratelin.detail.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.article.view.ErrorImageView;
import app.home.PhotoTabTest;

import com.google.gson.JsonObject;

import gallery.ImageGalleryActivity;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.dratelin.app.ActivityMain;
import net.dratelin.app.AppHost;
import net.dratelin.core.R;
import net.dratelin.detail.gallery.view.ImageZoomView;
import net.dratelin.detail.page.ActivityArticleDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The photo gallery, the infographic viewer and the single image viewer that saves
 * the image, each opened as a reader opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GalleryTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start().returningUser();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void photoGalleryPagesSharesExpandsTheCaptionAndCloses() throws Exception {
        // The third photo is missing on the server.
        JsonObject article = PhotoTabTest.photoArticle(host, 50002001, 3, "Ảnh: Ba khoảnh khắc", 1765900000L,
                "/img/ba-0.png", "/img/ba-1.png", "/img/ba-2-missing.jpg");
        // Six lines joined by br tags make the caption long enough to be cut to three lines.
        article.getAsJsonArray("photos").get(1).getAsJsonObject().addProperty("caption",
                "Dòng thứ nhất của chú thích dài.<br>Dòng thứ hai.<br>Dòng thứ ba.<br>Dòng thứ tư.<br>Dòng thứ năm.<br>Dòng thứ sáu.");
        host.server.publish(article);
        // Index 1 opens the second photo, so the counter and the share link both refer to it.
        ActivityGallery gallery = (ActivityGallery) openFromStrip(PhotoTabTest.openPhotoTab(host), "Ảnh: Ba khoảnh khắc", 1);

        assertEquals("2/3", text(gallery, R.id.counter));
        assertEquals("Ảnh: Ba khoảnh khắc", text(gallery, R.id.title));
        gallery.findViewById(R.id.shareButton).performClick();
        Intent share = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share link adds the photo to the article URL: index 1 becomes slide=2, with lg=1 in
        // front.
        assertEquals("https://celebnews.newsportal.example/bai-viet-50002001.html#lg=1&slide=2", share.getStringExtra(Intent.EXTRA_TEXT));

        // The long caption shows three lines until expanded.
        TextView description = gallery.findViewById(R.id.description);
        assertTrue(gallery.findViewById(R.id.moreContainer).isShown());
        // A collapsed caption shows three lines. Expanding it raises the limit to 1000.
        assertEquals(3, description.getMaxLines());
        gallery.findViewById(R.id.expandButton).performClick();
        host.settle(300, () -> false);
        assertEquals(1000, description.getMaxLines());
        assertTrue(gallery.findViewById(R.id.collapseButton).isShown());

        // A double tap on the photo hides the header and caption.
        doubleTap(gallery);
        assertFalse(gallery.findViewById(R.id.header).isShown());
        assertFalse(gallery.findViewById(R.id.overlay).isShown());

        // The photo that does not load offers to load again.
        gallery.pager.setCurrentItem(2);
        // The missing third photo shows a visible placeholder that offers to load it again.
        host.settle(10_000, () -> placeHolder(gallery) != null);
        assertNotNull(placeHolder(gallery));
        assertEquals("3/3", text(gallery, R.id.counter));

        doubleTap(gallery);
        assertTrue(gallery.findViewById(R.id.header).isShown());
        gallery.findViewById(R.id.backButton).performClick();
        host.settle(2_000, () -> host.running(ActivityGallery.class) == null);
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void photoWithoutACaptionStillShowsTheCounter() throws Exception {
        JsonObject article = PhotoTabTest.photoArticle(host, 50002002, 3, "Ảnh: Hai khoảnh khắc", 1765900000L,
                "/img/hai-0.png", "/img/hai-1.png");
        // Removing the caption key checks that a photo with no caption still shows the counter.
        article.getAsJsonArray("photos").get(0).getAsJsonObject().remove("caption");
        host.server.publish(article);
        ActivityGallery gallery = (ActivityGallery) openFromStrip(PhotoTabTest.openPhotoTab(host), "Ảnh: Hai khoảnh khắc", 0);

        // Two photos and index 0 give a counter of 1/2. The missing caption leaves the description
        // empty.
        assertEquals("1/2", text(gallery, R.id.counter));
        assertEquals("", text(gallery, R.id.description));
    }

    @Test
    public void infographicShowsItsImageOrARetryButton() throws Exception {
        host.server.publish(PhotoTabTest.photoArticle(host, 50003001, 4, "Infographic: Lịch diễn tháng Giêng", 1765900000L, "/img/lich-dien.png"));
        host.server.publish(PhotoTabTest.photoArticle(host, 50003002, 4, "Infographic: Bản đồ lễ hội", 1765899000L, "/img/ban-do-missing.jpg"));
        ActivityMain main = PhotoTabTest.openPhotoTab(host);

        // These articles open in ActivityGallery2 instead of ActivityGallery, so the cast differs.
        ActivityGallery2 viewer = (ActivityGallery2) openFromStrip(main, "Infographic: Lịch diễn tháng Giêng", 0);
        host.settle(10_000, () -> viewer.findViewById(R.id.zoom_view).isShown());
        assertFalse(viewer.findViewById(R.id.retry).isShown());
        viewer.findViewById(R.id.share).performClick();
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The infographic shares the plain article URL, with no slide part.
        assertEquals("https://celebnews.newsportal.example/bai-viet-50003001.html", share.getStringExtra(Intent.EXTRA_TEXT));
        viewer.findViewById(R.id.exit).performClick();
        host.settle(2_000, () -> host.running(ActivityGallery2.class) == null);

        ActivityGallery2 broken = (ActivityGallery2) openFromStrip(main, "Infographic: Bản đồ lễ hội", 0);
        // The missing image shows the retry button, and the progress view must be hidden by then.
        host.settle(10_000, () -> broken.findViewById(R.id.retry).isShown());
        assertTrue(broken.findViewById(R.id.retry).isShown());
        assertFalse(broken.findViewById(R.id.progress).isShown());
    }

    @Test
    public void imageViewerSavesTheImageOrSaysItCouldNot() throws Exception {
        String base = host.server.baseUrl();
        JsonObject article = PhotoTabTest.photoArticle(host, 50004001, 1, "Hậu trường buổi chụp ảnh bìa", 1765900000L);
        // The second image's full size is missing on the server.
        article.addProperty("content", "<p>Ảnh bìa.</p><p><a href=\"" + base + "/img/bia-large.png\"><img src=\"" + base + "/img/bia.png\"/></a></p>"
                + "<p><a href=\"" + base + "/img/hau-truong-large.jpg\"><img src=\"" + base + "/img/hau-truong.png\"/></a></p>");
        host.server.publish(article);
        ActivityMain main = host.launchMain();
        host.settle(30_000, () -> AppHost.visibleTexts(main.getWindow().getDecorView()).contains("Hậu trường buổi chụp ảnh bìa"));
        AppHost.tap(main.getWindow().getDecorView(), "Hậu trường buổi chụp ảnh bìa");
        host.settle(10_000, () -> host.running(ActivityArticleDetail.class) != null);
        ActivityArticleDetail detail = host.running(ActivityArticleDetail.class);
        host.settleScreen(detail, 30_000);
        List<ErrorImageView> images = new ArrayList<>();
        collect(detail.getCurrentFragment().getView(), ErrorImageView.class, images);
        // Two linked images in the content must appear as two ErrorImageView views in the reader.
        assertEquals(2, images.size());

        ImageGalleryActivity viewer = openImage(images.get(0));
        viewer.findViewById(R.id.save).performClick();
        host.settle(10_000, () -> ShadowDialog.getLatestDialog() != null
                && AppHost.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Mở"));
        Dialog saved = ShadowDialog.getLatestDialog();
        // The message reads Lưu hình thành công tại followed by the file path in double quotes.
        String message = AppHost.visibleTexts(saved.getWindow().getDecorView()).get(0);
        assertTrue(message, message.startsWith("Lưu hình thành công tại \""));
        // The path is the text between the first and the last double quote. The saved file must
        // not be empty.
        File file = new File(message.substring(message.indexOf('"') + 1, message.lastIndexOf('"')));
        assertTrue(file.length() > 0);
        AppHost.tap(saved.getWindow().getDecorView(), "Mở");
        Intent open = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("image/jpeg", open.getType());
        // The viewer gets the saved file through the app's file provider, allowed to read it.
        assertEquals("content", open.getData().getScheme());
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content URI must give as many bytes as the saved file holds.
        try (InputStream in = host.app.getContentResolver().openInputStream(open.getData())) {
            assertEquals(file.length(), in.readAllBytes().length);
        }
        viewer.onBackPressed();
        host.settle(2_000, () -> host.running(ImageGalleryActivity.class) == null);

        // The second image's large version is missing on the server, so saving it shows the error
        // toast instead of a dialog.
        ImageGalleryActivity missing = openImage(images.get(1));
        missing.findViewById(R.id.save).performClick();
        host.settle(10_000, () -> "Lỗi không thể tải được hình".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Lỗi không thể tải được hình", ShadowToast.getTextOfLatestToast());
    }

    private ImageGalleryActivity openImage(ErrorImageView image) throws Exception {
        // Waits until the image has loaded without error, since an unloaded image may not open the
        // viewer.
        host.settle(10_000, () -> !image.isError() && image.getDrawable() != null);
        image.performClick();
        host.settle(5_000, () -> host.running(ImageGalleryActivity.class) != null);
        ImageGalleryActivity viewer = host.running(ImageGalleryActivity.class);
        assertNotNull(viewer);
        // Gives the viewer another 1 s to settle before the test uses it.
        host.settle(1_000, () -> false);
        return viewer;
    }

    /** Taps the photo at the index in the strip of the article's cell on the Ảnh tab. */
    private Activity openFromStrip(ActivityMain main, String title, int index) throws Exception {
        // Looks up the article's cell by title, then the photo strip inside it.
        RecyclerView strip = PhotoTabTest.photoCell(host, main, title).findViewById(R.id.photo_list);
        // The strip must have bound a view holder at this index before it can be tapped.
        host.settle(5_000, () -> strip.findViewHolderForAdapterPosition(index) != null);
        strip.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.click_area).performClick();
        // A change of the top activity is taken as the sign that the tap opened a screen.
        host.settle(5_000, () -> host.top() != main);
        Activity opened = host.top();
        host.settleScreen(opened, 10_000);
        return opened;
    }

    /**
     * Sends two touch-up events to the current photo, one right after the other, which the view
     * treats as a double tap.
     */
    private void doubleTap(ActivityGallery gallery) throws Exception {
        // A moment after the last tap.
        host.settle(500, () -> false);
        ImageZoomView photo = PhotoTabTest.find(gallery.pager, ImageZoomView.class);
        for (int i = 0; i < 2; i++) {
            long now = SystemClock.uptimeMillis();
            // Each event is only an ACTION_UP at (100, 100), with no ACTION_DOWN before it.
            photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100, 0));
        }
    }

    /**
     * Returns the first visible placeholder found in any page of the pager, or null if none is
     * visible yet.
     */
    private static TextView placeHolder(ActivityGallery gallery) {
        List<TextView> texts = new ArrayList<>();
        collect(gallery.pager, TextView.class, texts);
        for (TextView text : texts) {
            if (text.getId() == R.id.placeHolder && text.getVisibility() == View.VISIBLE) {
                return text;
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Searches depth first, parent before children, so views come back in layout order. The root
     * view itself is included when it matches.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }
}
