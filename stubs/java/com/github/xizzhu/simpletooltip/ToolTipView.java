// Stands in for com.github.xizzhu:simple-tool-tip ToolTipView (not served by the registry).
package com.github.xizzhu.simpletooltip;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Shows a ToolTip in a small popup beside its anchor view, on the side the gravity names (TOP,
 * BOTTOM, LEFT or RIGHT). A tap on the tip removes it.
 */
public class ToolTipView {
    private final View anchorView;
    private final int gravity;
    private final PopupWindow popup;
    private final TextView text;

    private ToolTipView(Context context, View anchorView, int gravity, ToolTip toolTip) {
        this.anchorView = anchorView;
        this.gravity = gravity;

        text = new TextView(context);
        text.setText(toolTip.getText());
        text.setTextColor(toolTip.getTextColor());
        if (toolTip.getTextSize() > 0) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, toolTip.getTextSize());
        }
        text.setPadding(toolTip.getLeftPadding(), toolTip.getTopPadding(),
                toolTip.getRightPadding(), toolTip.getBottomPadding());
        GradientDrawable background = new GradientDrawable();
        background.setColor(toolTip.getBackgroundColor());
        background.setCornerRadius(toolTip.getCornerRadius());
        text.setBackground(background);
        text.setOnClickListener(v -> remove());

        popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(false);
        popup.setClippingEnabled(true);
    }

    public void show() {
        if (popup.isShowing() || anchorView.getWindowToken() == null) {
            return;
        }
        text.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int tipWidth = text.getMeasuredWidth();
        int tipHeight = text.getMeasuredHeight();
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        int anchorCenterX = location[0] + anchorView.getWidth() / 2;
        int anchorCenterY = location[1] + anchorView.getHeight() / 2;
        int x;
        int y;
        switch (gravity) {
            case Gravity.TOP:
                x = anchorCenterX - tipWidth / 2;
                y = location[1] - tipHeight;
                break;
            case Gravity.LEFT:
            case Gravity.START:
                x = location[0] - tipWidth;
                y = anchorCenterY - tipHeight / 2;
                break;
            case Gravity.RIGHT:
            case Gravity.END:
                x = location[0] + anchorView.getWidth();
                y = anchorCenterY - tipHeight / 2;
                break;
            case Gravity.BOTTOM:
            default:
                x = anchorCenterX - tipWidth / 2;
                y = location[1] + anchorView.getHeight();
                break;
        }
        popup.showAtLocation(anchorView, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
    }

    public void remove() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private ToolTip toolTip;
        private int gravity = Gravity.BOTTOM;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder withAnchor(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder withToolTip(ToolTip toolTip) {
            this.toolTip = toolTip;
            return this;
        }

        public Builder withGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public ToolTipView build() {
            return new ToolTipView(context, anchorView, gravity, toolTip);
        }
    }
}
