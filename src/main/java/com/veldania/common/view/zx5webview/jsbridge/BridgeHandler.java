/*
 * A handler receives the page's data text and sends its answer back through the given
 * CallBackFunction.
 */
package com.veldania.common.view.zx5webview.jsbridge;

/**
 * 处理网页经 JS bridge 发来的一次调用
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
