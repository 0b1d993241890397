/*
 * Adapts Glide's drawable RequestListener into two simpler hooks. onLoadFailed passes only the
 * exception to onLoadError, and onResourceReady passes only the drawable to onImageReady.
 * Subclasses override the hooks, and each hook's boolean goes back to Glide as the listener's
 * result.
 */
package app.article.console;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

@SuppressWarnings("ALL")
public class GlideImageListener implements RequestListener<Drawable> {

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return onLoadError(e);
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return onImageReady(resource);
    }

    /**
     * Returning true tells Glide the listener consumed the result, so Glide does not set the
     * drawable on the target itself.
     */
    public boolean onImageReady(Drawable resource) {
        // the base listener has no handling and always fails
        throw null;
    }

    public boolean onLoadError(Exception e) {
        // the base listener has no handling and always fails
        throw null;
    }
}
