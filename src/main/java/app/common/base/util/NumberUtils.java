/*
 * Hands double formatting to app.util.NumberUtils, whose format rules apply unchanged.
 */
package app.common.base.util;

public class NumberUtils {

    public static String formatDouble(double value) {
        return app.util.NumberUtils.format(value);
    }
}
