package com.veldania.common.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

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
}
