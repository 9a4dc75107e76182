/*
 * Deletes and measures app cache and storage folders. clearOldCache checks one folder's total size
 * with isOverSize and, if it is too big, deletes its entries with deleteFiles. It then empties an
 * external temp folder. clearAppCaches empties three app folders through deleteContents, which
 * recurses with deleteDirectory. clearMainCache and clearSystemCacheDirs walk folders bottom-up
 * with deleteRecursively, and getTotalCacheSize measures the same three folders that
 * clearAppCaches empties.
 */
package app.util;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.veldania.MainApplication;

import app.common.base.storage.StorageDirs;

import java.io.File;

public class CacheCleaner {
    /**
     * Calls delete on every listed entry only when their summed lengths exceed limit, then always
     * empties the external temp folder. A null listing returns before the temp folder is touched,
     * and any exception is swallowed.
     */
    public static void clearOldCache(File file, long limit, long keepSize) {
        try {
            File[] files = file.listFiles();
            if (files == null) {
                return;
            }
            if (CacheCleaner.isOverSize(files, limit)) {
                CacheCleaner.deleteFiles(files, keepSize);
            }
            file = CacheCleaner.getExternalTempDir();
            if (file != null && file.exists()) {
                CacheCleaner.deleteFiles(file.listFiles(), 0);
            }
        } catch (Exception exception) {

        }
        return;
    }

    /**
     * Ignores failed deletes. Non-empty subfolders stay, because File.delete removes only empty
     * folders.
     */
    public static void deleteFiles(File[] files, long size) {
        int index = 0;
        while (index < files.length) {
            File file = files[index];
            if (file.exists()) {
                file.delete();
            }
            ++index;
        }
    }

    /**
     * Empties, but keeps, the storage folder, the files folder and the external cache folder. A
     * null external cache folder throws on getAbsolutePath, which is caught after the first two
     * are emptied.
     */
    public static void clearAppCaches() {
        File file = StorageDirs.getStorageDir(MainApplication.getInstance());
        File file2 = MainApplication.getInstance().getFilesDir();
        File file3 = MainApplication.getInstance().getExternalCacheDir();
        try {
            CacheCleaner.deleteContents(file.getAbsolutePath());
            CacheCleaner.deleteContents(file2.getAbsolutePath());
            CacheCleaner.deleteContents(file3.getAbsolutePath());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void clearMainCache() {
        Application application = MainApplication.getInstance();
        if (StorageDirs.getStorageDir(application).exists()) {
            CacheCleaner.deleteRecursively(StorageDirs.getStorageDir(application), System.currentTimeMillis());
        }
    }

    /**
     * Deletes everything below file, children first so each subfolder is already empty when its
     * own delete runs, and keeps file itself. It returns the number removed: a folder holding
     * a.txt and sub/b.txt yields 3. A null or non-folder argument returns 0, and so does a null
     * listing, through the caught exception.
     */
    public static int deleteRecursively(File file, long lastDayTime) {
        int deletedCount = 0;
        if (file != null && file.isDirectory()) {
            try {
                File[] children = file.listFiles();
                int length = children.length;
                int index = 0;
                while (index < length) {
                    file = children[index];
                    if (file.isDirectory()) {
                        deletedCount += CacheCleaner.deleteRecursively(file, lastDayTime);
                    }
                    if (file.delete()) {
                        ++deletedCount;
                    }
                    ++index;
                }
            }catch (Exception exception){
                exception.printStackTrace();
            }
        }
        return deletedCount;
    }

    /**
     * Also clears the private folder from getDir("cache"). getDir creates that folder if it is
     * missing.
     */
    public static void clearSystemCacheDirs() {
        Context context = MainApplication.getInstance();
        CacheCleaner.deleteRecursively(context.getCacheDir(), System.currentTimeMillis());
        File file = new File(context.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        if (file.exists()) {
            CacheCleaner.deleteRecursively(file, System.currentTimeMillis());
        }
    }

    /**
     * Deletes everything under fileName but keeps fileName itself. It returns true if it met a
     * subfolder or the listing is null, and false for an empty or missing path or a plain file.
     * Each subfolder is emptied here, then deleteDirectory empties it again and removes it.
     */
    public static boolean deleteContents(String fileName) {
        if (StringUtils.isEmpty(fileName)) {
            return false;
        }
        File file = new File(fileName);
        if (!file.exists()) {
            return false;
        }
        if (!file.isDirectory()) {
            return false;
        }
        String[] names = file.list();
        if (names == null) {
            return true;
        }
        boolean hasDirectory = false;
        int i = 0;
        while (i < names.length) {
            // Avoids a doubled separator: "/data/" plus "a" gives "/data/a".
            if (fileName.endsWith(File.separator)) {
                file = new File(fileName + names[i]);
            } else {
                file = new File(fileName + File.separator + names[i]);
            }
            if (file.isFile()) {
                file.delete();
            }
            if (file.isDirectory()) {
                CacheCleaner.deleteContents(fileName + "/" + names[i]);
                CacheCleaner.deleteDirectory(fileName + "/" + names[i]);
                hasDirectory = true;
            }
            ++i;
        }
        return hasDirectory;
    }

    /**
     * Empties the folder, then deletes it once it is empty. Errors are printed, not thrown.
     */
    public static void deleteDirectory(String filePath) {
        try {
            CacheCleaner.deleteContents(filePath);
            String filePath2 = filePath.toString();
            File myDelFile = new File(filePath2);
            myDelFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips null or missing folders. The two counters are added only at the end, so an exception
     * part way still reports the folders already measured.
     */
    public static String getTotalCacheSize() {
        Application context = MainApplication.getInstance();
        long cacheSize = 0L;
        long cacheSize3 = 0L;
        try {
             File file = StorageDirs.getStorageDir(context);
              if(file != null && file.exists()){
                      cacheSize = FileUtils2.getDirectorySize(StorageDirs.getStorageDir
                              (context));
              }
              File filesDir = MainApplication.getInstance().getFilesDir();
              if(filesDir != null && filesDir.exists()){
                    cacheSize3 = FileUtils2.getDirectorySize(filesDir);
              }

            File externalCacheDir = MainApplication.getInstance().getExternalCacheDir();
            if(externalCacheDir != null && externalCacheDir.exists()){
                    cacheSize += FileUtils2.getDirectorySize(externalCacheDir);
               }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return FileUtils2.formatSize(cacheSize + cacheSize3);
    }

    /**
     * Returns null when the folder still does not exist after mkdirs.
     */
    public static File getExternalTempDir() {
        File file = Environment.getExternalStorageDirectory();
        File file2 = new File(file, "aquery/temp");
        file2.mkdirs();
        if (!file2.exists()) {
            return null;
        }
        return file2;
    }

    /**
     * Returns true as soon as the running total passes limit. Limit 100 with lengths 60 and 50 is
     * true at 110; lengths 60 and 40 total exactly 100 and return false.
     */
    public static boolean isOverSize(File[] files, long limit) {
        long total = 0L;
        File[] list = files;
        int length = files.length;
        int index = 0;
        while (index < length) {
            File file = list[index];
            total += file.length();
            if (total > limit) {
                return true;
            }
            ++index;
        }
        return false;
    }
}
