// Stand-in for Tencent X5 (TBS) WebStorage: only its QuotaUpdater (handed on to android.webkit.WebStorage.QuotaUpdater).
package com.tencent.smtt.sdk;

public class WebStorage {
    public interface QuotaUpdater {
        void updateQuota(long newQuota);
    }
}
