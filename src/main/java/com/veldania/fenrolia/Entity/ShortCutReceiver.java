/*
 * Broadcast receiver whose onReceive only writes one debug log line, ignoring the context and the
 * intent contents.
 */
package com.veldania.fenrolia.Entity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 使用BroadcastReceive实现动态创建桌面快捷方式 : 被激活时的回调
 * */
public class ShortCutReceiver extends BroadcastReceiver { 
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("shortcutreceiver", "创建快捷方式回调"); 
    }
}
