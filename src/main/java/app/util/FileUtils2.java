/*
 * Turns byte counts into short size strings, works on files and directories (check, empty, delete,
 * measure, write) and loads uni-app wgt packages into the DCUniMPSDK run path. Both wgt loaders
 * need a logged-in member. They call MainApplication.initXiaoAPPListener before handing a file
 * path to the SDK. They store WGT_VERSION under the key wgtName + "XIAO_APP" only when the SDK
 * reports success. getSize and getDirectorySize call each other to total a whole tree, and all
 * members are static with no mutable shared state.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.veldania.MainApplication;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.interBean.CallBackInterface;

import app.common.RouteNavigator;
import app.core2.AppPreferences;
import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.feature.sdk.DCUniMPSDK;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class FileUtils2 {
    /**
     * Binary multiples: each unit is 1024 times the one before, so MB_BYTES is 1,048,576 and
     * EB_BYTES is 2^60, which still fits in a long.
     */
    public static final long KB_BYTES = 1024L;
    public static final long MB_BYTES = KB_BYTES * 1024;
    /**
     * 30 × 1,048,576 = 31,457,280 bytes.
     */
    public static final long THIRTY_MB_BYTES = KB_BYTES * 1024 * 30;
    public static final long GB_BYTES = MB_BYTES * 1024;
    public static final long TB_BYTES = GB_BYTES * 1024;
    public static final long PB_BYTES = TB_BYTES * 1024;
    public static final long EB_BYTES = PB_BYTES * 1024;

    /**
     * Stored in preferences under wgtName + "XIAO_APP" after a successful wgt release.
     */
    public static final String WGT_VERSION = "20210409";
    /**
     * BigInteger copies of the units, used by formatBigSize; they go past EB, where a long would
     * overflow.
     */
    public static final BigInteger BI_KB = BigInteger.valueOf(KB_BYTES);
    public static final BigInteger BI_MB = BI_KB.multiply(BI_KB);
    public static final BigInteger BI_GB = BI_KB.multiply(BI_MB);
    public static final BigInteger BI_TB = BI_KB.multiply(BI_GB);
    public static final BigInteger BI_PB = BI_KB.multiply(BI_TB);
    public static final BigInteger BI_EB = BI_KB.multiply(BI_PB);
    /**
     * EB_BYTES (2^60) fits in a long, and the multiply by 1024 happens in BigInteger, so the
     * result 2^70 does not overflow.
     */
    public static final BigInteger BI_ZB = BigInteger.valueOf(KB_BYTES).multiply(BigInteger.valueOf(EB_BYTES));
    public static final BigInteger BI_YB = BI_KB.multiply(BI_ZB);

    /**
     * Widens to BigInteger so every size goes through the same unit ladder.
     */
    public static String formatSize(long size) {
        return (formatBigSize(BigInteger.valueOf(size)));
    }

    /**
     * 计算文件大小并返回适当的单位
     *
     * @return the best user readable form
     * @param size the number of bytes; must not be null
     */
    public static String formatBigSize(BigInteger size) {
        // Find the correct size format to use
        if (size.divide(BI_EB).compareTo(BigInteger.ZERO) > 0) {
            // Units are tried from largest down, and the first positive quotient wins. Division
            // truncates, so 3,000,000 bytes gives 0 for GB and 2 for MB, which returns "2MB".
            return size.divide(BI_EB) + "EB";
        } else if (size.divide(BI_PB).compareTo(BigInteger.ZERO) > 0) {
            return size.divide(BI_PB) + "PB";
        } else if (size.divide(BI_TB).compareTo(BigInteger.ZERO) > 0) {
            return size.divide(BI_TB) + "TB";
        } else if (size.divide(BI_GB).compareTo(BigInteger.ZERO) > 0) {
            return size.divide(BI_GB) + "GB";
        } else if (size.divide(BI_MB).compareTo(BigInteger.ZERO) > 0) {
            return size.divide(BI_MB) + "MB";
        } else if (size.divide(BI_KB).compareTo(BigInteger.ZERO) >= 0) {
            return size.divide(BI_KB) + "KB";
        } else {
            return size + "bytes";
        }
    }

    /**
     * 判断目录对象是否存在且是目录
     *
     * @param directory the directory to check
     */
    public static void checkDirectory(File directory) {
        // Both checks throw IllegalArgumentException; getDirectorySize catches it and returns 0
        // instead.
        if (!directory.exists()) {
            throw new IllegalArgumentException(directory + " does not exist");
        }
        if (!directory.isDirectory()) {
            throw new IllegalArgumentException(directory
                    + " is not a directory");
        }
    }

    /**
     * 修改文件或目录访问权限
     *
     * @param permission：字串。设定四位数字，其中第1位表示特殊权限，通常使用0代表。第2位表示文件拥有者的权限。第3为表示同组用户权限。第4为表示其他用户权限。
     * 数字所代表权限。常用权限:0：没有任何权限。1：只具有可执行权限。2：具有可写权限。4：具有可读权限。总合:1+2：可执行+可写。1+4：可执行+可读。2+4：可写+可读。1+2+4：可执行+可写+可读。
     * @param path : 文件或目录路径
     */
    public static void chmod(String permission, String path) {
        try {
            // Runtime.exec splits this string on whitespace, so permission and path must not
            // contain spaces. The call returns once the process starts, and its exit status is
            // never read.
            String command = "chmod " + permission + " " + path;
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (IOException e) {
            // A failure to start the process is only printed, and the caller gets no signal.
            e.printStackTrace();
        }
    }

    /**
     * 如果目录不存在则创建，存在则删除其中的文件
     *
     * @return File
     */
    public static File createEmptyDir(String desDir) {
        File dir = new File(desDir);
        // mkdirs also creates any missing parents. For an existing directory, only regular files
        // directly inside it are deleted, and subdirectories and their contents stay.
        if (!dir.exists()) {
            dir.mkdirs();
        } else {
            for (String name : dir.list()) {
                File child = new File(dir, name);
                if (child.isFile()) {
                    child.delete();
                }
            }
        }
        // The File is returned whether or not mkdirs or the deletes succeeded.
        return dir;
    }

    /**
     * Deletes a directory recursively.
     *
     * @param directory directory to delete
     */
    public static void deleteRecursively(File directory) {
        // A path that does not exist is ignored.
        if (directory.exists()) {
            if (directory.isFile()) {
                directory.delete();
            } else if (directory.isDirectory()) {
                // Children go first because File.delete only removes an empty directory.
                File[] child = directory.listFiles();
                for (int i = 0; i < child.length; i++) {
                    deleteRecursively(child[i]);
                }
            }
            // Runs after all children are gone. For a plain file it repeats the earlier delete,
            // which just returns false.
            directory.delete();
        }
    }

    /**
     * Alias with the same behaviour as extractAndRunWgt.
     */
    public static void loadWgt(Context context, String wgtName, CallBackInterface callBack) {
        extractAndRunWgt(context, wgtName, callBack);
    }

    //从assets复制wgt到缓存目录后释放到运行路径
    public static void extractAndRunWgt(Context context, String wgtName, CallBackInterface callBack) {
        // With no member logged in, it opens the login screen and returns without calling back.
        if (!SYUserManager.isMemberLogin()) {
            RouteNavigator.openLoginAccount();
            return;
        }
        AppPreferences.getInstance().getString(wgtName + "XIAO_APP");
        // Runs on every logged-in call, before the copy, even when the copy later fails.
        MainApplication.initXiaoAPPListener();
        // 将assets中的wgt文件复制到缓存目录
        File wtgFile = new File(context.getCacheDir(), wgtName + ".wgt");
        try {
            // A previous copy is removed so the new one is written from scratch.
            if (wtgFile.exists()) {
                wtgFile.delete();
            }
            InputStream is = context.getAssets().open(wgtName + ".wgt");
            FileOutputStream fos = new FileOutputStream(wtgFile);
            byte[] buffer = new byte[1024];
            int len;
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            while ((len = is.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed; the existence check below decides whether to
            // go on.
            e.printStackTrace();
        }
        File file = new File(wtgFile.getAbsolutePath());
        // A missing file with a callback reports "0" and stops. With a null callback it falls
        // through to the SDK call anyway.
        if (!file.exists() && callBack != null) {
            callBack.callBack("0");
            return;
        }
        DCUniMPSDK.getInstance().releaseWgtToRunPathFromePath(wgtName, wtgFile.getAbsolutePath(), new ICallBack() {
            @Override
            public Object onCallBack(int i, Object o) {
                // Without a callback the result is dropped and the version key is not written.
                if (callBack == null) return "";
                // Only code 1 reports "1" and stores WGT_VERSION; any other code reports "0".
                if (i == 1) {
                    // 释放wgt文件到运行路径成功
                    callBack.callBack("1");
                    AppPreferences.getInstance().putString(wgtName + "XIAO_APP", WGT_VERSION);
                } else {
                    // 释放wgt文件到运行路径失败
                    callBack.callBack("0");

                }
                return "";
            }
        });
    }

    /**
     * Reads the root asset emoji0 as UTF-8, one list entry per line, so an empty file gives an
     * empty list. Any IOException, such as a missing asset, returns null, so callers must check
     * for null.
     */
    public static List<String> readEmojiList(Context context) {
        try {
            List<String> mList = new ArrayList<>();
            AssetManager am = context.getResources().getAssets();
            String fileName = "emoji0"; //文件名 ,如果放在assets下的files文件夹中 则fileName = files/xxx.txt
            InputStream is = am.open(fileName); // 这里会抛出异常
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String mStr;
            while ((mStr = br.readLine()) != null) {
                mList.add(mStr);
            }
            return mList;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same flow as extractAndRunWgt, but it hands <external storage root>/<wgtName>.wgt straight
     * to the SDK. No cache copy is made and no existence check is made first.
     */
    public static void runWgtFromExternal(Context context, String wgtName, CallBackInterface callBack) {
        if (!SYUserManager.isMemberLogin()) {
            // Not logged in: the login screen opens and the callback is never called.
            RouteNavigator.openLoginAccount();
        } else {
            AppPreferences.getInstance().getString(wgtName + "XIAO_APP");
            MainApplication.initXiaoAPPListener();
            File inputWgtFile = new File(context.getCacheDir(), wgtName + ".wgt");
            String wgtPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + wgtName + ".wgt";
            //从手机存储中查找wgtName.wgt的文件
            File wtgFile = new File(wgtPath);
            DCUniMPSDK.getInstance().releaseWgtToRunPathFromePath(wgtName, wtgFile.getAbsolutePath(), new ICallBack() {
                @Override
                public Object onCallBack(int i, Object o) {
                    if (callBack == null) return "";
                    if (i == 1) {
                        // 释放wgt文件到运行路径成功
                        callBack.callBack("1");
                        AppPreferences.getInstance().putString(wgtName + "XIAO_APP", WGT_VERSION);
                    } else {
                        // 释放wgt文件到运行路径失败
                        callBack.callBack("0");
                    }
                    return "";
                }
            });
        }
    }

    public static String getExternalWgtPath() {
        // Joins the external storage root with the fixed name "__UNI__YOUR_APP_ID.wgt"; no
        // argument affects the result.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "__UNI__" + "YOUR_APP_ID" + ".wgt";
    }

    /**
     * Synchronized on the FileUtils2 class, so concurrent calls run one at a time. A null path or
     * a missing file does nothing, and a directory is removed only if it is empty.
     */
    public static synchronized void deleteFile(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);

        if (file.exists()) {
            file.delete();
        }
    }

    public static void writeFile(String content, String filename, Context context) {
        try {
            // openFileOutput writes to the app's private files directory, and MODE_PRIVATE
            // replaces any existing file of that name. getBytes uses the platform default charset,
            // and errors are printed, not thrown.
            FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE);

            // bytes
            byte[] bytes = content.getBytes();
            fos.write(bytes);

            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the size of the specified file or directory. If the provided
     * {@link File} is a regular file, then the file's length is returned.
     * If the argument is a directory, then the size of the directory is
     * calculated recursively. If a directory or subdirectory is security
     * restricted, its size will not be included.
     *
     * @return the length of the file, or recursive size of the directory,
     * provided (in bytes).
     * @params file the regular file or directory to return the size
     * of (must not be {@code null}).
     * @throws IllegalArgumentException if the file does not exist.
     * @throws NullPointerException     if the file is {@code null}.
     */
    public static long getSize(final File file) {
        // getDirectorySize skips entries that no longer exist before calling here, so this throw
        // only reaches direct callers.
        if (!file.exists()) {
            final String message = file + " does not exist";
            throw new IllegalArgumentException(message);
        }

        if (file.isDirectory()) {
            // getSize and getDirectorySize call each other, walking the tree depth-first and
            // summing file lengths.
            return getDirectorySize(file);
        } else {
            return file.length();
        }
    }


    /**
     * Calculates and returns the size of the specified directory. The directory
     * is traversed recursively all the way down its tree to get the size. If
     * a directory or subdirectory is security restricted, its size will not be
     * included.
     *
     * @return the size of the directory (in bytes).
     * @params directory the directory to determine the size of
     * (must not be {@code null}).
     * @throws NullPointerException     if the directory is {@code null}.
     */
    public static long getDirectorySize(final File directory) {
        long size = 0;
        try {
            // A missing path or a non-directory yields 0 rather than an exception.
            checkDirectory(directory);
        } catch (IllegalArgumentException iae) {
            return 0;
        }
        final File[] files = directory.listFiles();
        // A null from listFiles, not an empty array, also yields 0.
        if (files == null) { // null if security restricted
            return 0L;
        }
        for (final File file : files) {
            if (file == null || !file.exists()) {
                continue;
            }
            size += getSize(file);
            // If the total wraps past Long.MAX_VALUE it turns negative; the loop stops there and
            // the negative sum is returned.
            if (size < 0) {
                break;
            }
        }

        return size;
    }
}
