/*
 * Holds one shared date formatter and one number formatter. SimpleDateFormat keeps mutable state,
 * hence the single-thread rule.
 */
package net.dratelin.core.util;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shared formatters, used on the main thread only.
 */
public final class FormatUtils {

    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("HH:mm dd/MM/yyyy", Locale.getDefault());

    /**
     * Uses US grouping, so 1234567 formats as 1,234,567.
     */
    public static final NumberFormat NUMBER_FORMAT = NumberFormat.getNumberInstance(Locale.US);

    private FormatUtils() {
    }
}
