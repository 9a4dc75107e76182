/*
 * Static helpers that render a view's current drawing into a new ARGB_8888 bitmap; the two other
 * methods both lead to captureView.
 */
package image.save;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Pictures of views as they are laid out, for sharing and saving.
 */
public class ViewBitmapUtil {

    /**
     * Draws the view over backgroundColor (0 leaves the picture transparent behind the view).
     */
    public static Bitmap captureView(View view, int backgroundColor) {
        // A view that is not laid out yet has size 0, which createBitmap rejects, so such a view
        // gets a 1x1 bitmap instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (backgroundColor != 0) {
            canvas.drawColor(backgroundColor);
        }
        view.draw(canvas);
        return bitmap;
    }

    public static Bitmap getViewBitmap(View view, int backgroundColor) {
        return captureView(view, backgroundColor);
    }

    public static Bitmap createBitmapFromView(View view, int backgroundColorRes) {
        // backgroundColorRes is a colour resource id, turned into a colour value first.
        return captureView(view, ContextCompat.getColor(view.getContext(), backgroundColorRes));
    }
}
