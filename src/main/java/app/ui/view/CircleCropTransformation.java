/*
 * Glide transformation that crops a bitmap to its largest centred square and paints that square as
 * an anti-aliased circle. The target bitmap comes from Glide's bitmap pool when the pool has one.
 * Any two instances compare equal and hash from the fixed ID string, so Glide treats them as the
 * same transformation.
 */
package app.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Util;

import java.security.MessageDigest;

/**
 * 重新定义圆形过滤器
 */
public class CircleCropTransformation implements Transformation<Bitmap> {
  public static final String ID = "f.e0.f.j.b";
  public static final byte[] ID_BYTES = CircleCropTransformation.class.getName().getBytes(Key.CHARSET);

  public BitmapPool bitmapPool;

  @Override public boolean equals(Object object) {
    return object instanceof CircleCropTransformation;
  }

  @Override public int hashCode() {
    return Util.hashCode(ID.hashCode());
  }

  @NonNull @Override public Resource<Bitmap> transform(@NonNull Context context,
      @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
    Bitmap bitmap = resource.get();
    // The output side is the shorter edge of the source, and outWidth and outHeight are not used,
    // so a 200×100 source gives a 100×100 result.
    int size = Math.min(bitmap.getWidth(), bitmap.getHeight());

    // These are the offsets of the centred square; for 200×100, x = (200-100)/2 = 50 and y = 0.
    int x = (bitmap.getWidth() - size) / 2;
    int y = (bitmap.getHeight() - size) / 2;

    Bitmap result = bitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
    if (result == null) {
      result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    }

    Canvas canvas = new Canvas(result);
    Paint paint = new Paint();
    BitmapShader shader = new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
    // Shifting the shader by (-x, -y) makes canvas point (0,0) sample source pixel (x,y), so the
    // centre square is drawn; a square source needs no matrix.
    if (x != 0 || y != 0) {
      Matrix matrix = new Matrix();
      matrix.setTranslate(-x, -y);
      shader.setLocalMatrix(matrix);
    }
    paint.setShader(shader);
    paint.setAntiAlias(true);

    // The circle is inscribed in the square, with centre and radius both size/2 (50 for a 100px
    // square); pixels outside it are not drawn.
    float r = size / 2f;
    canvas.drawCircle(r, r, r, paint);

    // Wrapping the bitmap with the pool lets Glide hand it back to that pool when the resource is
    // released.
    return BitmapResource.obtain(result, bitmapPool);
  }

  @Override public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
  }

  public CircleCropTransformation(Context context) {
    this(Glide.get(context).getBitmapPool());
  }

  public CircleCropTransformation(BitmapPool pool) {
    this.bitmapPool = pool;
  }
}
