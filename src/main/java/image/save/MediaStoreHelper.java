/*
 * Saves an image file into the device's shared image collection. insertImage creates the
 * MediaStore row from the given metadata, copies the file's bytes into it, and deletes the row
 * again if any step fails.
 */
package image.save;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaStoreHelper {

    /**
     * Adds a copy of file to the gallery and returns its content URI, or null on failure. A null
     * mimeType means "image/jpeg".
     */
    public static Uri insertImage(ContentResolver resolver, String title, long dateTaken, String description,
                                  String displayName, String mimeType, File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DESCRIPTION, description);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType == null ? "image/jpeg" : mimeType);
        Uri uri = null;
        try {
            // The row is created first because its URI is where the bytes are written.
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return null;
            }
            // Both streams are closed even on failure. A null output stream makes write throw,
            // which also ends in the catch.
            try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
                byte[] buf = new byte[8192];
                // Copies 8 KB at a time until read reports the end of the file.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            return uri;
        } catch (Exception e) {
            e.printStackTrace();
            if (uri != null) {
                // Deletes the half-written row so no empty entry is left in the gallery.
                resolver.delete(uri, null, null);
            }
            return null;
        }
    }
}
