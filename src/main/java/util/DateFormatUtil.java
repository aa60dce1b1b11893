/*
 * Formats times with SimpleDateFormat. Formats for points in time are cached per thread and
 * pattern and created with the default locale; durations get a fresh format set to UTC each call.
 */
package util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Formats times and durations with a pattern, e.g. "yyyy/MM/dd" or "mm:ss".
 */
public class DateFormatUtil {

    /**
     * One SimpleDateFormat a pattern and thread, since SimpleDateFormat is not thread-safe.
     */
    public static final ThreadLocal<Map<String, SimpleDateFormat>> FORMAT_CACHE = new ThreadLocal<Map<String, SimpleDateFormat>>() {
        @Override
        protected Map<String, SimpleDateFormat> initialValue() {
            return new HashMap<>();
        }
    };

    /**
     * The first call for a pattern on a thread creates and stores its format, and later calls
     * reuse it; the locale is fixed when the format is created.
     */
    public static SimpleDateFormat getFormat(String pattern) {
        Map<String, SimpleDateFormat> formats = FORMAT_CACHE.get();
        SimpleDateFormat format = formats.get(pattern);
        if (format == null) {
            format = new SimpleDateFormat(pattern, Locale.getDefault());
            formats.put(pattern, format);
        }
        return format;
    }

    /**
     * A point in time (milliseconds since 1970) in the local time zone.
     */
    public static String formatMillis(long millis, String pattern) {
        return getFormat(pattern).format(new Date(millis));
    }

    public static String formatMillis(long millis) {
        // Default is a 24-hour date and time pattern.
        return formatMillis(millis, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * A length of time in milliseconds, e.g. 83000 with "mm:ss" gives "01:23".
     */
    public static String formatDuration(long millis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // UTC keeps the local zone offset out of the count; hours wrap at 24, so 25 hours with
        // "HH:mm" gives "01:00".
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
