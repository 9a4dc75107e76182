/*
 * Callback told which group member was removed.
 */
package com.fenrolia.tim.uikit.modules.group.member;

public interface IGroupMemberChangedCallback {

    void onMemberRemoved(GroupMemberInfo groupMemberInfo);
}
