/*
 * Builds a short display string for how long ago, or until, a timestamp given in seconds is,
 * measured against the device clock at construction. The constructor fixes the elapsed amount
 * once, so later toString calls never refresh it. In detail mode the output is a full Vietnamese
 * date; otherwise spans of a day or more show a date and shorter spans show whole hours or
 * minutes.
 */
package net.dratelin.core.model.ui;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeRemain {
    private static final SimpleDateFormat FORMAT_YEAR = new SimpleDateFormat("yyyy");
    private static final SimpleDateFormat FORMAT_DATE = new SimpleDateFormat("d/M");
    private static final SimpleDateFormat FORMAT_DAY = new SimpleDateFormat("d");
    private static final SimpleDateFormat FORMAT_DATE_12_DETAIL = new SimpleDateFormat("EEEE, d/M/yyyy, HH:mm", new Locale("vi"));
    private static final SimpleDateFormat FORMAT_DATE_12 = new SimpleDateFormat("d/M");
    private static final SimpleDateFormat FORMAT_DATE_YEAR = new SimpleDateFormat("d/M/yy");

    private boolean fromDetail;

    private boolean notThisYear;
    private boolean notToDay;
    private String formatText;

    public long time = 0;
    public int hours = 0;
    public int minutes = 0;
    public int seconds = 0;

    public TimeRemain(long time) {
        this(time, false);
    }

    public TimeRemain(long time, boolean fromDetail) {
        this.fromDetail = fromDetail;

        // Captured once here, so an instance shows the age it had when it was built.
        long now = Calendar.getInstance().getTimeInMillis();
        time *= 1000;
        // The absolute difference treats future and past times alike, and the 60000 floor makes
        // any span under a minute count as one minute, so it displays as 1'.
        long r = Math.max(Math.abs(now - time), 60000L);
        // Each field is the whole span in its unit, not a remainder: a 90-minute gap gives hours
        // 1, minutes 90 and seconds 5400.
        this.hours = (int) (r / 3600000L);
        this.minutes = (int) (r / 60000L);
        this.seconds = (int) (r / 1000L);
        this.time = time;

        notThisYear = !FORMAT_YEAR.format(now).equals(FORMAT_YEAR.format(new Date(this.time)));
        // Compares only the day of the month, so the same day number in different months counts as
        // the same day.
        notToDay = !FORMAT_DAY.format(now).equals(FORMAT_DAY.format(new Date(this.time)));
    }

    @Override
    public String toString() {
        return toString(null);
    }

    public String toString(Context context) {
        // The context argument is never read, so toString() and toString(context) return the same
        // text.
        if (fromDetail) {
            String s = FORMAT_DATE_12_DETAIL.format(new Date(this.time)).toLowerCase();

            String s2 = s.toLowerCase();
            String s1;
            String s0;
            // The lowercased weekday starts with either "chủ nhật" or a word starting with t, and
            // replaceFirst uppercases the first such letter to capitalize it.
            if (s2.contains("chủ nhật")) {
                s1 = "c";
                s0 = "C";
            }
            else {
                s1 = "t";
                s0 = "T";
            }
            return s.replaceFirst(s1, s0) + " (GMT+7)";
        }
        else if (hours >= 24) {
            // Cached after the first call, so the chosen date format is computed once per
            // instance.
            if (formatText != null) {
                return formatText;
            }

            // Dates from another year get a two-digit year; notToDay and the fallback both use the
            // same day/month format.
            if (notThisYear) {
                return formatText = FORMAT_DATE_YEAR.format(new Date(this.time));
            }
            if (notToDay) {
                return formatText = FORMAT_DATE_12.format(new Date(this.time));
            }

            return formatText = FORMAT_DATE_12.format(new Date(this.time));
        }
        else if (hours > 0) {
            // Whole hours, rounded down: a 90-minute gap shows as 1h.
            return hours + "h";
        }
        else if (minutes > 0) {
            // Reached for spans under an hour; because of the one-minute floor, minutes is at
            // least 1 here.
            return minutes + "'";
        }
        else if (seconds > 0) {
            return "1'";
        }
        else {
            return "";
        }
    }
}
