/*
 * Formats the current time with a new SimpleDateFormat on each call, so no formatter is shared
 * between threads; it uses the device's default time zone and locale.
 */
package app.time;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    /**
     * Now as "yyyy-MM-dd HH:mm:ss" (no commas, so it can sit in a comma-separated list).
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
