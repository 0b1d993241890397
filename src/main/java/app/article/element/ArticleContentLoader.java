/*
 * Turns an article's full HTML into a list of HtmlBlock objects on a background task, then hands
 * the list to a callback on the UI thread. loadBlocks parses the HTML with jsoup and strips
 * attributes and formatting wrappers. It swaps em and strong for TAG_ placeholder text so emphasis
 * survives a reparse, and cleans spans, images and image links. It then builds an HtmlBlock tree
 * from the body and keeps its top-level children. replacePlaceholders turns those placeholder
 * strings back into b and i tags, and HtmlBlock calls it when it keeps raw table HTML.
 */
package app.article.element;

import java.util.ArrayList;
import java.util.Arrays;

import net.dratelin.core.model.Article;
import net.dratelin.core.model.Category;
import net.dratelin.core.task.Action;
import net.dratelin.core.task.SimpleCallback;
import net.dratelin.core.task.Task;
import net.dratelin.core.util.LogUtils;
import net.dratelin.detail.page.ActivityArticleDetail;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

import app.article.console.HtmlTag;
import app.article.detail.ArticleDetailFragment;

/**
 * Holds only static methods and no state; each call to loadBlocks starts its own task.
 */
public class ArticleContentLoader {
    /**
     * Reverses the placeholder scheme used in loadBlocks: TAG_B_START/END become <b>/</b> and
     * TAG_I_START/END become <i>/</i>. The patterns hold no regex metacharacters, so replaceAll
     * acts as a plain replace. Null input returns null. Example: "TAG_B_STARTHiTAG_B_END" gives
     * "<b>Hi</b>".
     */
    public static String replacePlaceholders(String html) {
        if (html == null) {
            return null;
        }
        html = html.replaceAll("TAG_B_START", "<b>");
        html = html.replaceAll("TAG_B_END", "</b>");
        html = html.replaceAll("TAG_I_START", "<i>");
        html = html.replaceAll("TAG_I_END", "</i>");
        return html;
    }

