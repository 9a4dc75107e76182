// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): in-memory replacement, see V2TIMManager.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Messages: made here, sent into the store's conversations, read back as history, read marks,
 * one-to-one receive options.
 */
public class V2TIMMessageManager {
    static final V2TIMMessageManager INSTANCE = new V2TIMMessageManager();

    V2TIMMessageManager() {
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        synchronized (V2TIMManager.LOCK) {
            if (!V2TIMManager.msgListeners.contains(listener)) V2TIMManager.msgListeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        synchronized (V2TIMManager.LOCK) {
            V2TIMManager.msgListeners.remove(listener);
        }
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage msg = create(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT);
        msg.textElem = new V2TIMTextElem();
        msg.textElem.text = text;
        return msg;
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage msg = create(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM);
        msg.customElem = new V2TIMCustomElem();
        msg.customElem.data = data;
        return msg;
    }

    private static V2TIMMessage create(int elemType) {
        V2TIMMessage msg = new V2TIMMessage();
        msg.msgID = UUID.randomUUID().toString();
        msg.elemType = elemType;
        return msg;
    }

    /**
     * Sends to a user (receiver) or a group (groupID) and returns the message id. Group: the sender
     * must be a member (10007) and not muted (10017). One-to-one: 20007 when the receiver has the
     * sender on their black list. Priority and onlineUserOnly make no difference here.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        // A message already sent (forwarded from a chat, or to a second target) goes as a new copy of its content,
        // so the one delivered before keeps its own target.
        V2TIMMessage msg = message.status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC ? copy(message) : message;
        // The message is stored and delivered before sendMessage returns, and only the callback
        // waits for the main looper. The real SDK returns the id first and sends over the network
        // afterwards.
        V2TIMManager.call(callback, () -> {
            msg.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            String me = V2TIMManager.me();
            boolean toGroup = !V2TIMManager.empty(groupID);
            if (toGroup) {
                V2TIMManager.Member m = V2TIMManager.self(V2TIMManager.group(groupID));
                if (m.muteUntil > V2TIMManager.now()) throw new V2TIMManager.Err(10017, "muted in this group");
            } else if (V2TIMManager.empty(receiver)) {
                throw new V2TIMManager.Err(6017, "no receiver");
            } else if (V2TIMManager.blacksOf(receiver).contains(me)) {
                throw new V2TIMManager.Err(20007, "the receiver has blocked you");
            }
            msg.sender = me;
            msg.receiver = toGroup ? null : receiver;
            msg.groupID = toGroup ? groupID : null;
            msg.offlinePushInfo = offlinePushInfo;
            V2TIMManager.deliver(msg);
            return msg;
        });
        return msg.msgID;
    }

    private static V2TIMMessage copy(V2TIMMessage sent) {
        V2TIMMessage msg = create(sent.elemType);
        msg.textElem = sent.textElem;
        msg.customElem = sent.customElem;
        return msg;
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        markRead("c2c_" + userID, callback);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        markRead("group_" + groupID, callback);
    }

    private static void markRead(String conversationID, V2TIMCallback callback) {
        V2TIMManager.call(callback, () -> {
            V2TIMManager.Conv c = V2TIMManager.convsOf(V2TIMManager.me()).get(conversationID);
            if (c != null) c.unread = 0;
            return null;
        });
    }

    /** The logged-in user's receive option for each user (V2TIMMessage.V2TIM_RECEIVE_MESSAGE unless set). */
    public void getC2CReceiveMessageOpt(List<String> userIDList, V2TIMValueCallback<List<V2TIMReceiveMessageOptInfo>> callback) {
        V2TIMManager.call(callback, () -> {
            String me = V2TIMManager.me();
            List<V2TIMReceiveMessageOptInfo> list = new ArrayList<>();
            for (String id : userIDList) {
                V2TIMReceiveMessageOptInfo info = new V2TIMReceiveMessageOptInfo();
                info.userID = id;
                info.c2CReceiveMessageOpt = V2TIMManager.c2cOpt(me, id);
                list.add(info);
            }
            return list;
        });
    }

    /** opt 1 (V2TIM_NOT_RECEIVE_MESSAGE) keeps those users' messages away from the logged-in user. */
    public void setC2CReceiveMessageOpt(List<String> userIDList, int opt, V2TIMCallback callback) {
        V2TIMManager.call(callback, () -> {
            String me = V2TIMManager.me();
            if (opt < 0 || opt > 2) throw new V2TIMManager.Err(6017, "invalid receive option");
            for (String id : userIDList) V2TIMManager.c2cOpts.computeIfAbsent(me, k -> new HashMap<>()).put(id, opt);
            return null;
        });
    }

    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history("c2c_" + userID, count, lastMsg, callback);
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history("group_" + groupID, count, lastMsg, callback);
    }

    /**
     * The logged-in user's stored messages of the conversation, newest first, older than lastMsg
     * (by sequence) when given, at most count.
     */
    private static void history(String conversationID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMManager.call(callback, () -> {
            V2TIMManager.Conv c = V2TIMManager.convsOf(V2TIMManager.me()).get(conversationID);
            List<V2TIMMessage> list = new ArrayList<>();
            for (int i = c == null ? -1 : c.msgs.size() - 1; i >= 0 && list.size() < count; i--) {
                V2TIMMessage m = c.msgs.get(i);
                if (lastMsg == null || m.seq < lastMsg.seq) list.add(m);
            }
            return list;
        });
    }
}
