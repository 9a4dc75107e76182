/*
 * Compile-time build settings plus the -1 and empty-string values used for absent data.
 */
package app.core;

public final class AppConstants {

    public static final boolean DEBUG = false;
    public static final String BASE_PACKAGE = "com.veldania.common";
    public static final String BUILD_TYPE = "release";

    public static final int NO_VALUE = -1;
    public static final String EMPTY_STRING = "";

}
