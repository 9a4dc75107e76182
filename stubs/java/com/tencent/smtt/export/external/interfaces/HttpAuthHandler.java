// Stand-in for Tencent X5 (TBS) HttpAuthHandler: answers an HTTP auth request (handed on to android.webkit.HttpAuthHandler).
package com.tencent.smtt.export.external.interfaces;

public interface HttpAuthHandler {
    void proceed(String username, String password);

    void cancel();
}
