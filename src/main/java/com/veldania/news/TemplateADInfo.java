/*
 * Holds two string identifiers, jlId and sdkId, as public fields with plain getters and setters;
 * both stay null until set.
 */
package com.veldania.news;

import com.veldania.common.interBean.DontObfuscateInterface;

public class TemplateADInfo implements DontObfuscateInterface {
    public String jlId;
    public String sdkId;

    public String getJlId() {
        return jlId;
    }

    public String getSdkId() {
        return sdkId;
    }

    public void setJlId(String jlId) {
        this.jlId = jlId;
    }

    public void setSdkId(String sdkId) {
        this.sdkId = sdkId;
    }


}
