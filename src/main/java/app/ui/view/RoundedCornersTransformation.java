/*
 * Glide bitmap transformation that redraws a bitmap at its own size with anti-aliased rounded
 * corners. The radius is given in dp and converted with the system display density. transform uses
 * the instance's own radius, while the public two-argument roundCrop reads the shared static
 * cornerRadius.
 */
package app.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 圆角过滤器
 */
public class RoundedCornersTransformation extends BitmapTransformation {

  /**
   * 设置默认的图片圆角度(px)
   */
  public static float cornerRadius;

  private final float radius;

  public RoundedCornersTransformation(Context context) {
    // The default radius is 4dp.
    this(context, 4);
  }

  public RoundedCornersTransformation(Context context, int dp) {
    // The static value follows the latest instance; each instance keeps its own radius. e.g.
    // density 3 × 4dp = 12px.
    radius = cornerRadius = Resources.getSystem().getDisplayMetrics().density * dp;
  }

  public static Bitmap roundCrop(BitmapPool pool, Bitmap source) {
    return roundCrop(pool, source, cornerRadius);
  }

  private static Bitmap roundCrop(BitmapPool pool, Bitmap source, float radius) {
    // A null source gives null instead of a bitmap.
    if (source == null) return null;

    // The result keeps the source's size; transform ignores outWidth and outHeight.
    Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
    if (result == null) {
      result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
    }

    Canvas canvas = new Canvas(result);
    Paint paint = new Paint();
    BitmapShader shader =
        new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
    paint.setShader(shader);
    paint.setAntiAlias(true);
    RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
    // The same radius is used on both axes, such as 12px; pixels outside the rounded rectangle are
    // not drawn.
    canvas.drawRoundRect(rectF, radius, radius, paint);
    return result;
  }

  @Override public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform,
      int outWidth, int outHeight) {
    return roundCrop(pool, toTransform, radius);
  }


  @Override public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

  }
}
