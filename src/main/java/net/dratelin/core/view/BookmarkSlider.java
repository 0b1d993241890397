/*
 * Overlay that animates a bookmark save or delete over a host FrameLayout. Each run follows one
 * timeline. The view is attached off-screen and slides in to x = 0 with a spinner. 500 ms later it
 * makes the storage change through SavedUtils, runs the caller's Runnable, and swaps the spinner
 * for a bounced icon and a message. After another 1000 ms it slides out the opposite side,
 * detaches itself and calls EndVideoListener.onSaveAction(false). Delete enters from the right and
 * leaves to the left. Save enters from the left, leaves to the right, and also sends tracking
 * events.
 */
package net.dratelin.core.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.ybq.android.spinkit.SpinKitView;

import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;

import net.dratelin.core.DrateLin;
import net.dratelin.core.R;
import net.dratelin.core.anim.AnimationManager;
import net.dratelin.core.eclick.EClick;
import net.dratelin.core.listener.EndVideoListener;
import net.dratelin.core.model.Article;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.SavedUtils;
import net.dratelin.core.util.TextUtils;

public class BookmarkSlider extends FrameLayout {

    /**
     * Message label, result icon and progress spinner. The icon and spinner start hidden and are
     * toggled by the save and delete flows.
     */
    private TextView contentView;
    private ImageView imageView;
    private SpinKitView spinKitView;

