package net.dratelin.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    /**
     * Shared formatters that keep mutable state, so calls are expected to stay on one thread.
     */
    private static final SimpleDateFormat DATE_FORMAT_FULL = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy");

    /** One day in milliseconds */
    public static long TIME_24H = 24 * 60 * 60 * 1000L;

    /** 15 minutes in milliseconds */
    public static long TIME_15PH = 15 * 60 * 1000L;

    /**
     * @param hour   0 to 23
     * @param minute 0 to 59
     * @return time in milliseconds of the given hour and minute today, or 0 on invalid hour or error
     */
    public static long getTimeInHour(int hour, int minute) {
        // minute is not checked. The default lenient parse rolls it over, so 14:75 gives 15:15.
        if (hour < 0 || hour >= 24) {
            return 0;
        }

        long time = 0;

        try {
            /** Ex: 30/11/2016 14:00:00 */
            String textTime = DATE_FORMAT.format(new Date()) + " " + plus(hour) + ":" + plus(minute) + ":" + plus(0);

            Date dateTime = DATE_FORMAT_FULL.parse(textTime);

            time = dateTime.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;
    }

    private static String plus(int value) {
        // Pads to two digits: 5 gives "05" and 14 gives "14".
        return (value >= 10 ? "" : "0") + value;
    }

}
