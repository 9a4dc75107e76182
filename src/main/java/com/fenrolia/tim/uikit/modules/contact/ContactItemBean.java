/*
 * Mutable model of one person in a contact list, filled by one of three covert methods. Each
 * covert method overwrites only the fields it sets and returns this, so callers write new
 * ContactItemBean().covertX(...). The select flags live here, so the selection survives when list
 * rows are recycled.
 */
package com.fenrolia.tim.uikit.modules.contact;

import android.text.TextUtils;

import com.fenrolia.tim.uikit.modules.conversation.base.ConversationInfo;
import com.fenrolia.tim.uikit.modules.group.member.GroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfo;

/**
 * One person in a contact list: a friend, or a group member. comment_name is the remark; a bean
 * with only comment_name set is a letter header row. chat_type is 1 (one-to-one chat) or 2 (group).
 */
public class ContactItemBean {
    private String id;
    private String nickname;
    private String comment_name;
    private String avatarurl;
    /**
     * Defaults to 1, so friends and group members are one-to-one unless covertConversation says
     * otherwise.
     */
    private int chat_type = 1;
    private boolean showSelect;
    private boolean select;

    /**
     * The remark is taken as is. Nickname and avatar come only from a present profile, and an
     * empty nickname falls back to the user id: a friend "u123" with no nickname shows as "u123".
     */
    public ContactItemBean covertTIMFriend(V2TIMFriendInfo friend) {
        id = friend.getUserID();
        comment_name = friend.getFriendRemark();
        if (friend.getUserProfile() != null) {
            nickname = friend.getUserProfile().getNickName();
            avatarurl = friend.getUserProfile().getFaceUrl();
        }
        if (TextUtils.isEmpty(nickname)) {
            nickname = id;
        }
        return this;
    }

    /**
     * The name card becomes the nickname, with no fallback. comment_name stays null, so list rows
     * show the name card.
     */
    public ContactItemBean covertTIMGroupMember(GroupMemberInfo member) {
        id = member.getAccount();
        nickname = member.getNameCard();
        avatarurl = member.getIconUrl();
        return this;
    }

    /**
     * A recent chat as a contact; a group chat gets chat_type 2.
     */
    public ContactItemBean covertConversation(ConversationInfo conversation) {
        id = conversation.getId();
        nickname = conversation.getTitle();
        avatarurl = conversation.getUrl();
        // Conversations are the only source that can set type 2.
        chat_type = conversation.isGroup() ? 2 : 1;
        return this;
    }

    public String getId() { return id; }
    public String getNickname() { return nickname; }
    public String getComment_name() { return comment_name; }
    public void setComment_name(String comment_name) { this.comment_name = comment_name; }
    public String getAvatarurl() { return avatarurl; }

    /**
     * Same as getAvatarurl.
     */
    public String getAvatar() { return avatarurl; }
    public int getChat_type() { return chat_type; }
    public boolean isShowSelect() { return showSelect; }
    public void setShowSelect(boolean showSelect) { this.showSelect = showSelect; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
