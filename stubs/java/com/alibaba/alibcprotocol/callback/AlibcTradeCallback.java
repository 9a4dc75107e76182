// Stand-in for Alibaba Baichuan's AlibcTradeCallback (SDK not on the registry).
package com.alibaba.alibcprotocol.callback;

public interface AlibcTradeCallback {
    void onSuccess(int code, Object result);

    void onFailure(int code, String msg);
}
