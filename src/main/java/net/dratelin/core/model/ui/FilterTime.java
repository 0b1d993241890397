/*
 * Sorts an article into a recency bucket by comparing its saved time with a caller-supplied
 * current time, writing both a span value to filter and a Vietnamese label to filterTitle on the
 * article. The buckets run from today through 7 days, 30 days, 3 and 6 months and 365 days, with
 * everything older falling into a catch-all. The spans are built from TimeUtils.TIME_24H, so cur
 * must be in the same unit.
 */
package net.dratelin.core.model.ui;

import net.dratelin.core.model.Article;
import net.dratelin.core.util.TimeUtils;

public class FilterTime {
    private static long TIME_7_DAYS     = 7 * TimeUtils.TIME_24H;
    private static long TIME_1_MONTH    = 30 * TimeUtils.TIME_24H;
    private static long TIME_3_MONTHS   = 3 * TIME_1_MONTH;
    private static long TIME_6_MONTHS   = 6 * TIME_1_MONTH;
    private static long TIME_1_YEAR     = 365 * TimeUtils.TIME_24H;
    private static long TIME_10_YEARS   = 10 * 365 * TimeUtils.TIME_24H;

    public static void validFilter(long cur, Article article) {
        // userSavedTime is treated as seconds and scaled up; a value already in milliseconds
        // becomes 16 digits here, for example 1700000000000 becomes 1700000000000000.
        long t = article.userSavedTime * 1000L;

        // value was already in milliseconds
        if (("" + t).length() > 13) {
            // Undoes the scaling for such values, while a seconds value like 1700000000 scales to
            // 13 digits and is kept.
            t /= 1000;
        }

        // The branches run from narrowest to widest span, so the first match wins; a time at or
        // after cur counts as today with filter 0.
        if (t >= cur) {
            article.filter = 0;
            article.filterTitle = "Hôm nay";
        }

        else if (t >= cur - TIME_7_DAYS) {
            article.filter = TIME_7_DAYS;
            article.filterTitle = "7 ngày trước";
        }

        else if (t >= cur - TIME_1_MONTH) {
            // For example, an article saved 10 days before cur misses the 7-day span but falls
            // within 30 days, so it gets TIME_1_MONTH.
            article.filter = TIME_1_MONTH;
            article.filterTitle = "1 tháng trước";
        }

        else if (t >= cur - TIME_3_MONTHS) {
            article.filter = TIME_3_MONTHS;
            article.filterTitle = "3 tháng trước";
        }

        else if (t >= cur - TIME_6_MONTHS) {
            article.filter = TIME_6_MONTHS;
            article.filterTitle = "6 tháng trước";
        }

        else if (t >= cur - TIME_1_YEAR) {
            article.filter = TIME_1_YEAR;
            article.filterTitle = "1 năm trước";
        }

        else {
            // Any age beyond 365 days lands here regardless of how old it is.
            article.filter = TIME_10_YEARS;
            article.filterTitle = "Cũ hơn";
        }
    }
}
