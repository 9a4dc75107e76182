/*
 * init must run before any player asks for getCacheFolder. It sets the static path each time it
 * runs, and getCacheFolder returns whatever init stored.
 */
package com.fenrolia.shortvideo;

import android.content.Context;

import java.io.File;

/**
 * Start-up of the short-video players: a shared folder where they cache what they download.
 */
public class TXCSDKService {
    public static String sCacheFolder;

    /**
     * Makes the cache folder (with a .nomedia so the gallery skips it) under the app's cache.
     */
    public static void init(Context context) {
        File folder = new File(context.getApplicationContext().getCacheDir(), "txcache");
        // Calling mkdirs on the .nomedia path also makes the txcache folder. Both become
        // directories, and one that already exists is left as it is.
        new File(folder, ".nomedia").mkdirs();
        sCacheFolder = folder.getPath();
    }

    /**
     * The cache folder; null until init has run.
     */
    public static String getCacheFolder() {
        return sCacheFolder;
    }
}
