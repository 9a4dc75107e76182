/*
 * Singleton that loads the logged-in user's conversation list from the IM SDK into its
 * ConversationProvider. It also keeps the ids of pinned ("top") conversations in
 * SharedPreferences, under a key per login user. Loading reads the top set, flags and orders the
 * conversations, replaces the provider's list, and only then calls back. Top changes write only to
 * preferences, so the provider shows them after the next loadConversation.
 */
package com.fenrolia.tim.uikit.modules.conversation;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrolia.tim.uikit.TUIKit;
import com.fenrolia.tim.uikit.base.IUIKitCallBack;
import com.fenrolia.tim.uikit.modules.conversation.base.ConversationInfo;
import com.fenrolia.tim.uikit.modules.message.MessageInfo;
import com.fenrolia.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds the logged-in user's conversation list, loaded from the IM SDK, and which of them are set
 * on top (kept in preferences per user, by user or group id).
 */
public class ConversationManagerKit {

    public static final String TAG = ConversationManagerKit.class.getSimpleName();
    /**
     * Only this many conversations are fetched; later ones are never loaded.
     */
    public static final int PAGE_SIZE = 100;
    /**
     * File name of the SharedPreferences. Inside it, each user has one key, built by topKey.
     */
    public static final String SP_NAME = "top_conversation_list";

    /**
     * Created when the class loads, so getInstance always returns the same object.
     */
    private static final ConversationManagerKit instance = new ConversationManagerKit();

    public final ConversationProvider mProvider = new ConversationProvider();

    public static ConversationManagerKit getInstance() {
        return instance;
    }

    /**
     * Replaces the held list with the first PAGE_SIZE conversations, top ones first, then passes
     * the ConversationProvider to callBack, which may be null.
     */
    public void loadConversation(final IUIKitCallBack callBack) {
        // Starts at offset 0 and fetches one page only.
        V2TIMManager.getConversationManager().getConversationList(0, PAGE_SIZE, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                // Read once per load, so every conversation is tested against the same set.
                Set<String> tops = getTopIds();
                List<ConversationInfo> topList = new ArrayList<>();
                List<ConversationInfo> others = new ArrayList<>();
                for (V2TIMConversation conversation : result.getConversationList()) {
                    ConversationInfo info = convert(conversation);
                    // The id tested is the user or group id, not the SDK conversation id, and it
                    // matches what setConversationTop stores.
                    info.top = tops.contains(info.getId());
                    (info.top ? topList : others).add(info);
                }
                // Top conversations come first, and each group keeps the SDK's order: for A, B
                // (top), C, D (top), the result is B, D, A, C.
                topList.addAll(others);
                // The provider's list is replaced only on success. On an error, the previous list
                // stays.
                mProvider.setDataSource(topList);
                if (callBack != null) {
                    callBack.onSuccess(mProvider);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callBack != null) {
                    callBack.onError(TAG, code, desc);
                }
            }
        });
    }

    private static ConversationInfo convert(V2TIMConversation conversation) {
        ConversationInfo info = new ConversationInfo();
        info.group = conversation.getType() == V2TIMConversation.V2TIM_CONVERSATION_GROUP;
        // Group conversations use the group id, and others the user id; this is the id the top set
        // and deleteConversation use.
        info.id = info.group ? conversation.getGroupID() : conversation.getUserID();
        info.conversationId = conversation.getConversationID();
        info.title = conversation.getShowName();
        info.url = conversation.getFaceUrl();
        info.unRead = conversation.getUnreadCount();
        List<MessageInfo> last = MessageInfoUtil.TIMMessage2MessageInfo(conversation.getLastMessage());
        // The last message can give an empty list. The conversation then keeps no last message and
        // no last time.
        if (!last.isEmpty()) {
            info.lastMessage = last.get(0);
            info.lastMessageTime = info.lastMessage.getMsgTime();
        }
        return info;
    }

    public boolean isTopConversation(String id) {
        return getTopIds().contains(id);
    }

    /**
     * Sets or clears the top flag of the conversation with that user or group id; the held list
     * follows at the next load.
     */
    public void setConversationTop(String id, boolean isTop) {
        Set<String> tops = getTopIds();
        if (isTop) {
            tops.add(id);
        } else {
            tops.remove(id);
        }
        // apply writes in the background, but the preferences object already shows the new set, so
        // a following getTopIds sees it.
        preferences().edit().putStringSet(topKey(), tops).apply();
    }

    /**
     * Deletes the conversation (and its messages) with that user or group id, and its top flag.
     */
    public void deleteConversation(String id, boolean isGroup) {
        // The top flag is cleared first, so a conversation made again later does not come back
        // pinned.
        setConversationTop(id, false);
        // The SDK conversation id is the id with a c2c_ or group_ prefix. Passing the bare id
        // would not match the conversation.
        V2TIMManager.getConversationManager().deleteConversation((isGroup ? "group_" : "c2c_") + id, null);
    }

    private Set<String> getTopIds() {
        // Returns a copy: Android's rules forbid changing the set that getStringSet returns, and
        // setConversationTop changes it before storing.
        return new HashSet<>(preferences().getStringSet(topKey(), new HashSet<String>()));
    }

    private static String topKey() {
        // One key per login user, so each account on the device has its own pinned list.
        return "top_" + V2TIMManager.getInstance().getLoginUser();
    }

    private static SharedPreferences preferences() {
        return TUIKit.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
