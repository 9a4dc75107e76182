// Stand-in for the Baichuan extension's AuthCallback (SDK not on the registry).
package com.randy.alibcextend.auth;

public interface AuthCallback {
    void onSuccess(String authCode, String nick);

    void onError(String code, String msg);
}
