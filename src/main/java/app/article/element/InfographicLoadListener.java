/*
 * Listens to infographic loads made at 0.7 of the target size. A failure posts one more load of
 * the same resized URL, with the ImageLoadListener delegate as its listener. A success clears the
 * error and loading flags, and clears the background only when the block has no border. Unlike
 * ThumbnailLoadListener, it does not call the delegate on success, so the height set by
 * ImageBindTask stays.
 */
package app.article.element;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.article.console.GlideImageListener;

import net.dratelin.detail.page.ActivityArticleDetail;

class InfographicLoadListener extends GlideImageListener {
    final ImageBindTask task;
    final ActivityArticleDetail activity;
    final String url;
    final GlideImageListener delegate;

    InfographicLoadListener(ImageBindTask task, ActivityArticleDetail activity, String url, GlideImageListener delegate) {
        this.task = task;
        this.activity = activity;
        this.url = url;
        this.delegate = delegate;
    }

    @Override
    public boolean onLoadError(Exception ex) {
        // The retry uses the delegate, so a second failure goes to ImageLoadListener instead of
        // coming back here. It is posted, as Glide starts no load from inside its own callback.
        ArticleBodyRenderer.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Glide.with(activity)
                            .load(url)
                            .apply(((RequestOptions) new RequestOptions().dontTransform().dontAnimate().skipMemoryCache(true))
                                    .sizeMultiplier(0.7F))
                            .listener(delegate)
                            .into(task.imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return false;
    }

    @Override
    public boolean onImageReady(Drawable drawable) {
        if (drawable != null) {
            task.imageView.setError(false);
            task.imageView.setLoading(false);
            if (task.block.border <= 0) {
                task.imageView.setBackgroundColor(0);
            }
        }
        return false;
    }
}
