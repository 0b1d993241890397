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
        // Retries the same url with the delegate, so a second failure does not post another retry.
        // If the request itself throws, the error state is set directly.
        try {
            Glide.v(thumbnailListener.activity)
                    .t(thumbnailListener.url)
                    .a(((RequestOptions) new RequestOptions().j()
                            .m0(true))
                            .h())
                    .F0(thumbnailListener.delegate)
                    .D0(thumbnailListener.task.imageView);
        } catch (Exception ex) {
            ex.printStackTrace();
            thumbnailListener.task.imageView.setError(true);
            thumbnailListener.task.imageView.invalidate();
        }
    }
}
