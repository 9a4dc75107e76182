/*
 * A plain data holder for one conversation row: every field is public and can be written directly,
 * while the getters only read them. Only showSelect and select have setters, so a list can switch
 * into a selection mode and mark rows. lastMessage holds the last message's MessageInfo, and
 * nothing here keeps it in step with lastMessageTime or unRead.
 */
package com.fenrolia.tim.uikit.modules.conversation.base;

import com.fenrolia.tim.uikit.modules.message.MessageInfo;

/**
 * One row of the conversation list: id is the other user's id or the group id.
 */
public class ConversationInfo {
    public String id;
    public String conversationId;
    public String title;
    public String url;
    public boolean group;
    public boolean top;
    public int unRead;
    public long lastMessageTime;
    public MessageInfo lastMessage;
    public boolean showSelect;
    public boolean select;

    public String getId() { return id; }
    public String getConversationId() { return conversationId; }
    public String getTitle() { return title; }
    public String getUrl() { return url; }
    public boolean isGroup() { return group; }
    public boolean isTop() { return top; }
    public int getUnRead() { return unRead; }
    public long getLastMessageTime() { return lastMessageTime; }
    public MessageInfo getLastMessage() { return lastMessage; }
    public boolean isShowSelect() { return showSelect; }
    public void setShowSelect(boolean showSelect) { this.showSelect = showSelect; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
