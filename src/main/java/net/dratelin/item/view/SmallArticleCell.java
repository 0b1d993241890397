/*
 * Star article cell whose thumbnail width is fixed at AppUtils.dp2px(96.0) after the inherited
 * constructor builds it.
 */
package net.dratelin.item.view;

import android.content.Context;

import net.dratelin.core.util.AppUtils;

public class SmallArticleCell extends StarArticleCell {

    public SmallArticleCell(Context context) {
        super(context);

        if (thumbnail != null) {
            thumbnail.getLayoutParams().width = AppUtils.dp2px(96.0);
        }
    }
}
