/*
 * Saves a bitmap as a PNG in the shared public pictures directory and returns the absolute path of
 * the written file.
 */
package com.fenrolia.tim.uikit.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    /**
     * Writes bitmap as a PNG named name into the pictures folder of external storage and returns
     * its path, or null when it could not be written.
     */
    public static String saveImg(Bitmap bitmap, String name) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // A missing directory is created first; if creation fails nothing is written and the
        // result is null.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, name);
        // FileOutputStream truncates any existing file with the same name, and try-with-resources
        // closes the stream on both paths. PNG is lossless, so the quality value 100 has no
        // effect.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.w("FileUtil", "saveImg failed: " + e);
            return null;
        }
    }
}
