/*
 * Broadcast receiver that, for any intent it receives, only writes a debug entry under the
 * "image_receiver" tag and reads nothing from the intent.
 */
package com.veldania.common.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 创建快捷方式广播
 */
public class ImageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("image_receiver", "创建快捷方式回调");
    }

}
