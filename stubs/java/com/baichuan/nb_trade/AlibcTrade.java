// Stand-in for Alibaba Baichuan's AlibcTrade (SDK not on the registry): opens the URL with a plain VIEW intent.
package com.baichuan.nb_trade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.alibaba.alibcprotocol.callback.AlibcTradeCallback;
import com.alibaba.alibcprotocol.param.AlibcShowParams;
import com.alibaba.alibcprotocol.param.AlibcTaokeParams;
import com.alibaba.alibcprotocol.param.OpenType;

import java.util.Map;

public class AlibcTrade {
    static final String TAOBAO_PACKAGE = "com.taobao.taobao";

    /**
     * Opens tradeUrl in a VIEW intent (in the Taobao app for OpenType.Native when it is installed)
     * and reports the URL opened, or the failure to start it.
     */
    public static void openByUrl(Context context, String tradeUrl, AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                 Map<String, String> trackParams, AlibcTradeCallback callback) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tradeUrl));
            if (showParams.getOpenType() == OpenType.Native && installed(context)) intent.setPackage(TAOBAO_PACKAGE);
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Success here only means an activity started; taokeParams and trackParams are never
            // read.
            callback.onSuccess(0, tradeUrl);
        } catch (RuntimeException e) {
            callback.onFailure(-1, String.valueOf(e.getMessage()));
        }
    }

    private static boolean installed(Context context) {
        try {
            context.getPackageManager().getPackageInfo(TAOBAO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
