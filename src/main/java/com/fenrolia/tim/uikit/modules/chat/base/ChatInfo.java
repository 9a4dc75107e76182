/*
 * Serializable value object that names one chat, so it can be passed between screens. Until set,
 * type is one-to-one, and id and chatName are null.
 */
package com.fenrolia.tim.uikit.modules.chat.base;

import com.tencent.imsdk.v2.V2TIMConversation;

import java.io.Serializable;

/**
 * Which chat a chat screen shows: type (V2TIMConversation C2C = 1, group = 2), the user or group
 * id, and the name in its title.
 */
public class ChatInfo implements Serializable {
    /**
     * Defaults to the one-to-one type, so a caller that only sets id and chatName opens a
     * one-to-one chat.
     */
    private int type = V2TIMConversation.V2TIM_CONVERSATION_C2C;
    private String id;
    private String chatName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }
}
