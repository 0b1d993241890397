/*
 * A StarCellView that turns on the header and video and uses the compact article layout.
 */
package net.dratelin.item.view;

import android.content.Context;

public class CompactArticleView extends StarCellView {
    public CompactArticleView(Context context) {
        super(context);
        this.withHeader = true;
        enableVideo();
    }

    @Override
    public int getCustomLayout() {
        return resources.LayoutIds.item_compact_article;
    }
}
