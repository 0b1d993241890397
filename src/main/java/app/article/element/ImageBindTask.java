/*
 * Sizes an article image view and starts its Glide load, running from the view's queue after
 * ArticleBodyRenderer.postImageLoad. The width comes from the shorter screen side, either split by
 * the number of images in the row or set to half the screen in a two-column grid. The height is
 * ElementSizeParser's stored value for the source URL. GIFs load through an inline listener. Other
 * images load through InfographicLoadListener or ThumbnailLoadListener, which fall back to an
 * ImageLoadListener that fits the height and stores it. Listeners and the click handler reach the
 * view and block through this task.
 */
package app.article.element;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import app.article.console.GlideImageListener;
import app.article.console.HtmlTag;
import app.article.console.ViewSpanLayoutParams;
import app.article.resource.ElementSizeParser;
import app.article.view.ErrorImageView;

import net.dratelin.core.image.ImageResize;
import net.dratelin.core.model.ArticleType;
import net.dratelin.core.util.AppUtils;
import net.dratelin.detail.page.ActivityArticleDetail;

/**
 * ImageBindTask - Runnable that binds an image URL to an ImageView with
 * appropriate loading strategy (Glide, thumbnail preview, etc.).
 */
class ImageBindTask implements Runnable {
    final ErrorImageView imageView;
    final HtmlBlock block;
    /**
     * True for photo articles, which are kept out of the two-column grid sizing.
     */
    final boolean isPhotoArticle;

    ImageBindTask(ErrorImageView imageView, HtmlBlock block, boolean isPhotoArticle) {
        this.imageView = imageView;
        this.block = block;
        this.isPhotoArticle = isPhotoArticle;
    }

