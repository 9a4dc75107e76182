// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): in-memory replacement, see V2TIMManager.
package com.tencent.imsdk.v2;

public class V2TIMFriendAddApplication {
    String userID, addWording, addSource;
    /**
     * Unlike the SDK, there is no setAddType, so addType stays BOTH.
     */
    int addType = V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH;

    public V2TIMFriendAddApplication(String userID) {
        this.userID = userID;
    }

    public void setAddWording(String addWording) {
        this.addWording = addWording;
    }

    public void setAddSource(String addSource) {
        this.addSource = addSource;
    }
}
