/*
 * Implements the picture selector's ImageEngine with Glide, through one shared instance, for
 * folder covers, grid thumbnails, GIFs and full previews. Thumbnail loaders resize and center-crop
 * with a placeholder. The preview loaders decode a Bitmap and use MediaUtils.isLongImg to show it
 * either in the plain ImageView or in the SubsamplingScaleImageView, hiding the other view. The
 * overload with an OnImageCompleteCallback also reports load start and end, so the caller can show
 * and hide a loading indicator. Glide.with(context) ties each request to that context's lifecycle.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.veldania.common.R;

/***************************
 *加载图片引擎
 ***************************
 */

public class GlideImageEngine implements ImageEngine {

    /**
     * Created lazily on the first getInstance call.
     */
    public static GlideImageEngine instance = null;
    /**
     * The outer check skips locking once the instance exists. The inner check inside the lock
     * stops two threads that both saw null from creating two instances.
     */
    public static GlideImageEngine getInstance() {
        if (null == instance) {
            synchronized (GlideImageEngine.class) {
                if (null == instance) {
                    instance = new GlideImageEngine();
                }
            }
        }
        return instance;
    }

    @Override
	public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Decodes as a Bitmap so the target can wrap it in a RoundedBitmapDrawable. override(180,
        // 180) with sizeMultiplier 0.5 requests about 90×90 pixels, center-cropped to a square.
        Glide.with(context).asBitmap()
                .load(url)
                .override(180, 180)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder))
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    public void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // The radius is in pixels, so corners are rounded by 8 px whatever the
                        // screen density.
                        circularBitmapDrawable.setCornerRadius(8);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Plain load; Glide sizes the request from the ImageView.
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView
            , SubsamplingScaleImageView longImageView, OnImageCompleteCallback completeCallback) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // super runs first so the target's error drawable is applied, then the
                        // loading indicator is hidden so it does not stay up after a failure.
                        super.onLoadFailed(errorDrawable);
                        if (completeCallback != null) {
                            completeCallback.onHideLoading();
                        }
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        // Shown as soon as Glide begins the request.
                        if (completeCallback != null) {
                            completeCallback.onShowLoading();
                        }
                    }

                    @Override
                    public void setResource(@Nullable Bitmap resource) {
                        // Hidden before the null check, so a null bitmap still ends the loading
                        // state.
                        if (completeCallback != null) {
                            completeCallback.onHideLoading();
                        }
                        if (resource != null) {
                            // Exactly one of the two views is visible afterwards: a long image
                            // makes longImageView VISIBLE and imageView GONE, and otherwise the
                            // reverse.
                            boolean isLongImg = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                            longImageView.setVisibility(isLongImg ? View.VISIBLE : View.GONE);
                            imageView.setVisibility(!isLongImg ? View.VISIBLE : View.GONE);
                            if (isLongImg) {
                                // 加载长图 显示长图控件
                                longImageView.setQuickScaleEnabled(true);
                                // Quick scale and zoom are turned on, and the double-tap zoom
                                // animation lasts 100 ms.
                                longImageView.setZoomEnabled(true);
                                longImageView.setDoubleTapZoomDuration(100);
                                longImageView.setMinimumScaleType(2);
                                longImageView.setDoubleTapZoomDpi(2);
                                longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                            } else {
                                // 普通图片 显示原图控件
                                imageView.setImageBitmap(resource);
                            }
                        }
                    }
                });
    }

    @Override
	public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Grid cells request 200×200, center-cropped, with the placeholder shown while loading.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder))
                .into(imageView);
    }

    public void loadAsGifImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // asGif decodes the resource as an animated GIF for the ImageView.
        Glide.with(context).asGif().load(url).into(imageView);
    }

    /**
     * Same long-or-normal switch as the callback overload, but with no loading or failure
     * callbacks.
     */
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView,
                                  SubsamplingScaleImageView longImageView) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    public void setResource(@Nullable Bitmap resource) {
                        if (resource != null) {
                            boolean isLongImg = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                            longImageView.setVisibility(isLongImg ? View.VISIBLE : View.GONE);
                            imageView.setVisibility(!isLongImg ? View.VISIBLE : View.GONE);
                            if (isLongImg) {
                                // 加载长图 显示长图控件
                                longImageView.setQuickScaleEnabled(true);
                                longImageView.setZoomEnabled(true);
                                longImageView.setDoubleTapZoomDuration(100);
                                longImageView.setMinimumScaleType(2);
                                longImageView.setDoubleTapZoomDpi(2);
                                longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                            } else {
                                // 普通图片 显示原图控件
                                imageView.setImageBitmap(resource);
                            }
                        }
                    }
                });
    }
}
