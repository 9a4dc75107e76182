/*
 * Picks the name to display for a friend or a group member. For a friend, the remark name is used
 * if it has any non-space text, otherwise the nickname; for a group member, the group name card is
 * returned.
 */
package com.fenrolia.share.util;

import android.text.TextUtils;

import com.fenrolia.tim.uikit.modules.contact.ContactItemBean;
import com.fenrolia.tim.uikit.modules.group.member.GroupMemberInfo;

/**
 * 获取对应的显示name
 */
public class ContactModelUtil {
    /**
     * 返回好友的显示名  如果有备注  先用备注,没有就用昵称
     */
    public static String getShowName(ContactItemBean contactItemBean){
        String showName = contactItemBean.getComment_name();
        // A remark name of only spaces counts as empty because of the trim. The nickname is
        // returned unchecked, so the result can still be null or blank.
        if(showName==null||"".equals(showName.trim())){
            showName = contactItemBean.getNickname();
        }
        return showName;
    }

    /**
     * 返回群用户的显示名（群名片）
     */
    public static String getShowName(GroupMemberInfo groupUser){
        String showName = groupUser.getNameCard();
        if(showName==null||"".equals(showName.trim())){
            TextUtils.isEmpty(groupUser.getNameCard());
            showName = groupUser.getNameCard();
        }
        return showName;
    }
}
