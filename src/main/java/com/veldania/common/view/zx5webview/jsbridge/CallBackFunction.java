/*
 * Passed along with each BridgeHandler call to carry its result text back.
 */
package com.veldania.common.view.zx5webview.jsbridge;

/**
 * 把处理结果回传给网页
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
