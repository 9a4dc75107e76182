/*
 * Three names for one conversion; each forwards unchanged to ViewUtils.dpToPx, so they always give
 * the same pixels.
 */
package app.util;

import android.content.Context;

/**
 * dp to pixels, rounded to the nearest pixel (negative values too).
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return ViewUtils.dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return ViewUtils.dpToPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return ViewUtils.dpToPx(context, dp);
    }
}
