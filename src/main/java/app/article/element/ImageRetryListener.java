package app.article.element;

import android.graphics.drawable.Drawable;

import app.article.console.GlideImageListener;

/**
 * Listener for the fallback load. Success is passed to the delegate. Failure sets the error flag.
 */
class ImageRetryListener extends GlideImageListener {
    final ImageLoadListener loadListener;
    final GlideImageListener delegate;

    ImageRetryListener(ImageLoadListener loadListener, GlideImageListener delegate) {
        this.loadListener = loadListener;
        this.delegate = delegate;
    }

    @Override
    public boolean onLoadError(Exception ex) {
        loadListener.task.imageView.setError(true);
        loadListener.task.imageView.requestLayout();
        return false;
    }

    @Override
    public boolean onImageReady(Drawable drawable) {
        return delegate.onImageReady(drawable);
    }
}
