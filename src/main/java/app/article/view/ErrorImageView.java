/*
 * A RoundedImageView that paints status text over its image and can show a zoom icon. When the
 * error flag is set, it draws a two-line failure message; otherwise, while the loading flag is
 * set, it draws a single loading message. When the type is zoom, it also draws a 24 dp zoom icon
 * in the top-right corner. setError and setLoading only store flags, so a change shows on the next
 * redraw. The HtmlBlock element is only held and returned by getElement.
 */
package app.article.view;

import res.DimenResources;
import res.DrawableRes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import app.article.element.HtmlBlock;

import com.makeramen.roundedimageview.RoundedImageView;
import net.dratelin.core.util.AppUtils;

/**
 * ErrorImageView
 */
public class ErrorImageView extends RoundedImageView {
    private boolean loading;
    /**
     * Takes precedence over loading in onDraw; setError(true) also clears loading.
     */
    private boolean error;
    private String type;
    private HtmlBlock element;
    private final Path clipPath = new Path();
    private final Paint textPaint = new Paint();
    /**
     * Reused first for the clip bounds and then for measuring each message, so the clip size is
     * copied out before measuring.
     */
    private final Rect textBounds = new Rect();
    private final Paint zoomPaint = new Paint();


    /**
     * ErrorImageView
     *
     * @param context Context
     */
    public ErrorImageView(Context context) {
        super(context);
        // Corners start square; only setType with zoom rounds them.
        setCornerRadius(0);
    }

    public boolean isError() {
        return error;
    }

    public HtmlBlock getElement() {
        return element;
    }

    /**
     * Draws the image, an error or loading message and the zoom icon
     *
     * @param canvas canvas to draw on
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Width and height are saved before getTextBounds overwrites textBounds. With a
            // 400x300 clip, the error lines are drawn centred at x 200, at y 150 minus and plus 12
            // dp.
            canvas.getClipBounds(textBounds);
            int cHeight = textBounds.height();
            int cWidth = textBounds.width();
            // The image is drawn first, so the messages and icon appear on top of it.
            super.onDraw(canvas);
            if (error) {
                // Draw messages
                textPaint.setColor(Color.GRAY);
                textPaint.setAntiAlias(true);
                textPaint.setTextSize(getResources().getDimension(DimenResources.imageMessageTextSize));
                textPaint.setTextAlign(Paint.Align.CENTER);

                String content1 = "Không tải được ảnh.";
                textPaint.getTextBounds(content1, 0, content1.length(), textBounds);
                // The two lines sit dp2px(12.0) above and below the vertical centre.
                canvas.drawText(content1, cWidth / 2f, cHeight / 2f - AppUtils.dp2px(12.0), textPaint);

                String content2 = "Vui lòng nhấn vào để tải lại!";
                textPaint.getTextBounds(content2, 0, content2.length(), textBounds);
                canvas.drawText(content2, cWidth / 2f, cHeight / 2f + AppUtils.dp2px(12.0), textPaint);
            } else if (loading) {
                // Draw messages
                textPaint.setColor(Color.GRAY);
                textPaint.setAntiAlias(true);
                textPaint.setTextSize(getResources().getDimension(DimenResources.imageMessageTextSize));
                textPaint.setTextAlign(Paint.Align.CENTER);
                String content = "Đang tải ảnh...";
                textPaint.getTextBounds(content, 0, content.length(), textBounds);
                canvas.drawText(content, cWidth / 2f, cHeight / 2f, textPaint);
            }
            // The icon is decoded and scaled on every draw, and both bitmaps are recycled straight
            // after use. Its left edge sits at canvas width minus 30 dp: 24 dp for the icon plus a
            // 6 dp margin.
            if (type != null && type.equals("zoom")) {
                // Draw icon
                Bitmap b = BitmapFactory.decodeResource(getContext().getResources(), DrawableRes.zoomIcon);
                Bitmap iconScaled = Bitmap.createScaledBitmap(b, AppUtils.dp2px(24.0), AppUtils.dp2px(24.0), true);
                b.recycle();
                canvas.drawBitmap(iconScaled, (canvas.getWidth() - iconScaled.getWidth() - AppUtils.dp2px(6.0)), (float) getPaddingTop() + AppUtils.dp2px(6.0), zoomPaint);
                iconScaled.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Layout
     *
     * @param widthMeasureSpec  width spec
     * @param heightMeasureSpec height spec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        getDrawable();
    }

    public void setElement(HtmlBlock element) {
        this.element = element;
    }

    /**
     * setError(false) leaves the loading flag as it was.
     */
    public void setError(boolean error) {
        this.error = error;
        if (error) {
            loading = false;
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Only zoom changes the corner radius, to 12. Other values keep the current radius, so a view
     * that was once zoom stays rounded.
     */
    public void setType(String type) {
        this.type = type;
        if (type != null && type.equals("zoom")) {
            setCornerRadius(12);
        }
    }
}
