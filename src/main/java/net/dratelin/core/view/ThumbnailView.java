/*
 * Image view for article thumbnails that draws overlays on top of the image. applyRadius sets
 * optional rounded-corner clipping. checkArticle picks the badge bitmaps for an article and builds
 * the gradient, so it must run before drawing for overlays to appear. onSizeChanged rebuilds the
 * gradient for the laid-out height. onDraw reads this shared state and draws either the video
 * overlay (darkening gradient, video icon, and a video count or a duration) or a plain badge in
 * the bottom-left corner. setShowLine adds a left-edge accent stroke, drawn only in the video
 * overlay.
 */
package net.dratelin.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import net.dratelin.core.R;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.ArticleType;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.video.VideoImages;
import net.dratelin.core.video.VideoUtils;

public class ThumbnailView extends AppCompatImageView {
    /**
     * Reused for the rounded clip built from rect and radius.
     */
    private final Path clipPath = new Path();
    private final Paint paintText = new Paint();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Corner radius in pixels; at 0 no clipping is applied.
     */
    private float radius = 0.0f;
    /**
     * Main badge; null when checkArticle found no type to mark.
     */
    private Bitmap iconType;
    /**
     * Second video badge, set only when the article has more than one video.
     */
    private Bitmap iconType2;
    private Paint gradientPaint;
    private Shader shader;
    private RectF rect;
    private Article article;
    private boolean showLine;

    public ThumbnailView(Context context) {
        super(context);
    }

    public ThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThumbnailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void applyRadius(float radius) {
        this.radius = radius;
        // The clip size comes from the layout params, not the measured size, so this must be
        // called once the view has params with explicit pixel sizes. WRAP_CONTENT and MATCH_PARENT
        // are negative constants and would give an empty rectangle.
        rect = new RectF(0, 0, getLayoutParams().width, getLayoutParams().height);
        invalidate();
    }

