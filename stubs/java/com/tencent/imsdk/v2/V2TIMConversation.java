// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): in-memory replacement, see V2TIMManager.
package com.tencent.imsdk.v2;

/** One conversation of the logged-in user: id "c2c_<userID>" or "group_<groupID>". */
public class V2TIMConversation {
    public static final int V2TIM_CONVERSATION_C2C = 1;
    public static final int V2TIM_CONVERSATION_GROUP = 2;

    String conversationID, userID, groupID, groupType, showName, faceUrl;
    int type, unreadCount;
    V2TIMMessage lastMessage;

    public String getConversationID() {
        return conversationID;
    }

    public int getType() {
        return type;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getGroupType() {
        return groupType;
    }

    /** Friend remark, else nickname, else user id; a group's name. */
    public String getShowName() {
        return showName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }
}
