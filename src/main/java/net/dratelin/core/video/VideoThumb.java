/*
 * Thumbnail image for a video that draws a status overlay on top of the image, chosen by
 * DisplayType. NORMAL draws only the image. ERROR draws a dark cover with one of two message sets,
 * picked by AppUtils.isNetworkAvailable; NOT_FOUND draws a cover with one message. BOTTOM_LEFT
 * draws a gradient with a video icon and either a duration or a list count, and CENTER draws a
 * large play icon with an optional resume time read from VideoUtils. setVideo, setVideoSize and
 * setVideoPlayer supply the data onDraw reads, and setDisplayType triggers a redraw; CENTER needs
 * a video set, a list count above 1 needs the player set, and errors thrown while drawing are
 * caught and printed.
 */
package net.dratelin.core.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import net.dratelin.core.R;
import net.dratelin.core.model.Video;
import net.dratelin.core.util.AppUtils;

public class VideoThumb extends AppCompatImageView {

    /**
     * Messages drawn centred on the cover in onDraw; their text bounds are measured but the
     * drawing positions do not depend on them.
     */
    private static final String NOT_FOUND_TEXT = "Không tìm thấy video";
    private static final String ERROR_TEXT = "Rất tiếc, video không xem được.";
    private static final String ERROR_TEXT2 = "Vui lòng thử lại sau!";
    private static final String NETWORK_ERROR = "Lỗi kết nối mạng.";
    private static final String NETWORK_ERROR2 = "Vui lòng kiểm tra lại kết nối mạng";
    private static final String NETWORK_ERROR3 = "để tiếp tục xem video!";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Cover paint shared by every overlay mode; onDraw sets its colour before each use, alpha 215
     * black for the error covers and alpha 145 for the resume cover.
     */
    private final Paint paintCover = new Paint(Color.parseColor("#FF0000"));

    private VideoPlayer videoPlayer;
    /**
     * Starts as NORMAL, so until setDisplayType is called only the image is drawn.
     */
    private DisplayType displayType;
    private Video video;
    /**
     * Count of videos the thumbnail stands for; above 1, the list icon and "(count)" are drawn in
     * place of the duration.
     */
    private int videoSize;

    public VideoThumb(Context context) {
        super(context);
        initialize();
    }

