/*
 * Small view helpers: dp-to-pixel rounding, printf format strings, MeasureSpec resolution, text
 * height from font metrics and in-place array reversal.
 */
package app.util;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

/**
 * View相关的工具类
 *
 */
public class ViewUtils {
    /**
     * dp转换成px
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds half away from zero: at density 2.75, 10dp gives 27.5 + 0.5 = 28, and -10dp gives
        // -28.
        return (int) (dpValue * scale + (dpValue >= 0 ? 0.5f : -0.5f));
    }

    /**
     * 返回保留指定位数小数的格式串
     */
    public static String formatDecimal(int decimal) {
        // For example, 2 gives "%.2f" for String.format.
        String format = "%." + decimal + "f";
        return format;
    }

    public static int measureSize(int specSize, int size) {
        int measureSize = size;
        int specMode = View.MeasureSpec.getMode(specSize);
        int specVal = View.MeasureSpec.getSize(specSize);
        // EXACTLY takes the spec size, and AT_MOST caps it, so size 500 under AT_MOST 300 gives
        // 300. UNSPECIFIED keeps size.
        if (specMode == View.MeasureSpec.EXACTLY) {
            measureSize = specVal;
        } else if (specMode == View.MeasureSpec.AT_MOST) {
            measureSize = Math.min(size, specVal);
        }

        return measureSize;
    }

    public static float getFontHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // ascent is negative, so this is the ascent distance minus the descent: ascent -30 and
        // descent 8 give 22.
        return Math.abs(fontMetrics.ascent) - fontMetrics.descent;
    }


    public static <T> T[] reverseArray(T[] array) {
        if (array == null) return null;
        int length = array.length;
        // Swaps ends moving inward in place; an odd length leaves the middle untouched, and the
        // same array is returned.
        for (int i = 0; i < length / 2; i++) {
            T t = array[i];
            array[i] = array[length - 1 - i];
            array[length - 1 - i] = t;
        }
        return array;
    }
}
