/*
 * Bean for the current user. Two accessor styles read the same private fields: short forms for a
 * few of them, and get or set methods for the rest. userId, userName, token, email, province and
 * city have no setter here, and image has getters only.
 */
package com.veldania.common.module;

/**
 * The signed-in (or guest) user, read by Gson from the user-info replies, so the field names are
 * the JSON keys. userType is "1" for a member and "0" for a guest; userType, userId and token are
 * never null on a new User. Both bean accessors and the older Scala-style getters (userId(),
 * userType()) are in use.
 */
public class User {
    /**
     * These initializers run in the implicit no-arg constructor. Gson uses that constructor, so a
     * reply that omits these keys still yields a guest with non-null id and token.
     */
    private String userId = "";
    private String userType = "0";
    private String token = "";
    private String userName;
    private String name;
    private String nickName;
    private String image;
    /**
     * image and imageUrl are separate fields: image can only be read, while imageUrl has both a
     * getter and a setter.
     */
    private String imageUrl;
    private String email;
    private String mobile;
    private String inviteCode;
    private String province;
    private String city;
    private String areaName;
    private String levelCode;
    /**
     * isManeger and isPartner are kept as the Strings sent, not booleans, so checks on them
     * compare text.
     */
    private String isManeger;
    private String isPartner;
    private String locationCode;
    /**
     * province_mine, city_mine and area_mine are separate from province and city, and they have
     * setters but no getters.
     */
    private String province_mine;
    private String city_mine;
    private String area_mine;
    /**
     * An int that stays 0 when nothing sets it.
     */
    private int sex;
    private String signId;

    /**
     * Short accessors: userId() and getUserId() read the same field, and so do token() and
     * getToken().
     */
    public String userId() { return userId; }
    public String userType() { return userType; }
    public String token() { return token; }
    public String userName() { return userName; }
    public String name() { return name; }
    public String image() { return image; }
    public String email() { return email; }

    public String getUserId() { return userId; }
    public String getToken() { return token; }
    /**
     * userType has no get-prefixed getter; read it through userType().
     */
    public void setUserType(String userType) { this.userType = userType; }
    public String getUserName() { return userName; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImage() { return image; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getInviteCode() { return inviteCode; }
    public void setInviteCode(String inviteCode) { this.inviteCode = inviteCode; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getAreaName() { return areaName; }
    public void setAreaName(String areaName) { this.areaName = areaName; }
    public String getLevelCode() { return levelCode; }
    public void setLevelCode(String levelCode) { this.levelCode = levelCode; }
    public String getIsManeger() { return isManeger; }
    public void setIsManeger(String isManeger) { this.isManeger = isManeger; }
    public String getIsPartner() { return isPartner; }
    public void setIsPartner(String isPartner) { this.isPartner = isPartner; }
    /** null until an area has been chosen. */
    public String getLocationCode() { return locationCode; }
    public void setLocationCode(String locationCode) { this.locationCode = locationCode; }
    public void setProvince_mine(String province_mine) { this.province_mine = province_mine; }
    public void setCity_mine(String city_mine) { this.city_mine = city_mine; }
    public void setArea_mine(String area_mine) { this.area_mine = area_mine; }
    public int getSex() { return sex; }
    public String getSignId() { return signId; }
    public void setSignId(String signId) { this.signId = signId; }
}