    public VideoThumb(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public VideoThumb(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        setScaleType(ScaleType.CENTER_CROP);
        displayType = DisplayType.NORMAL;
        videoSize = 1;
    }

    /**
     * Multiplies by screen density: 12 at density 2.0 gives 24 pixels.
     */
    private int dp2px(int dp) {
        return (int) ((float) dp * getContext().getResources().getDisplayMetrics().density);
    }

    public DisplayType getDisplayType() {
        return displayType;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            // NORMAL returns right after the image is drawn, so none of the overlay objects below
            // are created.
            if (displayType == DisplayType.NORMAL) return;

            // A new white anti-aliased paint is made on each draw for all overlay text.
            Paint paint2 = new Paint();
            paint2.setColor(Color.WHITE);
            paint2.setAntiAlias(true);
            paint.setAntiAlias(true);

            switch (displayType) {
                case ERROR:
                    paintCover.setColor(Color.argb(215, 0, 0, 0));
                    canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paintCover);

                    Rect r = new Rect();
                    // The clip bounds give the drawable width and height; r is then reused as the
                    // output of getTextBounds, after the centre has already been taken from it.
                    canvas.getClipBounds(r);
                    int cHeight = r.height();
                    int cWidth = r.width();
                    paint2.setTextSize(getResources().getDimension(R.dimen.text_size_7pt));
                    paint2.setTextAlign(Paint.Align.CENTER);

                    // Messages sit 12 dp above and below the vertical centre, and the third
                    // network line sits 24 dp under the second; at density 2 with a centre of 200
                    // px, the baselines fall at 176, 224 and 272 px.
                    if (AppUtils.isNetworkAvailable(getContext())) {
                        paint2.getTextBounds(ERROR_TEXT, 0, ERROR_TEXT.length(), r);
                        float textX = cWidth / 2f;
                        float textY = cHeight / 2f;
                        canvas.drawText(ERROR_TEXT, textX, textY - dp2px(12), paint2);

                        paint2.getTextBounds(ERROR_TEXT2, 0, ERROR_TEXT2.length(), r);
                        canvas.drawText(ERROR_TEXT2, textX, textY + dp2px(12), paint2);
                    } else {
                        paint2.getTextBounds(NETWORK_ERROR, 0, NETWORK_ERROR.length(), r);
                        float textX = cWidth / 2f;
                        float textY = cHeight / 2f;
                        canvas.drawText(NETWORK_ERROR, textX, textY - dp2px(12), paint2);

                        paint2.getTextBounds(NETWORK_ERROR2, 0, NETWORK_ERROR2.length(), r);
                        canvas.drawText(NETWORK_ERROR2, textX, textY + dp2px(12), paint2);

                        paint2.getTextBounds(NETWORK_ERROR3, 0, NETWORK_ERROR3.length(), r);
                        canvas.drawText(NETWORK_ERROR3, textX, textY + dp2px(12) + dp2px(24), paint2);
                    }

                    break;
                case NOT_FOUND:
                    paintCover.setColor(Color.argb(215, 0, 0, 0));
                    canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paintCover);

                    Rect r2 = new Rect();
                    canvas.getClipBounds(r2);
                    int cHeight2 = r2.height();
                    int cWidth2 = r2.width();
                    paint2.setTextSize(getResources().getDimension(R.dimen.text_size_7pt));
                    paint2.setTextAlign(Paint.Align.CENTER);
                    paint2.getTextBounds(NOT_FOUND_TEXT, 0, NOT_FOUND_TEXT.length(), r2);
                    canvas.drawText(NOT_FOUND_TEXT, cWidth2 / 2f, cHeight2 / 2f, paint2);

                    break;
                case BOTTOM_LEFT:
                    Paint darkPaint = new Paint();
                    // The gradient runs from fully transparent at the top to the blur_dark_77
                    // colour at the bottom, which darkens the area behind the icon and text.
                    LinearGradient grad = new LinearGradient(0, 0, 0, getHeight(), 0x00000000, ContextCompat.getColor(getContext(), R.color.blur_dark_77), Shader.TileMode.MIRROR);
                    darkPaint.setShader(grad);
                    canvas.drawRect(0, 0, getWidth(), getHeight(), darkPaint);

                    paint2.setTextSize(getResources().getDimension(R.dimen.text_size_7pt));
                    // The icon is scaled to 36 dp and drawn 8 dp from the left and bottom edges;
                    // the scaled copy is recycled right after drawing.
                    Bitmap bitmap = Bitmap.createScaledBitmap(VideoImages.getIconVideo(), dp2px(36), dp2px(36), true);
                    canvas.drawBitmap(bitmap, dp2px(8), canvas.getHeight() - bitmap.getHeight() - dp2px(8), paint);
                    bitmap.recycle();
                    if (videoSize > 1) {
                        int padding = 0;
                        View parent = (View) videoPlayer.getParent();
                        if (parent != null) {
                            padding = parent.getPaddingLeft();
                        }
                        bitmap = Bitmap.createScaledBitmap(VideoImages.getIconVideoList(), dp2px(24), dp2px(24), true);
                        // The list icon is placed 36 dp plus the parent's left padding in from the
                        // right edge and 12 dp above the bottom, and the count text is drawn just
                        // to its right.
                        canvas.drawBitmap(bitmap, canvas.getWidth() - bitmap.getWidth() - dp2px(36) - padding, canvas.getHeight() - bitmap.getHeight() - dp2px(12), paint);
                        bitmap.recycle();
                        String text = "(" + videoSize + ")";
                        canvas.drawText(text, canvas.getWidth() - bitmap.getWidth() - dp2px(5) - padding, canvas.getHeight() - dp2px(19), paint2);
                    } else if (video != null)
                        canvas.drawText(VideoUtils.stringToTime(video.duration * 1000), dp2px(52), canvas.getHeight() - dp2px(21), paint2);
                    break;
                case CENTER:
                    // A saved position under one second comes back as 0, so a position of one
                    // second or more never formats as "00:00" and isStartTime is true only when no
                    // position is saved.
                    long pos = VideoUtils.getPosition(getContext(), video.videoId);
                    boolean isStartTime = VideoUtils.stringToTime((int) pos).equals("00:00");
                    // With no saved position and a context whose class name contains
                    // "ActivityMain", CENTER draws the same overlay as BOTTOM_LEFT and stops
                    // there.
                    if (pos == 0 && getContext().getClass().getName().contains("ActivityMain")) {
                        Paint darkPaint2 = new Paint();
                        LinearGradient grad2 = new LinearGradient(0, 0, 0, getHeight(), 0x00000000, ContextCompat.getColor(getContext(), R.color.blur_dark_77), Shader.TileMode.MIRROR);
                        darkPaint2.setShader(grad2);
                        canvas.drawRect(0, 0, getWidth(), getHeight(), darkPaint2);
                        paint2.setTextSize(getResources().getDimension(R.dimen.text_size_7pt));
                        Bitmap bitmap2 = Bitmap.createScaledBitmap(VideoImages.getIconVideo(), dp2px(36), dp2px(36), true);
                        canvas.drawBitmap(bitmap2, dp2px(8), canvas.getHeight() - bitmap2.getHeight() - dp2px(8), paint);
                        bitmap2.recycle();
                        if (videoSize > 1) {
                            int padding = 0;
                            View parent = (View) videoPlayer.getParent();
                            if (parent != null) {
                                padding = parent.getPaddingLeft();
                            }
                            Bitmap bitmap3 = Bitmap.createScaledBitmap(VideoImages.getIconVideoList(), dp2px(24), dp2px(24), true);
                            canvas.drawBitmap(bitmap3, canvas.getWidth() - bitmap3.getWidth() - dp2px(36) - padding, canvas.getHeight() - bitmap3.getHeight() - dp2px(12), paint);
                            bitmap3.recycle();
                            String text = "(" + videoSize + ")";
                            canvas.drawText(text, canvas.getWidth() - bitmap3.getWidth() - dp2px(5) - padding, canvas.getHeight() - dp2px(19), paint2);
                        } else if (video != null)
                            canvas.drawText(VideoUtils.stringToTime(video.duration * 1000), dp2px(52), canvas.getHeight() - dp2px(21), paint2);
                        break;
                    }

                    // With a saved position, a lighter cover, alpha 145, dims the image before the
                    // play icon is drawn.
                    if (!isStartTime) {
                        paintCover.setColor(Color.argb(145, 0, 0, 0));
                        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paintCover);
                    }

