/*
 * Hooks into application startup through the AppInitListener init callback and starts the trade
 * SDK's asynchronous initialization, logging the outcome.
 */
package com.valtetor.shop;

import android.app.Application;
import android.util.Log;

import com.baichuan.nb_trade.callback.AlibcTradeInitCallback;
import com.baichuan.nb_trade.core.AlibcTradeSDK;
import com.veldania.common.AppInitListener;

import java.util.HashMap;

public class BaseApplication extends AppInitListener {

    @Override
    public void init(Application application) {
        initSDK(application);
    }

    public static final String TAG = "BaseApplication";


    /**
     * The init call returns at once, and success or failure arrives later on the callback, which
     * only logs it. Code that uses the trade SDK right after startup cannot assume it is ready.
     * The map passed in is an empty parameter set with initial capacity 16.
     */
    private void initSDK(Application application) {
        Log.i("tmy", "initSDK");
        /**
         * 异步初始化百川SDK，结果通过回调返回
         */
        AlibcTradeSDK.asyncInit(application, new HashMap<String, String>(16), new AlibcTradeInitCallback() {
            @Override
            public void onFailure(int code, String msg) {
                Log.i("tmy", "init sdk fail: code = " + code + ", msg = " + msg);
            }

            @Override
            public void onSuccess() {
                Log.i("tmy", "init sdk success");
            }
        });
    }
}
