/*
 * Handles version data: it extracts the trailing number of a string, compares dotted version
 * strings part by part, and reads the installed versionCode of the application package.
 */
package app.util;

import com.veldania.MainApplication;

public class VersionUtils {

    /**
     * Scans backward for the trailing digits. For example, "build12" gives 12, and "build" or a
     * null input gives 0. A string made only of digits also gives 0.
     */
    public static int getTrailingNumber(String s) {

        if ((s == null) || s.equals(""))
            return 0;

        int stop = s.length() - 1;
        int i = stop;

        int start = 0;

        while (i >= 0) {
            if (Character.isDigit(s.charAt(i))) {
                start = i;
                i--;
            } else {
                if (i == stop) {
                    return 0;
                }
                // A trailing run too large for an int, e.g. eleven digits, makes parseInt throw
                // NumberFormatException.
                return Integer.parseInt(s.substring(start));
            }
        }

        return 0;
    }

    //2.4.5 vs 2.4.4
    public static boolean isVersionNewer(String appVersion, String serverVersion) {

        // True only when appVersion is strictly newer. The first unequal part decides, and if all
        // shared parts match, the longer string wins. Examples: 2.4.5 vs 2.4.4 is true at the
        // third part, 2.4.1 vs 2.4 is true on length, and equal versions give false.
        boolean isUpdate = false;

        // Any non-numeric part, such as "4b" or an empty string, makes Integer.valueOf throw
        // NumberFormatException; a null argument throws NullPointerException.
        String[] appVersions = appVersion.split("\\.");
        String[] serverVersions = serverVersion.split("\\.");

        int min = (appVersions.length < serverVersions.length) ? appVersions.length : serverVersions.length;

        for (int i = 0; i < min; i++) {

            if (Integer.valueOf(appVersions[i])
                    .equals(Integer.valueOf(serverVersions[i]))) {
                if (i == min - 1) {
                    if (appVersions.length > serverVersions.length) {
                        isUpdate = true;
                    } else {
                        isUpdate = false;
                    }
                    break;
                } else {
                    continue;
                }
            }

            if (Integer.valueOf(appVersions[i]) > Integer.valueOf(serverVersions[i])) {
                isUpdate = true;
                break;
            } else {
                isUpdate = false;
                break;
            }
        }

        return isUpdate;
    }

    public static int getVersionCode() {
        int versionCode = 0;
        try {
            versionCode = MainApplication.getInstance().getPackageManager().getPackageInfo(
                    MainApplication.getInstance().getPackageName(),
                    0)
                    .versionCode;
        } catch (Exception e) {
        }
        // Stays 0 when the lookup throws, because the catch is empty.
        return versionCode;
    }
}
