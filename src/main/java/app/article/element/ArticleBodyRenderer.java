/*
 * Turns parsed HTML blocks of an article into native views. TextViews get spanned text whose links
 * become styled LinkSpans, and ErrorImageViews get a posted ImageBindTask. VideoPlayers get their
 * video and an aspect-ratio size. WebViews load one of four things: a URL or inline HTML, a text
 * page, a styled table page, or a GIF or audio page. refreshChildren walks a LinearLayout tree and
 * sends each child to the matching bind method. Text, image and web binding cast the view's
 * context to ActivityArticleDetail, so those views must be created with that activity.
 */
package app.article.element;

import app.article.resource.RawResources;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.article.console.CaptionStyle;
import app.article.console.HtmlTag;
import app.article.console.LinkSpan;
import app.article.view.ArticleWebView;
import app.article.view.ErrorImageView;

import net.dratelin.core.font.FontSizeUtils;
import net.dratelin.core.font.FontUtils;
import net.dratelin.core.image.ImageRatio;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Video;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.TextUtils;
import net.dratelin.core.video.VideoPlayer;
import net.dratelin.core.video.VideoThumb;
import net.dratelin.detail.page.ActivityArticleDetail;

/**
 * ArticleBodyRenderer - Binds and renders various HTML element types
 * (text, image, video, webview) into the article body.
 */
public class ArticleBodyRenderer {

    /**
     * Built with the no-argument Handler constructor, so it posts to the Looper of the thread that
     * first initialises this class. The load listeners use it to start Glide retries outside
     * Glide's own callbacks, and Glide's into() needs that thread to be the main thread.
     */
    static final Handler mainHandler = new Handler();

    /** Build minimal HTML wrapper for audio elements. */
    private static String buildAudioHtml(Context context, String src) {
        // Night mode adds a dark background and grey text to html and body; the day page has no
        // colour rules. preload='none' keeps the audio from downloading until play is pressed, and
        // the player takes 94% of the page width.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><style> html,body{padding:0px !important;margin:0px !important;max-width:100%;overflow-x:hidden;text-align:justify;" +
                (ConfigUtils.isNightMode(context) ? "background-color:#0B0B0B; color:#B4B4B4;" : "") +
                "} img{max-width:100% !important;height:auto !important;}</style><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"/></head><body><center><audio style='width:94%;' preload='none' controls=\"controls\"><source src='" +
                src + "' type='audio/mpeg'></audio></center></body></html>";
    }

    /** Build minimal HTML wrapper for GIF/image elements. */
    private static String buildImageHtml(String src) {
        // Unlike the audio page, this one has no night-mode colours. The image fills the width
        // with a 10px top margin and keeps its ratio through height:auto.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><style> html,body{padding:0px !important;margin:0px !important;max-width:100%;overflow-x:hidden;text-align:justify;} img{max-width:100% !important;height:auto !important;}</style><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"/></head><body><center><img style='width:100%; margin-top:10px;' src='" +
                src + "'></img></center></body></html>";
    }

    /** Get the larger screen dimension. */
    static int getMaxScreenSide() {
        // Example: on a 1080 x 2340 screen this returns 2340 in either orientation.
        // ArticleWebViewClient uses it for the error page's minimum height.
        return (int) Math.max(AppUtils.getScreenHeight(), AppUtils.getScreenWidth());
    }

    /** Get the smaller screen dimension. */
    static int getMinScreenSide() {
        // On the same 1080 x 2340 screen this returns 1080. Image and video widths are derived
        // from it, so they stay the same after rotation.
        return (int) Math.min(AppUtils.getScreenHeight(), AppUtils.getScreenWidth());
    }

