/*
 * Converts dp to pixels with the system display density and reads the screen height in pixels.
 */
package com.fenrolia.tim.uikit.utils;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtil {

    public static int getPxByDp(float dp) {
        // The result is rounded to the nearest pixel, e.g. 10 dp at density 2.75 gives 27.5, which
        // becomes 28.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
