package net.dratelin.core.view;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

import net.dratelin.core.font.FontUtils;

/**
 * Text view built in code that starts with the app font. A tag set later ("extra", "arial")
 * takes effect on the next FontUtils.validateFonts.
 */
public class ExViewText extends AppCompatTextView {

    public ExViewText(Context context) {
        super(context);
        FontUtils.validateFonts(this);
    }
}
