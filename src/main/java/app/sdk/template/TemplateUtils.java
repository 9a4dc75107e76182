/*
 * Resolves the template folder under the files directory and extracts zip streams into a target
 * folder. Each entry path is made canonical against the canonical root and kept only when it stays
 * below that root. Files are written through one shared 8 KB buffer, and missing parent folders
 * are created as they are needed.
 */
package app.sdk.template;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The page templates that detail screens render into: they are unpacked from the app's assets
 * into one folder under the app's files.
 */
public class TemplateUtils {

    /**
     * The folder that holds the unpacked templates, one sub-folder per template version.
     */
    public static String getTemplatePath(Context context) {
        return new File(context.getFilesDir(), "template").getAbsolutePath();
    }

    /**
     * Unpacks the zip read from in into dir, replacing files of the same name, and closes in.
     * Entries that would land outside dir are skipped.
     */
    public static void unzipFromStream(InputStream in, String dir) throws IOException {
        // The root is made canonical too, so symlinks or ".." inside dir cannot defeat the prefix
        // check below.
        File root = new File(dir).getCanonicalFile();
        byte[] buffer = new byte[8192];
        // Closing the ZipInputStream also closes in, which the method promises to do.
        try (ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(root, entry.getName()).getCanonicalFile();
                // The trailing separator stops a sibling folder such as "template2" from matching
                // the root "template"; an entry that resolves to the root itself is skipped as
                // well.
                if (!target.getPath().startsWith(root.getPath() + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // A zip may list a file before its folder entry, so the parent folder is created
                // here.
                target.getParentFile().mkdirs();
                // FileOutputStream truncates an existing file, which replaces it; zip.read returns
                // -1 at the end of the current entry, which ends the copy loop.
                try (OutputStream out = new FileOutputStream(target)) {
                    int len;
                    while ((len = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                }
            }
        }
    }
}
