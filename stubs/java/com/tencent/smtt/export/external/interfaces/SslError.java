// Stand-in for Tencent X5 (TBS) SslError: the certificate error of a page (read from android.net.http.SslError).
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
    int getPrimaryError();

    String getUrl();
}
