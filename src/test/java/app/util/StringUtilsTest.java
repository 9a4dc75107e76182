/*
 * Checks the StringUtils formatters on sample inputs: money and price rounding, truncation and
 * grouping, and phone masking and text cleanup. It also covers what each returns for null, "null"
 * or text it cannot read.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The number and text formats the screens show. */
public class StringUtilsTest {

    @Test
    public void moneyFormatsRoundCutGroupAndFallBackToZero() {
        // formatMoney rounds 12.345 up to 12.35, while formatTwoDecimals cuts 12.349 down to
        // 12.34.
        assertEquals("12.35", StringUtils.formatMoney("12.345"));
        assertEquals("12.34", StringUtils.formatTwoDecimals("12.349"));
        assertEquals("1,234,567.80", StringUtils.formatAmount("1234567.8"));
        assertEquals("1234.5", StringUtils.format("¥1,234.50"));
        assertEquals("0.00", StringUtils.formatMoney(null));
        assertEquals("0", StringUtils.normalizeAmount("null"));
        assertEquals("12.00", StringUtils.formatPrice("12.0"));
        assertEquals("12.00", StringUtils.formatPrice("12"));
        assertEquals("12", StringUtils.removeTrailingZeros("12.00"));
        assertEquals("free", StringUtils.removeTrailingZeros("free"));
        // 1.0E7 prints in full rather than in the exponent form that Double.toString gives.
        assertEquals("10000000", StringUtils.doubleToString(1.0E7));
    }

    @Test
    public void textFormatsKeepWhatTheyCannotRead() {
        // Eleven digits keep the first three and the last four, with the middle masked. Other text
        // comes back unchanged.
        assertEquals("138****5678", StringUtils.formatPhone("13812345678"));
        assertEquals("+86 138", StringUtils.formatPhone("+86 138"));
        assertEquals("yesterday", StringUtils.formatTime("yesterday"));
        assertEquals("匿名用户", StringUtils.formatNickname(" "));
        assertEquals("a=1&b=2", StringUtils.normalizeUrl(" a=1&amp;b=2 "));
        assertEquals("a b", StringUtils.safeString(" a\r\nb "));
    }
}
