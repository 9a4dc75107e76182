/*
 * Parses and formats text for display. Every numeric helper goes through toDecimal, which strips
 * "¥" and "," before BigDecimal parses the rest. parse, format and the money methods then differ
 * only in what they do with the result: keep its scale, strip trailing zeros through plain, or fix
 * two decimals through twoDecimals with a chosen rounding. Several public methods are plain
 * aliases of another (normalizeAmount, formatNumber, toDisplayPrice, formatPriceText), so changing
 * the target changes every caller of both names.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Text checks and the number, money and time formats the screens show. Number helpers accept text
 * such as "1,234.5" or "¥12"; text that is no number reads as 0 unless a method says otherwise.
 */
public class StringUtils {

    /**
     * A String argument resolves here rather than to isEmpty(Object), because CharSequence is the
     * more specific overload.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * An object is empty when it is null or its text is empty.
     */
    public static boolean isEmpty(Object obj) {
        return obj == null || obj.toString().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isBlank(String str) {
        // trim removes leading and trailing characters up to the space code, so text made only of
        // tabs and line breaks counts as blank.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNumeric(String str) {
        return CommonUtils.isNumeric(str);
    }

    public static boolean isNumeric(int value) {
        return isNumeric(String.valueOf(value));
    }

    public static boolean isPhoneNumber(String str) {
        return CommonUtils.isPhoneNumber(str);
    }

    public static boolean isValidPhone(String str) {
        return PhoneUtils.isMobileNumber(str);
    }

    /**
     * The number in str, or null when there is none.
     */
    private static BigDecimal toDecimal(String str) {
        if (isBlank(str)) {
            return null;
        }
        try {
            // Replacement runs before trim, so " ¥ 12 " becomes "12"; BigDecimal also accepts
            // exponents, so "1E3" parses as 1000.
            return new BigDecimal(str.replace("¥", "").replace(",", "").trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String plain(BigDecimal d) {
        // toPlainString is needed because stripTrailingZeros turns 100 into 1E+2; plain text keeps
        // "100".
        return d.stripTrailingZeros().toPlainString();
    }

    private static String twoDecimals(String str, RoundingMode mode) {
        BigDecimal d = toDecimal(str);
        // Unparseable input becomes 0, so the result is "0.00" rather than an error.
        return (d == null ? BigDecimal.ZERO : d).setScale(2, mode).toPlainString();
    }

    /**
     * The number as plain text ("1,234.50" gives "1234.50"); "0" when there is none.
     */
    public static String parse(String str) {
        BigDecimal d = toDecimal(str);
        return d == null ? "0" : d.toPlainString();
    }

    public static String normalizeAmount(String str) {
        return parse(str);
    }

    /**
     * A count or amount without trailing zeros: "12.50" gives "12.5", "3.0" gives "3".
     */
    public static String format(String str) {
        BigDecimal d = toDecimal(str);
        return d == null ? "0" : plain(d);
    }

    public static String formatNumber(String str) {
        return format(str);
    }

    /**
     * Like format, but text that is no number comes back unchanged.
     */
    public static String removeTrailingZeros(String str) {
        BigDecimal d = toDecimal(str);
        // Returns the original str object, so null stays null and "abc" stays "abc".
        return d == null ? str : plain(d);
    }

    public static String toDisplayPrice(String str) {
        return removeTrailingZeros(str);
    }

    /**
     * Money with two decimals, rounded half up: "12.345" gives "12.35".
     */
    public static String formatMoney(String str) {
        return twoDecimals(str, RoundingMode.HALF_UP);
    }

    /**
     * Two decimals, cut rather than rounded, so a balance is never shown larger: "12.349" gives
     * "12.34".
     */
    public static String formatTwoDecimals(String str) {
        return twoDecimals(str, RoundingMode.DOWN);
    }

    /**
     * Two decimals with thousands separators: "1234567.8" gives "1,234,567.80".
     */
    public static String formatAmount(String str) {
        // formatMoney always returns a parseable two-decimal string, so the BigDecimal constructor
        // here cannot fail; a new DecimalFormat on each call avoids sharing an instance that is
        // not thread-safe.
        return new DecimalFormat("#,##0.00").format(new BigDecimal(formatMoney(str)));
    }

    /**
     * Price text with two decimals: "12" gives "12.00", "12.0" gives "12.00", "12.5" stays.
     */
    public static String formatPrice(String price) {
        if (isEmpty(price)) {
            return "0.00";
        }
        // Works on the text alone and never rounds: "12.345" comes back unchanged.
        if (price.endsWith(".0")) {
            return price + "0";
        }
        return price.contains(".") ? price : price + ".00";
    }

    /**
     * A price whose decimals (from the point on) are drawn smaller than the whole part.
     */
    public static CharSequence toPriceText(String price) {
        String text = price == null ? "" : price;
        SpannableString span = new SpannableString(text);
        // Only the first point counts; for "12.50" the span covers index 2 to 5, that is ".50".
        int dot = text.indexOf('.');
        if (dot >= 0) {
            span.setSpan(new RelativeSizeSpan(0.75f), dot, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    public static CharSequence formatPriceText(String price) {
        return toPriceText(price);
    }

    /**
     * Plain decimal text with no exponent: 1.0E7 gives "10000000".
     */
    public static String doubleToString(double value) {
        // Unlike NumberUtils.format it keeps trailing zeros, so 3.0 gives "3.0".
        return BigDecimal.valueOf(value).toPlainString();
    }

    /**
     * Milliseconds since 1970 as "yyyy-MM-dd HH:mm"; other text comes back unchanged.
     */
    public static String formatTime(String time) {
        // A blank string is returned as it was (" " stays " "), as is any text with a non-digit
        // such as "-5"; only null becomes "".
        if (isBlank(time) || !time.trim().matches("\\d+")) {
            return time == null ? "" : time;
        }
        return formatTime(Long.parseLong(time.trim()));
    }

    public static String formatTime(long millis) {
        // SimpleDateFormat is created per call because instances are not thread-safe; it uses the
        // device's default time zone, so the same millis read differently in different zones.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    /**
     * An empty name shows as "匿名用户"; names over ten characters are cut with "…".
     */
    public static String formatNickname(String name) {
        if (isBlank(name)) {
            return "匿名用户";
        }
        name = name.trim();
        // Length is checked after trimming; an 11-character name becomes its first 10 characters
        // plus the ellipsis, 11 in all.
        return name.length() > 10 ? name.substring(0, 10) + "…" : name;
    }

    public static String formatText(Object text) {
        return text == null ? "" : text.toString().trim();
    }

    /**
     * A mobile number with its middle four digits hidden: "13812345678" gives "138****5678". Other
     * text comes back unchanged.
     */
    public static String formatPhone(String phone) {
        if (phone == null) {
            return "";
        }
        // Only exactly eleven digits match, so spaces, a leading "+86" or a shorter number leave
        // the text as it is; substring(7) keeps the last four digits.
        return phone.matches("\\d{11}") ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    /**
     * Text for a request field: trimmed, line breaks turned into spaces, never null.
     */
    public static String safeString(String str) {
        // Runs of \r and \n collapse into one space, so "a\r\nb" becomes "a b".
        return str == null ? "" : str.trim().replaceAll("[\\r\\n]+", " ");
    }

    /**
     * A link copied out of HTML: trimmed and with "&amp;" turned back into "&".
     */
    public static String normalizeUrl(String url) {
        return url == null ? "" : url.trim().replace("&amp;", "&");
    }

    /**
     * text with the characters from start (inclusive) to end (exclusive) highlighted in red.
     */
    public static SpannableString buildSpan(Context context, String text, int start, int end) {
        SpannableString span = new SpannableString(text);
        // end is clamped to the text length; a start below zero or not before end leaves the text
        // unstyled rather than throwing.
        end = Math.min(end, text.length());
        if (start >= 0 && start < end) {
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5151")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
