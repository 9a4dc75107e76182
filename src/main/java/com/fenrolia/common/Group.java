/*
 * Plain holder for one group row: covertTIMGroupBaseInfo copies id, name, avatar and member count
 * out of the SDK's group info. The two boolean flags are left untouched by that copy and keep
 * whatever a screen set.
 */
package com.fenrolia.common;

import com.tencent.imsdk.v2.V2TIMGroupInfo;

/**
 * An IM group as the group and share screens list it.
 */
public class Group {
    private String group_id;
    private String group_nick_name;
    private String avatar;
    private int memberCount;
    private boolean showSelect;
    private boolean select;

    /**
     * Fills this from the SDK's group info.
     */
    public Group covertTIMGroupBaseInfo(V2TIMGroupInfo info) {
        group_id = info.getGroupID();
        group_nick_name = info.getGroupName();
        avatar = info.getFaceUrl();
        memberCount = info.getMemberCount();
        // Returns this, so a row can be built in one expression as new
        // Group().covertTIMGroupBaseInfo(info); on a reused object only the four copied fields
        // change.
        return this;
    }

    public String getGroup_id() { return group_id; }
    public void setGroup_id(String group_id) { this.group_id = group_id; }
    public String getGroup_nick_name() { return group_nick_name; }
    public void setGroup_nick_name(String group_nick_name) { this.group_nick_name = group_nick_name; }
    public int getMemberCount() { return memberCount; }
    public void setMemberCount(int memberCount) { this.memberCount = memberCount; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }

    /**
     * Same as getAvatar.
     */
    public String getGroup_avatar() { return avatar; }
    public boolean isShowSelect() { return showSelect; }
    public void setShowSelect(boolean showSelect) { this.showSelect = showSelect; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
