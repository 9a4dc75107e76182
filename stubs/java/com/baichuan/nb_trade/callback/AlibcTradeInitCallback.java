// Stand-in for Alibaba Baichuan's AlibcTradeInitCallback (SDK not on the registry).
package com.baichuan.nb_trade.callback;

public interface AlibcTradeInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
