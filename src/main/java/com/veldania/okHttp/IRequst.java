/*
 * Listener that BaseRequst calls with itself after a response is stored or an error is reported.
 */
package com.veldania.okHttp;

public interface IRequst {

    // 响应成功
    void onHttpResponse(BaseRequst request);
    // 响应失败
    void onHttpError(BaseRequst request);
}
