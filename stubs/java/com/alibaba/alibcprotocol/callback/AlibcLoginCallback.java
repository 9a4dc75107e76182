// Stand-in for Alibaba Baichuan's AlibcLoginCallback (SDK not on the registry).
package com.alibaba.alibcprotocol.callback;

public interface AlibcLoginCallback {
    void onSuccess(String openId, String nick);

    void onFailure(int code, String msg);
}
