/*
 * Handles the last stage of a non-GIF image load, reached through ThumbnailLoadListener,
 * InfographicLoadListener or ImageRetryListener. On success it fits the view's height to the
 * picture's ratio, as a grid cell or as a full or shared-width image. It stores that height under
 * the source URL, so the next bind starts at the right size. On failure it sets the error flag
 * and, given an exception, makes a last attempt with the original source URL. Infographics whose
 * error says the resource failed to load get no such attempt.
 */
package app.article.element;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import app.article.console.GlideImageListener;
import app.article.console.ViewSpanLayoutParams;
import app.article.resource.ElementSizeParser;

import net.dratelin.core.model.ArticleType;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.detail.page.ActivityArticleDetail;

/**
 * Handles Glide image load success and error callbacks. Applies adaptive
 * sizing, border padding, and margin adjustments based on image dimensions and
 * context.
 */
class ImageLoadListener extends GlideImageListener {
    final ImageBindTask task;
    final ActivityArticleDetail activity;
    /**
     * Source URL of the block, used as the key for stored heights.
     */
    final String url;

    ImageLoadListener(ImageBindTask task, ActivityArticleDetail activity, String url) {
        this.task = task;
        this.activity = activity;
        this.url = url;
    }

    /** Called when image load fails. */
    @Override
    public boolean onLoadError(Exception ex) {
        task.imageView.setError(true);
        task.imageView.requestLayout();

        // Infographics whose error says the resource failed to load get no fallback and stay in
        // the error state until tapped.
        if (this.task.block.article.articleType == ArticleType.INFOGRAPHIC.getId() && ex != null
                && ex.getMessage() != null && ex.getMessage().contains("Failed to load resource")) {
            return false;
        }

        // The fallback load from sourceUrl runs only when an exception is given. Its success comes
        // back to onImageReady here. It is posted, as Glide starts no load from inside its own
        // callback.
        if (ex != null) {
            ArticleBodyRenderer.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Glide.with(activity)
                            .load(task.block.sourceUrl)
                            .apply(((RequestOptions) new RequestOptions().dontAnimate().skipMemoryCache(true))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                            .listener(new ImageRetryListener(ImageLoadListener.this, ImageLoadListener.this))
                            .into(task.imageView);
                }
            });
        }
        return false;
    }

    /** Called when image is successfully loaded with dimensions. */
    @Override
    public boolean onImageReady(Drawable drawable) {
        if (drawable != null) {
            try {
                task.imageView.setError(false);
                task.imageView.setLoading(false);
                task.imageView.setBackgroundColor(0);

                int imgWidth = drawable.getIntrinsicWidth();
                int imgHeight = drawable.getIntrinsicHeight();

                task.imageView.setMinimumHeight(0);

                // Same grid condition as in ImageBindTask, so both use the same width for a cell.
                if (task.imageView.getLayoutParams() instanceof ViewSpanLayoutParams
                        && !task.isPhotoArticle
                        && task.block.article.photos != null
                        && task.block.article.photos.length > 1) {

                    // Grid cells crop to fill the cell, while the height still follows the
                    // picture's ratio, without padding. Example: 504 px wide with an 800 x 600
                    // picture gives 378 px.
                    task.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    int margin = AppUtils.dp2px(6.0);
                    Rect visibleRect = new Rect();
                    task.imageView.getGlobalVisibleRect(visibleRect);
                    task.imageView.setTranslationX((float) margin);

                    ViewSpanLayoutParams spanLayoutParams = (ViewSpanLayoutParams) task.imageView.getLayoutParams();
                    int width = (int) (Math
                            .min(AppUtils.getScreenWidth(), AppUtils.getScreenHeight()) / 2.0D - margin * 2);
                    spanLayoutParams.width = width;
                    spanLayoutParams.bottomMargin = 0;
                    spanLayoutParams.topMargin = 0;
                    int calculatedHeight = (int) ((float) width * 1.0F * (float) imgHeight / (float) imgWidth);
                    spanLayoutParams.height = calculatedHeight;
                    task.imageView.setMinimumWidth(width);

                    ElementSizeParser.applyHeight(activity, url, calculatedHeight);
                } else {
                    // Integer division: 1080 / 360 = 3 adds 1 px padding to images sharing a row,
                    // while 1080 / 1080 = 1 and 1080 / 600 = 1 add none.
                    if (ArticleBodyRenderer.getMinScreenSide() / task.imageView.getLayoutParams().width > 1) {
                        task.imageView.setPadding(1, 1, 1, 1);
                    }

                    // The border padding is set before the height is computed and stored.
                    if (task.block.border > 0) {
                        task.imageView.setPadding(task.block.border, task.block.border, task.block.border,
                                task.block.border);
                        task.imageView.setBackgroundColor(Color.parseColor(
                                ConfigUtils.isNightMode(task.imageView.getContext()) ? "#0B0B0B" : "#2C2C2C"));
                    }

                    // Example: 360 px wide, with 1 px padding on each side and an 800 x 600
                    // picture, gives 270 + 2 = 272 px.
                    int calculatedHeight = (int) ((float) task.imageView.getLayoutParams().width * 1.0F
                            * (float) imgHeight / (float) imgWidth) + task.imageView.getPaddingTop()
                            + task.imageView.getPaddingBottom();
                    task.imageView.getLayoutParams().height = calculatedHeight;

                    // Stored under the source URL, so ElementSizeParser.calculateHeight returns it
                    // on the next bind.
                    ElementSizeParser.applyHeight(activity, url, calculatedHeight);
                    task.imageView.requestLayout();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // Sets the same margins as ImageBindTask's finally block.
                try {
                    if (task.imageView.getLayoutParams() != null) {
                        if (task.imageView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                            ((RecyclerView.LayoutParams) task.imageView.getLayoutParams()).bottomMargin = AppUtils
                                    .dp2px(12.0);
                        } else if (task.imageView.getLayoutParams() instanceof LinearLayout.LayoutParams
                                && task.imageView.getParent() != null) {
                            View layout = (View) task.imageView.getParent();
                            if (layout.getLayoutParams() != null) {
                                if (layout.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                                    ((RecyclerView.LayoutParams) layout.getLayoutParams()).topMargin = AppUtils
                                            .dp2px(12.0);
                                }

                                if (layout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                                    ((LinearLayout.LayoutParams) layout.getLayoutParams()).topMargin = AppUtils
                                            .dp2px(12.0);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return false;
    }
}