    /** Build generic HTML wrapper for text/table content. */
    private static String buildTextHtml(Context context, String body) {
        // Every background-color in the body is renamed to xxx; for example
        // style="background-color:#fff" becomes style="xxx:#fff". The browser ignores an unknown
        // property, so the wrapper's own background, dark in night mode, shows through. Text
        // elements are forced to the bundled font at 19px.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/Roboto-Regular.ttf\")} html,body{padding:0px 0px 0px 0px !important; margin:8px !important; max-width:100%;overflow-x:hidden;" +
                (ConfigUtils.isNightMode(context) ? "background-color:#0B0B0B; color:#B4B4B4;" : "") +
                "} div,p,strong,em,span{font-family:MyFont !important; font-size:19px !important;} table{ table-layout: fixed; width: 100%; border-collapse: collapse} td{ margin:4px display: inline-block;width: 100%;}a{ margin:4px !important; width: 50%;}div{display: inline-block; width: 100%;}</style><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"/></head><body><center><div style=\"max-width:100%;\">" +
                body.replace("background-color", "xxx") +
                "</div></center></body></html>";
    }

    /** Queue an image bind task on the view's post queue. */
    public static void postImageLoad(ErrorImageView target, HtmlBlock block) {
        // The flag is true only for articleType 4. ImageBindTask uses it to keep such articles out
        // of its two-column grid sizing.
        boolean photoArticle = block.article != null && block.article.articleType == 4;
        // post queues the task on the view, so the bind runs later on the UI thread. A retry from
        // ImageClickListener comes through here too and builds a fresh task.
        target.post(new ImageBindTask(target, block, photoArticle));
    }

