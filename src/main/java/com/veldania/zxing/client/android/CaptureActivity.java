/*
 * Activity that shows the activity_capture layout and closes when its back image is tapped; invoke
 * starts it from another BaseActivity.
 */
package com.veldania.zxing.client.android;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.veldania.base.BaseActivity;
import com.veldania.fenrolia.R;

/**
 * QR scanner screen: a camera preview area under a hint, with a back button that closes it.
 */
public class CaptureActivity extends BaseActivity {

    public static void invoke(BaseActivity activity) {
        // Started with no extras and not for a result, so nothing is returned to the caller.
        activity.startActivity(new Intent(activity, CaptureActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        findViewById(R.id.ivCaptureBack).setOnClickListener(v -> finish());
    }
}
