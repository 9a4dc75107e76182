// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): in-memory replacement, see V2TIMManager.
package com.tencent.imsdk.v2;

import java.io.Serializable;

/** A user's profile. Fields left unset (null) are kept as they are by setSelfInfo. */
public class V2TIMUserFullInfo implements Serializable {
    public static final int V2TIM_FRIEND_ALLOW_ANY = 0;
    public static final int V2TIM_FRIEND_NEED_CONFIRM = 1;
    public static final int V2TIM_FRIEND_DENY_ANY = 2;
    public static final int V2TIM_GENDER_UNKNOWN = 0;
    public static final int V2TIM_GENDER_MALE = 1;
    public static final int V2TIM_GENDER_FEMALE = 2;

    /**
     * Unlike the SDK class, this stub keeps only id, nickname, face URL, gender and allow type,
     * with no signature, birthday, role, level or custom info.
     */
    String userID, nickName, faceUrl;
    Integer gender, allowType;

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickname(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public int getGender() {
        return gender == null ? V2TIM_GENDER_UNKNOWN : gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAllowType() {
        return allowType == null ? V2TIM_FRIEND_ALLOW_ANY : allowType;
    }

    public void setAllowType(int allowType) {
        this.allowType = allowType;
    }
}
