// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): in-memory replacement, see V2TIMManager.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Groups of the store: their info, members and mute times. Joining is V2TIMManager.joinGroup. */
public class V2TIMGroupManager {
    static final V2TIMGroupManager INSTANCE = new V2TIMGroupManager();

    V2TIMGroupManager() {
    }

    public void getJoinedGroupList(V2TIMValueCallback<List<V2TIMGroupInfo>> callback) {
        V2TIMManager.call(callback, () -> {
            String me = V2TIMManager.me();
            List<V2TIMGroupInfo> list = new ArrayList<>();
            for (V2TIMManager.Group g : V2TIMManager.groups.values()) {
                if (g.members.containsKey(me)) list.add(V2TIMManager.groupInfo(g));
            }
            return list;
        });
    }

    /** One result per id; an unknown id gives result code 10010 and a group info holding only the id. */
    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        V2TIMManager.call(callback, () -> {
            V2TIMManager.me();
            List<V2TIMGroupInfoResult> list = new ArrayList<>();
            for (String id : groupIDList) {
                V2TIMManager.Group g = V2TIMManager.groups.get(id);
                V2TIMGroupInfoResult r = new V2TIMGroupInfoResult();
                if (g != null) {
                    r.groupInfo = V2TIMManager.groupInfo(g);
                } else {
                    r.resultCode = 10010;
                    r.resultMessage = "group not found";
                    r.groupInfo = new V2TIMGroupInfo();
                    r.groupInfo.groupID = id;
                }
                list.add(r);
            }
            return list;
        });
    }

    /**
     * Changes the fields info sets (name, face, introduction, notification, add option) and tells the
     * members (GROUP_INFO_CHANGE tips). Owner and admins may; in a Work group any member may.
     */
    public void setGroupInfo(V2TIMGroupInfo info, V2TIMCallback callback) {
        V2TIMManager.call(callback, () -> {
            V2TIMManager.Group g = V2TIMManager.group(info.groupID);
            V2TIMManager.Member self = V2TIMManager.self(g);
            if (self.role < V2TIMManager.ROLE_ADMIN && !V2TIMManager.GROUP_TYPE_WORK.equals(g.type)) {
                throw new V2TIMManager.Err(10007, "only the owner or an admin may change the group");
            }
            if (info.groupName != null) g.name = info.groupName;
            if (info.faceUrl != null) g.face = info.faceUrl;
            if (info.introduction != null) g.intro = info.introduction;
            if (info.notification != null) g.notice = info.notification;
            if (info.groupAddOpt != null) g.addOpt = info.groupAddOpt;
            V2TIMManager.tips(g, V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_GROUP_INFO_CHANGE, self.id, Collections.emptyList());
            return null;
        });
    }

    /** The members among userIDList; only a member may ask (10007). */
    public void getGroupMembersInfo(String groupID, List<String> memberList, V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>> callback) {
        V2TIMManager.call(callback, () -> {
            V2TIMManager.Group g = V2TIMManager.group(groupID);
            V2TIMManager.self(g);
            List<V2TIMGroupMemberFullInfo> list = new ArrayList<>();
            for (String id : memberList) {
                V2TIMManager.Member m = g.members.get(id);
                if (m != null) list.add(V2TIMManager.memberInfo(m));
            }
            return list;
        });
    }

    /**
     * All members whose role the filter takes (V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_*: 0 all,
     * else bits 1 owner, 2 admin, 4 ordinary), in one page (next seq 0); only a member may ask.
     */
    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        V2TIMManager.call(callback, () -> {
            V2TIMManager.Group g = V2TIMManager.group(groupID);
            V2TIMManager.self(g);
            V2TIMGroupMemberInfoResult r = new V2TIMGroupMemberInfoResult();
            for (V2TIMManager.Member m : g.members.values()) {
                int bit = m.role == V2TIMManager.ROLE_OWNER ? 1 : m.role == V2TIMManager.ROLE_ADMIN ? 2 : 4;
                if (filter == 0 || (filter & bit) != 0) r.memberInfoList.add(V2TIMManager.memberInfo(m));
            }
            return r;
        });
    }

    /**
     * Mutes a member for seconds from now (0 lifts it) and tells the members (MEMBER_INFO_CHANGE tips).
     * Only the owner or an admin, and only on a member of lower role (10007).
     */
    public void muteGroupMember(String groupID, String userID, int seconds, V2TIMCallback callback) {
        V2TIMManager.call(callback, () -> {
            V2TIMManager.Group g = V2TIMManager.group(groupID);
            V2TIMManager.Member self = V2TIMManager.self(g);
            V2TIMManager.Member m = g.members.get(userID);
            if (m == null) throw new V2TIMManager.Err(10007, "not a member of this group: " + userID);
            if (self.role < V2TIMManager.ROLE_ADMIN || m.role >= self.role) {
                throw new V2TIMManager.Err(10007, "no permission to mute this member");
            }
            m.muteUntil = seconds > 0 ? V2TIMManager.now() + seconds : 0;
            List<V2TIMGroupMemberInfo> changed = new ArrayList<>();
            changed.add(V2TIMManager.memberInfo(m));
            V2TIMManager.tips(g, V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_MEMBER_INFO_CHANGE, self.id, changed);
            return null;
        });
    }

    /**
     * Adds each user who is not yet a member and tells the members (INVITE tips) and the group
     * listener. Only the owner or an admin (10007); a user already in the group fails on its own.
     */
    public void inviteUserToGroup(String groupID, List<String> userList, V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        V2TIMManager.call(callback, () -> {
            V2TIMManager.Group g = V2TIMManager.group(groupID);
            V2TIMManager.Member self = V2TIMManager.self(g);
            if (self.role < V2TIMManager.ROLE_ADMIN) throw new V2TIMManager.Err(10007, "no permission to invite");
            List<V2TIMGroupMemberOperationResult> results = new ArrayList<>();
            List<V2TIMGroupMemberInfo> invited = new ArrayList<>();
            for (String id : userList) {
                boolean ok = !V2TIMManager.empty(id) && !g.members.containsKey(id);
                if (ok) {
                    V2TIMManager.Member m = new V2TIMManager.Member(id, V2TIMManager.ROLE_MEMBER);
                    g.members.put(id, m);
                    invited.add(V2TIMManager.memberInfo(m));
                }
                results.add(new V2TIMGroupMemberOperationResult(id, ok ? V2TIMGroupMemberOperationResult.OPERATION_RESULT_SUCC
                        : V2TIMGroupMemberOperationResult.OPERATION_RESULT_FAIL));
            }
            memberChange(g, self, V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_INVITE, invited);
            return results;
        });
    }

    /**
     * Removes each member of lower role than the caller and tells the remaining members (KICKED tips)
     * and the group listener. Only the owner or an admin (10007); a user who is not a member, or not
     * of lower role, fails on its own. The reason is not kept.
     */
    public void kickGroupMember(String groupID, List<String> memberList, String reason, V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        V2TIMManager.call(callback, () -> {
            V2TIMManager.Group g = V2TIMManager.group(groupID);
            V2TIMManager.Member self = V2TIMManager.self(g);
            if (self.role < V2TIMManager.ROLE_ADMIN) throw new V2TIMManager.Err(10007, "no permission to remove members");
            List<V2TIMGroupMemberOperationResult> results = new ArrayList<>();
            List<V2TIMGroupMemberInfo> kicked = new ArrayList<>();
            for (String id : memberList) {
                V2TIMManager.Member m = g.members.get(id);
                boolean ok = m != null && m.role < self.role;
                if (ok) {
                    g.members.remove(id);
                    kicked.add(V2TIMManager.memberInfo(m));
                }
                results.add(new V2TIMGroupMemberOperationResult(id, ok ? V2TIMGroupMemberOperationResult.OPERATION_RESULT_SUCC
                        : V2TIMGroupMemberOperationResult.OPERATION_RESULT_FAIL));
            }
            memberChange(g, self, V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_KICKED, kicked);
            return results;
        });
    }

    /** Sends the tips and tells the group listener when any member came in or went out. */
    private static void memberChange(V2TIMManager.Group g, V2TIMManager.Member op, int type, List<V2TIMGroupMemberInfo> members) {
        if (members.isEmpty()) return;
        V2TIMManager.tips(g, type, op.id, members);
        V2TIMGroupListener l = V2TIMManager.groupListener;
        if (l == null) return;
        V2TIMGroupMemberInfo opUser = V2TIMManager.memberInfo(op);
        if (type == V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_INVITE) {
            V2TIMManager.post(() -> l.onMemberInvited(g.id, opUser, members));
        } else {
            V2TIMManager.post(() -> l.onMemberKicked(g.id, opUser, members));
        }
    }
}
