/*
 * Uses the context's cache directory as the storage folder, so callers need not know which folder
 * backs it.
 */
package app.common.base.storage;

import android.content.Context;

import java.io.File;

public class StorageDirs {

    /**
     * The app's internal cache folder, which the cache cleaner measures and empties.
     */
    public static File getStorageDir(Context context) {
        return context.getCacheDir();
    }
}
