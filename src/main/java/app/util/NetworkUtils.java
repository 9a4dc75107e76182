/*
 * Answers connectivity questions. The three availability checks are one call to CommonUtils under
 * different names, while isWifi inspects the active network itself.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return CommonUtils.isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return CommonUtils.isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return CommonUtils.isNetworkAvailable(context);
    }

    /**
     * True when the network in use is Wi-Fi (not merely when Wi-Fi is also connected).
     */
    public static boolean isWifi(Context context) {
        try {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // A Wi-Fi network that is still connecting, no active network, or a failed service
            // lookup all give false.
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Exception e) {
            return false;
        }
    }
}