    /** Refresh and recalculate all children layouts in a LinearLayout. */
    public static void refreshChildren(LinearLayout layout) {
        // One try surrounds the whole loop, so an exception from any child ends the pass, and the
        // children after it are not rebound.
        try {
            if (layout.getLayoutParams() != null) {
                // Resetting the height to wrap content lets the layout grow or shrink to fit the
                // rebound children.
                layout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            for (int i = 0; i < layout.getChildCount(); ++i) {
                View child = layout.getChildAt(i);
                // Each child is rebound from the HtmlBlock stored with it: the view tag for text,
                // video and web views, and getElement for images. Children of other types are left
                // as they are.
                if (child instanceof TextView) {
                    TextView tv = (TextView) child;
                    ArticleBodyRenderer.bindTextElement(tv, (HtmlBlock) tv.getTag());
                } else if (child instanceof ErrorImageView) {
                    ErrorImageView iv = (ErrorImageView) child;
                    ArticleBodyRenderer.postImageLoad(iv, iv.getElement());
                } else if (child instanceof VideoPlayer) {
                    VideoPlayer vp = (VideoPlayer) child;
                    ArticleBodyRenderer.bindVideo(vp, (HtmlBlock) vp.getTag());
                } else if (child instanceof LinearLayout) {
                    // Recursion reaches nested LinearLayouts at any depth.
                    ArticleBodyRenderer.refreshChildren((LinearLayout) child);
                } else if (child instanceof WebView) {
                    ArticleBodyRenderer.bindWebView((WebView) child, (HtmlBlock) child.getTag());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Bind HTML content and styling to a TextView element. */
    public static void bindTextElement(TextView textView, HtmlBlock block) {
        try {
            // All the work is posted, so callers return before the text is set. The finally block
            // always ends by making the view visible with zero minimum height, even when binding
            // failed.
            textView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (textView == null || textView.getContext() == null) {
                            return;
                        }
                        // A context that is not ActivityArticleDetail throws here. The catch below
                        // skips the binding, but the finally still shows the view.
                        ActivityArticleDetail detail = (ActivityArticleDetail) textView.getContext();
                        // A known cssClass gives a CaptionStyle whose colours overwrite
                        // block.backgroundColor and block.textColor. In night mode captionColor
                        // becomes the background and dividerColor the text colour; in day mode
                        // textColor and titleColor do. The block is changed in place, so a later
                        // rebind sees these values wherever the style has no colour of its own.
                        CaptionStyle cs = CaptionStyle.fromType(block.cssClass);
                        if (cs != null) {
                            if (detail.isNightMode()) {
                                if (cs.captionColor != null) {
                                    block.backgroundColor = cs.captionColor;
                                }
                                if (cs.dividerColor != null) {
                                    block.textColor = cs.dividerColor;
                                }
                            } else {
                                if (cs.textColor != null) {
                                    block.backgroundColor = cs.textColor;
                                }
                                if (cs.titleColor != null) {
                                    block.textColor = cs.titleColor;
                                }
                            }
                            // A positive maxLines is applied through dp2px as the bottom margin.
                            // Zero or less leaves the margin unchanged.
                            if (cs.maxLines > 0) {
                                setBottomMargin(textView, AppUtils.dp2px(cs.maxLines));
                            }
                            // Caption types that isValidType accepts get at least the full screen
                            // width.
                            if (CaptionStyle.isValidType(cs.type.toLowerCase())) {
                                textView.setMinWidth((int) AppUtils.getScreenWidth());
                            }
                        }
                        // The caption's lineSpacing is added to the text size before scaling; for
                        // example, textSize 16 with lineSpacing 2 asks getBaseSize for 18. Without
                        // a caption style the size is used as is.
                        float w = block.textSize + (cs == null ? 0.0F : cs.lineSpacing);
                        TextUtils.setTextSize(textView, FontSizeUtils.getBaseSize(detail, w));
                        TextUtils.setLineSpacing(textView, 9.0F);
                        // Element ids 6969 and 9966 get the extra-bold face. Any other non-null id
                        // keeps the view's current typeface, and only blocks without an id get
                        // arial.
                        if (block.elementId != null) {
                            if (block.elementId.equals("6969")) {
                                textView.setTypeface(FontUtils.getFontBoldExtra());
                            } else if (block.elementId.equals("9966")) {
                                textView.setTypeface(FontUtils.getFontBoldExtra());
                            }
                        } else {
                            textView.setTypeface(FontUtils.getFont("arial"));
                        }
                        SpannableStringBuilder rendered;
                        // A prebuilt block.text is used as is and must be a
                        // SpannableStringBuilder, or the cast throws. The spans built below are
                        // not stored back, so each bind of an HTML block parses it again.
                        if (block.text != null) {
                            rendered = (SpannableStringBuilder) block.text;
                        } else {
                            rendered = new SpannableStringBuilder();
                            // Placeholders are replaced in block.outerHtml itself, so the
                            // substitution carries over to later binds.
                            block.outerHtml = ArticleContentLoader.replacePlaceholders(block.outerHtml);
                            if (block.outerHtml != null) {
                                String content = block.outerHtml;
                                // Html.fromHtml puts paragraph breaks around <p>. Turning
                                // paragraphs into <font> keeps the text inline without extra blank
                                // lines.
                                content = content.replaceAll("<p", "<font").replaceAll("</p>", "</font>");
                                content = trimSpaces(content);
                                // When the block has both a link and an h3, the headings become
                                // plain paragraphs and lose the larger bold style fromHtml gives
                                // h3. This runs after the <p> rewrite, so these new paragraphs
                                // keep their breaks.
                                if (content.contains("<a") && content.contains("<h3")) {
                                    content = content.replaceAll("<h3", "<p").replaceAll("</h3>", "</p>");
                                }
                                // For example, "<i>abc</i>" becomes "<i>abc&nbsp;</i>".
                                content = content.replaceAll("\\</i>", "&nbsp;</i>");
                                rendered.append(Html.fromHtml(content));
                                // Each URLSpan from fromHtml is swapped for a LinkSpan over the
                                // same range. The LinkSpan carries the URL, the colour chosen
                                // below and the block's underline flag.
                                URLSpan[] urlSpans = rendered.getSpans(0, rendered.length(), URLSpan.class);
                                for (URLSpan us : urlSpans) {
                                    int start = rendered.getSpanStart(us);
                                    int end = rendered.getSpanEnd(us);
                                    try {
                                        // A block text colour is parsed and used. With no text
                                        // colour and no caption style, links are grey: #B2B2B2 at
                                        // night, #333333 by day. With a caption style but no
                                        // colour, the value is -1, the int of opaque white.
                                        int color = block.textColor == null
                                                ? (cs == null && block.textColor == null
                                                ? Color.parseColor(ConfigUtils.isNightMode(detail) ? "#B2B2B2" : "#333333")
                                                : -1)
                                                : Color.parseColor(block.textColor);
                                        rendered.setSpan(
                                                new LinkSpan(detail).setUrl(us.getURL()).setColor(color).setUnderline(block.underline),
                                                start, end,
                                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                        );
                                        // The old span is removed only after the new one is set.
                                        // If the colour fails to parse, the catch leaves the
                                        // original URLSpan in place.
                                        rendered.removeSpan(us);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        // Only values starting with # are applied, so named colours leave the
                        // background unchanged.
                        if (block.backgroundColor != null && block.backgroundColor.startsWith("#")) {
                            textView.setBackgroundColor(Color.parseColor(block.backgroundColor));
                        }
                        // A colour that does not parse keeps the one the view has, and the text
                        // is still set.
                        if (block.textColor != null && block.textColor.startsWith("#")) {
                            try {
                                textView.setTextColor(Color.parseColor(block.textColor));
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                        textView.setText(rendered, TextView.BufferType.SPANNABLE);
                        // LinkMovementMethod is what makes the LinkSpans respond to taps.
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                        HtmlBlock.applyMargins(textView, block);
                        // A non-blank align forces wrap-content height. The layout params must
                        // exist at this point, or the catch ends the bind.
                        if (block.align != null && block.align.trim().length() > 0) {
                            textView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                        if (block.width != null) {
                            // block.width is read as whole pixels; a value such as "50%" fails to
                            // parse and ends the bind in the catch.
                            textView.setMinimumWidth(Integer.parseInt(block.width));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        if (textView != null) {
                            // Text in video-group articles always gets the full screen width as
                            // its minimum, even when binding failed.
                            if (block != null && block.article != null && block.article.isVideoGroup) {
                                textView.setMinimumWidth((int) AppUtils.getScreenWidth());
                            }
                            textView.setMinimumHeight(0);
                            textView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Bind a VideoPlayer element with article, video data, and layout params. */
    public static void bindVideo(VideoPlayer player, HtmlBlock block) {
        // Default RecyclerView params are given only to a player that has none and is not yet
        // attached. An attached player keeps the params its parent gave it.
        if (player.getLayoutParams() == null && player.getParent() == null) {
            player.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        player.setArticle(block.article, "Video Detail");
        if (block.elementId != null) {
            // elementId is the video id as text. A non-numeric id throws out of this method,
            // because nothing here catches it.
            Video video = block.article.getVideoById(Integer.parseInt(block.elementId));
            // A missing video leaves the player without size or content. Otherwise is1x1 picks the
            // square ratio, or 16:9 if not, sized from the shorter screen side before the video
            // loads.
            if (video != null) {
                (video.is1x1() ? ImageRatio.SIZE_1x1 : ImageRatio.SIZE_16x9)
                        .load(player, getMinScreenSide());
                player.load(video, VideoThumb.DisplayType.CENTER);
            }
        }
        // RecyclerView and LinearLayout params both extend MarginLayoutParams but not each other,
        // so at most one of these checks applies. Other parent types get no bottom margin.
        if (player.getLayoutParams() != null) {
            if (player.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                ((RecyclerView.LayoutParams) player.getLayoutParams()).bottomMargin = AppUtils.dp2px(block.marginBottom);
            }
            if (player.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) player.getLayoutParams()).bottomMargin = AppUtils.dp2px(block.marginBottom);
            }
        }
    }

    /** Bind a WebView element with HTML content (table, audio, or view-app). */
    public static void bindWebView(WebView webView, HtmlBlock block) {
        // A view without a block is left as it is.
        if (block == null || webView.getContext() == null) {
            return;
        }
        // As in text binding, the context must be ActivityArticleDetail; here a wrong type throws
        // out of the method.
        ActivityArticleDetail activity = (ActivityArticleDetail) webView.getContext();
        Article template = block.article;
        boolean initialized = true;

        // The first branch handles every tag except AUDIO and TABLE_CONTENT, and also those two
        // when the view has no tag. The else branch needs one of the two tags and a non-null view
        // tag.
        if ((block.tagType != HtmlTag.AUDIO && block.tagType != HtmlTag.TABLE_CONTENT) || webView.getTag() == null) {
            webView.getSettings().setTextZoom(FontSizeUtils.getWebTextZoom(activity));
            // The raw ERROR_PAGE resource goes to ArticleWebViewClient, which loads it in place of
            // a page that fails to load.
            String css = AppUtils.getRawData(activity, RawResources.ERROR_PAGE);
            webView.setFocusableInTouchMode(false);
            webView.setWebViewClient(new ArticleWebViewClient(webView, template, activity, block, css));
            webView.getSettings().setTextZoom(FontSizeUtils.getWebTextZoom(activity));
            webView.requestLayout();
            // With an ArticleWebView parent, content loads only on the first bind, because the
            // parent is then marked loaded; later binds only refresh the settings and the client.
            // Other parents load on every bind.
            if (webView.getParent() instanceof ArticleWebView) {
                initialized = !((ArticleWebView) webView.getParent()).isLoaded();
                ((ArticleWebView) webView.getParent()).setLoaded(true);
            }
            if (initialized) {
                // sourceUrl must be non-null, since this branch has no catch. A value starting
                // with http loads as a page, and anything else as inline HTML.
                boolean isUrl = block.sourceUrl.startsWith("http");
                String source = block.sourceUrl;
                if (isUrl) {
                    if (ConfigUtils.isNightMode(activity) && !source.contains("night_mode=1")) {
                        source = source + (source.contains("?") ? "&night_mode=1" : "?night_mode=1");
                    }
                    webView.loadUrl(source);
                } else {
                    webView.loadData(source, "text/html; charset=utf-8", "UTF-8");
                }
            }
        } else {
            try {
                // For element id 182123 the sourceUrl field holds HTML, which goes into
                // buildTextHtml's wrapper.
                if (block.elementId != null && block.elementId.equals("182123")) {
                    webView.getSettings().setTextZoom(FontSizeUtils.getWebTextZoom(activity));
                    webView.getSettings().setDefaultTextEncodingName("utf-8");
                    String content = buildTextHtml(activity, block.sourceUrl);
                    // data-natural-h becomes xxx, so data-natural-height="600" turns into
                    // xxxeight="600". data-natural-width="800" turns into width="100%" yyy="800".
                    content = content.replaceAll("data-natural-h", "xxx").replaceAll("data-natural-width", "width=\"100%\" yyy");
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            // Switching GONE then VISIBLE, with requestLayout and invalidate,
                            // makes the parent measure the WebView again so its height follows the
                            // content. The same step runs on page start and on link taps.
                            webView.setVisibility(View.GONE);
                            webView.setVisibility(View.VISIBLE);
                            webView.requestLayout();
                            webView.invalidate();
                        }

                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            webView.setVisibility(View.GONE);
                            webView.setVisibility(View.VISIBLE);
                            webView.requestLayout();
                            webView.invalidate();
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            webView.setVisibility(View.GONE);
                            webView.setVisibility(View.VISIBLE);
                            webView.requestLayout();
                            webView.invalidate();
                            // Links never navigate inside this view, because the method returns
                            // true. Non-network schemes go to an external VIEW intent, and network
                            // links go to handleLink only when sourceUrl does not start with http.
                            if (url != null) {
                                if (!URLUtil.isNetworkUrl(url)) {
                                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url))
                                            .addCategory(Intent.CATEGORY_BROWSABLE));
                                } else if (!block.sourceUrl.startsWith("http")) {
                                    activity.getCurrentDetailData().handleLink(template.articleId, url);
                                }
                            }
                            return true;
                        }
                    });
                    // The page is passed base64-encoded, so characters such as # and % in the
                    // markup are not read as URL syntax by loadData.
                    webView.loadData(Base64.encodeToString(content.getBytes(), Base64.DEFAULT), "text/html; charset=utf-8", "base64");
                    // 200 ms after loading, the minimum height is cleared and layout requested, so
                    // the view can shrink to its content.
                    webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            webView.setMinimumHeight(0);
                            webView.requestLayout();
                            webView.invalidate();
                        }
                    }, 200L);
                } else {
                    if (block.tagType == HtmlTag.TABLE_CONTENT) {
                        webView.getSettings().setTextZoom(FontSizeUtils.getWebTextZoom(activity));
                        webView.getSettings().setDefaultTextEncodingName("utf-8");
                        // Every <table in the markup gets the myTable class, so the .myTable
                        // colour rule below reaches each table.
                        String tableHtml = block.tableHtml.replace("<table", "<table class=\"myTable\"");
                        String tableColor = ConfigUtils.isNightMode(activity) ? "white" : "black";
                        String linkColor = ConfigUtils.isNightMode(activity) ? "white" : "#0A64B2";
                        String bgColor = ConfigUtils.isNightMode(activity) ? "black" : "white";
                        // Night mode gives white text and links on black. Day mode gives black
                        // table text, #0A64B2 links and a white page.
                        String style = "html,body{padding-left: 6px; !important; background-color: " + bgColor + "}";
                        style = style + "a:link { color: " + linkColor + "}";
                        style = style + ".myTable { color: " + tableColor + " }";
                        style = style + "img,video {\n  max-width: 100%;  object-fit: fill;\n}\n";
                        String html = "<!DOCTYPE html>\n<html>\n<head>\n<style>\n" + style + "</style>\n</head>\n<body>\n\n" + tableHtml + "\n</body>\n</html>\n";
                        webView.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                webView.setVisibility(View.GONE);
                                webView.setVisibility(View.VISIBLE);
                                webView.requestLayout();
                                webView.invalidate();
                                if (url != null) {
                                    // As above, link taps never navigate in place: non-network
                                    // schemes open an external VIEW intent, and http links go to
                                    // handleLink.
                                    if (!URLUtil.isNetworkUrl(url)) {
                                        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url))
                                                .addCategory(Intent.CATEGORY_BROWSABLE));
                                    } else if (url.startsWith("http")) {
                                        activity.getCurrentDetailData().handleLink(template.articleId, url);
                                    }
                                }
                                return true;
                            }
                        });
                        webView.loadData(Base64.encodeToString(html.getBytes(), Base64.DEFAULT), "text/html; charset=UTF-8", "base64");
                        webView.requestLayout();
                    } else {
                        webView.getSettings().setTextZoom(FontSizeUtils.getWebTextZoom(activity));
                        // A source ending in .gif is shown as an image page. Anything else gets
                        // the audio player page, which is focusable and fixed at 48 dp tall.
                        boolean isGif = block.sourceUrl.endsWith(".gif");
                        String content = isGif ? buildImageHtml(block.sourceUrl) : buildAudioHtml(activity, block.sourceUrl);
                        if (!isGif) {
                            webView.setFocusableInTouchMode(true);
                        }
                        // A plain WebViewClient replaces any earlier ArticleWebViewClient, so this
                        // page has none of its link routing or error page.
                        webView.setWebViewClient(new WebViewClient());
                        webView.loadData(Base64.encodeToString(content.getBytes(), Base64.DEFAULT), "text/html; charset=utf-8", "base64");
                        if (!isGif) {
                            webView.getLayoutParams().height = AppUtils.dp2px(48.0);
                        }
                        webView.requestLayout();
                    }
                    // Clearing the tag means the next bind of this view takes the first branch.
                    // The 182123 path above does not clear it.
                    webView.setTag(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Apply bottom margin to a TextView's layout params. */
    private static void setBottomMargin(TextView textView, int margin) {
        try {
            if (textView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                ((RecyclerView.LayoutParams) textView.getLayoutParams()).bottomMargin = margin;
            } else if (textView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) textView.getLayoutParams()).bottomMargin = margin;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Trim leading and trailing spaces from text. */
    private static String trimSpaces(String text) {
        // Only the space character is stripped, not tabs or newlines; for example, "
        // <font>a</font> " becomes "<font>a</font>". Null is returned as null.
        if (text != null) {
            while (text.startsWith(" ")) {
                text = text.substring(1, text.length());
            }
            while (text.endsWith(" ")) {
                text = text.substring(0, text.length() - 1);
            }
        }
        return text;
    }
}
