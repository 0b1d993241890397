/*
 * Holds an article list cell for VideoAdapter: bind refreshes the cell from an Article, attach and
 * detach are forwarded to the cell's helper, and getPlayerView exposes the cell's video player.
 */
package app.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import autoplay.VideoAdapter;

import net.dratelin.core.model.Article;
import net.dratelin.core.model.ui.ViewHolderListener;
import net.dratelin.core.video.VideoPlayer;
import net.dratelin.item.view.BaseCellView;

public class ArticleHolder extends VideoAdapter.VideoViewHolder implements ViewHolderListener {

    public BaseCellView cellView;

    public ArticleHolder(View itemView) {
        super(itemView);
        // When the view is not a BaseCellView, cellView stays null. bind and onAttached then
        // do nothing, and getPlayerView returns null.
        if (itemView instanceof BaseCellView) {
            cellView = (BaseCellView) itemView;
        }
    }

    @Override
    public void bind(RecyclerView.Adapter adapter, Object obj) {
        // An object that is not an Article throws ClassCastException here because nothing catches
        // it; a null article is skipped.
        final Article article = (Article) obj;
        if (article != null && cellView != null) {
            cellView.refresh(article);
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
        // Detach only notifies the helper; this holder never rebuilds its cell.
        if (cellView != null && cellView.getHelper() != null) {
            cellView.getHelper().onDetach();
        }
    }

    @Override
    public VideoPlayer getPlayerView() {
        return cellView != null ? cellView.getVideoPlayer() : null;
    }

}
