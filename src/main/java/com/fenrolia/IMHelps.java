/*
 * Wraps the IM SDK for the rest of the app through one shared instance: profile nickname, logout,
 * an unread-count badge, and text or custom sends. The badge works through two fields:
 * initUnreadMessage stores the view and registers a single message listener, and every refresh
 * asks the SDK for the total and writes it into whichever view is stored when the answer arrives.
 * The text sendMessage builds a message and hands it to the general sendMessage, which attaches
 * offline-push text and forwards the SDK result to an IUIKitCallBack.
 */
package com.fenrolia;

import android.content.Context;
import android.widget.Toast;

import com.fenrolia.share.IMShareActivity;
import com.fenrolia.tim.LiveInit;
import com.fenrolia.tim.uikit.TUIKit;
import com.fenrolia.tim.uikit.base.IUIKitCallBack;
import com.fenrolia.tim.uikit.component.UnreadCountTextView;
import com.fenrolia.tim.yun.helper.CustomMessage;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMManagerImpl;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.veldania.common.interBean.CallBackInterface;

/**
 * App-side helper for IM actions on the logged-in user.
 */
public class IMHelps {

    public static final String TAG = "IMHelps";

    /**
     * Created eagerly when the class loads, so instance() never returns null.
     */
    private static final IMHelps instance = new IMHelps();

    /**
     * The badge initUnreadMessage keeps up to date; the listener is added once.
     */
    public UnreadCountTextView mUnreadView;
    public V2TIMAdvancedMsgListener mUnreadListener;

    public static IMHelps instance() {
        return instance;
    }

    /**
     * Changes the IM nickname of the logged-in user; the other profile fields stay.
     */
    public void setUserNickName(String nickName) {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.setNickname(nickName);
        // The null callback means success or failure is not reported to the caller.
        V2TIMManagerImpl.getInstance().setSelfInfo(info, null);
    }

    /**
     * Logs out of IM (LiveInit.logOut: login info and flag cleared, SDK logout when logged in).
     */
    public void setImLogout() {
        LiveInit.logOut(TUIKit.getAppContext());
    }

    /**
     * Shows the total unread count on view now and again whenever a message arrives.
     */
    public void initUnreadMessage(UnreadCountTextView view) {
        // Each call replaces the stored view, so only the most recently passed badge is updated;
        // the previous one keeps its last count.
        mUnreadView = view;
        refreshUnreadCount();
        // The null check keeps one listener for the life of the instance however often this runs,
        // and this class never removes it.
        if (mUnreadListener == null) {
            mUnreadListener = new V2TIMAdvancedMsgListener() {
                @Override
                public void onRecvNewMessage(V2TIMMessage msg) {
                    refreshUnreadCount();
                }
            };
            V2TIMManager.getMessageManager().addAdvancedMsgListener(mUnreadListener);
        }
    }

    public void refreshUnreadCount() {
        // The count arrives asynchronously; the view is read when the answer comes, not when the
        // request is made.
        V2TIMManager.getConversationManager().getTotalUnreadMessageCount(new V2TIMValueCallback<Long>() {
            @Override
            public void onSuccess(Long count) {
                if (mUnreadView != null) {
                    mUnreadView.setUnreadCount(count);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (mUnreadView != null) {
                    // A failed query shows zero rather than leaving a stale count.
                    mUnreadView.setUnreadCount(0);
                }
            }
        });
    }

    /**
     * Shares a card: opens the IM share screen, where the user picks the chats to send it to.
     */
    public void sendToIm(CustomMessage message, Context context) {
        IMShareActivity.invoke(context, message);
    }

    /**
     * Sends text to one user. callBack gets the message id once sent, or "" (after a toast) when
     * the send failed.
     */
    public void sendMessage(final Context context, String text, String toUserId, final CallBackInterface callBack) {
        V2TIMMessage message = V2TIMManager.getMessageManager().createTextMessage(text);
        // Offline push shows the text itself as its description with an empty title; false means a
        // one-to-one send.
        sendMessage(message, false, toUserId, text, "", new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The cast holds because the general sendMessage passes the SDK's sent
                // V2TIMMessage to onSuccess.
                callBack.callBack(((V2TIMMessage) data).getMsgID());
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT).show();
                // An empty id is the failure signal, so callers must check for it.
                callBack.callBack("");
            }
        });
    }

    /**
     * Sends message to a group or a user; desc and title are what its offline push shows.
     * callBack (may be null) gets the sent message, or the SDK's error.
     */
    public void sendMessage(V2TIMMessage message, boolean isGroup, String targetId, String desc, String title, final IUIKitCallBack callBack) {
        V2TIMOfflinePushInfo pushInfo = new V2TIMOfflinePushInfo();
        pushInfo.setTitle(title);
        pushInfo.setDesc(desc);
        // Exactly one of receiver and group id is filled: a group send passes null as the user and
        // targetId as the group, and a user send does the reverse. The false argument is the SDK's
        // online-only flag, so the message is also kept for receivers who are offline.
        V2TIMManager.getMessageManager().sendMessage(message, isGroup ? null : targetId, isGroup ? targetId : null,
                V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, pushInfo, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                        // Text and card messages upload nothing, so there is no progress to show.
                    }

                    @Override
                    public void onSuccess(V2TIMMessage sent) {
                        if (callBack != null) {
                            callBack.onSuccess(sent);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        if (callBack != null) {
                            // TAG fills the module argument so the error names this helper as its
                            // source.
                            callBack.onError(TAG, code, desc);
                        }
                    }
                });
    }
}
