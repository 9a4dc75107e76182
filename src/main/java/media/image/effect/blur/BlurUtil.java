/*
 * Static blur in two passes over a pair of pixel arrays. blur reads the bitmap's pixels, boxPass
 * averages rows into a second buffer and then columns back into the first, and the result is
 * written into the bitmap.
 */
package media.image.effect.blur;

import android.graphics.Bitmap;

/**
 * Blurs bitmaps in plain Java with a box blur: each pixel becomes the average of its neighbours
 * up to the radius away, first along rows and then along columns. Edge pixels repeat outwards.
 */
public class BlurUtil {

    /**
     * Returns the bitmap blurred by radius pixels. With canReuseInBitmap the source itself, which
     * must then be mutable, is blurred and returned; otherwise a blurred copy is returned and the
     * source is left as it is. A radius below 1 blurs nothing.
     */
    public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        // The copy is made before this check, so radius 0 with canReuseInBitmap false returns an
        // unblurred copy.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Two full-size int buffers, so memory grows with w * h: a 1000 x 1000 bitmap needs about
        // 8 MB here.
        int[] pixels = new int[w * h];
        int[] rows = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        boxPass(pixels, rows, h, w, w, 1, radius);
        // Lines are now columns: a line stride of 1 moves to the next column, and a step of w
        // moves down one row.
        boxPass(rows, pixels, w, h, 1, w, radius);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages along lines of length len: line i starts at i * lineStride and its pixels are step
     * apart. A running sum per channel keeps each line linear in its length.
     */
    private static void boxPass(int[] in, int[] out, int lines, int len, int lineStride, int step, int radius) {
        int div = 2 * radius + 1;
        for (int i = 0; i < lines; i++) {
            int base = i * lineStride;
            int a = 0, r = 0, g = 0, b = 0;
            // The starting window for pixel 0 uses clamped indexes, so the first pixel is repeated
            // radius times to its left.
            for (int k = -radius; k <= radius; k++) {
                int c = in[base + clamp(k, len) * step];
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int j = 0; j < len; j++) {
                // Example with radius 1 (div 3) on one channel holding 30, 60, 90: the first sum
                // is 30 + 30 + 60 = 120, giving 40. Sliding adds 90 and drops 30 for 180, giving
                // 60, then adds 90 and drops 30 for 240, giving 80. Division truncates.
                out[base + j * step] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                int add = in[base + clamp(j + radius + 1, len) * step];
                int sub = in[base + clamp(j - radius, len) * step];
                a += (add >>> 24) - (sub >>> 24);
                r += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                b += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    private static int clamp(int index, int len) {
        return index < 0 ? 0 : (index >= len ? len - 1 : index);
    }
}
