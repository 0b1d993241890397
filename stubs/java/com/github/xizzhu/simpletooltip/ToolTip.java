// Stands in for com.github.xizzhu:simple-tool-tip ToolTip (not served by the registry).
package com.github.xizzhu.simpletooltip;

import android.graphics.Color;

/**
 * What a tool tip shows: text, its size, and the bubble's colour, corner radius and padding.
 */
public class ToolTip {
    private final CharSequence text;
    private final float textSize;
    private final int textColor;
    private final int backgroundColor;
    private final float cornerRadius;
    private final int leftPadding;
    private final int topPadding;
    private final int rightPadding;
    private final int bottomPadding;

    private ToolTip(Builder builder) {
        this.text = builder.text;
        this.textSize = builder.textSize;
        this.textColor = builder.textColor;
        this.backgroundColor = builder.backgroundColor;
        this.cornerRadius = builder.cornerRadius;
        this.leftPadding = builder.leftPadding;
        this.topPadding = builder.topPadding;
        this.rightPadding = builder.rightPadding;
        this.bottomPadding = builder.bottomPadding;
    }

    public CharSequence getText() {
        return text;
    }

    /**
     * In pixels; 0 keeps the text view's own size.
     */
    public float getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public int getLeftPadding() {
        return leftPadding;
    }

    public int getTopPadding() {
        return topPadding;
    }

    public int getRightPadding() {
        return rightPadding;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    public static class Builder {
        private CharSequence text;
        private float textSize;
        private int textColor = Color.WHITE;
        private int backgroundColor = Color.BLACK;
        private float cornerRadius;
        private int leftPadding;
        private int topPadding;
        private int rightPadding;
        private int bottomPadding;

        public Builder withText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder withTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder withCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder withPadding(int leftPadding, int topPadding, int rightPadding, int bottomPadding) {
            this.leftPadding = leftPadding;
            this.topPadding = topPadding;
            this.rightPadding = rightPadding;
            this.bottomPadding = bottomPadding;
            return this;
        }

        public Builder withBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public ToolTip build() {
            return new ToolTip(this);
        }
    }
}
