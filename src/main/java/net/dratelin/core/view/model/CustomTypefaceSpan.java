package net.dratelin.core.view.model;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Applies a typeface and, when color is a colour string such as "#989898", a text colour. A null
 * typeface (fonts not loaded) or null colour leaves that part of the text as it is.
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {
    private final Integer color;
    private final Typeface typeface;

    public CustomTypefaceSpan(String color, Typeface typeface) {
        this.color = color == null ? null : Color.parseColor(color);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        updateMeasureState(paint);
        if (color != null) {
            paint.setColor(color);
        }
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
    }
}
