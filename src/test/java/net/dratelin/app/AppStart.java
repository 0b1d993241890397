package net.dratelin.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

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
        host.settleScreen(main, 30_000);

        View screen = main.getWindow().getDecorView();
        System.out.println("== " + main.getClass().getSimpleName() + " shows:");
        for (String text : AppHost.visibleTexts(screen)) {
            System.out.println("  " + text);
        }

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/home.png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file.getAbsolutePath());
        host.stop();
    }
}
