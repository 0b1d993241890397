/*
 * An ImageArticleCell that inflates the multiVideoCell layout; CellInflateTask uses it for video
 * cells whose getVideoSize is not 1.
 */
package app.holder;

import android.content.Context;

import net.dratelin.item.view.ImageArticleCell;

import resource.LayoutIds;

class LayoutCellView extends ImageArticleCell {

    final CellInflateTask task;

    LayoutCellView(CellInflateTask _task, Context context) {
        super(context);
        this.task = _task;
    }

    @Override
    public int getCustomLayout() {
        return LayoutIds.multiVideoCell;
    }

}
