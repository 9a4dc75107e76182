// Stand-in for Tencent X5 (TBS) ClientCertRequest: a page's client-certificate request (handed on to android.webkit.ClientCertRequest).
package com.tencent.smtt.export.external.interfaces;

public interface ClientCertRequest {
    void cancel();
}
