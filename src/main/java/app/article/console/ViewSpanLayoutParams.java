/*
 * Layout params for a staggered grid that give every item the full row width except one whose
 * attached view is an ImageView.
 */
package app.article.console;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class ViewSpanLayoutParams extends StaggeredGridLayoutManager.LayoutParams {
    private View view;

    public ViewSpanLayoutParams(int width, int height) {
        super(width, height);
    }

    @Override
    public boolean isFullSpan() {
        // With no view set, instanceof is false, so the item spans the full width.
        return !(view instanceof ImageView);
    }

    public void setView(View view) {
        this.view = view;
    }
}
