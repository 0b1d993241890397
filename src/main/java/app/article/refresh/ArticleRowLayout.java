/*
 * Renders one HTML block as a horizontal row of equal-width columns, each a vertical stack of an
 * image over a three-line text snippet; tapping a column opens its link through the host fragment.
 * setElement stores the block and refresh does the work. On the first refresh, when the row has no
 * children, each child is parsed into an image part and a text part and the views are built. Later
 * refreshes only reload the two stored images and rebind the two stored texts. Only the first two
 * columns get image and text views.
 */
package app.article.refresh;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import ad.DrawableRes;
import app.article.resource.ElementSizeParser;
import ad.StringRes;

import app.article.detail.ArticleDetailFragment;
import app.article.console.HtmlTag;
import app.article.element.HtmlBlock;

import net.dratelin.core.font.FontSizeUtils;
import net.dratelin.core.font.FontUtils;
import net.dratelin.core.image.ImageRatio;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.TextUtils;
import net.dratelin.core.view.ExViewText;

public class ArticleRowLayout extends LinearLayout implements Refreshable {

    /**
     * The four views and their matching blocks are filled in column order, and later refreshes
     * reuse them.
     */
    private TextView firstText;
    private HtmlBlock element;
    private TextView secondText;
    private ImageView firstImage;
    private HtmlBlock firstTextBlock;
    private ImageView secondImage;
    private HtmlBlock firstImageBlock;
    private HtmlBlock secondImageBlock;
    private HtmlBlock secondTextBlock;
    /**
     * Read once in the constructor, so the background and text colors follow the theme in effect
     * when the row was created.
     */
    private boolean nightMode;
    private ArticleDetailFragment host;

    public ArticleRowLayout(ArticleDetailFragment host) {
        super(host.getContext());
        this.host = host;
        setOrientation(HORIZONTAL);
        setMinimumWidth((int) AppUtils.getScreenWidth());
        nightMode = ConfigUtils.isNightMode(host.getContext());
        setBackgroundResource(nightMode ? DrawableRes.backgroundNight : DrawableRes.backgroundDay);
        // The 16dp padding on each side matches the 32dp subtracted from the host screen size when
        // column widths are computed.
        int dimen = AppUtils.dp2px(16.0);
        setPadding(dimen, dimen, dimen, dimen);
    }

