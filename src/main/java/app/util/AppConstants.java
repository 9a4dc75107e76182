/*
 * Holds mutable static values shared across the app: a pending-item list, a tag prefix, and user
 * and state strings that start empty.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;

public class AppConstants {
    public static List<String> pendingItems = new ArrayList<String>();
    public static String	tagPrefix = "tmy";
    public static String     userToken = "";
    public static String     userName = "";
    public static String    lastState  = "";
    public AppConstants() {

    }

}
