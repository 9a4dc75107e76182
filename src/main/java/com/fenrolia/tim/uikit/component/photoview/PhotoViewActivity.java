/*
 * Full-screen viewer built in code. A black PhotoView is the whole content, Glide loads the
 * picture named by the IMAGE_URL extra into it, and a tap on the view finishes the activity.
 */
package com.fenrolia.tim.uikit.component.photoview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * Shows one picture (a URL or a file path) full screen; a tap closes it.
 */
public class PhotoViewActivity extends Activity {
    public static final String IMAGE_URL = "image_url";

    public static void invoke(Context context, String url) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra(IMAGE_URL, url);
        // An activity can be started from a non-activity context only with FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PhotoView photoView = new PhotoView(this);
        photoView.setBackgroundColor(Color.BLACK);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(photoView);
        // Glide.with(this) ties the load to this activity's lifecycle, so the load is cancelled
        // when the activity is destroyed.
        Glide.with(this).load(getIntent().getStringExtra(IMAGE_URL)).into(photoView);
    }
}