                    Bitmap bitmap2 = Bitmap.createScaledBitmap(VideoImages.getIconVideoLarge(), dp2px(64), dp2px(64), true);
                    // The 64 dp play icon is centred on the canvas.
                    canvas.drawBitmap(bitmap2, (canvas.getWidth() - bitmap2.getWidth()) / 2, (canvas.getHeight() - bitmap2.getHeight()) / 2, paint);
                    bitmap2.recycle();
                    // At density 2 with a 400 px canvas, the icon is 128 px: the resume label's
                    // baseline is at 200 + 128 - 16 = 312 px, and the time's baseline is at 200 -
                    // 64 - 32 = 104 px.
                    if (!isStartTime) {
                        Rect r4 = new Rect();
                        canvas.getClipBounds(r4);
                        int cHeight4 = r4.height();
                        int cWidth4 = r4.width();
                        paint2.setTextSize(getResources().getDimension(R.dimen.text_size_9pt));
                        paint2.setTextAlign(Paint.Align.CENTER);
                        // 8 is the length of the label string that is measured.
                        paint2.getTextBounds("Xem tiếp", 0, 8, r4);
                        canvas.drawText("Xem tiếp", cWidth4 / 2f, (cHeight4 / 2f) + bitmap2.getHeight() - dp2px(8), paint2);

                        String text = VideoUtils.stringToTime((int) pos);
                        Rect r3 = new Rect();
                        canvas.getClipBounds(r3);
                        int cHeight3 = r3.height();
                        int cWidth3 = r3.width();
                        paint2.getTextBounds(text, 0, text.length(), r3);
                        canvas.drawText(text, cWidth3 / 2f, (cHeight3 / 2f) - (bitmap2.getHeight() / 2f) - dp2px(16), paint2);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The drawable returned here is not used.
        getDrawable();
    }

    /**
     * Both the layout request and the invalidate are needed so the view is measured again and
     * onDraw runs with the new mode.
     */
    public void setDisplayType(DisplayType displayType) {
        this.displayType = displayType;
        requestLayout();
        invalidate();
    }

    public void setVideo(Video video) {
        this.video = video;
        // Square videos are fitted whole inside the view; all others, and a null video, are
        // cropped to fill it.
        setScaleType(video != null && video.is1x1() ? ScaleType.FIT_CENTER : ScaleType.CENTER_CROP);
    }

    public void setVideoPlayer(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    public void setVideoSize(int videoSize) {
        this.videoSize = videoSize;
    }

    public enum DisplayType {
        NORMAL, ERROR, NOT_FOUND, CENTER, BOTTOM_LEFT
    }
}
