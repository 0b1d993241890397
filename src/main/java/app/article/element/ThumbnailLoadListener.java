/*
 * Receives the first load result for non-infographic images. A failure posts
 * ThumbnailRetryRunnable, which loads the same resized URL again with the delegate. A success
 * clears the flags, lets the delegate fit and store the height, then applies the block's border
 * padding and colour.
 */
package app.article.element;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import app.article.console.GlideImageListener;

import net.dratelin.core.util.ConfigUtils;
import net.dratelin.detail.page.ActivityArticleDetail;

class ThumbnailLoadListener extends GlideImageListener {
    final ImageBindTask task;
    final ActivityArticleDetail activity;
    final String url;
    final GlideImageListener delegate;

    ThumbnailLoadListener(ImageBindTask task, ActivityArticleDetail activity, String url, GlideImageListener delegate) {
        this.task = task;
        this.activity = activity;
        this.url = url;
        this.delegate = delegate;
    }

    @Override
    public boolean onLoadError(Exception ex) {
        ArticleBodyRenderer.mainHandler.post(new ThumbnailRetryRunnable(this));
        return false;
    }

    @Override
    public boolean onImageReady(Drawable drawable) {
        if (drawable != null) {
            task.imageView.setError(false);
            task.imageView.setLoading(false);
            task.imageView.setBackgroundColor(0);
            delegate.onImageReady(drawable);
            // The padding is set again after the delegate has stored the height; the delegate
            // applies the same border before computing it.
            if (task.block.border > 0) {
                task.imageView.setPadding(task.block.border, task.block.border, task.block.border, task.block.border);
                task.imageView.setBackgroundColor(Color.parseColor(ConfigUtils.isNightMode(task.imageView.getContext()) ? "#0B0B0B" : "#2C2C2C"));
            }
        }
        return false;
    }
}
