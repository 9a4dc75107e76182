// Stand-in for Alibaba Baichuan's AlibcTradeSDK (SDK not on the registry): initialising always succeeds.
package com.baichuan.nb_trade.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.baichuan.nb_trade.callback.AlibcTradeInitCallback;

import java.util.Map;

public class AlibcTradeSDK {
    /** Reports success on the main thread; the stand-in needs no set-up. */
    public static void asyncInit(Application application, Map<String, String> params, final AlibcTradeInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::onSuccess);
    }
}
