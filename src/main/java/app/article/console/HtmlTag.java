/*
 * Maps HTML tag names to enum constants and marks some constants as text tags. get builds a name
 * map on first use, then trims and lower-cases its input before the lookup. isTextTag builds a
 * second map of inline and heading tags on first use and checks the constant's name against it.
 * Neither map is changed after it is built.
 */
package app.article.console;

import java.util.HashMap;

@SuppressWarnings("ALL")
public enum HtmlTag {
    EMPTY("empty"),
    BODY("body"),
    IFRAME("iframe"),
    BR("br"),
    HR("hr"),
    P("p"),
    SPAN("span"),
    FONT("font"),
    A("a"),
    U("u"),
    I("i"),
    B("b"),
    EM("em"),
    STRONG("strong"),
    H1("h1"),
    H2("h2"),
    H3("h3"),
    H4("h4"),
    H5("h5"),
    H6("h6"),
    IMG("img"),
    DIV("div"),
    LI("li"),
    OL("ol"),
    UL("ul"),
    TABLE("table"),
    TABLE_CONTENT("table_content"),
    TBODY("tbody"),
    TR("tr"),
    TD("td"),
    AUDIO("audio"),
    VIDEO("video"),
    AD("ad"),
    DFP("dfp"),
    BOX_DFP_TOP_BANNER("masthead");

    private static HashMap<String, HtmlTag> tags;
    private static HashMap<String, HtmlTag> textTags;
    /**
     * Lower-case name, used as the key in both lookup maps.
     */
    public final String tag;
    HtmlTag(String tag) {
        this.tag = tag;
    }

    /**
     * Falls back to P for null or unknown names: " IMG " gives IMG, while "section" or null gives
     * P. EMPTY, TABLE_CONTENT, AD, DFP and BOX_DFP_TOP_BANNER are never put in the map, so get
     * never returns them, and "ad" also yields P.
     */
    @SuppressWarnings("unused")
    public static HtmlTag get(String text) {
        if (tags == null) {
            tags = new HashMap<>();
            tags.put(BODY.tag, BODY);
            tags.put(IFRAME.tag, IFRAME);
            tags.put(BR.tag, BR);
            tags.put(HR.tag, HR);
            tags.put(P.tag, P);
            tags.put(SPAN.tag, SPAN);
            tags.put(FONT.tag, FONT);
            tags.put(A.tag, A);
            tags.put(U.tag, U);
            tags.put(I.tag, I);
            tags.put(B.tag, B);
            tags.put(EM.tag, EM);
            tags.put(STRONG.tag, STRONG);
            tags.put(H1.tag, H1);
            tags.put(H2.tag, H2);
            tags.put(H3.tag, H3);
            tags.put(H4.tag, H4);
            tags.put(H5.tag, H5);
            tags.put(H6.tag, H6);
            tags.put(IMG.tag, IMG);
            tags.put(DIV.tag, DIV);
            tags.put(LI.tag, LI);
            tags.put(OL.tag, OL);
            tags.put(UL.tag, UL);
            tags.put(TABLE.tag, TABLE);
            tags.put(TBODY.tag, TBODY);
            tags.put(TR.tag, TR);
            tags.put(TD.tag, TD);
            tags.put(AUDIO.tag, AUDIO);
            tags.put(VIDEO.tag, VIDEO);
        }
        if (text != null) {
            final String s = text.trim().toLowerCase();
            if (tags.containsKey(s)) {
                return tags.get(s);
            }
        }
        return P;
    }

    /**
     * True only for P, SPAN, FONT, A, U, I, B, EM, STRONG and H1 to H6; block, list, table, media
     * and the remaining constants give false. A null argument throws NullPointerException when its
     * tag is read.
     */
    public static boolean isTextTag(HtmlTag htmlTag) {
        if (textTags == null) {
            textTags = new HashMap<>();
            textTags.put(P.tag, P);
            textTags.put(SPAN.tag, SPAN);
            textTags.put(FONT.tag, FONT);
            textTags.put(A.tag, A);
            textTags.put(U.tag, U);
            textTags.put(I.tag, I);
            textTags.put(B.tag, B);
            textTags.put(EM.tag, EM);
            textTags.put(STRONG.tag, STRONG);
            textTags.put(H1.tag, H1);
            textTags.put(H2.tag, H2);
            textTags.put(H3.tag, H3);
            textTags.put(H4.tag, H4);
            textTags.put(H5.tag, H5);
            textTags.put(H6.tag, H6);
        }
        return textTags.containsKey(htmlTag.tag);
    }
}
