/*
 * Rebuilds a list cell for a ViewRefreshTask. It picks a cell view class from the article and
 * copies position, article list and callback from the holder's old cell. It then moves the new
 * view's first child into the row and refreshes it.
 */
package app.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import net.dratelin.core.model.ui.TimeRemain;
import net.dratelin.core.util.LogUtils;
import net.dratelin.item.view.BaseCellView;
import net.dratelin.item.view.ArticlePhotosView;
import net.dratelin.item.view.ImageArticleCell;
import net.dratelin.item.view.StarArticleCell;
import net.dratelin.item.view.VideoItemView2;

class CellInflateTask implements Runnable {

    final ViewRefreshTask task;

    CellInflateTask(ViewRefreshTask _task) {
        this.task = _task;
    }

    @Override
    public void run() {
        LogUtils.error("CLEAR_HOLDER", task.article.title);
        final Context context = task.holder.itemView.getContext();
        BaseCellView view = null;
        if (task.article.isVideoInCell(context)) {
            // Video cells are marked as video detail with showType 1 before the code chooses
            // between the single-video view and the multi-video layout.
            task.article.isVideoDetail = true;
            task.article.showType = 1;
            if (task.article.getVideoSize() == 1) {
                view = new VideoItemView2(context, task.holder.cellView.getRecyclerView());
            } else {
                view = new LayoutCellView(CellInflateTask.this, context);
            }
        } else {
            if (task.article.cellTag != null && task.article.cellTag.id == 506) {
                // A count is shown only when there are at least 5 comments and the TimeRemain text
                // is at least 10 characters long.
                boolean hasCount = task.article.totalComment >= 5 && new TimeRemain(task.article.publishTime).toString().length() >= 10;
                view = new StarArticleCell(context, hasCount);
            } else if (task.article.showType == 2) {
                view = new ArticlePhotosView(context);
            } else {
                view = new ImageArticleCell(context);
            }
        }
        // These reads use the old cell, so they must stay before holder.cellView is replaced.
        view.setPosition(task.holder.cellView.getPosition());
        view.setArticles(task.holder.cellView.getArticles());
        view.setCallback(task.holder.cellView.getCallback());
        task.holder.cellView = view;
        final View childCell = view.getChildAt(0);
        // The child must leave the new view before addView, since a view can have only one parent.
        task.holder.cellView.removeView(childCell);
        ((ViewGroup) task.holder.itemView).addView(childCell);
        task.holder.cellView.refresh(task.article);
    }

}
