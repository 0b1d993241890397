/*
 * Sends tracking requests as HTTP GETs, each on a new background thread, so callers never wait for
 * the network. Page tracking goes through the shared _target field. A request is sent only when
 * the target differs from the last one seen, and the previous target goes out with the new one.
 * Article actions (comment, save, share and pageview) each build a query string from the article
 * and a user or device id. Exceptions thrown on the calling thread are caught and printed; the
 * response is only logged.
 */
package net.dratelin.core.eclick;

import android.content.Context;
import android.net.Uri;

import java.math.BigInteger;
import java.security.SecureRandom;

import net.dratelin.core.DrateLin;
import net.dratelin.core.eclick.model.type.PageType;
import net.dratelin.core.eclick.model.type.TrackingType;
import net.dratelin.core.http.ApiAdapter;
import net.dratelin.core.http.model.RequestName;
import net.dratelin.core.model.Article;
import net.dratelin.core.myvne.MyVnExpress;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.DeviceUtils;
import net.dratelin.core.util.LogUtils;

public class EClick {

    public static final int ID = 3456789;

    /**
     * One SecureRandom instance is shared by every session id.
     */
    private static final SecureRandom STRING_RANDOM = new SecureRandom();

    /**
     * Last target seen by tracking or trackingLa2Notification; it starts empty and is shared by
     * both, so a page track and a push track with the same target suppress each other.
     */
    private static String _target = "";

    /**
     * new BigInteger(130, random) is uniform in 0 to 2^130 - 1, and toString(32) gives at most 26
     * base-32 digits (130 / 5), fewer when leading digits are zero.
     */
    public static String nextSessionId(){
        return new BigInteger(130, STRING_RANDOM).toString(32);
    }

