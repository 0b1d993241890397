/*
 * Receives the detail response requested on a related-article tap. It uses only the response's
 * category, together with the tapped article held by the listener, to send a tracking event
 * labeled with the related-articles box title; any failure is printed.
 */
package app.article.refresh;

import net.dratelin.core.DrateLin;
import net.dratelin.core.model.Article;
import net.dratelin.core.task.Callback;

class RelatedTrackingCallback implements Callback<Article<Article>> {
    final RelatedItemClickListener clickListener;

    RelatedTrackingCallback(RelatedItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResponse(Article<Article> response, String message) throws Exception {
        try {
            DrateLin.trackingDetailBoxGTM(clickListener.context, clickListener.article,
                    response.category, "Tin liên quan");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
