/*
 * Handles a tap on an article image in a fixed order. An image in the error state is reloaded
 * through a newly posted bind task, and a block with an element id goes to handleLink by that id.
 * A link ending in jpg, jpeg or png opens the gallery, and any other link goes to handleLink. A
 * block with no id and no link ignores the tap, and the suffix checks are case-sensitive.
 */
package app.article.element;

import android.view.View;

import gallery.ImageGalleryActivity;

import net.dratelin.detail.page.ActivityArticleDetail;

/**
 * Click handler for article images: retries a failed load, otherwise opens
 * the image or its link.
 */
class ImageClickListener implements View.OnClickListener {
    final ImageBindTask task;
    final ActivityArticleDetail activity;

    ImageClickListener(ImageBindTask task, ActivityArticleDetail activity) {
        this.task = task;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (task.imageView.isError()) {
            task.imageView.setError(false);
            task.imageView.setLoading(true);
            task.imageView.requestLayout();
            ArticleBodyRenderer.postImageLoad(task.imageView, task.block);
            return;
        }

        if (task.block.elementId != null) {
            activity.getCurrentDetailData().handleLink(task.block.article.articleId, task.block.elementId);
            return;
        }

        if (task.block.link == null) {
            return;
        }

        if (task.block.link.endsWith("jpg") || task.block.link.endsWith("jpeg") || task.block.link.endsWith("png")) {
            ImageGalleryActivity.launch(activity, task.block.link);
            return;
        }

        activity.getCurrentDetailData().handleLink(task.block.article.articleId, task.block.link);
    }
}
