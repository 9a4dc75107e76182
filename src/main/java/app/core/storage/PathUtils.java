/*
 * Returns the context's private files directory as an absolute path string, the root under which
 * the app stores its files.
 */
package app.core.storage;

import android.content.Context;

/**
 * Where the app keeps its files.
 */
public class PathUtils {

    /** The app's own files folder, as an absolute path. */
    public static String getRootDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}
