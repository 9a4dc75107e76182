/*
 * Serializable bean that Gson fills from a custom message's JSON, read by the chat and
 * conversation rows. Gson maps JSON keys to fields by name, so renaming a field breaks parsing of
 * that key. Every field is a String, so keys absent from the JSON stay null. Serializable lets a
 * card be carried in an Intent or Bundle.
 */
package com.fenrolia.tim.yun.helper;

import java.io.Serializable;

/**
 * Card sent as an IM custom message, as JSON. businessID picks the card: "LIVE" and
 * "SHORT_VIDEO" (live row), "ORG_ALIAS"/"ORG_ALIAS_INTRO" (community row, messageType = the
 * community alias), "WEB", "WEB_INFO", "COURSE" and "GOOD_INFO" (web row). roomId and liveId hold
 * numbers as text.
 */
public class CustomMessage implements Serializable {
    /**
     * Compared as text against the card names listed above; a value outside that list has no row
     * of its own.
     */
    private String businessID;
    private String messageType;
    /**
     * The conversation row shows the title, falling back to desc when the title is empty.
     */
    private String title;
    /**
     * Shown in place of an empty title in the conversation row.
     */
    private String desc;
    private String source;
    private String image;
    private String url;
    private String orgId;
    private String orgLogoUrl;
    private String roomId;
    private String liveId;
    private String userId;
    private String goodId;
    private String price;
    /**
     * Keeps its underscore because Gson matches the JSON key by field name.
     */
    private String fenyong_rich;

    public String getBusinessID() { return businessID; }
    public void setBusinessID(String businessID) { this.businessID = businessID; }
    public String getMessageType() { return messageType; }
    public void setMessageType(String messageType) { this.messageType = messageType; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getOrgId() { return orgId; }
    public void setOrgId(String orgId) { this.orgId = orgId; }
    public String getOrgLogoUrl() { return orgLogoUrl; }
    public void setOrgLogoUrl(String orgLogoUrl) { this.orgLogoUrl = orgLogoUrl; }
    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public String getLiveId() { return liveId; }
    public void setLiveId(String liveId) { this.liveId = liveId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getGoodId() { return goodId; }
    public void setGoodId(String goodId) { this.goodId = goodId; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getFenyong_rich() { return fenyong_rich; }
    public void setFenyong_rich(String fenyong_rich) { this.fenyong_rich = fenyong_rich; }
}
