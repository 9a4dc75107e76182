// Stand-in for Tencent X5 (TBS) ValueCallback: the same callback as android.webkit.ValueCallback, so either kind can be handed on.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