    public static void tracking(final Context context,
                                final PageType pageType,
                                final int siteId, final int categoryId, final int articleId,
                                final String target, final String index_format, final String index_topic) {

        try {
            // A repeated target sends nothing, so opening the same target twice in a row gives one
            // request. A null target never equals the stored string, so it is always sent and
            // stores "".
            if (!_target.equals(target)) {
                // Captured before _target is overwritten so the request carries the previous
                // target alongside the new one.
                final String targetRef = _target;
                _target = target != null ? target : "";
                LogUtils.error("TRACKING_CHECK", "ECLICK");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The URL is built on the worker thread from the raw target argument,
                        // which may be null, not from the normalized _target.
                        String postUrl = TrackingType.LA2.getRequestUrl(context,
                                pageType,
                                siteId, categoryId, articleId,
                                target, targetRef, index_format, index_topic);
                        // The response body is ignored; only the URL is logged.
                        AppUtils.stringFromHttpGet(postUrl);
                        LogUtils.error("TRACKING_LA2", postUrl);
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackingLA3Comment(final Context context, Article article) {
        try {

            final String userId = MyVnExpress.getUserId(context);
            final String deviceId = DeviceUtils.getDeviceId(context);
            // When MyVnExpress gives a user id, it fills both fosp_aid and my_vne; otherwise
            // fosp_aid falls back to the device id and my_vne is empty.
            final String fosp_aid = userId != null ? userId : deviceId;
            final String my_vne = userId != null ? userId : "";

            final String baseUrl = TrackingType.LA3.getBaseUrlLA3(context);
            final StringBuilder postUrlBuilder = new StringBuilder();
            // Values in this query are appended as they are, without URI encoding.
            postUrlBuilder.append(baseUrl).append("/comment/?");
            postUrlBuilder.append("action=comment");
            postUrlBuilder.append("&").append("its_id").append("=").append(article.articleId);
            postUrlBuilder.append("&").append("fosp_aid").append("=").append(fosp_aid);
            postUrlBuilder.append("&").append("my_vne").append("=").append(my_vne);
            postUrlBuilder.append("&").append("site_id").append("=").append(DrateLin.SITE_ID);
            postUrlBuilder.append("&").append("device_id").append("=").append(deviceId);
            // The pageview id here is the current time in milliseconds, unlike trackingLA3View,
            // which takes it from the caller.
            postUrlBuilder.append("&").append("pageview_id").append("=").append(System.currentTimeMillis());
            // An index_format of 0 is sent as an empty value; for example, 5 gives index_format=5.
            postUrlBuilder.append("&").append("index_format").append("=").append(article.index_format == 0 ? "" : article.index_format);
            postUrlBuilder.append("&").append("index_topic").append("=").append(article.getIndexTopicString());

            new Thread(new Runnable() {
                @Override
                public void run() {
                    String responseContent = AppUtils.stringFromHttpGet(postUrlBuilder.toString());
                    LogUtils.error("TRACKING_LA3", responseContent);
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackingLA3Read(Context context, Article article, int scroll, String source) {
    }

    /**
     * Same query as the comment action, sent to the save path with action=save.
     */
    public static void trackingLA3Save(Context context, Article article) {
        try {

            final String userId = MyVnExpress.getUserId(context);
            final String deviceId = DeviceUtils.getDeviceId(context);
            final String fosp_aid = userId != null ? userId : deviceId;
            final String my_vne = userId != null ? userId : "";

            final String baseUrl = TrackingType.LA3.getBaseUrlLA3(context);
            final StringBuilder postUrlBuilder = new StringBuilder();
            postUrlBuilder.append(baseUrl).append("/save/?");
            postUrlBuilder.append("action=save");
            postUrlBuilder.append("&").append("its_id").append("=").append(article.articleId);
            postUrlBuilder.append("&").append("fosp_aid").append("=").append(fosp_aid);
            postUrlBuilder.append("&").append("my_vne").append("=").append(my_vne);
            postUrlBuilder.append("&").append("site_id").append("=").append(DrateLin.SITE_ID);
            postUrlBuilder.append("&").append("device_id").append("=").append(deviceId);
            postUrlBuilder.append("&").append("pageview_id").append("=").append(System.currentTimeMillis());
            postUrlBuilder.append("&").append("index_format").append("=").append(article.index_format == 0 ? "" : article.index_format);
            postUrlBuilder.append("&").append("index_topic").append("=").append(article.getIndexTopicString());

            new Thread(new Runnable() {
                @Override
                public void run() {
                    String responseContent = AppUtils.stringFromHttpGet(postUrlBuilder.toString());
                    LogUtils.error("TRACKING_LA3", responseContent);
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same query as the comment action, sent to the fbshare path with action=fbshare.
     */
    public static void trackingLA3Share(Context context, Article article) {
        try {

            final String userId = MyVnExpress.getUserId(context);
            final String deviceId = DeviceUtils.getDeviceId(context);
            final String fosp_aid = userId != null ? userId : deviceId;
            final String my_vne = userId != null ? userId : "";

            final String baseUrl = TrackingType.LA3.getBaseUrlLA3(context);
            final StringBuilder postUrlBuilder = new StringBuilder();
            postUrlBuilder.append(baseUrl).append("/fbshare/?");
            postUrlBuilder.append("action=fbshare");
            postUrlBuilder.append("&").append("its_id").append("=").append(article.articleId);
            postUrlBuilder.append("&").append("fosp_aid").append("=").append(fosp_aid);
            postUrlBuilder.append("&").append("my_vne").append("=").append(my_vne);
            postUrlBuilder.append("&").append("site_id").append("=").append(DrateLin.SITE_ID);
            postUrlBuilder.append("&").append("device_id").append("=").append(deviceId);
            postUrlBuilder.append("&").append("pageview_id").append("=").append(System.currentTimeMillis());
            postUrlBuilder.append("&").append("index_format").append("=").append(article.index_format == 0 ? "" : article.index_format);
            postUrlBuilder.append("&").append("index_topic").append("=").append(article.getIndexTopicString());

            new Thread(new Runnable() {
                @Override
                public void run() {
                    String responseContent = AppUtils.stringFromHttpGet(postUrlBuilder.toString());
                    LogUtils.error("TRACKING_LA3", responseContent);
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackingLA3View(Context context, Article article, final String pageviewId) {
        // A null article or pageview id sends nothing and logs nothing.
        if (article != null && pageviewId != null) {
            try {

                final String userId = MyVnExpress.getUserId(context);
                final String deviceId = DeviceUtils.getDeviceId(context);
                final String fosp_aid = userId != null ? userId : deviceId;
                final String my_vne = userId != null ? userId : "";

                final String baseUrl = TrackingType.LA3.getBaseUrlLA3(context);
                final StringBuilder postUrlBuilder = new StringBuilder();
                postUrlBuilder.append(baseUrl).append("/pageview/?");
                postUrlBuilder.append("action=pageview");
                // The share URL and title are encoded with Uri.encode because they can contain
                // characters such as &, ? or spaces that would break the query; the other values
                // are ids and numbers appended raw.
                postUrlBuilder.append("&").append("its_url").append("=").append(Uri.encode(article.shareUrl));
                postUrlBuilder.append("&").append("its_id").append("=").append(article.articleId);
                postUrlBuilder.append("&").append("its_title").append("=").append(Uri.encode(article.title));
                postUrlBuilder.append("&").append("its_section").append("=").append(article.siteId);
                postUrlBuilder.append("&").append("its_subsection").append("=").append(article.originalCate);
                postUrlBuilder.append("&").append("its_topic").append("=").append(article.getTopicIds());
                postUrlBuilder.append("&").append("its_embed").append("=").append(article.getVideoSize());
                // A missing author is sent as an empty value.
                postUrlBuilder.append("&").append("its_author").append("=").append(article.getAuthor() != null ? article.getAuthor().authorId : "");
                postUrlBuilder.append("&").append("its_type").append("=").append(article.articleType);
                postUrlBuilder.append("&").append("its_wordcount").append("=").append(article.wordCount);
                postUrlBuilder.append("&").append("its_publication").append("=").append(article.publishTime);
                // Platform is 3 on tablets and 2 otherwise.
                postUrlBuilder.append("&").append("platform").append("=").append(DeviceUtils.isTablet() ? 3 : 2);
                postUrlBuilder.append("&").append("fosp_aid").append("=").append(fosp_aid);
                postUrlBuilder.append("&").append("my_vne").append("=").append(my_vne);
                postUrlBuilder.append("&").append("site_id").append("=").append(DrateLin.SITE_ID);
                postUrlBuilder.append("&").append("device_id").append("=").append(deviceId);
                postUrlBuilder.append("&").append("pageview_id").append("=").append(pageviewId);
                postUrlBuilder.append("&").append("index_format").append("=").append(article.index_format == 0 ? "" : article.index_format);
                postUrlBuilder.append("&").append("index_topic").append("=").append(article.getIndexTopicString());

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String responseContent = AppUtils.stringFromHttpGet(postUrlBuilder.toString());
                        // On a non-null response the full request URL is logged; a null response
                        // logs VIEW FAILED.
                        LogUtils.error("TRACKING_LA3_VIEW", responseContent != null ? postUrlBuilder.toString() : "VIEW FAILED");
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void trackingLa2Notification(final Context context,
                                               final PageType pageType,
                                               final int siteId, final int categoryId, final int articleId,
                                               final String target, final String index_format, final String index_topic,
                                               final String message_id) {

        try {
            // Same deduplication against _target as tracking, so a push for the target just
            // tracked sends nothing.
            if (!_target.equals(target)) {
                final String targetRef = _target;
                _target = target != null ? target : "";
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String postUrl = TrackingType.LA2.getRequestUrl(context,
                                pageType,
                                siteId, categoryId, articleId,
                                target, targetRef, index_format, index_topic);
                        // Extra parameters go after the LA2 URL; message_id is appended without
                        // encoding.
                        postUrl += "&read_source=apppush&message_id=" + message_id;

                        AppUtils.stringFromHttpGet(postUrl);

                        LogUtils.error("TRACKING_LA2_PUSH", postUrl);
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackingVideo(final Context context, final int videoId, final int articleId, final String url) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String base = ApiAdapter.getUrl(context, RequestName.TRACKING_VIDEO);
                    // Falls back to a fixed host when ApiAdapter has no URL for TRACKING_VIDEO;
                    // only the url parameter is encoded, and the ids are appended as numbers.
                    String postUrl = (base != null ? base : "http://l.a.eclick.vn/media/video") + "?ac=play&id=" + videoId + "&type=200&siteId=5&player=3&articleId=" + articleId + "&platform=4&os=2&url=" + Uri.encode(url);
                    String responseContent = AppUtils.stringFromHttpGet(postUrl);
                    LogUtils.error("TRACKING_VIDEO", responseContent);
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
