/*
 * Lazily creates one shared instance that empties the application's cache directory, walking it
 * depth-first and removing each entry after its contents.
 */
package app.cache.store;

import com.veldania.MainApplication;

import java.io.File;

/**
 * The app's cache directory; clear() empties it.
 */
public class CacheManager {

    private static CacheManager instance;

    /**
     * Synchronized so two threads calling first at the same moment still end up with the same
     * instance.
     */
    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public void clear() {
        delete(MainApplication.getInstance().getCacheDir(), false);
    }

    /**
     * self is false only for the top call, which keeps the cache folder itself; listFiles gives
     * null for a plain file, so files go straight to deletion.
     */
    private void delete(File file, boolean self) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (self) {
            file.delete();
        }
    }
}
