/*
 * Builds a placeholder in code for when there is no network: a centered vertical column with a
 * 56dp icon above a bold, centered message. The constructor picks the message text and decides
 * whether the column reacts to taps, based on whether a reload action is supplied. Callers attach
 * the placeholder with showIn, which fits the layout params to the parent's type so it fills the
 * parent, and detach it with hide before showing it again elsewhere.
 */
package net.dratelin.core.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.dratelin.core.R;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.TextUtils;

public class NoInternetView extends FrameLayout {

    public NoInternetView(final Context context, Runnable action) {
        super(context);
        setBackgroundColor(Color.parseColor("#F5F5F5"));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.ic_network_not_available);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dp2px(56), AppUtils.dp2px(56));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.bottomMargin = AppUtils.dp2px(16);
        layout.addView(imageView, params);
        TextView textView = new TextView(context);
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        // With a non-null action, the tap listener goes on the whole column, icon included, not
        // only on the text. With null, no listener is set, so taps do nothing and the text is the
        // plain retry message instead of the tap-to-reload prompt.
        if (action != null) {
            textView.setText("Không có kết nối mạng,\nnhấn vào để tải lại!");
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.run();
                }
            });
        } else {
            textView.setText("Không có kết nối mạng,\nvui lòng thử lại!");
        }
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#CECECE"));
        TextUtils.setTextSize(textView, R.dimen.text_size_7pt);
        TextUtils.setLineSpacing(textView, 2f);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params1.gravity = Gravity.CENTER_HORIZONTAL;
        // The column is centered as a whole, so this empty space below the text lifts the visible
        // icon and text by half of it, 28dp, above the true center.
        params1.bottomMargin = AppUtils.dp2px(56);
        layout.addView(textView, params1);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.CENTER;
        addView(layout, layoutParams);
    }

    public void hide() {
        // When the view is not attached this does nothing; after removal the same instance can be
        // passed to showIn again.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void showIn(ViewGroup viewGroup) {
        if (viewGroup != null) {
            try {
                // Each supported parent type needs its own LayoutParams subclass to fill the
                // parent at MATCH_PARENT; a parent of any other type gets nothing added. An
                // exception from addView, such as the one thrown when this view already has a
                // parent, is caught and printed, and the view stays where it was.
                if (viewGroup instanceof RelativeLayout) {
                    viewGroup.addView(this, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                }
                if (viewGroup instanceof FrameLayout) {
                    viewGroup.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
                if (viewGroup instanceof LinearLayout) {
                    viewGroup.addView(this, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
