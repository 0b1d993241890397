package net.dratelin.core.video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Video badges for thumbnails, drawn once in white and cached. Callers scale them to their own
 * size and recycle the copy: the cached bitmaps are mutable, so createScaledBitmap always returns
 * a new bitmap, never the cached one.
 */
public final class VideoImages {
    private static Bitmap iconVideo;
    private static Bitmap iconVideoList;
    private static Bitmap iconVideoLarge;

    private VideoImages() {
    }

    public static synchronized Bitmap getIconVideo() {
        if (iconVideo == null) iconVideo = drawPlay(108);
        return iconVideo;
    }

    public static synchronized Bitmap getIconVideoLarge() {
        if (iconVideoLarge == null) iconVideoLarge = drawPlay(192);
        return iconVideoLarge;
    }

    /**
     * Playlist badge: three bars with a play triangle at the lower right.
     */
    public static synchronized Bitmap getIconVideoList() {
        if (iconVideoList == null) {
            int size = 72;
            iconVideoList = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(iconVideoList);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            for (int i = 0; i < 3; i++) {
                float top = size * (0.2f + 0.25f * i);
                canvas.drawRect(size * 0.1f, top, size * (i < 2 ? 0.9f : 0.5f), top + size / 9f, paint);
            }
            canvas.drawPath(triangle(size * 0.6f, size * 0.62f, size * 0.9f, size * 0.9f), paint);
        }
        return iconVideoList;
    }

    /**
     * Play badge: dark translucent disc, white ring, white triangle.
     */
    private static Bitmap drawPlay(int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float centre = size / 2f;
        float stroke = size / 18f;
        float radius = centre - stroke / 2;
        paint.setColor(0x66000000);
        canvas.drawCircle(centre, centre, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        canvas.drawCircle(centre, centre, radius, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(triangle(size * 0.4f, size * 0.3f, size * 0.72f, size * 0.7f), paint);
        return bitmap;
    }

    /**
     * Right-pointing triangle filling the box from (left, top) to (right, bottom).
     */
    private static Path triangle(float left, float top, float right, float bottom) {
        Path path = new Path();
        path.moveTo(left, top);
        path.lineTo(right, (top + bottom) / 2);
        path.lineTo(left, bottom);
        path.close();
        return path;
    }
}
