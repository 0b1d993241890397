/*
 * Prints rather than asserts what the home screen shows, as a walkthrough for a person to read. It
 * starts the host as a returning user, launches ActivityMain, and waits until the screen's texts
 * stop changing. It then prints the visible texts and walks the tallest list on screen row by row,
 * printing each row's texts. Finally it scrolls back to the top, saves a PNG of the window and
 * stops the host.
 */
package net.dratelin.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches ActivityMain under Robolectric against the news server replacement, prints
 * what the screen shows and saves a screenshot to target/screenshots/home.png.
 * Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost host = AppHost.start().returningUser();
        ActivityMain main = host.launchMain();
        // The result is ignored, so a screen still changing after 30 s is printed as it stands.
        host.settleScreen(main, 30_000);

        View screen = main.getWindow().getDecorView();
        System.out.println("== " + main.getClass().getSimpleName() + " shows:");
        for (String text : AppHost.visibleTexts(screen)) {
            System.out.println("  " + text);
        }

        RecyclerView feed = largestShownList(screen);
        if (feed != null && feed.getAdapter() != null) {
            System.out.println("== the feed, row by row:");
            for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
                // scrollToPosition only asks for a layout. The 200 ms settle, with a condition
                // that never holds, runs the looper and draws frames so the row is bound before it
                // is looked up.
                feed.scrollToPosition(i);
                host.settle(200, () -> false);
                RecyclerView.ViewHolder row = feed.findViewHolderForAdapterPosition(i);
                // The holder is null when the row was not laid out in time, and such rows are
                // skipped.
                if (row != null) {
                    System.out.println("  " + (i + 1) + ". " + String.join(" | ", AppHost.visibleTexts(row.itemView)));
                }
            }
            feed.scrollToPosition(0);
            // Goes back to the top and waits longer, so the screenshot shows the start of the
            // feed.
            host.settle(500, () -> false);
        }

        // createBitmap needs a non-zero width and height, so the window must have been laid out by
        // now.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/home.png");
        // The folder is made relative to the working directory, which Maven sets to the project
        // root.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file.getAbsolutePath());
        host.stop();
    }

    private static RecyclerView largestShownList(View view) {
        RecyclerView best = null;
        // getGlobalVisibleRect is true only when some part of the list is on screen, so hidden
        // lists are not chosen.
        if (view instanceof RecyclerView && view.getGlobalVisibleRect(new Rect())) {
            best = (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView child = largestShownList(((ViewGroup) view).getChildAt(i));
                // The strict comparison keeps the earlier list on equal heights, and a parent list
                // stays chosen unless a child is taller.
                if (child != null && (best == null || child.getHeight() > best.getHeight())) {
                    best = child;
                }
            }
        }
        return best;
    }
}
