/*
 * Holds one group's data for the group screens. covertTIMGroupDetailInfo fills it once from an SDK
 * V2TIMGroupInfo, and after that it is read or partly updated through setters. It is Serializable
 * so screens can pass it whole in a Bundle under "groupInfo". The member list it carries is filled
 * separately, after the group itself is loaded.
 */
package com.fenrolia.tim.uikit.modules.group.info;

import com.fenrolia.tim.uikit.modules.group.member.GroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;

import java.io.Serializable;
import java.util.List;

/**
 * A group as the group screens show it. joinType is the SDK's add option (2 = anyone may join);
 * owner tells whether the logged-in user owns it.
 */
public class GroupInfo implements Serializable {
    private String id;
    private String groupName;
    private String groupFaceUrl;
    private String groupType;
    private String notice;
    private int memberCount;
    private int joinType;
    /**
     * Set only in covertTIMGroupDetailInfo, so it reflects who was logged in at that moment.
     */
    private boolean owner;
    /**
     * Null until setMemberDetails is called; GroupInfoPresenter sets an empty ArrayList before
     * adding members. ArrayList and GroupMemberInfo are both Serializable, so the list travels
     * with the group.
     */
    private List<GroupMemberInfo> memberDetails;

    /**
     * Fills this from the SDK's group info.
     */
    public GroupInfo covertTIMGroupDetailInfo(V2TIMGroupInfo info) {
        id = info.getGroupID();
        groupName = info.getGroupName();
        groupFaceUrl = info.getFaceUrl();
        groupType = info.getGroupType();
        notice = info.getNotification();
        memberCount = info.getMemberCount();
        joinType = info.getGroupAddOpt();
        // False when nobody is logged in, so a null login user never counts as owner.
        owner = V2TIMManager.getInstance().getLoginUser() != null
                && V2TIMManager.getInstance().getLoginUser().equals(info.getOwner());
        // Returns this so the caller can create and fill the object in one expression.
        return this;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupFaceUrl() {
        return groupFaceUrl;
    }

    public void setGroupFaceUrl(String groupFaceUrl) {
        this.groupFaceUrl = groupFaceUrl;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getNotice() {
        return notice;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public int getJoinType() {
        return joinType;
    }

    public boolean isOwner() {
        return owner;
    }

    public List<GroupMemberInfo> getMemberDetails() {
        return memberDetails;
    }

    public void setMemberDetails(List<GroupMemberInfo> memberDetails) {
        this.memberDetails = memberDetails;
    }
}
