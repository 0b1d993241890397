/*
 * Empties a holder's row with ViewUtils.cleanView, then posts a CellInflateTask to refill it on a
 * later message loop pass.
 */
package app.holder;

import android.view.ViewGroup;

import net.dratelin.core.model.Article;
import net.dratelin.core.util.ViewUtils;

class ViewRefreshTask implements Runnable {

    final ArticleCellHolder holder;

    final Article article;

    ViewRefreshTask(ArticleCellHolder holder, Article _article) {
        this.holder = holder;
        this.article = _article;
    }

    @Override
    public void run() {
        ViewUtils.cleanView(holder.itemView);
        // Only a ViewGroup row is refilled, because CellInflateTask casts itemView to one.
        if (holder.itemView instanceof ViewGroup) {
            holder.itemView.post(new CellInflateTask(ViewRefreshTask.this));
        }
    }

}
