// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): in-memory replacement, see V2TIMManager.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The logged-in user's conversations, newest message first. */
public class V2TIMConversationManager {
    static final V2TIMConversationManager INSTANCE = new V2TIMConversationManager();

    V2TIMConversationManager() {
    }

    /** A page of count conversations from position nextSeq (0 = first page). */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        V2TIMManager.call(callback, () -> {
            String me = V2TIMManager.me();
            List<Map.Entry<String, V2TIMManager.Conv>> all = new ArrayList<>(V2TIMManager.convsOf(me).entrySet());
            all.sort((a, b) -> Long.compare(last(b.getValue()).seq, last(a.getValue()).seq));
            V2TIMConversationResult r = new V2TIMConversationResult();
            int from = (int) Math.min(Math.max(nextSeq, 0), all.size());
            int to = Math.min(all.size(), from + Math.max(count, 0));
            for (Map.Entry<String, V2TIMManager.Conv> e : all.subList(from, to)) {
                r.conversationList.add(conversation(me, e.getKey(), e.getValue()));
            }
            r.finished = to >= all.size();
            r.nextSeq = r.finished ? 0 : to;
            return r;
        });
    }

    /** Drops the conversation and its messages for the logged-in user only. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        V2TIMManager.call(callback, () -> V2TIMManager.convsOf(V2TIMManager.me()).remove(conversationID));
    }

    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        V2TIMManager.call(callback, () -> {
            long total = 0;
            for (V2TIMManager.Conv c : V2TIMManager.convsOf(V2TIMManager.me()).values()) total += c.unread;
            return total;
        });
    }

    private static V2TIMMessage last(V2TIMManager.Conv c) {
        return c.msgs.get(c.msgs.size() - 1);
    }

    private static V2TIMConversation conversation(String me, String id, V2TIMManager.Conv c) {
        V2TIMConversation v = new V2TIMConversation();
        v.conversationID = id;
        v.unreadCount = c.unread;
        v.lastMessage = last(c);
        if (id.startsWith("group_")) {
            V2TIMManager.Group g = V2TIMManager.groups.get(id.substring(6));
            v.type = V2TIMConversation.V2TIM_CONVERSATION_GROUP;
            v.groupID = id.substring(6);
            v.groupType = g.type;
            v.showName = g.name;
            v.faceUrl = g.face;
        } else {
            V2TIMManager.User u = V2TIMManager.user(id.substring(4));
            String remark = V2TIMManager.friendsOf(me).get(u.id);
            v.type = V2TIMConversation.V2TIM_CONVERSATION_C2C;
            v.userID = u.id;
            v.showName = !V2TIMManager.empty(remark) ? remark : !u.nick.isEmpty() ? u.nick : u.id;
            v.faceUrl = u.face;
        }
        return v;
    }
}
