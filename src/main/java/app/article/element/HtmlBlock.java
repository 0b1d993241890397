/*
 * Represents one renderable piece of article content as a tree node built from a jsoup node. The
 * node constructor maps the tag to an HtmlTag and reads layout and media attributes and inline
 * style into public fields. It reclassifies some tables, boxes and GIF images, inherits class and
 * background color from its parent, then builds child blocks recursively while flattening empty
 * wrappers and marking image rows. wrapInTag pushes a block one level down under a new tag.
 * applyMargins copies the margin fields onto a view's layout params, and a set of shared static
 * instances serve as marker blocks.
 */
package app.article.element;

import android.text.Html;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.dratelin.core.model.Article;
import net.dratelin.core.util.AppUtils;

import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

import app.article.console.HtmlTag;
import app.article.detail.ArticleDetailFragment;

public class HtmlBlock {
    public HtmlTag tagType;
    public HtmlBlock parent;
    /**
     * The defaults of 1 hold when no rowspan or colspan is found; imageCount changes only for rows
     * flagged as image rows.
     */
    public int rowSpan = 1, colSpan = 1, imageCount = 1;
    /**
     * Each field is null when its attribute is absent. A width from inline style replaces the
     * width attribute, with any percent sign removed. For blocks turned into AUDIO, sourceUrl may
     * hold raw HTML.
     */
    public String elementId, link, mediaType, width, height, sourceUrl, backgroundColor, textColor, tableHtml, cssClass;
    public String align = null;
    public int border = 0;
    /**
     * cellSpacing starts at -1, so a table without cellspacing matches none of the table rules
     * that test for 0 or 1.
     */
    public int cellPadding = 0, cellSpacing = -1;
    public String outerHtml;
    /**
     * Margins come from the top and bottom attributes and are applied by applyMargins only when
     * positive.
     */
    public int marginTop = 0, marginBottom = 0;
    public boolean autoPlay = false, underline = true;
    public float textSize = 0;
    public int sortOrder = -1;
    public int index;
    public CharSequence text;
    public HtmlBlock[] children;
    public Runnable pendingAction;
    public Article article;
    public boolean isSelected, isImageRow, isHeader;
    public String styleName;

    /**
     * Used only by blank(); it sets just the id.
     */
    private HtmlBlock(String elementId) {
        this.elementId = elementId;
    }

