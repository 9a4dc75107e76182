/*
 * Looks up string resources through a static Resources taken from CommonAppContext.sInstance when
 * the class loads, so that instance must exist before first use; a resId of 0 gives an empty
 * string.
 */
package app.util;

import android.content.res.Resources;

import com.veldania.CommonAppContext;

public class ResourceUtils {
    public static Resources resources = CommonAppContext.sInstance.getResources();

    /**
     * 获取指定id的string
     * @param resId 在R.strings里面预定义好的id
     */
    public static String getStringById(int resId) {
        if (resId == 0) {
            return "";
        }

        return resources.getString(resId);
    }

    public static String getFormattedString(int resId, Object... formatArgs) {
        if (resId == 0) {
            return "";
        }

        return resources.getString(resId, formatArgs);
    }
}
