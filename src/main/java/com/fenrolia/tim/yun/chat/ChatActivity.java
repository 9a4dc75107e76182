/*
 * Chat screen driven by a ChatInfo passed in its intent; the static invoke helpers build that
 * ChatInfo for a one-to-one or group chat and start the activity. onCreate wires the title bar,
 * RecyclerView adapter and send button, registers a message listener, then loads one page of
 * history and marks the chat read. Incoming messages are filtered by isThisChat, converted through
 * MessageInfoUtil and appended to the adapter. A sent message appears the same way once its send
 * callback succeeds. isGroup, read from mChatInfo, decides whether each step uses the group or the
 * C2C SDK call.
 */
package com.fenrolia.tim.yun.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrolia.IMHelps;
import com.fenrolia.tim.uikit.base.ITitleBarLayout;
import com.fenrolia.tim.uikit.base.IUIKitCallBack;
import com.fenrolia.tim.uikit.component.TitleBarLayout;
import com.fenrolia.tim.uikit.modules.chat.base.ChatInfo;
import com.fenrolia.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.fenrolia.tim.uikit.modules.message.MessageInfo;
import com.fenrolia.tim.uikit.modules.message.MessageInfoUtil;
import com.fenrolia.tim.uikit.utils.ToastUtil;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.veldania.base.BaseActivity;
import com.veldania.im.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One chat (extra "chatInfo"): its last messages, new ones as they arrive, and a text input that
 * sends. Opening it marks the chat read.
 */
public class ChatActivity extends BaseActivity {
    /**
     * Page size of the single history load made in onCreate.
     */
    public static final int HISTORY_COUNT = 20;

    /**
     * Set from the intent in onCreate; every later method dereferences it, so the activity must be
     * started with a chatInfo extra as invoke does.
     */
    public ChatInfo mChatInfo;
    public TitleBarLayout mTitleBar;
    public RecyclerView mMessageList;
    public EditText mInput;
    public MessageListAdapter mAdapter;
    /**
     * Kept so the same listener instance can be removed in onDestroy, ending the SDK's reference
     * to this activity.
     */
    public V2TIMAdvancedMsgListener mMsgListener;