    /**
     * Only positive margins are applied, after AppUtils.dp2px. Layout params of other types are
     * left unchanged.
     */
    public static void applyMargins(View renderer, HtmlBlock block) {
        // Each margin is written in place into the view's current layout params object.
        if (block == null || renderer == null) return;
        if (block.marginTop > 0 && renderer.getLayoutParams() != null) {
            if (renderer.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) renderer.getLayoutParams()).topMargin = AppUtils.dp2px(block.marginTop);
            } else if (renderer.getLayoutParams() instanceof GridLayout.LayoutParams) {
                ((GridLayout.LayoutParams) renderer.getLayoutParams()).topMargin = AppUtils.dp2px(block.marginTop);
            } else if (renderer.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                ((RecyclerView.LayoutParams) renderer.getLayoutParams()).topMargin = AppUtils.dp2px(block.marginTop);
            }
        }
        if (block.marginBottom > 0 && renderer.getLayoutParams() != null) {
            if (renderer.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) renderer.getLayoutParams()).bottomMargin = AppUtils.dp2px(block.marginBottom);
            } else if (renderer.getLayoutParams() instanceof GridLayout.LayoutParams) {
                ((GridLayout.LayoutParams) renderer.getLayoutParams()).bottomMargin = AppUtils.dp2px(block.marginBottom);
            } else if (renderer.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                ((RecyclerView.LayoutParams) renderer.getLayoutParams()).bottomMargin = AppUtils.dp2px(block.marginBottom);
            }
        }
    }

    /**
     * Returns a block whose only set field is this fixed id; tagType stays null and every other
     * field keeps its default.
     */
    public static HtmlBlock blank() {
        return new HtmlBlock("69");
    }

    /**
     * Leaves tagType null; wrapInTag fills the fields of such a block by hand.
     */
    public HtmlBlock() {
        parent = null;
    }

    /**
     * Returns the text after the first colon, up to any second colon; without a colon the input
     * comes back unchanged. Example: "width: 80%" gives " 80%". A value that itself contains a
     * colon is cut at that colon.
     */
    private String extractStyleValue(String styleValue) {
        String[] parts = styleValue.split("\\:");
        if (parts.length > 1) return parts[1];
        return styleValue;
    }

    /**
     * Text nodes get the p tag type. Later steps overwrite tagType, so order matters: blank-text
     * check, attribute read, GIF check, table and box reclassification, video wrapping, then
     * children and row marking. Several steps return early and skip everything after them.
     */
    public HtmlBlock(HtmlBlock parent, Article article, Node node) {
        this.parent = parent;
        this.article = article;
        tagType = HtmlTag.get(node instanceof Element ? ((Element) node).tagName() : "p");
        if (HtmlTag.isTextTag(tagType)) {
            outerHtml = node.outerHtml();
            // &nbsp; becomes a space first, so a paragraph holding only &nbsp; counts as blank.
            // Blank blocks return before any attributes or children are read.
            outerHtml = outerHtml.replaceAll("\\&nbsp;", " ").trim();
            if (isBlankHtml(outerHtml)) {
                outerHtml = "";
                tagType = HtmlTag.EMPTY;
                return;
            }
        }
        // Formatting tags keep no attributes and read none into fields. Removing keys from a copy
        // of the list avoids changing it while it is iterated.
        if (tagType.equals(HtmlTag.SPAN) || tagType.equals(HtmlTag.EM) || tagType.equals(HtmlTag.B) || tagType.equals(HtmlTag.I) || tagType.equals(HtmlTag.U) || tagType.equals(HtmlTag.STRONG)) {
            for (Attribute attr : new ArrayList<>(node.attributes().asList())) {
                node.removeAttr(attr.getKey());
            }
        } else {
            // Attributes are read in a fixed order, so later ones win: text-color over color,
            // background-color over background, and inline style over both. A number that fails to
            // parse throws, and the attributes after it keep their defaults.
            try {
                if (node.hasAttr("auto-play"))
                    autoPlay = Boolean.parseBoolean(node.attr("auto-play"));
                if (node.hasAttr("underline"))
                    underline = Boolean.parseBoolean(node.attr("underline"));
                if (node.hasAttr("bottom"))
                    marginBottom = Integer.parseInt(node.attr("bottom"));
                if (node.hasAttr("top"))
                    marginTop = Integer.parseInt(node.attr("top"));
                if (node.hasAttr("border"))
                    border = Integer.parseInt(node.attr("border"));
                if (node.hasAttr("class"))
                    cssClass = node.attr("class");
                if (node.hasAttr("color"))
                    textColor = node.attr("color");
                if (node.hasAttr("text-color"))
                    textColor = node.attr("text-color");
                if (node.hasAttr("background"))
                    backgroundColor = node.attr("background"); // same as background-color
                if (node.hasAttr("cellpadding"))
                    cellPadding = Integer.parseInt(node.attr("cellpadding"));
                if (node.hasAttr("cellspacing"))
                    cellSpacing = Integer.parseInt(node.attr("cellspacing"));
                if (node.hasAttr("background-color"))
                    backgroundColor = node.attr("background-color");
                if (node.hasAttr("id"))
                    elementId = node.attr("id");
                if (node.hasAttr("href"))
                    link = node.attr("href");
                if (node.hasAttr("type"))
                    mediaType = node.attr("type");
                if (node.hasAttr("size"))
                    textSize = Float.parseFloat(node.attr("size"));
                if (node.hasAttr("src"))
                    sourceUrl = node.attr("src");
                if (node.hasAttr("align"))
                    align = node.attr("align");
                if (node.hasAttr("width"))
                    width = node.attr("width");
                if (node.hasAttr("height"))
                    height = node.attr("height");
                if (node.hasAttr("rowspan"))
                    rowSpan = Integer.parseInt(node.attr("rowspan").trim());
                if (node.hasAttr("colspan"))
                    colSpan = Integer.parseInt(node.attr("colspan").trim());
                // Any node with data-component-value becomes AUDIO with that value as its source.
                if (node.hasAttr("data-component-value")) {
                    tagType = HtmlTag.AUDIO;
                    sourceUrl = node.attr("data-component-value");
                }
                if (node.hasAttr("style")) {
                    // Example: style="text-align: center; width: 50%" sets align to center and
                    // width to 50.
                    String[] styleItems = node.attr("style").split("\\;");
                    for (String styleItem : styleItems) {
                        styleItem = styleItem.trim();
                        if (styleItem.trim().length() > 0) {
                            if (styleItem.startsWith("background-color")) {
                                backgroundColor = extractStyleValue(styleItem).trim();
                            }
                            if (styleItem.startsWith("text-align")) {
                                align = extractStyleValue(styleItem).trim();
                            }
                            if (styleItem.startsWith("width")) {
                                width = extractStyleValue(styleItem).trim();
                                if (width.contains("%")) width = width.replace("%", "");
                            }
                            if (styleItem.startsWith("height")) {
                                height = extractStyleValue(styleItem).trim();
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // GIF images become AUDIO only when the article's showType is 0.
        if (tagType == HtmlTag.IMG && sourceUrl != null && sourceUrl.trim().endsWith(".gif") && article.showType == 0) {
            tagType = HtmlTag.AUDIO;
        }
        // The test runs on the serialized node, so a border of 1 or 2 anywhere inside it, not only
        // on this table, makes it TABLE_CONTENT. Its HTML is kept with placeholders restored, and
        // no children are built.
        if (node.toString().contains("<table") && tagType == HtmlTag.TABLE && (node.toString().contains("border=\"1\"") || node.toString().contains("border=\"2\""))) {
            tagType = HtmlTag.TABLE_CONTENT;
            tableHtml = ArticleContentLoader.replacePlaceholders(node.toString());
            return;
        }
        // These rules apply except for this original category and markup containing a video. Each
        // turns the block into AUDIO with the fixed id shown and keeps the outer HTML as
        // sourceUrl, with align="right" changed to center and every "width:" renamed; no children
        // are built. Example: border 1, cellspacing 0, cellpadding 1 matches the first rule.
        if (article.originalCate != 1002910 && !node.toString().contains("<video")) {
            if (tagType == HtmlTag.TABLE && (border == 1 && cellSpacing == 0 && cellPadding == 1 || border == 1 && cellSpacing == 1 && cellPadding == 0)) {
                tagType = HtmlTag.AUDIO;
                elementId = "182123";
                sourceUrl = ArticleContentLoader.replacePlaceholders(node.outerHtml()).replace("align=\"right\"", "align=\"center\"").replace("width:", "abc:");
                return;
            }
            if (tagType == HtmlTag.TABLE && cellSpacing == 1 && align != null && align.equals("center")) {
                tagType = HtmlTag.AUDIO;
                elementId = "182123";
                sourceUrl = ArticleContentLoader.replacePlaceholders(node.outerHtml()).replace("align=\"right\"", "align=\"center\"").replace("width:", "abc:");
                return;
            }
            if (cssClass != null && (cssClass.contains("box_tableinsert") || cssClass.contains("box-info-dating clearfix"))) {
                tagType = HtmlTag.AUDIO;
                elementId = "182123";
                sourceUrl = ArticleContentLoader.replacePlaceholders(node.outerHtml()).replace("align=\"right\"", "align=\"center\"").replace("width:", "abc:");
                return;
            }
        }
        // This exact class string forces a border of 1.
        if (cssClass != null && cssClass.equals("block_image_news width_common")) {
            border = 1;
        }
        // A missing class and background color are inherited, so a value set on an outer element
        // reaches each descendant that does not set its own.
        if (parent != null) {
            if (cssClass == null) cssClass = parent.cssClass;
            if (backgroundColor == null) backgroundColor = parent.backgroundColor;
            // A video directly under the body, or at the root, is wrapped in a DIV and its child
            // nodes are not read.
            if (parent.tagType == HtmlTag.BODY && tagType == HtmlTag.VIDEO) {
                wrapInTag(HtmlTag.DIV);
                return;
            }
        } else if (tagType == HtmlTag.VIDEO) {
            wrapInTag(HtmlTag.DIV);
            return;
        }
        // Only elements have children walked here; a text node gets an empty list.
        List<Node> items = node instanceof Element ? node.childNodes() : new ArrayList<Node>();
        if (items.size() > 0) { // node has child (Element or TextNode)
            ArrayList<Node> childNodes = new ArrayList<>();
            for (Node item : items) {
                // Text is trimmed and blank text is dropped. br elements are dropped too, so line
                // breaks never become blocks.
                if (item instanceof TextNode) {
                    String txt = ((TextNode) item).text().trim();
                    String parentTxt = node instanceof Element ? ((Element) node).text().trim() : ((TextNode) node).text().trim();
                    if (txt.length() > 0) { // transform text-node to inner-tag node (p element)
                        childNodes.add(new TextNode(txt));
                    }
                } else if (item instanceof Element) {
                    Element itemEl = (Element) item;
                    if (!itemEl.tagName().equals(HtmlTag.BR.tag))
                        childNodes.add(itemEl);
                }
            }
            if (childNodes.size() > 0) {
                ArrayList<HtmlBlock> items2 = new ArrayList<>();
                int txtCount = 0;
                for (Node item : childNodes) {
                    // Each child is built recursively with this block as parent. EMPTY blocks are
                    // skipped. A box_tableinsert chain of single children collapses to its
                    // innermost block, passing the border down to a child that has none. Childless
                    // TDs are skipped. Blocks with a null tag type are replaced by their own
                    // children, which flattens wrapper elements.
                    HtmlBlock newNode = new HtmlBlock(this, article, item);
                    if (newNode.tagType == HtmlTag.EMPTY) continue;
                    if (newNode.cssClass != null && newNode.cssClass.equals("box_tableinsert")) {
                        while (newNode.children != null && newNode.children.length == 1) {
                            if (newNode.border > 0 && newNode.children[0].border == 0) {
                                newNode.children[0].border = newNode.border;
                            }
                            newNode = newNode.children[0];
                        }
                    }
                    if (newNode.tagType != null) {
                        if (newNode.tagType == HtmlTag.TD && (newNode.children == null || newNode.children.length == 0)) { // skip empty TD element
                            continue;
                        }
                        items2.add(newNode);
                        // txtCount counts the children that are text tags, for the p check below.
                        if (HtmlTag.isTextTag(newNode.tagType)) txtCount++;
                    } else {
                        if (newNode.children != null && newNode.children.length > 0) {
                            items2.addAll(Arrays.asList(newNode.children));
                        }
                    }
                }
                children = new HtmlBlock[items2.size()];
                for (int i = 0; i < children.length; i++) {
                    children[i] = items2.get(i);
                }
                // p có vài child -> thay đổi lại
                if (tagType == HtmlTag.P && children.length > 0) {
                    if (txtCount == children.length) {
                        // nếu child đều là text -> cho thành p luôn
                        children = null;
                    } else {
                        // A p mixing text and other blocks becomes a DIV container.
                        tagType = HtmlTag.DIV;
                    }
                }
                // A non-text element left with no child blocks gets a null tag type, so its parent
                // flattens it away or the loader returns nothing for it. This runs only when at
                // least one usable child node was found.
                if (tagType != null && !HtmlTag.isTextTag(tagType) && (children == null || children.length == 0)) { // skip not necessary empty element
                    tagType = null;
                }
            }
        }
        // Example: a TR with three TDs, two of them starting with an image, gets imageCount 2. A
        // TR of four text TDs gets imageCount 4. In rows of more than two cells, a TD whose first
        // child is not an image is flagged as an image row itself.
        if (children != null && children.length > 1 && tagType == HtmlTag.TR) {
            int count = 0;// image count
            for (HtmlBlock child : children) {
                if (child.tagType == HtmlTag.IMG) {
                    count++;
                } else if (child.tagType == HtmlTag.TD && child.children != null && child.children.length > 0) {
                    if (child.children[0].tagType == HtmlTag.IMG) {
                        count++;
                    } else if (children.length > 2) {
                        child.isImageRow = true;
                    }
                }
            }
            if (count > 1) { // row contains several images
                isImageRow = true;
                imageCount = count;
            } else if (children.length >= 4) { // a row has many cell
                isImageRow = true;
                imageCount = children.length;
            }
        }
    }

    /**
     * Renders the markup to plain text with Html.fromHtml and strips all whitespace; nothing left
     * means blank. Null counts as blank.
     */
    private boolean isBlankHtml(String html) {
        if (html == null) return true;
        html = Html.fromHtml(html).toString();
        html = html.replaceAll("\t", "");
        html = html.replaceAll("\n", "");
        html = html.replaceAll("\\s+", "").trim();
        return html.length() == 0;
    }

    private View createView(ArticleDetailFragment fragment) {
        return ElementViewFactory.createView(fragment, this);
    }

    /**
     * Builds the view through ElementViewFactory and wraps it in a VideoElementHolder bound to the
     * fragment.
     */
    public VideoElementHolder createHolder(ArticleDetailFragment fragment) {
        return new VideoElementHolder(createView(fragment)).setFragment(fragment);
    }

    /**
     * Turns this block into the given tag with a single child that copies this block's fields and
     * old children. isHeader, styleName, index, pendingAction and tableHtml are not copied. The
     * border stays only on the inner copy.
     */
    public void wrapInTag(HtmlTag tag) {
        try {
            HtmlBlock wrapper = new HtmlBlock();
            wrapper.tagType = this.tagType;
            wrapper.elementId = this.elementId;
            wrapper.cssClass = this.cssClass;
            wrapper.link = this.link;
            wrapper.sourceUrl = this.sourceUrl;
            wrapper.align = this.align;
            wrapper.border = this.border;
            wrapper.rowSpan = this.rowSpan;
            wrapper.colSpan = this.colSpan;
            wrapper.imageCount = this.imageCount;
            wrapper.cellPadding = this.cellPadding;
            wrapper.cellSpacing = this.cellSpacing;
            wrapper.mediaType = this.mediaType;
            wrapper.width = this.width;
            wrapper.height = this.height;
            wrapper.backgroundColor = this.backgroundColor;
            wrapper.textColor = this.textColor;
            wrapper.outerHtml = this.outerHtml;
            wrapper.marginTop = this.marginTop;
            wrapper.marginBottom = this.marginBottom;
            wrapper.autoPlay = this.autoPlay;
            wrapper.underline = this.underline;
            wrapper.textSize = this.textSize;
            wrapper.isImageRow = this.isImageRow;
            wrapper.isSelected = this.isSelected;
            wrapper.sortOrder = this.sortOrder;
            wrapper.text = this.text;
            wrapper.article = this.article;
            // The copy's parent is this block, while the old children still point to this block as
            // their parent, not to the copy.
            wrapper.parent = this;
            wrapper.children = this.children;
            // Fields are copied before tagType and children change, so the copy keeps the old tag.
            // Example: a VIDEO block becomes a DIV whose single child is the VIDEO copy.
            this.tagType = tag;
            this.border = 0; // remove border from this, and use another
            this.children = new HtmlBlock[]{wrapper};
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * These are marker blocks with default fields and a null tag type; nothing here sets them
     * apart except their reference.
     */
    public static final HtmlBlock LOADING = new HtmlBlock();
    public static final HtmlBlock MODE_VIEW = new HtmlBlock();
    public static final HtmlBlock MORE_ARTICLES = new HtmlBlock();
    public static final HtmlBlock TOPIC = new HtmlBlock();
    public static final HtmlBlock COMMENTS = new HtmlBlock();
    public static final HtmlBlock RECOMMEND_ARTICLES = new HtmlBlock();
    public static final HtmlBlock SAME_CATEGORY = new HtmlBlock();
    public static final HtmlBlock VIDEO_GROUP = new HtmlBlock();
    public static final HtmlBlock PLACEHOLDER_9 = new HtmlBlock();
    public static final HtmlBlock PLACEHOLDER_10 = new HtmlBlock();
}
