/*
 * Turns a Drawable into a Bitmap and picks a representative colour from it with the AndroidX
 * Palette library. The dominant-colour and main-colour methods both end in getDarkMutedColor, and
 * isLightColor classifies a colour by its luminance.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;
import androidx.palette.graphics.Palette;

public class PaletteUtils {
    /**
     * A BitmapDrawable returns its own bitmap. Any other drawable is drawn onto a new ARGB_8888
     * bitmap at its intrinsic size, with at least 2 pixels per side, so a drawable reporting -1
     * gets 2x2. Returns null if creating or drawing fails.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        }
        int w = Math.max(drawable.getIntrinsicWidth(), 2);
        int h = Math.max(drawable.getIntrinsicHeight(), 2);
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    public static int getBitmapDominantColor(Bitmap bitmap) {
        return getDarkMutedColor(bitmap);
    }

    public static int getDrawableDominantColor(Drawable drawable) {
        return getBitmapDominantColor(PaletteUtils.drawableToBitmap(drawable));
    }

    public static int getDrawableMainColor(Drawable drawable) {
        return getDarkMutedColor(PaletteUtils.drawableToBitmap(drawable));
    }

    /**
     * Prefers the dark muted swatch, falls back to the first non-null swatch, and returns -1 when
     * there is none.
     */
    public static int getDarkMutedColor(Bitmap bitmap) {
        Palette p = Palette.from(bitmap).generate();
        Palette.Swatch swatch = p.getDarkMutedSwatch();
        if (swatch == null) {
            for (Palette.Swatch swatch2 : p.getSwatches()) {
                if (swatch2 == null) continue;
                return swatch2.getRgb();
            }
            return -1;
        }
        return swatch.getRgb();
    }

    public static boolean isLightColor(@ColorInt int backgroundColor) {
        // A luminance of exactly 0.5 counts as light.
        return ColorUtils.calculateLuminance(backgroundColor) >= 0.5;
    }
}
