// Stand-in for Umeng's UMConfigure (SDK not on the registry): logs the settings, sends no analytics.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "init " + appKey + " channel " + channel + " (stand-in: nothing is sent)");
    }
}
