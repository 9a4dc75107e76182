/*
 * Holds one bind flag per platform, together with the reply's status and message. The flags are
 * strings, so compare them with "1" as text. A flag that the reply leaves out stays null.
 */
package com.veldania.fenrolia.module;

import com.veldania.common.interBean.DontObfuscateInterface;

/**
 * Which shopping platforms the user has bound; "1" means bound.
 */
public class AuthorizationStateBean implements DontObfuscateInterface {

    public String CODE;
    public String MSG;
    public String taobaoBindStatus;
    public String pddBindStatus;
    public String meituanBindStatus;

    public String getTaobaoBindStatus() {
        return taobaoBindStatus;
    }

    public String getPddBindStatus() {
        return pddBindStatus;
    }

    public String getMeituanBindStatus() {
        return meituanBindStatus;
    }
}
