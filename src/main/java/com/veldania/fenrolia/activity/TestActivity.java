/*
 * Opens a screen that loads one fixed community page, with its query parameters already in the
 * URL, into the CustomWebX5View from its layout; invoke starts it with no extras.
 */
package com.veldania.fenrolia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.veldania.base.BaseActivity;
import com.veldania.common.view.webview.CustomWebX5View;
import com.veldania.fenrolia.R;

public class TestActivity extends BaseActivity {

    public static void invoke(Context context) {
        Intent intent = new Intent(context, TestActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity);

        CustomWebX5View viewX5 = findView(R.id.webViewCommunity);
        // The URL is hard-coded, so nothing from the intent or the user changes what loads.
        viewX5.loadUrl("https://community.example/Home/index?ptlocation=circle&app_uuid=YOUR_APP_UUID&uuid=YOUR_UUID&type_id=11");

    }
}