    @Override
    public void run() {
        if (imageView.getContext() == null) {
            return;
        }
        ActivityArticleDetail activity = (ActivityArticleDetail) imageView.getContext();
        try {
            int paddingHorizontal = 0;
            // Parent padding is taken off the available width before images are split across a
            // row.
            if (imageView.getParent() != null) {
                ViewGroup parent = (ViewGroup) imageView.getParent();
                paddingHorizontal = parent.getPaddingLeft() + parent.getPaddingRight();
            }
            // A lone image in a table cell takes its count from the cell when that is above 1, and
            // otherwise from the enclosing row, so images in one row share the width. Example: a
            // row with imageCount 3 on a 1080 px side with no padding gives each image 360 px.
            if (block.imageCount == 1 && block.parent != null) {
                if (block.parent.tagType == HtmlTag.TD) {
                    if (block.parent.imageCount > 1) {
                        block.imageCount = block.parent.imageCount;
                    } else if (block.parent.parent != null && block.parent.parent.tagType == HtmlTag.TR) {
                        block.imageCount = block.parent.parent.imageCount;
                    }
                }
            }
            // Non-photo articles with more than one photo and span params use a two-column grid.
            // The width is half the shorter side less two 6 dp margins, for example 540 - 36 = 504
            // px at density 3, and the view is shifted right by one margin.
            if (imageView.getLayoutParams() instanceof ViewSpanLayoutParams
                    && !isPhotoArticle
                    && block.article.photos != null
                    && block.article.photos.length > 1) {
                ViewSpanLayoutParams lp = (ViewSpanLayoutParams) imageView.getLayoutParams();
                int margin = AppUtils.dp2px(6.0);
                Rect visibleRect = new Rect();
                imageView.getGlobalVisibleRect(visibleRect);
                imageView.setTranslationX((float) margin);
                lp.width = ArticleBodyRenderer.getMinScreenSide() / 2 - margin * 2;
                lp.bottomMargin = 0;
                lp.topMargin = 0;
                // The height is read from ElementSizeParser for the source URL, under which the
                // listeners later store the fitted height.
                lp.height = ElementSizeParser.calculateHeight(activity, block.sourceUrl);
                imageView.setMaxWidth(lp.width);
                imageView.setMinimumWidth(lp.width);
            } else {
                imageView.getLayoutParams().width = (int) ((float) (ArticleBodyRenderer.getMinScreenSide() - paddingHorizontal)
                        * 1.0F / (float) block.imageCount);
                imageView.getLayoutParams().height = ElementSizeParser.calculateHeight(activity, block.sourceUrl);
            }
            HtmlBlock.applyMargins(imageView, block);
            // The dark background is a placeholder; the load listeners make it transparent when
            // the picture arrives.
            imageView.setBackgroundColor(Color.parseColor("#0B0B0B"));
            imageView.setScaleType(ImageView.ScaleType.FIT_START);
            imageView.setAdjustViewBounds(true);
            // The click listener holds this task, so a retry after an error reuses the same view
            // and block.
            imageView.setOnClickListener(new ImageClickListener(this, activity));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // The test has no dot, so any URL ending in gif takes this path.
            if (block.sourceUrl.endsWith("gif")) {
                if (block.sourceUrl.contains("img-blank")) {
                    // Blank GIFs hide the view; the finally block still sets the margins.
                    imageView.setVisibility(View.GONE);
                    return;
                }
                String imageUrl = ImageResize.OTHER_LARGE.getThumbnailUrl(activity, block.sourceUrl);
                // skipMemoryCache keeps decoded images out of Glide's memory cache, and
                // DiskCacheStrategy.ALL keeps both the source and the resized data on disk.
                Glide.with(activity)
                        .load(imageUrl)
                        .apply(((RequestOptions) new RequestOptions().skipMemoryCache(true))
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .listener(new GlideImageListener() {
                            @Override
                            public boolean onLoadError(Exception ex) {
                                // A failed GIF sets the error flag, so the next tap retries
                                // through ImageClickListener; there is no fallback load.
                                imageView.setError(true);
                                imageView.requestLayout();
                                return false;
                            }

                            @Override
                            public boolean onImageReady(Drawable drawable) {
                                if (drawable != null) {
                                    try {
                                        imageView.setError(false);
                                        imageView.setLoading(false);
                                        imageView.setBackgroundColor(0);
                                        int imgWidth = drawable.getIntrinsicWidth();
                                        int imgHeight = drawable.getIntrinsicHeight();
                                        imageView.setMinimumHeight(0);
                                        // Uses the measured width, or the layout width set above
                                        // while the view has not been measured yet.
                                        int viewWidth = imageView.getMeasuredWidth() > 0
                                                ? imageView.getMeasuredWidth() : imageView.getLayoutParams().width;
                                        // The height fits the GIF's ratio to the width, plus
                                        // vertical padding; for example, 1080 px wide with an 800
                                        // x 600 GIF gives 810 px.
                                        imageView.getLayoutParams().height = (int) ((float) viewWidth
                                                * 1.0F * (float) imgHeight / (float) imgWidth)
                                                + imageView.getPaddingTop() + imageView.getPaddingBottom();

                                        // Stored under the source url, the same key calculateHeight
                                        // is called with.
                                        ElementSizeParser.applyHeight(activity, block.sourceUrl, imageView.getLayoutParams().height);
                                        imageView.requestLayout();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                return false;
                            }
                        }).into(imageView);
            } else {
                // The listener is keyed on the source URL, while Glide loads the resized URL.
                ImageLoadListener loadListener = new ImageLoadListener(this, activity, block.sourceUrl);
                String resizedUrl = ImageResize.OTHER.getThumbnailUrl(activity, block.sourceUrl);

                // Infographics load at 0.7 of the target size through InfographicLoadListener, and
                // other images through ThumbnailLoadListener. Both hand results on to
                // loadListener.
                if (block.article.articleType == ArticleType.INFOGRAPHIC.getId()) {
                    Glide.with(activity)
                            .load(resizedUrl)
                            .apply(((RequestOptions) new RequestOptions().dontTransform().dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL))
                                    .sizeMultiplier(0.7F))
                            .listener(new InfographicLoadListener(this, activity, resizedUrl, loadListener))
                            .into(imageView);
                } else {
                    Glide.with(activity)
                            .load(resizedUrl)
                            .apply(((RequestOptions) new RequestOptions().dontTransform().dontAnimate().skipMemoryCache(true))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                            .listener(new ThumbnailLoadListener(this, activity, resizedUrl, loadListener))
                            .into(imageView);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // RecyclerView items get a 12 dp bottom margin. An image inside a LinearLayout instead
            // gives its container a 12 dp top margin.
            try {
                if (imageView.getLayoutParams() != null) {
                    if (imageView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                        ((RecyclerView.LayoutParams) imageView.getLayoutParams()).bottomMargin = AppUtils
                                .dp2px(12.0);
                    } else if (imageView.getLayoutParams() instanceof LinearLayout.LayoutParams
                            && imageView.getParent() != null) {
                        View layout = (View) imageView.getParent();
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
}
