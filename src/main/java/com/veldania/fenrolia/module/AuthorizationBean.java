/*
 * Holds the binding reply's status, its message and the page URL to open. Only mobileUrl has a
 * getter, so CODE and MSG are read as fields.
 */
package com.veldania.fenrolia.module;

import com.veldania.common.interBean.DontObfuscateInterface;

/**
 * Reply to binding a shopping platform; mobileUrl is the page that finishes the binding.
 */
public class AuthorizationBean implements DontObfuscateInterface {

    public String CODE;
    public String MSG;
    public String mobileUrl;

    public String getMobileUrl() {
        return mobileUrl;
    }
}
