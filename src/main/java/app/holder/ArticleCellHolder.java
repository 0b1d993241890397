/*
 * Holds an article list cell for VideoAdapter: bind refreshes the cell from an Article, and attach
 * and detach are forwarded to the cell's helper. On detach it may also rebuild the cell by posting
 * a ViewRefreshTask, which clears the row and posts a CellInflateTask that swaps in a fresh cell
 * view.
 */
package app.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import autoplay.VideoAdapter;

import net.dratelin.core.model.Article;
import net.dratelin.core.model.ui.ViewHolderListener;
import net.dratelin.core.util.LogUtils;
import net.dratelin.core.video.VideoPlayer;
import net.dratelin.item.view.BaseCellView;

public class ArticleCellHolder extends VideoAdapter.VideoViewHolder implements ViewHolderListener {

    public BaseCellView cellView;

    public ArticleCellHolder(View _view) {
        super(_view);
        if (_view instanceof BaseCellView) {
            cellView = (BaseCellView) _view;
        }
    }

    @Override
    public void bind(RecyclerView.Adapter adapter, Object obj) {
        // Any exception, including a failed cast, is caught and printed rather than thrown to the
        // adapter.
        try {
            final Article article = (Article) obj;
            if (article != null && cellView != null) {
                cellView.getContext();
                cellView.refresh(article);
                return;
            }
            LogUtils.error(article.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttached() {
        if (cellView != null && cellView.getHelper() != null) {
            cellView.getHelper().onAttach();
        }
    }

    @Override
    public void onDetached() {
        if (cellView == null) {
            return;
        }
        if (cellView.getHelper() != null) {
            cellView.getHelper().onDetach();
        }
        if (!cellView.getContext().getPackageName().contains("ActivityMain")) {
            return;
        }
        final Article article = cellView.getArticle();
        if (article != null) {
            // Articles with a cell tag other than 506 keep their cell; untagged articles and those
            // tagged 506 go on to be rebuilt.
            if (article.cellTag != null && article.cellTag.id != 506) {
                return;
            }
            final VideoPlayer vp = getPlayerView();
            if (vp != null && vp.isFullScreenSate()) {
                return;
            }
            // Pins the row's height to its measured size so the row keeps its space while the
            // posted tasks empty and refill it.
            itemView.setMinimumHeight(itemView.getMeasuredHeight());
            itemView.post(new ViewRefreshTask(ArticleCellHolder.this, article));
        }
    }

    @Override
    public VideoPlayer getPlayerView() {
        return cellView != null ? cellView.getVideoPlayer() : null;
    }

}
