/*
 * Makes a second attempt for a non-infographic image, loading the same resized URL and reading
 * everything from the ThumbnailLoadListener that posted it. Its listener is the ImageLoadListener
 * delegate, so a further failure falls back to the original source URL. If starting the load
 * throws, the view goes straight to the error state.
 */
package app.article.element;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Runnable that retries loading the resized image after a failed load.
 */
class ThumbnailRetryRunnable implements Runnable {
    final ThumbnailLoadListener thumbnailListener;

    ThumbnailRetryRunnable(ThumbnailLoadListener thumbnailListener) {
        this.thumbnailListener = thumbnailListener;
    }

    @Override
    public void run() {
        try {
            Glide.with(thumbnailListener.activity)
                    .load(thumbnailListener.url)
                    .apply(((RequestOptions) new RequestOptions().dontTransform()
                            .skipMemoryCache(true))
                            .dontAnimate())
                    .listener(thumbnailListener.delegate)
                    .into(thumbnailListener.task.imageView);
        } catch (Exception ex) {
            ex.printStackTrace();
            thumbnailListener.task.imageView.setError(true);
            thumbnailListener.task.imageView.invalidate();
        }
    }
}
