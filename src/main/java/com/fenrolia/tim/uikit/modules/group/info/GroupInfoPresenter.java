/*
 * Turns the SDK's callback-based group calls into GroupInfo results delivered on an
 * IUIKitCallBack. A load first fetches the group and then fetches member pages into that same
 * GroupInfo. It reports success only once paging stops. Any failure along the way reports onError,
 * and the partly filled object is dropped.
 */
package com.fenrolia.tim.uikit.modules.group.info;

import com.fenrolia.tim.uikit.base.IUIKitCallBack;
import com.fenrolia.tim.uikit.modules.group.member.GroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads a group with its members for the group screens; callBack gets the GroupInfo, or the
 * SDK's error.
 */
public class GroupInfoPresenter {
    public static final String TAG = GroupInfoPresenter.class.getSimpleName();

    /**
     * The group and the first page of its members.
     */
    public void loadGroupInfo(String groupId, IUIKitCallBack callBack) {
        load(groupId, false, callBack);
    }

    /**
     * The group and all of its members.
     */
    public void loadGroupInfoAll(String groupId, IUIKitCallBack callBack) {
        load(groupId, true, callBack);
    }

    /**
     * Sets the group's avatar.
     */
    public void modifyGroupFace(String groupId, String faceUrl, final IUIKitCallBack callBack) {
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.setGroupID(groupId);
        info.setFaceUrl(faceUrl);
        V2TIMManager.getGroupManager().setGroupInfo(info, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // Success carries no data, since the caller already knows the url it sent.
                callBack.onSuccess(null);
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError(TAG, code, desc);
            }
        });
    }

    private void load(final String groupId, final boolean all, final IUIKitCallBack callBack) {
        V2TIMManager.getGroupManager().getGroupsInfo(Collections.singletonList(groupId), new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> results) {
                // getGroupsInfo answers once per requested id, and with one id only the first
                // result matters. A non-zero result code means that group failed even though the
                // call itself succeeded.
                if (results == null || results.isEmpty() || results.get(0).getResultCode() != 0) {
                    // A missing result reports the fixed code 10010; otherwise the group's own
                    // result code is reported. Both cases use the same message.
                    callBack.onError(TAG, results == null || results.isEmpty() ? 10010 : results.get(0).getResultCode(), "group not found");
                    return;
                }
                GroupInfo info = new GroupInfo().covertTIMGroupDetailInfo(results.get(0).getGroupInfo());
                // The list must exist before loadMembers appends to it.
                info.setMemberDetails(new ArrayList<GroupMemberInfo>());
                // Paging starts at sequence 0, the first page.
                loadMembers(info, 0, all, callBack);
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError(TAG, code, desc);
            }
        });
    }

    private void loadMembers(final GroupInfo info, long nextSeq, final boolean all, final IUIKitCallBack callBack) {
        V2TIMManager.getGroupManager().getGroupMemberList(info.getId(), V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL, nextSeq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult result) {
                // Pages are appended in order to the one list created in load.
                for (V2TIMGroupMemberFullInfo member : result.getMemberInfoList()) {
                    info.getMemberDetails().add(new GroupMemberInfo().covertTIMGroupMemberInfo(member));
                }
                // A nextSeq of 0 is taken as the end of the list. For example, with all set, a
                // first page returning nextSeq 100 leads to a second call from 100, and a page
                // returning 0 ends the load with success. Without all, the first page is reported
                // whatever nextSeq says.
                if (all && result.getNextSeq() != 0) {
                    loadMembers(info, result.getNextSeq(), true, callBack);
                } else {
                    callBack.onSuccess(info);
                }
            }

            @Override
            public void onError(int code, String desc) {
                // A failure on a later page drops the members gathered so far.
                callBack.onError(TAG, code, desc);
            }
        });
    }
}
