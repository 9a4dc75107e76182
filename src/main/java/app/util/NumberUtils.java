/*
 * BigDecimal.valueOf uses the double's shortest text, so 0.1 gives "0.1" rather than its binary
 * expansion.
 */
package app.util;

import java.math.BigDecimal;

public class NumberUtils {

    /**
     * Plain text without exponent or trailing zeros: 12.50 gives "12.5", 3.0 gives "3".
     */
    public static String format(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }
}
