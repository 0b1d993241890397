/*
 * Turns a parsed HtmlBlock into one Android view for the article detail screen, choosing the
 * widget from block.tagType. Text tags become a styled ExViewText, IMG an ErrorImageView, VIDEO a
 * VideoPlayer, IFRAME an ArticleWebView, and AD reuses a view already in the fragment's comment
 * container. Container tags (TABLE, TBODY, TR, TD, DIV) become LinearLayouts filled by calling
 * createView again on each child, so one call builds a whole subtree. The fragment and its detail
 * activity supply context, category, comment container and recycler view, and the VIDEO case
 * writes back into the block and its article. A blank View is returned whenever no widget is
 * built.
 */
package app.article.element;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.article.console.ConsoleListener;
import app.article.console.HtmlTag;
import app.article.detail.ArticleDetailFragment;
import resources.ColorIds;
import resources.DrawableRes;
import app.article.resource.ElementSizeParser;
import resources.ViewIds;
import app.article.view.ArticleWebView;
import app.article.view.ErrorImageView;

import net.dratelin.core.font.FontUtils;
import net.dratelin.core.image.ImageRatio;
import net.dratelin.core.model.Category;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.ViewUtils;
import net.dratelin.core.video.VideoPlayer;
import net.dratelin.core.view.ExViewText;
import net.dratelin.detail.page.ActivityArticleDetail;

public class ElementViewFactory {

    /**
     * Shorter screen side in pixels, the width basis for images, video, web views and aligned
     * text; on a 1080 by 2340 screen it returns 1080, with any fraction dropped by the int cast.
     */
    private static int screenSideMin() {
        return (int)Math.min(AppUtils.getScreenHeight(), AppUtils.getScreenWidth());
    }

