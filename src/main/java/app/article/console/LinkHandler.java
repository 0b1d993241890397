/*
 * Decides what happens when a link inside an article detail screen is tapped. handleLink strips
 * any fragment, asks classifyLink for a LinkType (the first matching test wins), then opens
 * another activity, the web view, the browser or mail, shows the article gallery, or reloads
 * content through the presenter. It needs the presenter's current article and detail activity, and
 * returns false when the article is missing, the URL is blank, the type is ignored, the link
 * points at the current article's first page, or an exception escapes.
 */
package app.article.console;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import app.article.detail.ArticleDetailFragment;
import net.dratelin.core.DrateLin;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Category;
import net.dratelin.core.page.ActivityWebView;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.CategoryUtils;
import net.dratelin.core.util.ClassUtils;
import net.dratelin.core.util.LogUtils;
import net.dratelin.detail.page.ActivityArticleDetail;

public class LinkHandler {
    /**
     * Supplies the current article, the host activity and loadArticle for in-place navigation.
     */
    private ArticleDetailFragment presenter;

    public LinkHandler(ArticleDetailFragment presenter) {
        this.presenter = presenter;
    }


    /**
     * Each constant's data is the marker classifyLink tests for; PHOTO_HTTP and PHOTO_HTTPS are
     * only ever tested, never returned.
     */
    public enum LinkType {
        DEFAULT(""),
        VITALK("http://talk.example"),
        ARTICLE_LINK("news.example"),
        CATEGORY("http://category_"),
        AUTHOR_DETAIL("https://news.example/tac-gia"),
        PHOTO("photo-"),
        PHOTO_HTTP("http://photo-"),
        PHOTO_HTTPS("https://photo-"),
        TOPIC("portal.example/topic/"),
        AUTHOR("https://news.example/detail/mailauthor"),
        ERROR("error.html"),
        INDEX("index.html"),
        MAIL("mailto:"),
        PDF(".pdf"),
        VIEW_APP("view=app"),
        CONTACT_US("contactus"),
        SCRIPT("script"),
        POST_CONTENT("gui-bai-viet"),
        POST_ARTICLE("postarticle"),
        MAIL_AUTHOR("mailauthor");

        public final String data;

        LinkType(String str) {
            data = str;
        }

        public String removeData(String data) {
            return data.replace(this.data, "").replace("/", "");
        }
    }

    private LinkType classifyLink(String url) {
        if (url.startsWith(LinkType.AUTHOR_DETAIL.data)) {
            return LinkType.AUTHOR_DETAIL;
        }
        // All three photo prefixes map to PHOTO, so the handler needs one case for them.
        if (url.startsWith(LinkType.PHOTO.data) || url.startsWith(LinkType.PHOTO_HTTP.data) || url.startsWith(LinkType.PHOTO_HTTPS.data)) {
            return LinkType.PHOTO;
        }
        if (url.startsWith(LinkType.CATEGORY.data)) {
            return LinkType.CATEGORY;
        }
        if (url.startsWith(LinkType.VITALK.data)) {
            return LinkType.VITALK;
        }
        if (url.startsWith(LinkType.AUTHOR.data)) {
            return LinkType.AUTHOR;
        }
        if (url.startsWith(LinkType.MAIL.data)) {
            return LinkType.MAIL;
        }
        // These compare the end of the URL, so a trailing query such as "a.pdf?x=1" does not match
        // PDF.
        if (url.endsWith(LinkType.PDF.data)) {
            return LinkType.PDF;
        }
        if (url.endsWith(LinkType.VIEW_APP.data)) {
            return LinkType.VIEW_APP;
        }
        if (url.endsWith(LinkType.INDEX.data)) {
            return LinkType.INDEX;
        }
        if (url.contains(LinkType.TOPIC.data)) {
            return LinkType.TOPIC;
        }
        if (url.contains(LinkType.CONTACT_US.data)) {
            return LinkType.CONTACT_US;
        }
        if (url.contains(LinkType.ERROR.data)) {
            return LinkType.ERROR;
        }
        if (url.contains(LinkType.SCRIPT.data)) {
            return LinkType.SCRIPT;
        }
        if (url.contains(LinkType.POST_ARTICLE.data)) {
            return LinkType.POST_ARTICLE;
        }
        if (url.contains(LinkType.MAIL_AUTHOR.data)) {
            return LinkType.MAIL_AUTHOR;
        }
        if (url.contains(LinkType.ARTICLE_LINK.data)) {
            return LinkType.ARTICLE_LINK;
        }
        return url.contains(LinkType.POST_CONTENT.data) ? LinkType.POST_CONTENT : LinkType.DEFAULT;
    }

