/*
 * Asks the SYUserManager singleton on every call, so the answer follows whoever is its current
 * user.
 */
package app.common.core.util;

import com.veldania.common.db.SYUserManager;

public class VisitorUtils {

    /**
     * True while the current user is the guest.
     */
    public static boolean isVisitor() {
        return SYUserManager.getInstance().isGuest();
    }
}
