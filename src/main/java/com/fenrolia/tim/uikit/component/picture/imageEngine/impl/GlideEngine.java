/*
 * Loads remote images into an ImageView with Glide, in three looks: as delivered, center-cropped
 * with rounded corners, or cropped to a circle. Each call starts a new request bound to the view's
 * context, so Glide ties the load to that screen's lifecycle. A null listener simply reports
 * nothing.
 */
package com.fenrolia.tim.uikit.component.picture.imageEngine.impl;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading of the IM screens, through Glide. listener may be null.
 */
public class GlideEngine {

    /**
     * Cropped to the view, corners rounded by radius pixels.
     */
    public static void loadCornerImage(ImageView imageView, String url, RequestListener<Drawable> listener, float radius) {
        // CenterCrop runs before RoundedCorners, so the corners are cut on the already cropped
        // image. RoundedCorners rejects a radius of 0, so the radius is truncated and raised to at
        // least 1: for example 10.6f gives 10 px, and 0.4f truncates to 0 and becomes 1.
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(Math.max(1, (int) radius)));
        Glide.with(imageView.getContext()).load(url).apply(options).listener(listener).into(imageView);
    }

    public static void loadImage(ImageView imageView, String url, RequestListener<Drawable> listener) {
        Glide.with(imageView.getContext()).load(url).listener(listener).into(imageView);
    }

    public static void loadImageCicle(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }
}
