// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): in-memory replacement, see V2TIMManager.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Friends and black lists of the store, seen from the logged-in user. Adding a friend follows the
 * other user's allowType: anyone (added at once), confirm (30539, requests are not kept), nobody (30516).
 */
public class V2TIMFriendshipManager {
    static final V2TIMFriendshipManager INSTANCE = new V2TIMFriendshipManager();

    V2TIMFriendshipManager() {
    }

    public void getFriendList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        V2TIMManager.call(callback, () -> {
            String me = V2TIMManager.me();
            List<V2TIMFriendInfo> list = new ArrayList<>();
            for (String id : V2TIMManager.friendsOf(me).keySet()) list.add(info(me, id));
            return list;
        });
    }

    /** One result per id, friend or not: relation (V2TIMFriendCheckResult types), remark and profile. */
    public void getFriendsInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendInfoResult>> callback) {
        V2TIMManager.call(callback, () -> {
            String me = V2TIMManager.me();
            List<V2TIMFriendInfoResult> list = new ArrayList<>();
            for (String id : userIDList) {
                V2TIMFriendInfoResult r = new V2TIMFriendInfoResult();
                r.relation = relation(me, id, V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH);
                r.friendInfo = info(me, id);
                list.add(r);
            }
            return list;
        });
    }

    /** Sets the remark on a friend (31704 when not a friend). */
    public void setFriendInfo(V2TIMFriendInfo info, V2TIMCallback callback) {
        V2TIMManager.call(callback, () -> {
            Map<String, String> mine = V2TIMManager.friendsOf(V2TIMManager.me());
            if (!mine.containsKey(info.userID)) throw new V2TIMManager.Err(31704, "not a friend");
            if (info.friendRemark != null) mine.put(info.userID, info.friendRemark);
            return null;
        });
    }

    /**
     * Result codes: 0 added (both ways, unless the application asks for one way), 30515 the user is on
     * my black list, 30525 I am on theirs, 30001 "Err_SNS_FriendAdd_Friend_Exist" already a friend,
     * 30516 they take no friends, 30539 they must confirm.
     */
    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        // addWording and addSource are never read here, unlike the SDK, which sends them with the
        // friend request.
        V2TIMManager.call(callback, () -> {
            String me = V2TIMManager.me(), id = application.userID;
            if (V2TIMManager.empty(id) || id.equals(me)) throw new V2TIMManager.Err(6017, "invalid userID");
            int code = 0;
            String text = "OK";
            if (V2TIMManager.blacksOf(me).contains(id)) {
                code = 30515;
                text = "the user is on your black list";
            } else if (V2TIMManager.blacksOf(id).contains(me)) {
                code = 30525;
                text = "you are on the user's black list";
            } else if (V2TIMManager.friendsOf(me).containsKey(id)) {
                code = 30001;
                text = "Err_SNS_FriendAdd_Friend_Exist";
            } else if (V2TIMManager.user(id).allowType == V2TIMUserFullInfo.V2TIM_FRIEND_DENY_ANY) {
                code = 30516;
                text = "the user takes no friends";
            } else if (V2TIMManager.user(id).allowType == V2TIMUserFullInfo.V2TIM_FRIEND_NEED_CONFIRM) {
                code = 30539;
                text = "waiting for the user to confirm";
            } else {
                V2TIMManager.friendsOf(me).put(id, "");
                if (application.addType == V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH) V2TIMManager.friendsOf(id).putIfAbsent(me, "");
            }
            return new V2TIMFriendOperationResult(id, code, text);
        });
    }

    /** Removes the friends from my list, and with type BOTH (2) me from theirs; 31704 for a non-friend. */
    public void deleteFromFriendList(List<String> userIDList, int deleteType, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        V2TIMManager.call(callback, () -> {
            String me = V2TIMManager.me();
            List<V2TIMFriendOperationResult> list = new ArrayList<>();
            for (String id : userIDList) {
                boolean was = V2TIMManager.friendsOf(me).remove(id) != null;
                if (deleteType == V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH) V2TIMManager.friendsOf(id).remove(me);
                list.add(new V2TIMFriendOperationResult(id, was ? 0 : 31704, was ? "OK" : "not a friend"));
            }
            return list;
        });
    }

    /** resultType per id: with type SINGLE (1) only whether the id is in my list (1) or not (0). */
    public void checkFriend(List<String> userIDList, int checkType, V2TIMValueCallback<List<V2TIMFriendCheckResult>> callback) {
        V2TIMManager.call(callback, () -> {
            String me = V2TIMManager.me();
            List<V2TIMFriendCheckResult> list = new ArrayList<>();
            for (String id : userIDList) {
                V2TIMFriendCheckResult r = new V2TIMFriendCheckResult();
                r.userID = id;
                r.resultType = relation(me, id, checkType);
                list.add(r);
            }
            return list;
        });
    }

    /** Blocks the users; the friendship with them ends both ways, as on the IM server. */
    public void addToBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        V2TIMManager.call(callback, () -> {
            String me = V2TIMManager.me();
            List<V2TIMFriendOperationResult> list = new ArrayList<>();
            for (String id : userIDList) {
                V2TIMManager.blacksOf(me).add(id);
                V2TIMManager.friendsOf(me).remove(id);
                V2TIMManager.friendsOf(id).remove(me);
                list.add(new V2TIMFriendOperationResult(id, 0, "OK"));
            }
            return list;
        });
    }

    public void deleteFromBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        V2TIMManager.call(callback, () -> {
            String me = V2TIMManager.me();
            List<V2TIMFriendOperationResult> list = new ArrayList<>();
            for (String id : userIDList) {
                V2TIMManager.blacksOf(me).remove(id);
                list.add(new V2TIMFriendOperationResult(id, 0, "OK"));
            }
            return list;
        });
    }

    public void getBlackList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        V2TIMManager.call(callback, () -> {
            String me = V2TIMManager.me();
            List<V2TIMFriendInfo> list = new ArrayList<>();
            for (String id : V2TIMManager.blacksOf(me)) list.add(info(me, id));
            return list;
        });
    }

    private static V2TIMFriendInfo info(String me, String id) {
        V2TIMFriendInfo f = new V2TIMFriendInfo();
        f.userID = id;
        f.friendRemark = V2TIMManager.friendsOf(me).getOrDefault(id, "");
        f.userProfile = V2TIMManager.profile(id);
        return f;
    }

    private static int relation(String me, String id, int checkType) {
        boolean mine = V2TIMManager.friendsOf(me).containsKey(id);
        if (checkType == V2TIMFriendInfo.V2TIM_FRIEND_TYPE_SINGLE) {
            return mine ? V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_IN_MY_FRIEND_LIST : V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_NONE;
        }
        boolean theirs = V2TIMManager.friendsOf(id).containsKey(me);
        return (mine ? 1 : 0) | (theirs ? 2 : 0);
    }
}