    /**
     * Returns the matching widget, or a blank View when the tag has no case, an AD slot finds no
     * view, or any step throws.
     */
    public static View createView(final ArticleDetailFragment fragment, final HtmlBlock block) {
        final ActivityArticleDetail detail = fragment.getDetailActivity();

        try {
            // Base padding of 12dp; text uses twice this sideways, and bordered text uses it on
            // all four sides.
            final int padding = AppUtils.dp2px(12);
            switch (block.tagType) {
                case P:
                case SPAN:
                case FONT:
                case A:
                case U:
                case I:
                case B:
                case EM:
                case STRONG:
                case H1:
                case H2:
                case H3:
                case H4:
                case H5:
                case H6: {

                    // Non-header text starts INVISIBLE, while header text is visible from the
                    // start.
                    ExViewText viewText = new ExViewText(fragment.getContext());
                    if (!block.isHeader) {
                        viewText.setVisibility(View.INVISIBLE);
                    }
                    FontUtils.validateFonts(viewText);
                    //Estimate view size before render
                    viewText.setMinimumHeight(AppUtils.dp2px( block.outerHtml.length() / 30 * 24));
                    // Blank markup yields a hidden view and skips all the styling below.
                    if (block.outerHtml == null || block.outerHtml.trim().length() == 0) {
                        viewText.setVisibility(View.GONE);
                        return viewText;
                    }
                    //Check case block is author
                    if (block.mediaType != null) {
                        if (block.mediaType.equals("author")) {
                            // The icon goes on the right side with a 6dp gap; setCompoundDrawables
                            // uses the drawable's existing bounds, so they are set to its
                            // intrinsic size first.
                            Drawable drawable = ContextCompat.getDrawable(fragment.getContext(), DrawableRes.authorIcon);
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            viewText.setCompoundDrawablePadding(AppUtils.dp2px(6));
                            viewText.setCompoundDrawables(null,
                                    null,
                                    drawable,
                                    null);
                        }
                        //Has link
                        if (block.sourceUrl != null) {
                            viewText.setOnClickListener(new LinkClickListener(detail, block));
                        }
                    }

                    // Horizontal padding is 24dp per side and vertical 8dp; line spacing adds 4dp
                    // converted through the display density, with multiplier 1.
                    viewText.setPadding(2 * padding, AppUtils.dp2px(8), 2 * padding, AppUtils.dp2px(8));
                    viewText.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, detail.getResources().getDisplayMetrics()), 1);

                    // Only values starting with "#" are parsed. Anything else, or a value that
                    // does not parse (such as a three-digit hex), falls back to the default dark
                    // grey.
                    viewText.setTextColor(Color.parseColor("#343434"));
                    if (block.textColor != null && block.textColor.startsWith("#")) {
                        try {
                            viewText.setTextColor(Color.parseColor(block.textColor));
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    // Order matters, since each later setTextColor wins: night mode replaces the
                    // default or block colour with light grey, and a link below replaces both.
                    if (ConfigUtils.isNightMode(fragment.getContext())) {
                        viewText.setTextColor(Color.parseColor("#CCCCCC"));
                    }

                    //Render link
                    if (block.link != null) {
                        //Set color as link
                        if (ConfigUtils.isNightMode(fragment.getContext())) {
                            viewText.setTextColor(Color.WHITE);
                        }
                        else if (null != viewText.getContext()) {
                            viewText.setTextColor(ContextCompat.getColor(viewText.getContext(), ColorIds.link));
                        }
                        //Set underline
                        viewText.setPaintFlags(viewText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                        // A View keeps a single click listener, so for a block with both link and
                        // sourceUrl this handler replaces the one set above.
                        viewText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                detail.getCurrentDetailData().handleLink(block.article.articleId, block.link);
                            }
                        });
                    }
                    // Any non-null align, including values other than right or center, widens the
                    // view to the shorter screen side; only right and center change gravity.
                    if (block.align != null) {
                        viewText.setMinWidth(screenSideMin());
                        if (block.align.equals("right")) {
                            viewText.setGravity(Gravity.RIGHT);
                        }
                        if (block.align.equals("center")) {
                            viewText.setGravity(Gravity.CENTER);
                        }
                    }
                    if (block.outerHtml == null || block.outerHtml.trim().length() == 0) {
                        viewText.setVisibility(View.GONE);
                    }
                    else
                    if (block.border > 0) {
                        // A bordered block gets the day or night border drawable, and its 24dp/8dp
                        // padding is swapped for 12dp on every side.
                        viewText.setBackgroundResource(ConfigUtils.isNightMode(viewText.getContext()) ? DrawableRes.borderNight : DrawableRes.border);
                        viewText.setPadding(padding, padding, padding, padding);
                    }
                    return viewText;
                }
                case IMG: {
                    ErrorImageView imageView = new ErrorImageView(fragment.getContext());
                    imageView.setId(ViewIds.imageView);
                    //Create intrinsic size for image view
                    if (block.mediaType != null) {
                        // A mediaType both forces the full shorter-side width and is passed on as
                        // the view's type; the view starts in the loading state.
                        imageView.setMinimumWidth(screenSideMin());
                    }
                    imageView.setLoading(true);
                    if (block.mediaType != null) {
                        imageView.setType(block.mediaType);
                    }
                    if (block.sourceUrl != null) {
                        // Minimum height comes from the URL; a result of -2 is replaced by half
                        // the shorter side, for example 540 on a 1080-wide screen.
                        int size = ElementSizeParser.calculateHeight(fragment.getContext(), block.sourceUrl);
                        imageView.setMinimumHeight(size == -2 ? screenSideMin() / 2 : size);
                    }
                    return imageView;
                }
                case VIDEO: {
                    //Create new video player from Core library
                    VideoPlayer player = new VideoPlayer(fragment.getContext());
                    player.setId(ViewIds.videoPlayer);

                    // The fragment's sub-category wins and the article's own category is the
                    // fallback; both tracking fields are written onto the block's article object
                    // itself.
                    Category category = fragment.getSubCategory();
                    if (category == null) {
                        category = block.article.category;
                    }

                    block.article.trackingCategory = block.article.category;
                    block.article.trackingSubCategory = category;

                    player.setArticle(block.article, "Video Detail");
                    player.setAutoPlay(block.autoPlay);
                    ImageRatio.SIZE_16x9.load(player, screenSideMin());

                    //Take the position from the nearest ancestor that has one
                    HtmlBlock parent = block.parent;
                    // Worked case: block -1, parent -1, grandparent 5 gives 5. The walk stops at
                    // the first ancestor whose sortOrder is not -1, or at the root, where -1
                    // remains; the result is stored back in the block, so later calls skip the
                    // walk.
                    if (block.sortOrder == -1 && parent != null) {
                        block.sortOrder = parent.sortOrder;
                        parent = parent.parent;
                        while (parent != null && block.sortOrder == -1) {
                            block.sortOrder = parent.sortOrder;
                            parent = parent.parent;
                        }
                    }
                    player.setPositionInList(block.sortOrder);

                    return player;
                }
                case IFRAME: {
                    // The view is wired to the fragment and the current fragment's recycler view,
                    // spans full width and one screen height, and carries the block as tag on both
                    // the wrapper and its inner WebView.
                    ArticleWebView webView = new ArticleWebView(detail, block.article);
                    webView.setFragmentArticleDetail(fragment);
                    webView.setRecyclerView(detail.getCurrentFragment().getRecyclerView());

                    webView.setTag(block);
                    webView.getWebView().setTag(block);
                    webView.getWebView().setId(ViewIds.webView);
                    webView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,  (int)AppUtils.getScreenHeight()));
                    webView.setConsoleListener(new ConsoleListener() {
                        @Override
                        public void onConsoleMessage(String s) {
                            //Handle touch to gallery
                            try {
                                // A console message such as photo_id=42 opens the article gallery
                                // at 42; errors are logged so a bad message cannot escape the
                                // callback.
                                if (s != null && s.startsWith("photo_id=")) {
                                    block.article.showGallery(detail, s.replace("photo_id=", ""));
                                }
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // A source containing <iframe is treated as markup and loaded as HTML;
                    // anything else is loaded as a URL.
                    if (block.sourceUrl.contains("<iframe"))
                        webView.loadHtml(block.sourceUrl);
                    else
                        webView.getWebView().loadUrl(block.sourceUrl);
                    return webView;
                }
                case TABLE_CONTENT:
                case AUDIO: {
                    // TABLE_CONTENT and AUDIO get a bare WebView with JavaScript on and scrolling
                    // off; nothing is loaded here, and the block is kept as the view's tag.
                    WebView webView = new WebView(fragment.getContext());
                    webView.setId(ViewIds.webView);
                    webView.setMinimumWidth(screenSideMin());
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.setVerticalScrollBarEnabled(false);
                    webView.setHorizontalScrollBarEnabled(false);
                    webView.setScrollContainer(false);
                    webView.setTag(block);
                    return webView;
                }
                case AD: {
                    if (block.elementId != null) {
                        // The ad view is looked up in the comment container by elementId parsed as
                        // an int; a non-numeric id throws and ends in the blank View through the
                        // outer catch.
                        View view = fragment.getCommentContainer().findViewById(Integer.parseInt(block.elementId));
                        if (view != null) {
                            // A view may have only one parent, so it is detached before being
                            // handed out with full-width, wrap-content list params.
                            if (view.getParent() != null) {
                                ((ViewGroup) view.getParent()).removeView(view);
                            }
                            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                            return view;
                        }
                    }
                    // With no id or no matching view, break leads to the blank View at the end.
                    break;
                }
                case TABLE: //Case table with id=182123
                case TBODY:
                case TR:
                case TD:
                case DIV: {
                    final boolean nightMode = ConfigUtils.isNightMode(fragment.getContext());
                    if (block.tagType == HtmlTag.TABLE) {
                        // Only a TABLE whose elementId is exactly 182123 gets this row-by-row
                        // layout; other tables fall through to the generic container below.
                        if (block.elementId != null && block.elementId.equals("182123")) {
                            LinearLayout linearLayout = new LinearLayout(fragment.getContext());
                            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                            linearLayout.setBackgroundResource(nightMode ? DrawableRes.borderNight : DrawableRes.border);
                            linearLayout.setPadding(AppUtils.dp2px(9), AppUtils.dp2px(9), AppUtils.dp2px(9), AppUtils.dp2px(9));
                            for (final HtmlBlock tr : block.children) {
                                //TR
                                final LinearLayout layoutTr = new LinearLayout(fragment.getContext());
                                layoutTr.setOrientation(LinearLayout.HORIZONTAL);
                                layoutTr.setTag(tr);
                                for (final HtmlBlock td : tr.children) {
                                    //TD
                                    layoutTr.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            final View v = createView(fragment, td);
                                            v.setBackgroundResource(nightMode ? DrawableRes.cellBorderNight : DrawableRes.cellBorder);
                                            v.setPadding(1,1,1,1);
                                            layoutTr.addView(v, new LinearLayout.LayoutParams(0,  AppUtils.dp2px(32), 1));
                                        }
                                    });
                                }
                                linearLayout.addView(layoutTr, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            }
                            return linearLayout;
                        }
                    }

                    if (block.tagType == HtmlTag.TBODY) {
                        //Check layout is image row
                        boolean isImage = false;
                        for (HtmlBlock tr : block.children) {
                            for (HtmlBlock td : tr.children) {
                                if (td.colSpan > 1) {
                                    isImage = true;
                                    break;
                                }
                                if (isImage) {
                                    tr.isImageRow = true;
                                    tr.imageCount = tr.children.length;
                                    break;
                                }
                            }
                        }
                    }

                    // Generic container: image rows lay out children horizontally and anything
                    // else vertically; a border adds a frame drawable and 9dp padding.
                    LinearLayout layout = new LinearLayout(fragment.getContext());
                    layout.setTag(block);
                    layout.setOrientation(block.isImageRow ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                    if (block.border > 0) {
                        layout.setBackgroundResource(nightMode ? DrawableRes.borderNight : DrawableRes.border);
                        layout.setPadding(AppUtils.dp2px(9), AppUtils.dp2px(9), AppUtils.dp2px(9), AppUtils.dp2px(9));
                    }

                    if (block.children != null && block.children.length > 0) {
                        for (HtmlBlock subElement : block.children) {
                            View subView = createView(fragment, subElement);
                            // Text, video and web views carry their block as tag, while image
                            // views receive it through setElement instead.
                            if (subView instanceof TextView || subView instanceof VideoPlayer || subView instanceof WebView) {
                                subView.setTag(subElement);
                            }
                            else
                            if (subView instanceof ErrorImageView) {
                                ((ErrorImageView)subView).setElement(subElement);
                            }
                            if (block.isImageRow) {
                                // Images and nested layouts get a fixed share of the shorter side.
                                // For example, (1080 − 24 padding − 54 when dp2px(18) gives 54) /
                                // 3 = 334. Other views split the row by weight 1/imageCount.
                                layout.addView(subView, subView instanceof ErrorImageView || subView instanceof LinearLayout ?
                                    new LinearLayout.LayoutParams((int)(Math.min(AppUtils.getScreenWidth(), AppUtils.getScreenHeight()) - ViewUtils.getTotalHorizontalPadding(subView) - AppUtils.dp2px(18)) / (block.imageCount),ViewGroup.LayoutParams.WRAP_CONTENT)
                                    :
                                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f/ block.imageCount));

                            } else  {
                                layout.addView(subView);
                            }
                            // In image rows with more than one child, every child gets a cell
                            // border and 1px padding, which replaces any padding it set itself.
                            if (block.isImageRow && block.children.length > 1) {
                                subView.setBackgroundResource(nightMode ? DrawableRes.cellBorderNight : DrawableRes.cellBorder);
                                subView.setPadding(1, 1, 1, 1);
                            }
                        }
                    }
                    return layout;
                }
                default:
                    break;
            }
        }
        catch (Exception ex) {
            // Any exception thrown while building this block is logged and turns into the blank
            // View below.
            ex.printStackTrace();
        }
        return new View(fragment.getContext());
    }
}
