/*
 * Supplies the picture selector's image loading through Glide, using one shared instance that
 * getInstance creates lazily. Thumbnail loads request fixed sizes with center crop and a
 * placeholder, and the folder cover is also given rounded corners. The two long-image loaders
 * decode a bitmap and pass its size to MediaUtils.isLongImg. They then show the bitmap in either
 * the ordinary ImageView or the SubsamplingScaleImageView and hide the other. The variant with an
 * OnImageCompleteCallback also wraps each load in onShowLoading and onHideLoading calls.
 */
package app.nav;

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
import com.valtetor.shop.R;

import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;

/**
 * Glide加载引擎
 */
public class GlideImageEngine implements ImageEngine {
    /**
     * Filled in by getInstance. Being public, it can also be read or replaced directly, and
     * getInstance builds a new engine only while it is null.
     */
    public static GlideImageEngine instance;

    public static GlideImageEngine getInstance() {
        // The outer check skips the lock once an instance exists. The inner check, made while
        // holding the class lock, keeps a thread that waited for the lock from building a second
        // instance.
        if (instance == null) {
            synchronized (GlideImageEngine.class) {
                if (instance == null) {
                    instance = new GlideImageEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Glide multiplies the 180x180 override by sizeMultiplier 0.5, so the bitmap is decoded
        // and center-cropped to about 90x90 before its corners are rounded.
        Glide.with(context).asBitmap().load(url).override(180, 180).
                centerCrop().sizeMultiplier(.5f).apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder)).into(new BitmapImageViewTarget(imageView) {
            // Overriding setResource replaces the target's default bitmap assignment, so the view
            // gets only the rounded drawable.
            @Override
            public void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                // The radius is in pixels, so the corner size does not scale with screen density.
                circularBitmapDrawable.setCornerRadius(8);
                imageView.setImageDrawable(circularBitmapDrawable);
            }
        });
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // With no asBitmap and no override, Glide chooses the resource type from the source and
        // sizes the result to the view.
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    /**
     * Handles long images the same way as the callback variant below, but sends no loading
     * notifications. A null bitmap leaves both views and their visibility unchanged.
     */
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, SubsamplingScaleImageView longImageView) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    public void setResource(@Nullable Bitmap resource) {
                        if (resource != null) {
                            // The result of MediaUtils.isLongImg decides which view shows. Exactly one of the two
                            // is visible afterwards, and this is set on every load so a reused
                            // view doesn't keep the earlier state.
                            boolean isLongImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                            longImageView.setVisibility(isLongImage ? View.VISIBLE : View.GONE);
                            imageView.setVisibility(isLongImage ? View.GONE : View.VISIBLE);
                            if (isLongImage) {
                                // 加载长图
                                longImageView.setQuickScaleEnabled(true);
                                longImageView.setZoomEnabled(true);
                                longImageView.setDoubleTapZoomDuration(100);
                                longImageView.setMinimumScaleType(2);
                                longImageView.setDoubleTapZoomDpi(2);
                                longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                            } else {

                                imageView.setImageBitmap(resource);
                            }
                        }
                    }
                });
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // Every use of callback is guarded, so with a null callback this behaves like the
        // four-argument loadImage.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    public void setResource(@Nullable Bitmap resource) {
                        // callback.onHideLoading() runs before the bitmap is applied, even when the bitmap is
                        // null. onLoadFailed calls it too, so each load ends with one onHideLoading() whether
                        // it succeeds or fails.
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                        if (resource != null) {
                            boolean isLongImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                            longImageView.setVisibility(isLongImage ? View.VISIBLE : View.GONE);
                            imageView.setVisibility(isLongImage ? View.GONE : View.VISIBLE);
                            if (isLongImage) {
                                // 加载长图
                                longImageView.setQuickScaleEnabled(true);
                                longImageView.setZoomEnabled(true);
                                longImageView.setDoubleTapZoomDuration(100);
                                longImageView.setMinimumScaleType(2);
                                longImageView.setDoubleTapZoomDpi(2);
                                longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                            } else {
                                imageView.setImageBitmap(resource);
                            }
                        }
                    }


                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        // super puts the placeholder on the ImageView first. No placeholder is set
                        // on this request, so that placeholder is null. Only then is the caller
                        // told to show its loading indicator.
                        super.onLoadStarted(placeholder);
                        if (callback != null) {
                            callback.onShowLoading();
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // super applies the error drawable, which is null here because none is
                        // configured.
                        super.onLoadFailed(errorDrawable);
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                    }
                });
    }

    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Grid cells get a 200x200 center-cropped decode, with the placeholder drawable shown
        // while the load runs.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder))
                .into(imageView);
    }

    public void loadAsGifImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // asGif forces decoding as an animated GIF drawable instead of letting Glide choose the
        // type.
        Glide.with(context)
                .asGif()
                .load(url)
                .into(imageView);
    }
}