    private BookmarkSlider(Context context, boolean useCustomWidth) {
        super(context);

        // The minimum width is the full screen width even in the narrowed variant, where only the
        // backdrop shrinks.
        this.setMinimumWidth((int) AppUtils.getScreenWidth());
        this.setPadding(0, 0, 0, AppUtils.dp2px(1));
        // Clickable so that touches on the overlay are consumed and don't reach the views beneath
        // it.
        this.setClickable(true);

        View overlapView = new View(context);
        overlapView.setBackgroundColor(ContextCompat.getColor(context, R.color.slider_transparent));
        if (!useCustomWidth) {
            addView(overlapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            // The backdrop covers 2.2/3 of the screen width, truncated: 1080 px gives 792.
            int targetWidth = (int) (AppUtils.getScreenWidth() * 2.2 / 3);
            addView(overlapView, new LayoutParams(targetWidth, LayoutParams.MATCH_PARENT));
        }

        int smallPadding = AppUtils.dp2px(10);

        imageView = new ImageView(context);
        imageView.setBackgroundResource(R.drawable.bg_circle_primary);
        imageView.setPadding(smallPadding, smallPadding, smallPadding, smallPadding);
        // A 42 dp circle centered in the overlay; the 10 dp padding insets the icon inside it.
        LayoutParams circleLayoutParams = new LayoutParams(AppUtils.dp2px(42), AppUtils.dp2px(42));
        circleLayoutParams.gravity = Gravity.CENTER;
        addView(imageView, circleLayoutParams);

        contentView = new TextView(context);
        contentView.setTextColor(Color.BLACK);
        TextUtils.setTextSize(contentView, R.dimen.text_size_7pt);
        contentView.setGravity(Gravity.CENTER_HORIZONTAL);
        // The 76 dp top padding pushes the centered text below the centered 42 dp icon.
        contentView.setPadding(0, AppUtils.dp2px(76), 0, 0);
        LayoutParams contentViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentViewLayoutParams.gravity = Gravity.CENTER;
        addView(contentView, contentViewLayoutParams);

        spinKitView = new SpinKitView(context);
        spinKitView.setIndeterminate(true);
        spinKitView.setIndeterminateDrawable(SpriteFactory.create(Style.THREE_BOUNCE));
        spinKitView.setColor(ContextCompat.getColor(context, R.color.primary));
        LayoutParams spinViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        spinViewLayoutParams.gravity = Gravity.CENTER;
        addView(spinKitView, spinViewLayoutParams);

        imageView.setVisibility(GONE);
        spinKitView.setVisibility(GONE);
    }

    /**
     * Factory for the full-width variant; pass useCustomWidth false to the flow methods to match
     * it.
     */
    public static BookmarkSlider get(Context context) {
        return new BookmarkSlider(context, false);
    }

    /**
     * Factory for the narrowed-backdrop variant; pair it with useCustomWidth true in the flow
     * methods.
     */
    public static BookmarkSlider initializeViewWithHeight(Context context) {
        return new BookmarkSlider(context, true);
    }

    /**
     * useCustomWidth here sets how the overlay is attached to parent, separately from the factory
     * choice. In that mode parent.getHeight() is read at once, so a parent that isn't laid out yet
     * gives the overlay zero height.
     */
    public void deleteSavedArticle(final FrameLayout parent, final Article article, final Runnable listener, final EndVideoListener endVideoListener, boolean useCustomWidth) {
        try {
            final int screenWidth = (int) AppUtils.getScreenWidth();

            spinKitView.setVisibility(View.VISIBLE);
            // Starts one screen width to the right, so the slide-in enters from the right edge.
            setTranslationX(screenWidth);

            if (!useCustomWidth) {
                parent.addView(this, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            } else {
                int targetWidth = (int) (AppUtils.getScreenWidth() * 2.2 / 3);
                parent.addView(this, new LinearLayout.LayoutParams(targetWidth, parent.getHeight()));
            }

            // The try block guards only this setup; exceptions thrown later inside the posted
            // runnables are not caught by it.
            animate().translationX(0).start();
            this.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Runs on the UI thread after 500 ms. The caller's Runnable runs only after
                    // SavedUtils.deleteArticle returns.
                    SavedUtils.deleteArticle(getContext(), article.articleId);

                    if (listener != null) {
                        listener.run();
                    }

                    contentView.setText("Xóa tin đã lưu thành công!");
                    spinKitView.setVisibility(View.GONE);
                    imageView.setBackgroundResource(R.drawable.bg_circle_gray);
                    imageView.setImageResource(R.drawable.ic_detail_bookmark);
                    imageView.setVisibility(View.VISIBLE);
                    AnimationManager.startBounceAnimation(imageView);

                    // Leaves the result visible for 1000 ms before sliding out.
                    BookmarkSlider.this.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // Exits to the left, opposite to its entry. Removal and the listener
                            // callback wait until the animation ends.
                            animate().translationX(-screenWidth).withEndAction(new Runnable() {

                                @Override
                                public void run() {
                                    parent.removeView(BookmarkSlider.this);
                                    if (endVideoListener != null) {
                                        endVideoListener.onSaveAction(false);
                                    }
                                }
                            }).start();
                        }
                    }, 1000);

                    // The toast repeats the label text and appears only when the article's
                    // showMessage flag is set.
                    if (article.showMessage) {
                        AppUtils.showToast(getContext(), "Xóa tin đã lưu thành công!");
                    }
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of deleteSavedArticle with the directions reversed and a different icon and backdrop;
     * the same useCustomWidth and getHeight rules apply.
     */
    public void saveArticle(final FrameLayout parent, final Article article, final Runnable listener, final EndVideoListener endVideoListener, boolean useCustomWidth) {
        try {
            final int screenWidth = (int) AppUtils.getScreenWidth();

            spinKitView.setVisibility(View.VISIBLE);
            // Starts one screen width to the left, so the slide-in enters from the left edge.
            setTranslationX(-screenWidth);

            if (!useCustomWidth) {
                parent.addView(this, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            } else {
                int targetWidth = (int) (AppUtils.getScreenWidth() * 2.2 / 3);
                parent.addView(this, new LinearLayout.LayoutParams(targetWidth, parent.getHeight()));
            }

            animate().translationX(0).start();
            this.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The article is stored before the caller's Runnable runs.
                    SavedUtils.saveArticle(getContext(), article);

                    if (listener != null) {
                        listener.run();
                    }

                    contentView.setText("Lưu tin thành công!");
                    spinKitView.setVisibility(View.GONE);
                    imageView.setBackgroundResource(R.drawable.bg_circle_primary);
                    imageView.setImageResource(R.drawable.ic_detail_bookmark_full);
                    imageView.setVisibility(View.VISIBLE);
                    AnimationManager.startBounceAnimation(imageView);

                    BookmarkSlider.this.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // Exits to the right, opposite to its entry.
                            animate().translationX(screenWidth).withEndAction(new Runnable() {

                                @Override
                                public void run() {
                                    parent.removeView(BookmarkSlider.this);
                                    if (endVideoListener != null) {
                                        endVideoListener.onSaveAction(false);
                                    }
                                }
                            }).start();
                        }
                    }, 1000);

                    // Tracking calls run right after the exit is scheduled, so they fire about
                    // 1000 ms before the overlay leaves.
                    EClick.trackingLA3Save(getContext(), article);
                    DrateLin.trackingBookmarkGTM(getContext(), article, article.category);
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
