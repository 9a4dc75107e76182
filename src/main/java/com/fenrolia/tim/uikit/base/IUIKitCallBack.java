/*
 * Callback shape used by TUIKit.login, which passes null data on success.
 */
package com.fenrolia.tim.uikit.base;

/**
 * Result of a TUIKit call: onSuccess with its data, or onError with the module that failed and the
 * SDK's error code and text.
 */
public interface IUIKitCallBack {

    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