    public static void invokeC2C(Context context, String name, String userId) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(V2TIMConversation.V2TIM_CONVERSATION_C2C);
        chatInfo.setId(userId);
        // An empty name falls back to the user id as the title.
        chatInfo.setChatName(TextUtils.isEmpty(name) ? userId : name);
        invoke(context, chatInfo);
    }

    /**
     * The title starts as the group id and becomes the group's name once loaded.
     */
    public static void invokeGroup(Context context, String groupId) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(V2TIMConversation.V2TIM_CONVERSATION_GROUP);
        chatInfo.setId(groupId);
        chatInfo.setChatName(groupId);
        invoke(context, chatInfo);
    }

    private static void invoke(Context context, ChatInfo chatInfo) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        // NEW_TASK allows starting from a non-activity context, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity);
        // ChatInfo travels as a Serializable extra under the key chatInfo.
        mChatInfo = (ChatInfo) getIntent().getSerializableExtra("chatInfo");
        mTitleBar = findViewById(R.id.chat_title_bar);
        mTitleBar.setTitle(mChatInfo.getChatName(), ITitleBarLayout.POSITION.MIDDLE);
        mTitleBar.getRightIcon().setVisibility(View.GONE);
        mMessageList = findViewById(R.id.chat_message_list);
        mMessageList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MessageListAdapter();
        mMessageList.setAdapter(mAdapter);
        mInput = findViewById(R.id.chat_message_input);
        findViewById(R.id.chat_send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        mMsgListener = new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                if (isThisChat(msg)) {
                    addMessage(msg);
                    markRead();
                }
            }
        };
        // The listener receives every incoming message of the account, which is why
        // onRecvNewMessage filters with isThisChat.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(mMsgListener);
        if (isGroup()) {
            loadGroupName();
        }
        loadHistory();
        // This marks existing messages read at open; each matching new message is marked again
        // inside the listener.
        markRead();
    }

    @Override
    public void onDestroy() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(mMsgListener);
        super.onDestroy();
    }

    public boolean isGroup() {
        return mChatInfo.getType() == V2TIMConversation.V2TIM_CONVERSATION_GROUP;
    }

    private boolean isThisChat(V2TIMMessage msg) {
        // A group chat matches by group id. A one-to-one chat needs an empty group id and a sender
        // equal to the peer id, so the peer's messages in a group do not match.
        return isGroup() ? mChatInfo.getId().equals(msg.getGroupID())
                : TextUtils.isEmpty(msg.getGroupID()) && mChatInfo.getId().equals(msg.getSender());
    }

    private void loadGroupName() {
        V2TIMManager.getGroupManager().getGroupsInfo(Collections.singletonList(mChatInfo.getId()), new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> results) {
                // A result code of 0 means this group's info was fetched; an empty list or any
                // other code leaves the group id as the title.
                if (!results.isEmpty() && results.get(0).getResultCode() == 0) {
                    mChatInfo.setChatName(results.get(0).getGroupInfo().getGroupName());
                    mTitleBar.setTitle(mChatInfo.getChatName(), ITitleBarLayout.POSITION.MIDDLE);
                }
            }

            @Override
            public void onError(int code, String desc) {
                // The group id stays as the title.
            }
        });
    }

    private void loadHistory() {
        // The loading indicator stays on until either callback turns it off.
        mAdapter.showLoading(true);
        V2TIMValueCallback<List<V2TIMMessage>> callback = new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                List<MessageInfo> infos = new ArrayList<>();
                // The SDK gives the newest first; the list shows the oldest first.
                for (int i = messages.size() - 1; i >= 0; i--) {
                    // Each message adds zero or one entry; unsupported kinds are skipped.
                    infos.addAll(MessageInfoUtil.TIMMessage2MessageInfo(messages.get(i)));
                }
                mAdapter.showLoading(false);
                mAdapter.setDataSource(infos);
                scrollToEnd();
            }

            @Override
            public void onError(int code, String desc) {
                mAdapter.showLoading(false);
                ToastUtil.toastShortMessage("Error code = " + code + ", desc = " + desc);
            }
        };
        if (isGroup()) {
            // A null last message asks for the newest HISTORY_COUNT messages of the conversation.
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(mChatInfo.getId(), HISTORY_COUNT, null, callback);
        } else {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(mChatInfo.getId(), HISTORY_COUNT, null, callback);
        }
    }

    private void markRead() {
        if (isGroup()) {
            // A null callback means the outcome of marking read is ignored.
            V2TIMManager.getMessageManager().markGroupMessageAsRead(mChatInfo.getId(), null);
        } else {
            V2TIMManager.getMessageManager().markC2CMessageAsRead(mChatInfo.getId(), null);
        }
    }

    /**
     * Sends the typed text; it shows in the list once sent and the input is cleared. Empty text
     * sends nothing.
     */
    private void sendText() {
        // Surrounding whitespace is trimmed, so input of only spaces counts as empty and nothing
        // is sent.
        final String text = mInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        V2TIMMessage message = V2TIMManager.getMessageManager().createTextMessage(text);
        // The send goes through IMHelps, which gets the group flag, peer id, plain text and chat
        // name along with the created message.
        IMHelps.instance().sendMessage(message, isGroup(), mChatInfo.getId(), text, mChatInfo.getChatName(), new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The input is cleared only on success, so text that failed to send stays in the
                // box.
                mInput.setText("");
                // The callback data is cast to V2TIMMessage; the message is added to the list only
                // after sending succeeds.
                addMessage((V2TIMMessage) data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastShortMessage("发送失败 code = " + errCode + ", desc = " + errMsg);
            }
        });
    }

    private void addMessage(V2TIMMessage msg) {
        for (MessageInfo info : MessageInfoUtil.TIMMessage2MessageInfo(msg)) {
            mAdapter.addMessage(info);
        }
        scrollToEnd();
    }

    private void scrollToEnd() {
        // Scrolls to the last adapter position so the newest message, at the bottom, stays in
        // view.
        mMessageList.scrollToPosition(mAdapter.getItemCount() - 1);
    }
}
