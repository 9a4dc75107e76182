/*
 * Forwards permission checks to PermissionUtils: hasPermission checks a single permission and
 * hasAllPermissions checks a whole array, both with the caller's context.
 */
package app.lib.core.util;

import android.content.Context;

import app.util.PermissionUtils;

public class PermissionChecker {

    public static boolean hasPermission(Context context, String permission) {
        return PermissionUtils.hasPermission(context, permission);
    }

    public static boolean hasAllPermissions(Context context, String[] permissions) {
        return PermissionUtils.hasAllPermissions(context, permissions);
    }
}