    private void loadImage(final ImageView view, final HtmlBlock block) throws Exception {
        // A null view or block loads nothing; this is how a column without an image part is
        // skipped. Both branches attach the same resize listener and differ only in disk cache
        // strategy.
        if (!(view == null || block == null)) {
            RequestBuilder<Drawable> requestBuilder;
            RequestListener<Drawable> listener;
            // GIFs are detected by a case-sensitive suffix and skip the ALL cache strategy
            // applied to other images.
            if (block.sourceUrl.endsWith("gif")) {
                requestBuilder = Glide.with(host.getContext()).load(block.sourceUrl)
                        .apply(new RequestOptions().dontAnimate());
                listener = new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException loadException, Object obj, Target<Drawable> target, boolean z) {
                        // Returning false lets Glide go on with its own failure handling.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource, boolean z) {
                        if (drawable != null) {
                            try {
                                // Clears the gray placeholder and resizes the view to the
                                // drawable's aspect ratio at the view's current measured width.
                                // For example, a 300px-wide view and a 600x400 drawable give 300 *
                                // 400 / 600 = 200, plus top and bottom padding.
                                view.setBackgroundColor(0);
                                int intrinsicWidth = drawable.getIntrinsicWidth();
                                int intrinsicHeight = drawable.getIntrinsicHeight();
                                view.setMinimumHeight(0);
                                view.getLayoutParams().height = (int) (view.getMeasuredWidth() * 1.0f * intrinsicHeight / intrinsicWidth) + view.getPaddingTop() + view.getPaddingBottom();
                                ElementSizeParser.applyHeight(host.getContext(), block.sourceUrl, view.getLayoutParams().height);
                                view.requestLayout();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Returning false lets Glide still set the drawable on the target view.
                        return false;
                    }
                };
            }
            else {
                requestBuilder = Glide.with(host.getContext()).load(block.sourceUrl)
                        .apply(((RequestOptions) new RequestOptions().dontAnimate())
                                .diskCacheStrategy(DiskCacheStrategy.ALL));
                listener = new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException loadException, Object obj, Target<Drawable> target, boolean z) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource, boolean z) {
                        if (drawable != null) {
                            try {
                                view.setBackgroundColor(0);
                                int intrinsicWidth = drawable.getIntrinsicWidth();
                                int intrinsicHeight = drawable.getIntrinsicHeight();
                                view.setMinimumHeight(0);
                                view.getLayoutParams().height = (int) (view.getMeasuredWidth() * 1.0f * intrinsicHeight / intrinsicWidth) + view.getPaddingTop() + view.getPaddingBottom();
                                ElementSizeParser.applyHeight(host.getContext(), block.sourceUrl, view.getLayoutParams().height);
                                view.requestLayout();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return false;
                    }
                };
            }
            requestBuilder.listener(listener).into(view);
        }
    }

    private void bindText(TextView textView, HtmlBlock block) throws Exception {
        if (!(textView == null || block == null)) {
            // Text size is the base size shifted by -0.5. The HTML goes to a Spanned and back to a
            // plain String, so styling and links are dropped.
            TextUtils.setTextSize(textView, FontSizeUtils.getBaseSize(host.getContext(), -0.5f));
            textView.setText(Html.fromHtml(block.outerHtml).toString());
        }
    }

    @Override
    public void refresh() {
        try {
            if (element != null) {
                // An empty row means the views were never built; otherwise the stored views are
                // rebound without rebuilding.
                if (getChildCount() == 0) {
                    int placeholderColor = Color.parseColor("#E4E4E4");
                    // Subtracts the row's 16dp side paddings and an 8dp gap between each pair of
                    // columns, then splits the rest evenly. If dp2px(32) is 96 and dp2px(8) is 24,
                    // a 1080px screen with two columns gives 1080 - 96 - 24 = 960 and an itemWidth
                    // of 480. An element with no children divides by zero; the outer catch prints
                    // the error and no columns are added.
                    int availableWidth = (host.getScreenSize() - AppUtils.dp2px(32.0)) - (((element.children.length - 1) * AppUtils.dp2px(8.0)));
                    HtmlBlock[] items = element.children;
                    int itemWidth = availableWidth / items.length;
                    for (HtmlBlock item : items) {
                        LinearLayout linearLayout = new LinearLayout(host.getContext());
                        linearLayout.setOrientation(LinearLayout.VERTICAL);
                        HtmlBlock block_image = null;
                        HtmlBlock block_text = null;
                        try {
                            // Expects the image and text parts under the item's first child. The
                            // last IMG found wins, and so does the last text tag whose trimmed
                            // plain text is longer than 10 characters. A missing child throws here
                            // and is caught per item, keeping whatever parts were already found.
                            HtmlBlock[] parts = item.children[0].children;
                            for (HtmlBlock htmlBlock : parts) {
                                HtmlTag tag = htmlBlock.tagType;
                                if (tag == HtmlTag.IMG) {
                                    block_image = htmlBlock;
                                }
                                if (HtmlTag.isTextTag(tag) && Html.fromHtml(htmlBlock.outerHtml).toString().trim().length() > 10) {
                                    block_text = htmlBlock;
                                }
                            }

                            // fall back to the first text tag of the second child
                            if (block_text == null) {
                                for (HtmlBlock htmlBlock : item.children[1].children) {
                                    if (HtmlTag.isTextTag(htmlBlock.tagType)) {
                                        block_text = htmlBlock;
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        ImageView imageView = null;
                        // The first item fills the first slot and the second item fills the
                        // second. From the third item on both slots are taken, so that column is
                        // added with no image or text.
                        if (firstImage == null) {
                            firstImageBlock = block_image;
                            imageView = new ImageView(host.getContext());
                            firstImage = imageView;
                        } else if (secondImage == null) {
                            secondImageBlock = block_image;
                            imageView = new ImageView(host.getContext());
                            secondImage = imageView;
                        }

                        if (imageView != null) {
                            // The gray background serves as a placeholder until the load listener
                            // clears it; width matches the column and height wraps.
                            imageView.setBackgroundColor(placeholderColor);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imageView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                            linearLayout.addView(imageView);
                            loadImage(imageView, block_image);
                            ImageRatio.SIZE_5x3.load(imageView, itemWidth);
                        }

                        TextView textView = null;
                        if (firstText == null) {
                            firstTextBlock = block_text;
                            textView = new ExViewText(host.getContext());
                            firstText = textView;
                        } else if (secondText == null) {
                            secondTextBlock = block_text;
                            textView = new ExViewText(host.getContext());
                            secondText = textView;
                        }

                        if (textView != null) {
                            int color;
                            textView.setLines(3);
                            textView.setPadding(0, AppUtils.dp2px(8.0), 0, 0);
                            if (!nightMode) {
                                color = Color.parseColor("#1C17F4");
                            } else {
                                // -1 as an ARGB int is opaque white.
                                color = -1;
                            }
                            textView.setTextColor(color);
                            TextUtils.setLineSpacing(textView, 2.0f);
                            linearLayout.addView(textView);
                            bindText(textView, block_text);
                        }


                        // Zero width with weight 1 gives each column an equal share of the row's
                        // width.
                        addView(linearLayout, new LayoutParams(0, -2, 1.0f));

                        String link;
                        // A text link starting with "http" takes priority over the image link;
                        // when neither qualifies, the column gets no click handler.
                        if (block_text != null && block_text.link != null && block_text.link.startsWith("http")) {
                            link = block_text.link;
                        } else if (block_image == null || block_image.link == null || !block_image.link.startsWith("http")) {
                            link = null;
                        } else {
                            link = block_image.link;
                        }

                        if (link != null) {
                            final String finalLink = link;
                            linearLayout.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        // With no network, only a toast is shown. Otherwise the
                                        // link, with that exact query string removed, goes to the
                                        // host's detail helper.
                                        if (!AppUtils.isNetworkAvailable(host.getContext())) {
                                            AppUtils.showToast(host.getContext(), host.getContext().getString(StringRes.noConnection));
                                            return;
                                        }
                                        host.getDetailHelper().handleLink(0, finalLink.replace("?utm_source=search_vne", ""));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                    if (getChildCount() > 0) {
                        // Only the last column gets the 8dp left padding, which forms the gap in a
                        // two-column row.
                        getChildAt(getChildCount() - 1).setPadding(AppUtils.dp2px(8.0), 0, 0, 0);
                    }
                } else {
                    // No null checks are needed here because loadImage and bindText return early
                    // on a null view or block.
                    loadImage(firstImage, firstImageBlock);
                    loadImage(secondImage, secondImageBlock);
                    bindText(firstText, firstTextBlock);
                    bindText(secondText, secondTextBlock);
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            // Runs after every refresh, even when element is null or building failed.
            FontUtils.validateFonts(this);
            requestLayout();
        }
    }

    /**
     * The built views are not cleared, so a new element only takes effect on a row that has no
     * children yet.
     */
    public void setElement(HtmlBlock block) {
        element = block;
    }
}
