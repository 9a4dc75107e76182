/*
 * Holds the three strings Gson reads from the outer response object in BaseRequst.doParse, which
 * passes them to SignUtils.decrypt in declaration order.
 */
package com.veldania.okHttp;

import java.io.Serializable;

public class DESInfo implements IDontObfuscate, Serializable {

    public String lv_c;
    public String lv_c_us;
    public String lv_c_random;

    public String getLv_c() {
        return lv_c;
    }

    public void setLv_c(String lv_c) {
        this.lv_c = lv_c;
    }

    public String getLv_c_us() {
        return lv_c_us;
    }

    public void setLv_c_us(String lv_c_us) {
        this.lv_c_us = lv_c_us;
    }

    public String getLv_c_random() {
        return lv_c_random;
    }

    public void setLv_c_random(String lv_c_random) {
        this.lv_c_random = lv_c_random;
    }
}
