/*
 * Full-width overlay that slides across a host FrameLayout to confirm saving or removing a
 * bookmarked article. Each action adds the overlay off-screen and slides it in while a three-dot
 * spinner shows. After 500 ms it changes storage, runs the completion callback, and replaces the
 * spinner with a bouncing icon and message. After another second it slides out the far side,
 * removes itself and notifies the end-video listener. Saving enters from the left and leaves to
 * the right; deleting does the reverse. get builds a new instance on every call.
 */
package net.dratelin.core.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Three children share the center: a 42dp circular icon, a message whose 76dp top padding places
 * its text below the icon, and the spinner. The icon and spinner start hidden.
 */
public class VideoDetailBookmarkSlider extends FrameLayout {
    private ImageView imageView;
    private TextView contentView;
    private SpinKitView spinKitView;

    public static VideoDetailBookmarkSlider get(Context context) {
        return new VideoDetailBookmarkSlider(context);
    }

    private VideoDetailBookmarkSlider(Context context) {
        super(context);
        // The minimum width equals the slide distance, the screen width, so at either end offset
        // the overlay lies fully off-screen.
        setMinimumWidth((int) AppUtils.getScreenWidth());
        setPadding(0, 0, 0, AppUtils.dp2px(1));
        setClickable(true);
        int top = AppUtils.dp2px(10);
        View backgroundView = new View(context);
        backgroundView.setBackgroundColor(ContextCompat.getColor(context, R.color.slider_transparent));
        addView(backgroundView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView = new ImageView(context);
        imageView.setBackgroundResource(R.drawable.bg_circle_primary);
        imageView.setPadding(top, top, top, top);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AppUtils.dp2px(42), AppUtils.dp2px(42));
        params.gravity = Gravity.CENTER;
        addView(imageView, params);
        contentView = new TextView(context);
        contentView.setTextColor(Color.BLACK);
        TextUtils.setTextSize(contentView, R.dimen.text_size_7pt);
        contentView.setGravity(Gravity.CENTER_HORIZONTAL);
        contentView.setPadding(0, AppUtils.dp2px(76), 0, 0);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER;
        addView(contentView, params1);
        spinKitView = new SpinKitView(context);
        spinKitView.setIndeterminate(true);
        spinKitView.setIndeterminateDrawable(SpriteFactory.create(Style.THREE_BOUNCE));
        spinKitView.setColor(ContextCompat.getColor(context, R.color.primary));
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.CENTER;
        addView(spinKitView, params2);
        imageView.setVisibility(View.GONE);
        spinKitView.setVisibility(View.GONE);
    }

    /**
     * Each call adds this view to baseViewGroup, so one instance can run only one action at a
     * time. If the view is still attached, addView throws, the exception is caught below, and
     * nothing is deleted.
     */
    public void deleteSavedArticle(final FrameLayout baseViewGroup, final Article article, final Runnable completion, final EndVideoListener endVideoListener) {
        try {
            final int screenWidth = (int) AppUtils.getScreenWidth();
            spinKitView.setVisibility(View.VISIBLE);
            // Starts one screen width to the right, so it slides in leftward and comes to rest at
            // 0.
            setTranslationX(screenWidth);
            baseViewGroup.addView(VideoDetailBookmarkSlider.this, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            animate().translationX(0).start();
            // The storage change waits 500 ms after the slide-in starts, so the spinner is seen
            // before the result. Deletion uses only the article's articleId.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    SavedUtils.deleteArticle(getContext(), article.articleId);
                    if (completion != null) {
                        completion.run();
                    }
                    contentView.setText("Xóa tin đã lưu thành công!");
                    spinKitView.setVisibility(View.GONE);
                    imageView.setBackgroundResource(R.drawable.bg_circle_gray);
                    imageView.setImageResource(R.drawable.ic_detail_bookmark);
                    imageView.setVisibility(View.VISIBLE);
                    AnimationManager.startBounceAnimation(imageView);
                    // The exit starts 1000 ms after the result appears, so the icon and message
                    // stay visible for about a second. Removal and the listener call run only
                    // after the exit animation ends.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animate().translationX(-screenWidth).withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    baseViewGroup.removeView(VideoDetailBookmarkSlider.this);
                                    if (endVideoListener != null) {
                                        // false is passed here, just as after saving.
                                        endVideoListener.onSaveAction(false);
                                    }
                                }
                            }).start();
                        }
                    }, 1000);
                    // A toast repeats the confirmation only when the article's showMessage flag is
                    // set.
                    if (article.showMessage) {
                        AppUtils.showToast(getContext(), "Xóa tin đã lưu thành công!");
                    }
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveArticle(final FrameLayout baseViewGroup, final Article article, final Runnable completion, final EndVideoListener endVideoListener) {
        try {
            final int screenWidth = (int) AppUtils.getScreenWidth();
            spinKitView.setVisibility(View.VISIBLE);
            // Mirrors deleteSavedArticle but starts one screen width to the left, so it slides in
            // rightward and later leaves to the right.
            setTranslationX(-screenWidth);
            baseViewGroup.addView(VideoDetailBookmarkSlider.this, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            animate().translationX(0).start();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Saving stores the whole article object, while deletion needs only its id.
                    SavedUtils.saveArticle(getContext(), article);
                    if (completion != null) {
                        completion.run();
                    }
                    contentView.setText("Lưu tin thành công!");
                    spinKitView.setVisibility(View.GONE);
                    imageView.setBackgroundResource(R.drawable.bg_circle_primary);
                    imageView.setImageResource(R.drawable.ic_detail_bookmark_full);
                    imageView.setVisibility(View.VISIBLE);
                    AnimationManager.startBounceAnimation(imageView);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animate().translationX(screenWidth).withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    baseViewGroup.removeView(VideoDetailBookmarkSlider.this);
                                    if (endVideoListener != null) {
                                        endVideoListener.onSaveAction(false);
                                    }
                                }
                            }).start();
                        }
                    }, 1000);
                    // Tracking runs only on save, right after the exit is scheduled; deletion
                    // sends no tracking.
                    EClick.trackingLA3Save(getContext(), article);
                    DrateLin.trackingBookmarkGTM(getContext(), article, article.category);
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