    /**
     * Badge choice: live, longform or photo first, then the video branch overrides and returns;
     * infographic only applies when the video branch is skipped. iconType and iconType2 are cleared
     * first, so they stay null when no branch assigns them.
     */
    public void checkArticle(final Article item) {
        article = item;
        iconType = null;
        iconType2 = null;
        // The stroke is 6dp wide and is drawn at x = 0, so only half of it, 3dp, falls inside the
        // view.
        linePaint.setStrokeWidth(AppUtils.dp2px(6));
        linePaint.setColor(Color.parseColor("#247FA9"));
        cutPaint.setAntiAlias(true);
        cutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        bitmapPaint.setAntiAlias(true);
        if (item != null) {
            boolean isInfographic = item.getArticleType() == ArticleType.INFOGRAPHIC;
            if (item.isLive()) {
                iconType = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_article_type_live), AppUtils.dp2px(50), AppUtils.dp2px(25), true);
            } else if (item.isLongForm()) {
                iconType = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_article_longform), AppUtils.dp2px(32), AppUtils.dp2px(32), true);
            } else if (item.isPhotoInCell()) {
                iconType = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getContext().getResources(), ConfigUtils.isNightMode(getContext()) ? R.drawable.ic_article_type_photo_night : R.drawable.ic_article_type_photo), AppUtils.dp2px(32), AppUtils.dp2px(32), true);
            }
            // Entering this branch requires an autoplay video, a cell tag that is absent or whose
            // id is neither 404 nor 405, and, for infographics, either a cell tag or an inline
            // video. Once entered, it returns even for an article that is not inline video, so
            // such an article keeps any live, longform or photo badge already chosen. For example,
            // an infographic with no cell tag and no inline video skips the branch and gets the
            // 40dp infographic badge.
            if (item.getVideoAutoPlay() != null && ((item.cellTag == null || (item.cellTag.id != 404 && item.cellTag.id != 405)) && (!isInfographic || item.cellTag != null || item.isVideoInCell(getContext())))) {
                if (item.isVideoInCell(getContext())) {
                    iconType = Bitmap.createScaledBitmap(VideoImages.getIconVideo(), AppUtils.dp2px(36), AppUtils.dp2px(36), true);
                    if (item.getVideoSize() > 1) {
                        iconType2 = Bitmap.createScaledBitmap(VideoImages.getIconVideoList(), AppUtils.dp2px(24), AppUtils.dp2px(24), true);
                    }
                    // The gradient spans the height at the time of this call. Before layout that
                    // height is 0, so onSizeChanged builds it again for the laid-out height.
                    shader = new LinearGradient(0, 0, 0, getHeight(), Color.TRANSPARENT, ContextCompat.getColor(getContext(), R.color.blur_dark_77), Shader.TileMode.MIRROR);
                    gradientPaint = new Paint();
                    gradientPaint.setShader(shader);
                    return;
                }
                return;
            }
            if (!isInfographic) {
                return;
            }
            iconType = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_article_type_infographic), AppUtils.dp2px(40), AppUtils.dp2px(40), true);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilt on every size change so the gradient runs from transparent at the top to the
        // dark color at the current bottom edge. The paint is created here if checkArticle has not
        // created one, otherwise only its shader is swapped.
        shader = new LinearGradient(0, 0, 0, h, Color.TRANSPARENT, ContextCompat.getColor(getContext(), R.color.blur_dark_77), Shader.TileMode.MIRROR);
        if (gradientPaint == null) {
            gradientPaint = new Paint();
        }
        gradientPaint.setShader(shader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // The clip is applied before super.onDraw, so the image and every overlay are cut to
            // the rounded rectangle.
            if (radius > 0.0f && rect != null) {
                clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
                clipPath.setFillType(Path.FillType.WINDING);
                canvas.clipPath(clipPath);
            }
            if (article != null && iconType != null && !iconType.isRecycled()) {
                // The video overlay is drawn only for an inline video that is not live, has
                // autoplay and is not an infographic. Any other article with a badge gets it flush
                // against the bottom-left corner over the image. gradientPaint here comes from
                // checkArticle or onSizeChanged.
                if (article.isVideoInCell(getContext()) && !article.isLive() && article.getVideoAutoPlay() != null && article.getArticleType() != ArticleType.INFOGRAPHIC) {
                    super.onDraw(canvas);
                    canvas.drawRect(0, 0, getWidth(), getHeight(), gradientPaint);
                    paintText.setColor(Color.WHITE);
                    paintText.setAntiAlias(true);
                    paintText.setTextSize(getResources().getDimension(R.dimen.text_size_7pt));
                    // The video icon sits 8dp from the left and bottom edges; with its 36dp size,
                    // its top is at height minus 44dp.
                    canvas.drawBitmap(iconType, AppUtils.dp2px(8), canvas.getHeight() - iconType.getHeight() - AppUtils.dp2px(8), bitmapPaint);
                    if (article.getVideoSize() > 1 && iconType2 != null && !iconType2.isRecycled()) {
                        // The list icon's right edge sits 36dp in from the view's right edge, and
                        // the count, such as "(3)", is drawn starting 5dp left of that edge, 19dp
                        // above the bottom.
                        canvas.drawBitmap(iconType2, canvas.getWidth() - iconType2.getWidth() - AppUtils.dp2px(36), canvas.getHeight() - iconType2.getHeight() - AppUtils.dp2px(12), bitmapPaint);
                        canvas.drawText("(" + article.getVideoSize() + ")", canvas.getWidth() - iconType2.getWidth() - AppUtils.dp2px(5), canvas.getHeight() - AppUtils.dp2px(19), paintText);
                    } else if (article.getVideoAutoPlay().duration > 0) {
                        // Drawn at 52dp from the left, just past the 36dp video icon placed at
                        // 8dp. The duration is multiplied by 1000 before formatting; for example,
                        // 75 is passed as 75000.
                        canvas.drawText(VideoUtils.stringToTime(article.getVideoAutoPlay().duration * 1000), AppUtils.dp2px(52), canvas.getHeight() - AppUtils.dp2px(21), paintText);
                    }
                    if (showLine) {
                        canvas.drawLine(0, 0, 0, canvas.getHeight(), linePaint);
                    }
                    return;
                }
                super.onDraw(canvas);
                canvas.drawBitmap(iconType, 0, canvas.getHeight() - iconType.getHeight(), bitmapPaint);
                return;
            }
            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        getDrawable();
    }

    /**
     * No invalidate is called here, so the change appears on the next redraw.
     */
    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }
}
