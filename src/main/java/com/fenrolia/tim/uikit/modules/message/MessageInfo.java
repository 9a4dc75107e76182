/*
 * A chat message held as plain public fields with read-only getters. msgType tells a reader how to
 * treat extra. The group-event codes are kept apart from the text and custom codes.
 */
package com.fenrolia.tim.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * One message as the chat list shows it: its kind (msgType), who sent it and what it carries
 * (extra: the text, the parsed CustomMessage of a card, or the text of a group notice).
 */
public class MessageInfo {
    public static final int MSG_TYPE_TEXT = 0x00;
    public static final int MSG_TYPE_CUSTOM = 0x80;
    public static final int MSG_TYPE_GROUP_CREATE = 0x101;
    public static final int MSG_TYPE_GROUP_DELETE = 0x102;
    public static final int MSG_TYPE_GROUP_JOIN = 0x103;
    public static final int MSG_TYPE_GROUP_QUITE = 0x104;
    public static final int MSG_TYPE_GROUP_KICK = 0x105;
    public static final int MSG_TYPE_GROUP_MODIFY_NAME = 0x106;
    public static final int MSG_TYPE_GROUP_MODIFY_NOTICE = 0x107;

    public String id;
    public String fromUser;
    public String fromName;
    public String faceUrl;
    public boolean self;
    public boolean group;
    public int msgType;
    public long msgTime;
    /**
     * Declared as Object, so each reader must cast it according to msgType; a wrong cast fails at
     * run time.
     */
    public Object extra;
    /**
     * The SDK message behind this entry, for any call that needs it.
     */
    public V2TIMMessage timMessage;

    public String getId() {
        return id;
    }

    public String getFromUser() {
        return fromUser;
    }

    public String getFromName() {
        return fromName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public boolean isSelf() {
        return self;
    }

    public boolean isGroup() {
        return group;
    }

    public int getMsgType() {
        return msgType;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Object getExtra() {
        return extra;
    }

    public V2TIMMessage getTimMessage() {
        return timMessage;
    }
}
