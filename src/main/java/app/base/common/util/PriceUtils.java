/*
 * Converts a fen amount to yuan text by moving the decimal point two places in BigDecimal, which
 * avoids binary rounding in the shift.
 */
package app.base.common.util;

import java.math.BigDecimal;

/**
 * Goods amounts arrive in fen; shown prices are in yuan.
 */
public class PriceUtils {

    /**
     * Fen to yuan as plain text without trailing zeros: 650 gives "6.5", 1200 gives "12".
     */
    public static String toYuan(double fen) {
        return BigDecimal.valueOf(fen).movePointLeft(2).stripTrailingZeros().toPlainString();
    }
}
