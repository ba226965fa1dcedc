package app.media;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as shown on sticker and pack cards: "yyyy-MM-dd" in the device's time zone.
 */
public class TimeFormatter {

    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /** @param timeMillis epoch milliseconds */
    public static String format(long timeMillis) {
        return format(new Date(timeMillis));
    }
}
