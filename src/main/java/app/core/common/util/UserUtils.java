/*
 * Reads the id from the SYUserManager singleton; the context argument is not used, so any context
 * works.
 */
package app.core.common.util;

import android.content.Context;

import com.veldania.common.db.SYUserManager;

/**
 * The signed-in user's values.
 */
public class UserUtils {

    /** The signed-in user's id ("0" when nobody is signed in). */
    public static String getUserId(Context context) {
        return SYUserManager.getInstance().getUserId2();
    }
}