    /**
     * Work runs in onRunning on the Task thread and the result goes through onResponse. The
     * callback gets an empty list when the HTML is blank or a step before the final addAll throws.
     * The fragment's detail activity is read once here and used both to fetch the HTML and to post
     * back.
     */
    public static void loadBlocks(ArticleDetailFragment fragment, Article article, SimpleCallback<ArrayList<HtmlBlock>> callback) {
        ActivityArticleDetail parent = fragment.getDetailActivity();
        Task.submit(new Action<ArrayList<HtmlBlock>>() {

            // While the parent is strong, em, b, i or u, replaces that parent with the element
            // itself and recurses, so a stack such as <strong><em><a> ends as the bare <a>.
            // jsoup's replaceWith swaps out the whole parent, so any other content inside that
            // parent leaves the tree. An error is logged and stops the unwrapping.
            void unwrapFormatTags(Element element) {
                if (element == null || element.parent() == null || element.parent().tagName() == null) return;
                String parentTag = element.parent().tagName();
                if (parentTag.equals("strong") || parentTag.equals("em") || parentTag.equals("b") || parentTag.equals("i") || parentTag.equals("u")) {
                    if (element.parent() != null) {
                        try {
                            element.parent().replaceWith(element);
                            unwrapFormatTags(element);
                        } catch (Exception ex) {
                            LogUtils.error(ex.toString());
                        }
                    }
                }
            }

            @Override
            public ArrayList<HtmlBlock> onRunning() {
                ArrayList<HtmlBlock> blocks = new ArrayList<>();
                try {
                    // getFullHtml takes the activity, and a null result is treated as empty text.
                    String origHtml = article.getFullHtml(parent);
                    if (origHtml == null) origHtml = "";
                    // Whitespace-only HTML skips all parsing and yields an empty list.
                    if (origHtml.trim().length() > 0) {
                        Document doc = Jsoup.parse(origHtml);
                        // loại bỏ tag <strong>,... bên trong item_tinlq_temp
                        int cateId = Category.getTopLevelId(parent, article.originalCate);
                        // Only for this top-level category id, the a, img and p elements inside
                        // each item_tinlq_temp container lose their formatting wrappers.
                        if (cateId == 1001012) {
                            Elements parents = doc.getElementsByClass("item_tinlq_temp");
                            if (parents != null) {
                                for (Element elm : parents) {
                                    Elements list = elm.select("a,img,p");
                                    if (list != null) {
                                        for (Element el : list) {
                                            unwrapFormatTags(el);
                                        }
                                    }
                                }
                            }
                        }

                        // The selection is a list taken before any edits, so elements replaced
                        // during the loop are still visited.
                        Elements els = doc.select("em,strong,span,u,p");
                        if (els != null) {
                            for (Element el : els) {
                                // A p holding an iframe is replaced by that iframe. A p whose
                                // style mentions right passes that style to each child element
                                // that has no style of its own.
                                if (el.tagName().equals("p")) {
                                    Element iframeEl = el.selectFirst("iframe");
                                    if (iframeEl != null) {
                                        el.replaceWith(iframeEl);
                                    }
                                    if (el.hasAttr("style") && el.attr("style").contains("right")) {
                                        Elements children = el.children();
                                        for (Element child : children) {
                                            if (!child.hasAttr("style")) {
                                                child.attr("style", el.attr("style"));
                                            }
                                        }
                                    }
                                } else {
                                    // em, strong, span and u lose every attribute, and their keys
                                    // are copied first so the attribute collection is not changed
                                    // while it is iterated. The bare tags let the exact-string
                                    // replacements below match; for example <strong class="x">
                                    // becomes <strong>. If such an element contains an image, the
                                    // image replaces it.
                                    ArrayList<String> attrs = new ArrayList<>();
                                    for (Attribute attr : el.attributes()) {
                                        attrs.add(attr.getKey());
                                    }
                                    for (String key : attrs) {
                                        el.removeAttr(key);
                                    }
                                    attrs.clear();
                                    Element imgEl = el.selectFirst("img");
                                    if (imgEl != null) el.replaceWith(imgEl);
                                }
                            }
                        }
                        // Emphasis moves out of markup into placeholder text, so the reparse keeps
                        // it as plain text for replacePlaceholders to convert later. Bare span
                        // tags are deleted, which unwraps them.
                        String html = doc.html();
                        html = html.replaceAll("<em>", "TAG_I_START");
                        html = html.replaceAll("</em>", "TAG_I_END");
                        html = html.replaceAll("<strong>", "TAG_B_START");
                        html = html.replaceAll("</strong>", "TAG_B_END");
                        html = html.replaceAll("<span>", "");
                        html = html.replaceAll("</span>", "");
                        // For this original category only, line breaks split paragraphs: "a<br>b"
                        // inside a p turns into "a</p><p>b", which the reparse reads as two
                        // paragraphs.
                        if (article.originalCate == 1003493) {

                            html = html.replaceAll("<br>", "</p><p>");
                        }
                        // Reparsing builds a fresh tree from the edited string.
                        doc = Jsoup.parse(html);
                        Elements imgs = doc.select("img");
                        if (imgs != null) {
                            for (Element img : imgs) {
                                if (img.hasAttr("src")) {
                                    // Images whose src contains cleardot are removed.
                                    if (img.attr("src").contains("cleardot")) {
                                        img.remove();
                                    }
                                }
                            }
                        }
                        // Second pass over the reparsed tree.
                        els = doc.select("span,em,strong,a,i,b,br");
                        if (els != null) {
                            for (Element el : els) {
                                String tagName = el.tagName();
                                if (tagName.equals(HtmlTag.SPAN.tag)) {
                                    Node childNode;
                                    // A span with exactly one child element is replaced by its
                                    // first child node.
                                    if (el.children() != null && el.children().size() == 1) {
                                        childNode = el.childNode(0);
                                        el.replaceWith(childNode);
                                    } else if (el.parent() != null && el.parent().children() != null && el.parent().children().size() == 1) {
                                        if (el.parent().toString().length() == el.toString().length())
                                            el.parent().replaceWith(el);
                                    } else {
                                        childNode = el.childNode(0);
                                        // TextNode.toString gives escaped text, so a span starting
                                        // with ">> " appears here as "&gt;&gt; ". Such spans are
                                        // removed whole.
                                        if (childNode.toString().startsWith("&gt;&gt; ") || childNode.toString().startsWith("&gt;&gt;&nbsp;"))
                                            el.remove();
                                        else el.replaceWith(childNode);
                                    }

                                } else if (tagName.equals(HtmlTag.EM.tag) || tagName.equals(HtmlTag.I.tag)) {
                                    // em and i become a font element whose content is the inner
                                    // HTML framed by italic placeholders as text; for example
                                    // <i>x</i> becomes <font>TAG_I_STARTxTAG_I_END</font>.
                                    Element fontEl = Jsoup.parse("<font>" + "TAG_I_START" + el.html() + "TAG_I_END</font>").selectFirst("font");
                                    el.replaceWith(fontEl);
                                } else if (tagName.equals(HtmlTag.STRONG.tag) || tagName.equals(HtmlTag.B.tag)) {
                                    // strong and b get the same treatment with the bold
                                    // placeholders.
                                    Element fontEl = Jsoup.parse("<font>" + "TAG_B_START" + el.html() + "TAG_B_END</font>").selectFirst("font");
                                    el.replaceWith(fontEl);
                                } else if (tagName.equals(HtmlTag.A.tag)) {
                                    // thẻ ảnh bên trong thẻ a phải đưa ra ngoài luôn để sau này xử lý theo kiểu ảnh
                                    Node imgNode = el.selectFirst("img");
                                    // Links without an image are kept as they are.
                                    if (imgNode == null)
                                        continue;
                                    String href = null;
                                    if (el.hasAttr("href")) {
                                        href = el.attr("href");
                                    }
                                    // The clone carries the anchor's href as its own attribute,
                                    // which the HtmlBlock constructor reads into link.
                                    imgNode = imgNode.clone();
                                    if (href != null) imgNode.attr("href", href);
                                    el.replaceWith(imgNode);
                                }
                            }
                        }
                        // Blocks are built from the body, and a body block whose tag type ends up
                        // null returns nothing. Example: body > div > [p, img] has one body child,
                        // so that child's children [p, img] are returned. body > [p, img] returns
                        // [p, img] directly. A body block without children returns itself.
                        HtmlBlock baseBlock = new HtmlBlock(null, article, doc.body());
                        if (baseBlock.tagType != null) {
                            HtmlBlock[] children = baseBlock.children == null ? new HtmlBlock[]{baseBlock} : baseBlock.children;
                            if (baseBlock.children != null && baseBlock.children.length == 1) {
                                HtmlBlock childBlock = baseBlock.children[0];
                                children = childBlock.children == null || childBlock.children.length == 0 ? new HtmlBlock[]{childBlock} : childBlock.children;
                            }
                            blocks.addAll(Arrays.asList(children));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return blocks;
            }

            @Override
            public void onResponse(final ArrayList<HtmlBlock> blocks) {
                try {
                    // Posting is skipped when the activity is null or destroyed, so the callback
                    // is not called then. A null callback is ignored on the UI thread.
                    if (parent != null && !parent.isDestroyed())
                        parent.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null)
                                    callback.onResponse(blocks);
                            }
                        });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
