/*
 * Bitmap helpers for QR codes, image caching, sampled decoding, rounded corners, document path
 * lookup, EXIF rotation and JPEG shrinking. Cached files go to an "images" folder under the cache
 * directory of the CommonAppContext instance, created on demand. Both sampled decoders first read
 * only the image bounds, then pick a power-of-two inSampleSize and decode once. Most failures are
 * caught and turned into null or 0 rather than thrown.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.veldania.CommonAppContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class BitmapUtil {

    /**
     * A black-on-white QR code of size x size pixels, or null when the text cannot be encoded.
     */
    public static Bitmap createQrCode(String text, int size) {
        try {
            // UTF-8 lets non-ASCII text be encoded; a margin of 1 keeps a narrower quiet zone than
            // the library default.
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            // The pixels are filled row by row: pixel (x, y) goes to index y*size + x, so x 3, y 2
            // at size 100 is index 203.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            // Any failure, in encoding or in creating the bitmap, is logged and gives null.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The app's image cache folder (created when missing).
     */
    public static File getImageCacheDir() {
        File dir = new File(CommonAppContext.sInstance.getCacheDir(), "images");
        // mkdirs returns false when the folder already exists; the result is ignored, so the
        // method can be called every time.
        dir.mkdirs();
        return dir;
    }

    /**
     * Writes the bitmap to path, or to the image cache folder when path is a bare file name; PNG
     * for a ".png" name, else JPEG. Returns the file's full path, or null on failure.
     */
    public static String saveBitmap(Bitmap bitmap, String path) {
        // A path containing a separator is used as given; a bare name such as "a.png" lands in the
        // image cache folder.
        File file = path.contains(File.separator) ? new File(path) : new File(getImageCacheDir(), path);
        // Only a lower-case ".png" ending picks PNG, so "x.PNG" is written as JPEG; the quality of
        // 90 matters only for JPEG, since PNG is lossless.
        Bitmap.CompressFormat format = path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes the file at no less than reqWidth x reqHeight, skipping pixels by powers of two.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = bounds(path);
        int sample = 1;
        // The sample doubles while the halved size still covers the request. For 4000x3000 and a
        // request of 1000x700 it goes 1, 2, 4 and stops there, decoding at 1000x750, since 500x375
        // would be too small.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return decode(path, sample);
    }

    /**
     * Decodes the file with at most maxPixels pixels, skipping pixels by powers of two.
     */
    public static Bitmap decodeScaledBitmap(String path, int maxPixels) {
        BitmapFactory.Options options = bounds(path);
        int sample = 1;
        // The long casts keep width times height from overflowing int. For 4000x3000 and maxPixels
        // 1,000,000 the count goes 12M, 3M, then 750k at sample 4.
        while ((long) options.outWidth * options.outHeight / ((long) sample * sample) > maxPixels) {
            sample *= 2;
        }
        return decode(path, sample);
    }

    private static BitmapFactory.Options bounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds fills outWidth and outHeight without allocating pixels; decodeFile
        // returns null in this mode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    private static Bitmap decode(String path, int sample) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // BitmapFactory rounds inSampleSize down to a power of two; both callers already pass one.
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Downloads url into the image cache folder; null when the download fails. Call it off the
     * main thread.
     */
    public static File downloadFile(Context context, String url) {
        // The name comes from the URL's hash, so the same URL always overwrites one file, and two
        // URLs with equal hashes share one file. Every download gets a .jpg name, whatever its
        // type.
        File file = new File(getImageCacheDir(), Integer.toHexString(url.hashCode()) + ".jpg");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Both streams close before the file is returned, so its contents are complete by
            // then; an HTTP error status makes getInputStream throw, which also ends in null.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            // The partly written file is removed, so no truncated image stays in the cache.
            file.delete();
            return null;
        } finally {
            // disconnect runs on both success and failure.
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * Rounds the corners by radius pixels; with square, the centre square is cut out first.
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int radius, boolean square) {
        if (square) {
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // Crops the centred square: a 300x200 image gives a side of 200 taken from x 50, y 0.
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        }
        return CommonUtils.toRoundedBitmap(bitmap, radius);
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        // filter true smooths the scaled result instead of picking the nearest pixels.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static String getRealPathBelowKitKat(Activity activity, Uri uri) {
        return CommonUtils.getRealPath(uri, activity);
    }

    /**
     * Also resolves the document URIs of the system picker (media and primary-storage documents).
     */
    public static String getRealPathAboveKitKat(Activity activity, Uri uri) {
        if (DocumentsContract.isDocumentUri(activity, uri)) {
            // Document ids look like "primary:DCIM/a.jpg" or "image:42"; the part before the colon
            // picks the branch.
            String[] parts = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority()) && "primary".equalsIgnoreCase(parts[0])) {
                // A primary external-storage document maps straight to a path below the external
                // storage root.
                return Environment.getExternalStorageDirectory() + "/" + parts[1];
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) && "image".equals(parts[0])) {
                // A media image document becomes a MediaStore image URI with the same id, which
                // then goes to the same lookup as any plain URI.
                uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, parts[1]);
            }
        }
        return getRealPathBelowKitKat(activity, uri);
    }

    /**
     * How far the photo's EXIF data says it is turned: 0, 90, 180 or 270.
     */
    public static int getPhotoDegree(String path) {
        try {
            // Flipped or transposed orientations and a missing tag all fall to 0, and an
            // unreadable file does too through the catch.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Re-encodes as JPEG, lowering the quality until it fits 100 KB (quality 10 at least), and
     * decodes the result.
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        // The output stream is reset each pass, so only the last attempt's bytes are decoded; the
        // input bitmap is left as it is.
        do {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (out.size() > 100 * 1024 && quality > 0);
        return BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
    }
}
