/*
 * Navigation contract for opening the member list, add-member and delete-member screens, each
 * given the group's GroupInfo.
 */
package com.fenrolia.tim.uikit.modules.group.member;

import com.fenrolia.tim.uikit.modules.group.info.GroupInfo;

public interface IGroupMemberRouter {

    void forwardListMember(GroupInfo groupInfo);

    void forwardAddMember(GroupInfo groupInfo);

    void forwardDeleteMember(GroupInfo groupInfo);
}
