/*
 * Static helpers over Glide. Each load is tied to the lifecycle of the given context and delivers
 * the image at url into the view.
 */
package com.veldania.common.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads network images into image views.
 */
public class ImgLoader {

    /**
     * Shows the image at url in the view, scaled by the view's own scale type.
     */
    public static void display(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Shows the image at url cropped to the view, its corners rounded by radius pixels.
     */
    public static void displayRounded(Context context, String url, ImageView imageView, int radius) {
        // Math.max keeps the radius at least 1, because Glide's RoundedCorners rejects a radius of
        // 0 or less; a radius of 0 becomes 1. CenterCrop runs first, so the corners are cut from
        // the already cropped image.
        Glide.with(context).load(url)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(Math.max(1, radius))))
                .into(imageView);
    }
}
