/*
 * Holds a RecyclerView row whose root view is the image itself. The constructor casts itemView to
 * ImageView, so passing any other view type throws ClassCastException.
 */
package com.veldania.fenrolia.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ImageHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;

    public ImageHolder(@NonNull View itemView) {
        super(itemView);
        imageView = (ImageView) itemView;
    }
}