    /**
     * articleId is the article now shown; it is compared with an article link's id to detect a
     * link to the same page.
     */
    public boolean handleLink(int articleId, String url) {
        try {
            LogUtils.error("DETAIL_LINK_CALL_BACK", url);
            if (url != null && url.trim().length() != 0) {
                // Drops the fragment before classifying, for example "a-1.html#c" becomes
                // "a-1.html".
                if (url.contains("#")) {
                    url = url.split("\\#")[0];
                }
                LinkType handleLink = classifyLink(url);
                Article article = presenter.getArticle();
                ActivityArticleDetail articleDetail = presenter.getDetailActivity();
                // Classification has already run, but nothing is handled without a loaded article.
                if (article == null) {
                    return false;
                }
                switch (handleLink) {
                    case ERROR:
                    case SCRIPT:
                    case VIEW_APP:
                        return false;
                    case AUTHOR_DETAIL:
                        String[] aurlParts = url.replace("/index.html", "").replaceAll(".html", "").split("\\-");
                        int intAuthorId = Integer.parseInt(aurlParts[aurlParts.length - 1]);
                        Intent intent = new Intent(articleDetail, ClassUtils.getActivityPerspective(articleDetail));
                        intent.putExtra("15_extra_id", intAuthorId);
                        articleDetail.startActivity(intent);
                        return true;
                    case MAIL_AUTHOR:
                        // url is reassigned above, so the anonymous class needs this final copy;
                        // calling run() directly shows the web view synchronously on the current
                        // thread.
                        final String tempUrl = url;
                        new Runnable() {
                            @Override
                            public void run() {
                                ActivityWebView.show(articleDetail, tempUrl);
                            }
                        }.run();
                        return true;
                    case PDF:
                        AppUtils.openBrowser(articleDetail, url);
                        return true;
                    case PHOTO:
                        article.showGallery(articleDetail, url.replace("https://", "").replace("http://", "").replace("/", "").replace("photo-", ""));
                        return true;
                    case MAIL:
                        // Passes the address that follows "mailto:".
                        AppUtils.sendMail(articleDetail, url.replace(LinkType.MAIL.data, ""));
                        return true;
                    case CONTACT_US:
                        // If this class name cannot be loaded, Class.forName throws and the outer
                        // catch returns false.
                        articleDetail.startActivity(new Intent(articleDetail, Class.forName("fo.DrateLin.post.page.ActivityPostMail")));
                        return true;
                    case CATEGORY:
                        try {
                            // A non-numeric id lands in the inner catch, which still returns true.
                            int cateId = Integer.parseInt(LinkType.CATEGORY.removeData(url));
                            ActivityManager activityManager = (ActivityManager) articleDetail.getSystemService(Context.ACTIVITY_SERVICE);
                            // Looks only at the first of up to 10 running tasks: when this detail
                            // activity is alone in it, or hasRequestedArticle is true, the main
                            // activity is started at the category's pager position and this one
                            // finishes; otherwise the category is handed back as this activity's
                            // result.
                            if (activityManager != null && (activityManager.getRunningTasks(10).get(0).numActivities == 1 || articleDetail.hasRequestedArticle())) {
                                intent = new Intent(articleDetail, ClassUtils.getActivityMain(articleDetail));
                                ArrayList<Category> cates = CategoryUtils.getCategories(articleDetail);
                                // Stays 0 when the category id is not in the list; the
                                // home pager puts "Nổi bật" first.
                                int position = 0;
                                // position is the list index plus one, so a category at index 2
                                // gives 3; a missing id leaves 0.
                                for (int i = 0; i < cates.size(); i++) {
                                    if (cates.get(i).categoryId == cateId) {
                                        position = i + 1;
                                        break;
                                    }
                                }
                                intent.putExtra("7_extra_position", position);
                                articleDetail.startActivity(intent);
                                // Zero enter and exit animations make the switch to the main
                                // screen instant.
                                articleDetail.overridePendingTransition(0, 0);
                                articleDetail.finish();
                                return true;
                            }
                            // Returns the category under "6_extra_category" with result code -1,
                            // then finishes.
                            intent = new Intent();
                            Category cate = Category.getCategory(articleDetail, cateId);
                            intent.putExtra("6_extra_category", cate);
                            articleDetail.setResult(-1, intent);
                            articleDetail.finish();
                            // cateChild becomes the first id in the article's category list that
                            // is a child of the article's category; failing that, it falls back to
                            // the tapped category, and both are passed to the tracking call.
                            Category cateChild = null;
                            int[] listCategories = article.listCategories;
                            if (listCategories != null && listCategories.length != 0) {
                                if (!(listCategories == null || article.category == null)) {
                                    for (int categoryId : listCategories) {
                                        if (article.category.isParentOf(categoryId)) {
                                            cateChild = article.category.getChild(categoryId);
                                            break;
                                        }
                                    }
                                }
                                if (cateChild == null) {
                                    cateChild = cate;
                                }
                            } else {
                                cateChild = cate;
                            }
                            articleDetail.overridePendingTransition(0, 0);
                            DrateLin.trackingOpenFolderGTM(articleDetail, "Category", cate, cateChild);
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return true;
                        }
                    case INDEX:
                        String[] curl = url.split("\\/");
                        String[] cateparam = curl[curl.length - 2].split("\\-");
                        int categoryId = Integer.parseInt(cateparam[cateparam.length - 1]);
                        presenter.loadArticle(categoryId, 1, LoadMode.FROM_OTHER, null);
                        return true;
                    case TOPIC:
                        // Without an "html" ending, the topic screen opens with the current
                        // article's topic as JSON rather than anything from the URL; with one, the
                        // URL opens in the web view.
                        if (!url.trim().endsWith("html")) {
                            String realURL = url.substring(url.length() - 5, url.length());
                            Intent topicIntent = new Intent(articleDetail, ClassUtils.getActivityTopicDetail(articleDetail));
                            topicIntent.putExtra("topic", AppUtils.GSON.toJson(article.topic));
                            articleDetail.startActivity(topicIntent);
                            return true;
                        }
                        ActivityWebView.show(articleDetail, url);
                        return true;
                    case ARTICLE_LINK:
                        // Any failure while parsing the article id falls back to the web view
                        try {
                            // POST_CONTENT URLs also contain the ARTICLE_LINK marker, which is
                            // tested first, so they are routed to the web view here.
                            if (url.contains(LinkType.POST_CONTENT.data)){
                                ActivityWebView.show(articleDetail, url);
                                return true;
                            }
                            // Drops the query, "/index.html" and ".html", then splits on dashes;
                            // for example ".../some-title-4123456-p2.html" gives page 2 and id
                            // 4123456, while ".../some-title-4123456.html" gives id 4123456 and
                            // page 1.
                            String[] dratelinURL = url.split("\\?")[0].replace("/index.html", "").replace(".html", "").split("-");
                            int nArticleId2 = 0;
                            int nPage = 1;
                            String idEncode = dratelinURL[dratelinURL.length - 1];
                            String pageEncode = dratelinURL[dratelinURL.length - 1];
                            // A last token containing "p" is read as the page number, which moves
                            // the id to the token before it.
                            if (pageEncode.contains("p")) {
                                nPage = Integer.valueOf(pageEncode.replace("p", "")).intValue();
                                idEncode = dratelinURL[dratelinURL.length - 2];
                            }
                            nArticleId2 = Integer.valueOf(idEncode.replace("?utm_source=search_vne", "").replace("&night_mode=1", "")).intValue();
                            // A link to the shown article's first page returns false.
                            if (nArticleId2 == articleId && nPage == 1) {
                                return false;
                            }
                            // Ids of four characters or fewer, or not positive, open in the web
                            // view, so "1234" is not loaded in place.
                            if (nArticleId2 <= 0 || idEncode.length() <= 4) {
                                ActivityWebView.show(articleDetail, url);
                            } else {
                                presenter.loadArticle(nArticleId2, nPage, LoadMode.FROM_OTHER, null);
                            }
                        } catch (Exception e) {
                            // If even the web view throws, the link counts as unhandled.
                            try {
                                ActivityWebView.show(articleDetail, url);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                return false;
                            }
                        }
                        return true;
                    // Reached by DEFAULT, VITALK, AUTHOR, POST_ARTICLE and POST_CONTENT, all of
                    // which open in the web view.
                    default:
                        ActivityWebView.show(articleDetail, url);
                        return true;
                }
            } else {
                return false;
            }
        } catch (Exception e3) {
            // Any exception not caught inside a case ends here as unhandled.
            e3.printStackTrace();
            return false;
        }
    }

}
