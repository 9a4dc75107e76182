/*
 * Helpers built on the Tencent IM SDK's V2TIMManager that check friend status, send a friend
 * request through a dialog, look up a group, and check whether the current user belongs to it. A
 * single instance is created on the first getInstance call, and its instance initializer captures
 * the MainApplication object. SDK answers arrive later through callbacks, so the values these
 * methods return do not carry the lookup result. db_updateGroup chains into checkUser, so its
 * callback gets the group only if the current user is a member.
 */
package com.fenrolia.common;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendCheckResult;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.veldania.MainApplication;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.dialog.ImDialog;
import com.veldania.common.interBean.CallBackInterface;
import com.veldania.im.R;

import app.ui.dialog.LoadingDialog;
import ui.notice.ToastHelper;
import app.util.NetworkUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImserviceHelp {
    /**
     * Status codes passed to CallBackInterface by getPersonStatus: the user is the caller, is
     * already a friend, or can be added.
     */
    public static final int IM_SELF = 0x01;
    public static final int IM_CHAT = 0x02;
    public static final int IM_ADD = 0x03;
    public static final String TAG = "im";

    public ImserviceHelp() {
    }

    /**
     * Lazily created on the first call and reused afterward.
     */
    public static ImserviceHelp getInstance() {
        if (instance == null) {
            instance = new ImserviceHelp();
        }
        return instance;
    }


    public Application mInstance;

    public static ImserviceHelp instance;

    {
        // Instance initializer; it runs on each construction, before the empty constructor body.
        mInstance = MainApplication.getInstance();
    }


    private String getMyid() {
        return SYUserManager.getInstance().getUserId2();
    }




    /**
     * When UserId equals the current user's id, back gets IM_SELF at once and IM_SELF is returned.
     * For another user the method returns IM_ADD straight away and back gets the real answer
     * later. An empty id returns IM_ADD without calling back.
     */
    public static int getPersonStatus(String UserId, CallBackInterface back) {
        if (!StringUtils.isEmpty(UserId)) {
            String myId = SYUserManager.getInstance().getUserId2();
            if (myId.equals(UserId + "")) {
                back.callBack(IM_SELF);
                return IM_SELF;
            } else {
                ArrayList<String> ids = new ArrayList<>(Arrays.asList(UserId));
                // Checks one id, so at most one result matters; the second argument is passed to
                // the SDK as given.
                V2TIMManager.getFriendshipManager().checkFriend(ids, 1, new V2TIMValueCallback<List<V2TIMFriendCheckResult>>() {
                    @Override
                    public void onError(int code, String desc) {
                        // An SDK failure is reported as IM_ADD, the same as having no friend
                        // relation.
                        back.callBack(IM_ADD);
                    }

                    @Override
                    public void onSuccess(List<V2TIMFriendCheckResult> v2TIMFriendCheckResults) {
                        if (v2TIMFriendCheckResults == null || v2TIMFriendCheckResults.size() == 0) {
                            back.callBack(IM_ADD);
                            return;
                        }
                        // Only the first entry is read, because exactly one id was sent.
                        V2TIMFriendCheckResult v2TIMFriendCheckResult = v2TIMFriendCheckResults.get(0);
                        int resultType = v2TIMFriendCheckResult.getResultType();
                        // no friend relation yet
                        if (resultType == 0) {
                            back.callBack(IM_ADD);
                        } else {
                            back.callBack(IM_CHAT);
                        }
                    }
                });
                // A placeholder returned before the SDK answers; callers should rely on back
                // instead.
                return IM_ADD;
            }
        }
        return IM_ADD;
    }

    public static void addFriend(Activity activity, String viewerUid) { //添加好友加个 xx+我的名称+要添加的uid

        // The edit box starts with "我是" followed by the user's display name, and the request is
        // sent only when the positive button is pressed.
        final ImDialog.Builder builder = new ImDialog.Builder(activity);
        builder.setEditText("我是" + SYUserManager.getInstance().getDisplayName());
        builder.setTitle("好友验证申请");
        builder.setPositiveButton("发送", new ImDialog.Builder.ImDialogInterface() {
            @Override
            public void onClick(DialogInterface dialog, View view) {
                // Every path below dismisses this dialog: success, SDK error and no network.
                final LoadingDialog mDialog = new LoadingDialog(activity);
                mDialog.show();
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    V2TIMFriendAddApplication application = new V2TIMFriendAddApplication("" + viewerUid);
                    // The request wording comes from the tag of the view passed to onClick, not
                    // from the builder's initial text.
                    application.setAddWording(view.getTag().toString());
                    application.setAddSource("android");
                    V2TIMManager.getFriendshipManager().addFriend(application, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
                        @Override
                        public void onSuccess(V2TIMFriendOperationResult result) {
                            mDialog.dismissIfShowing();
                            // Each listed result code shows its own string resource, 0 shows the
                            // success string, and any unlisted code shows the generic failure
                            // text. For example, 30001 with resultInfo
                            // "Err_SNS_FriendAdd_Friend_Exist" shows have_be_friend, while 30001
                            // with any other info shows friend_limit.
                            switch (result.getResultCode()) {
                                case 30516:
                                    ToastHelper.makeText(activity, activity.getString(R.string.forbid_add_friend), Toast.LENGTH_SHORT).show();
                                    break;
                                case 30539:
                                    ToastHelper.makeText(activity, activity.getString(R.string.wait_agree_friend), Toast.LENGTH_SHORT).show();
                                    break;
                                case 30014:
                                    ToastHelper.makeText(activity, activity.getString(R.string.other_friend_limit), Toast.LENGTH_SHORT).show();
                                    break;
                                case 30010:
                                    ToastHelper.makeText(activity, activity.getString(R.string.friend_limit), Toast.LENGTH_SHORT).show();
                                    break;
                                case 30001:
                                    if (TextUtils.equals(result.getResultInfo(), "Err_SNS_FriendAdd_Friend_Exist")) {
                                        ToastHelper.makeText(activity, activity.getString(R.string.have_be_friend), Toast.LENGTH_SHORT).show();
                                    } else {
                                        ToastHelper.makeText(activity, activity.getString(R.string.friend_limit), Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                case 30525:
                                    ToastHelper.makeText(activity, activity.getString(R.string.set_in_blacklist), Toast.LENGTH_SHORT).show();
                                    break;
                                case 30515:
                                    ToastHelper.makeText(activity, activity.getString(R.string.in_blacklist), Toast.LENGTH_SHORT).show();
                                    break;
                                case 0:
                                    ToastHelper.makeText(activity, activity.getString(R.string.success), Toast.LENGTH_SHORT).show();
                                    break;
                                default:
                                    ToastHelper.makeText(activity, "添加失败", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }

                        @Override
                        public void onError(int code, String desc) {
                            mDialog.dismissIfShowing();
                            // A failed call shows the same text as an unlisted result code.
                            ToastHelper.makeText(activity, "添加失败", Toast.LENGTH_SHORT).show();
                        }
                    });

                } else {
                    // Without a network no request is made, and the loading dialog closes at once.
                    mDialog.dismissIfShowing();
                    ToastHelper.makeText(activity, "当前网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
                }
            }
        }).create().show();
    }

    /**
     * Always returns null, so callers get the group only through back: the group when exactly one
     * non-null result arrives, null on an SDK error. On exceptions and on any other result count
     * it is never called.
     */
    public Group getAllGroupInfo(String groupId, GroupInfoInterface back) {
        try {
            // Wraps the single id in a list, because the SDK takes a list of group ids.
            ArrayList<String> ids = new ArrayList<>(Arrays.asList(groupId));
            V2TIMManager.getGroupManager().getGroupsInfo(ids, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                @Override
                public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                    if (v2TIMGroupInfoResults == null || v2TIMGroupInfoResults.size() != 1) return;
                    V2TIMGroupInfoResult result = v2TIMGroupInfoResults.get(0);
                    if (result != null) {
                        String owner = result.getGroupInfo().getOwner();
                        String group_id = result.getGroupInfo().getGroupID();
                        String group_nick_name = result.getGroupInfo().getGroupName();
                        String avatar = result.getGroupInfo().getFaceUrl();
                        // The Group is filled with the id, name, member count and face URL from
                        // the SDK's group info.
                        Group group = new Group();
                        group.setGroup_id(group_id);
                        group.setGroup_nick_name(group_nick_name);
                        group.setMemberCount(result.getGroupInfo().getMemberCount());
                        group.setAvatar(avatar);
                        back.getGroupInfo(group);
                    }
                }

                @Override
                public void onError(int code, String desc) {
                    back.getGroupInfo(null);
                }
            });

        } catch (Exception ex) {

        }
        return null;

    }

    /**
     * Runs the same lookup as getAllGroupInfo, but passes the built Group to checkUser with the
     * current user id instead of handing it to back directly. An SDK error gives back null, a
     * result count other than one gives no callback at all, and the method always returns null.
     */
    public Group db_updateGroup(String groupId, GroupInfoInterface back) {
        try {
            ArrayList<String> ids = new ArrayList<>(Arrays.asList(groupId));
            V2TIMManager.getGroupManager().getGroupsInfo(ids, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                @Override
                public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                    if (v2TIMGroupInfoResults == null || v2TIMGroupInfoResults.size() != 1) return;
                    V2TIMGroupInfoResult result = v2TIMGroupInfoResults.get(0);
                    if (result != null) {
                        String owner = result.getGroupInfo().getOwner();
                        String group_id = result.getGroupInfo().getGroupID();
                        String group_nick_name = result.getGroupInfo().getGroupName();
                        String avatar = result.getGroupInfo().getFaceUrl();
                        Group group = new Group();
                        group.setGroup_id(group_id);
                        group.setGroup_nick_name(group_nick_name);
                        group.setMemberCount(result.getGroupInfo().getMemberCount());
                        group.setAvatar(avatar);
                        // Hands off to the membership check, which makes the final back call.
                        checkUser(back, group, SYUserManager.getInstance().getUserId2());
                    }
                }

                @Override
                public void onError(int code, String desc) {
                    back.getGroupInfo(null);
                }
            });

        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * Asks whether _id is a member of the group. back gets the group when at least one member
     * entry comes back, and null otherwise (an empty list or an SDK error).
     */
    public void checkUser(GroupInfoInterface back, Group group, String _id) {
        // Asks about one member only, so any non-empty reply means that id is in the group.
        ArrayList<String> ids = new ArrayList<>(Arrays.asList(_id));
        // Uses the id stored on the Group, so callers must have set it.
        V2TIMManager.getGroupManager().getGroupMembersInfo(group.getGroup_id(), ids, new V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberFullInfo> v2TIMGroupMemberFullInfos) {
                if (v2TIMGroupMemberFullInfos != null && v2TIMGroupMemberFullInfos.size() > 0) {
                    back.getGroupInfo(group);
                } else {
                    back.getGroupInfo(null);
                }

            }

            @Override
            public void onError(int code, String desc) {
                back.getGroupInfo(null);
            }
        });

    }


}
