/*
 * Wraps Glide requests that load a URL or a GIF resource into an ImageView, optionally with a
 * placeholder, a centre crop and rounded corners. Callers reach the methods through one lazily
 * created instance. Each method starts a new request tied to the given context and returns at
 * once; the image arrives later.
 */
package com.veldania.fenrolia.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Glide loads for the app's image views. A placeholder, where given, shows while loading and when
 * the load fails; radii are in pixels.
 */
public class GlideUtil {

    /**
     * Created on the first getInstance call. The class keeps no other state, so every caller
     * shares this one object.
     */
    private static GlideUtil instance;

    /**
     * Synchronized so two threads calling at the same moment cannot each create their own
     * instance.
     */
    public static synchronized GlideUtil getInstance() {
        if (instance == null) {
            instance = new GlideUtil();
        }
        return instance;
    }

    public void loadImage(Context context, ImageView view, String url) {
        Glide.with(context).load(url).into(view);
    }

    /**
     * Shows the picture faded to alpha (0 transparent to 255 opaque), as a backdrop behind other
     * content.
     */
    public void loadImage(Context context, ImageView view, String url, float alpha) {
        // The cast drops the fraction, so 127.9f becomes 127. The alpha is set on the view, not on
        // the request, so it stays on that view for any later load into it.
        view.setImageAlpha((int) alpha);
        Glide.with(context).load(url).into(view);
    }

    public void load(Context context, ImageView view, String url, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(view);
    }

    public void loadRoundImage(Context context, ImageView view, String url, int radius) {
        // Glide applies the transforms in the order given, so the corners are cut on the bitmap
        // that has already been cropped to fill the view.
        Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(radius)).into(view);
    }

    public void loadRoundImage(Context context, ImageView view, String url, int placeholder, int radius) {
        // Same chain as the four-argument version, with the placeholder also used as the error
        // image.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
                .transform(new CenterCrop(), new RoundedCorners(radius)).into(view);
    }

    /**
     * Plays an animated GIF from the app's resources, showing the placeholder until it is decoded.
     */
    public void loadGif(Context context, ImageView view, int resId, int placeholder) {
        // asGif makes the request decode the resource as an animated GIF. Only a placeholder is
        // set here; no separate error image is given.
        Glide.with(context).asGif().load(resId).placeholder(placeholder).into(view);
    }

    /**
     * Rounds only the corners whose flag is true.
     */
    public void loadCornerImage(Context context, ImageView view, String url, int radius,
                                boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        // GranularRoundedCorners takes its radii clockwise from top left, so bottomRight comes
        // before bottomLeft here. For example, radius 16 with only topLeft and topRight true gives
        // 16, 16, 0, 0, which rounds just the top edge.
        Glide.with(context).load(url).transform(new CenterCrop(), new GranularRoundedCorners(
                topLeft ? radius : 0, topRight ? radius : 0, bottomRight ? radius : 0, bottomLeft ? radius : 0)).into(view);
    }
}
