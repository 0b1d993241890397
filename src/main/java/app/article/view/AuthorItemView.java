/*
 * Builds a horizontal author row: a circular 64 dp thumbnail beside a column with the author's
 * name and job, coloured for night mode, with a click handler that opens an activity chosen by
 * ClassUtils and passes the author id. The constructor sets only texts and layout. refresh, from
 * Refreshable, loads the thumbnail with Glide and applies font sizes from FontSizeUtils, so the
 * row shows no image and default text sizes until refresh runs.
 */
package app.article.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.article.detail.ArticleDetailFragment;
import app.article.refresh.Refreshable;

import net.dratelin.core.font.FontSizeUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import net.dratelin.core.model.Author;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ClassUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.TextUtils;
import net.dratelin.core.view.ExViewText;

/**
 * Row showing an author's avatar, name and job; opens the author's page on click.
 */
public class AuthorItemView extends LinearLayout implements Refreshable {
    private Author author;
    private ArticleDetailFragment fragment;
    private RoundedImageView thumbnail;
    private TextView nameView;
    private TextView jobView;


    /**
     * AuthorItemView
     *
     * @param fragment fragment hosting the view
     * @param author   author to show
     */
    public AuthorItemView(ArticleDetailFragment fragment, Author author) {
        // The fragment must be non-null: its context is read before the try block, so a null
        // fragment throws out of the constructor instead of being caught.
        super(fragment.getContext());
        // Later exceptions are printed and leave a partly built row. For example, a null author
        // throws at the name text, so the row keeps only the thumbnail and gets no click listener.
        try {
            this.author = author;
            this.fragment = fragment;
            setOrientation(HORIZONTAL);
            setPadding(AppUtils.dp2px(12.0), AppUtils.dp2px(8.0), AppUtils.dp2px(12.0), AppUtils.dp2px(8.0));
            Context context = fragment.getContext();
            boolean nightMode = ConfigUtils.isNightMode(context);

            // Image
            thumbnail = new RoundedImageView(context);
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbnail.setLayoutParams(new LayoutParams(AppUtils.dp2px(64.0), AppUtils.dp2px(64.0)));
            // A radius equal to the 64 dp height is more than half the side, so the corners merge
            // into a circle.
            thumbnail.setCornerRadius(thumbnail.getLayoutParams().height);
            addView(thumbnail);

            LinearLayout text = new LinearLayout(context);
            text.setOrientation(VERTICAL);

            // Name
            nameView = new ExViewText(context);
            nameView.setTextColor(Color.parseColor(nightMode ? "#DCDCDC" : "#383838"));
            nameView.setPadding(0, 0, 0, AppUtils.dp2px(2.0));
            nameView.setText(author.authorName);
            text.addView(nameView);

            // Job
            jobView = new ExViewText(context);
            jobView.setTextColor(Color.parseColor("#929292"));
            jobView.setText(author.job);
            text.addView(jobView);

            // Text
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            params.leftMargin = AppUtils.dp2px(12.0);
            params.gravity = Gravity.CENTER_VERTICAL;
            this.addView(text, params);

            // On click
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The target activity is resolved again on each click, and the author id goes
                    // in under the 15_extra_id key.
                    Intent intent = new Intent(getContext(), ClassUtils.getActivityPerspective(fragment.getContext()));
                    intent.putExtra("15_extra_id", author.authorId);
                    getContext().startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refresh
     */
    @Override
    public void refresh() {
        try {
            // Thumbnail
            if (author.getThumbnailUrl(fragment.getContext()).length() > 0) {
                Glide.with(fragment.getContext())
                        .load(author.getThumbnailUrl(getContext())).into(thumbnail);
            }
            // Title and detail
            TextUtils.setTextSize(nameView, FontSizeUtils.getBaseSize(fragment.getContext()));
            // The job line is 10 below the base size. With a base of 16, the name gets 16 and the
            // job 6.
            TextUtils.setTextSize(jobView, FontSizeUtils.getBaseSize(fragment.getContext()) - 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
