/*
 * Serializable bean for content to share. MainApplication's HostCallBack.invokeToShare copies each
 * of its nine fields into a CustomMessage before opening IMShareActivity, so a field added here
 * reaches the chat only if that copy is extended too.
 */
package com.veldania.common.module;

import java.io.Serializable;

/**
 * A page or article handed to the share hook (CommonAppContext.callBack.invokeToShare); it travels
 * in an Intent extra.
 */
public class UniAppMessage implements Serializable {
    /**
     * Every field is a String and starts out null. Java serialization needs nothing more, and null
     * values are copied on as they are.
     */
    private String url;
    private String title;
    private String desc;
    private String image;
    private String businessID;
    private String messageType;
    private String source;
    private String orgLogoUrl;
    private String orgId;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getBusinessID() { return businessID; }
    public void setBusinessID(String businessID) { this.businessID = businessID; }
    public String getMessageType() { return messageType; }
    public void setMessageType(String messageType) { this.messageType = messageType; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getOrgLogoUrl() { return orgLogoUrl; }
    public void setOrgLogoUrl(String orgLogoUrl) { this.orgLogoUrl = orgLogoUrl; }
    public String getOrgId() { return orgId; }
    public void setOrgId(String orgId) { this.orgId = orgId; }
}
