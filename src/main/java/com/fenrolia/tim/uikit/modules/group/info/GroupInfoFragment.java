/*
 * Hosts the group info screen. It inflates a layout holding a GroupInfoLayout, points it at the
 * "group_id" argument, and routes the layout's add, delete and list requests to member fragments
 * through forward. When the "apply" argument names an action, it forwards at once to the matching
 * member fragment with the passed "groupInfo". initView registers a message listener that updates
 * the layout on group tips, and onDestroyView removes it. A picture chosen in the selector is
 * uploaded through OssService, and the returned URL is set as the group face.
 */
package com.fenrolia.tim.uikit.modules.group.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.fenrolia.tim.uikit.base.BaseImFragment;
import com.fenrolia.tim.uikit.modules.group.member.GroupMemberDeleteFragment;
import com.fenrolia.tim.uikit.modules.group.member.GroupMemberInviteFragment;
import com.fenrolia.tim.uikit.modules.group.member.GroupMemberManagerFragment;
import com.fenrolia.tim.uikit.modules.group.member.GroupMemberShutAddFragment;
import com.fenrolia.tim.uikit.modules.group.member.GroupMemberShutDelFragment;
import com.fenrolia.tim.uikit.modules.group.member.IGroupMemberRouter;
import com.fenrolia.tim.uikit.modules.message.MessageInfo;
import com.fenrolia.tim.uikit.modules.message.MessageInfoUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.download.OssService;
import com.veldania.im.R;

import app.util.NetworkUtils;
import ui.notice.DialogHelper;
import ui.notice.ToastHelper;

import java.util.List;

public class GroupInfoFragment extends BaseImFragment {
    public View           mBaseView;
    public GroupInfoLayout mGroupInfoLayout;
    public OssService     mOssService;
    private V2TIMAdvancedMsgListener mMsgListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // mBaseView must be inflated before initView, which looks up the layout inside it; the
        // arguments bundle is assumed to be non-null here.
        mBaseView = inflater.inflate(R.layout.group_info_fragment, container, false);
        mOssService = OssService.create(getContext());
        initView();
        String apply = getArguments().getString("apply");
        // These four "apply" values each open their own member fragment, given the same "apply"
        // value and the serialized "groupInfo". Any other value, or none, just shows this screen.
        if ("ADD".equals(apply)) {
            GroupMemberInviteFragment fragment = new GroupMemberInviteFragment();
            Bundle bundle = new Bundle();
            bundle.putCharSequence("apply", "ADD");
            bundle.putSerializable("groupInfo", getArguments().getSerializable("groupInfo"));
            fragment.setArguments(bundle);
            forward(fragment, false);
        } else if ("DEL".equals(apply)) {
            GroupMemberDeleteFragment fragment = new GroupMemberDeleteFragment();
            Bundle bundle = new Bundle();
            bundle.putCharSequence("apply", "DEL");
            bundle.putSerializable("groupInfo", getArguments().getSerializable("groupInfo"));
            fragment.setArguments(bundle);
            forward(fragment, false);

        } else if ("SHUT_ADD".equals(apply)) {
            GroupMemberShutAddFragment fragment = new GroupMemberShutAddFragment();
            Bundle bundle = new Bundle();
            bundle.putCharSequence("apply", "SHUT_ADD");
            bundle.putSerializable("groupInfo", getArguments().getSerializable("groupInfo"));
            fragment.setArguments(bundle);
            forward(fragment, false);
        } else if ("SHUT_DEL".equals(apply)) {
            GroupMemberShutDelFragment fragment = new GroupMemberShutDelFragment();
            Bundle bundle = new Bundle();
            bundle.putCharSequence("apply", "SHUT_DEL");
            bundle.putSerializable("groupInfo", getArguments().getSerializable("groupInfo"));
            fragment.setArguments(bundle);
            forward(fragment, false);
        }

        return mBaseView;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the view goes away keeps the SDK from calling back into a fragment
        // whose layout is gone.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(mMsgListener);
        super.onDestroyView();
    }

    private void initView() {
        // A new listener is added each time the view is created and removed with the view; it
        // re-applies "group_id" to the layout when a matching notification arrives.
        mMsgListener = new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage v2TIMMessage) {
                super.onRecvNewMessage(v2TIMMessage);
                List<MessageInfo> messageInfos = MessageInfoUtil.TIMMessage2MessageInfo(v2TIMMessage);
                for (MessageInfo info : messageInfos) {
                    // Only group change notifications refresh the group info
                    if (info.getMsgType() != 259 && info.getMsgType() != 260 && info.getMsgType() != 261 && info.getMsgType() != 262 && info.getMsgType() != 263) {
                        continue;
                    }
                    // A filtered message that is not a group tips element ends the whole loop, so
                    // any later infos in the same message are skipped.
                    if (info.getTimMessage().getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS) {
                        return;
                    }
                    // The group id is only re-applied while a member is logged in.
                    if (SYUserManager.isMemberLogin()) {
                        mGroupInfoLayout.setGroupId(getArguments().getString("group_id"));
                    }
                }
            }
        };
        V2TIMManager.getMessageManager().addAdvancedMsgListener(mMsgListener);

        mGroupInfoLayout = mBaseView.findViewById(R.id.group_info_layout);
        mGroupInfoLayout.setGroupId(getArguments().getString("group_id"));
        // Unlike the startup dispatch, these routes pass only "groupInfo" and no "apply" value.
        mGroupInfoLayout.setRouter(new IGroupMemberRouter() {
            @Override
            public void forwardAddMember(GroupInfo groupInfo) {
                GroupMemberInviteFragment fragment = new GroupMemberInviteFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("groupInfo", groupInfo);
                fragment.setArguments(bundle);
                forward(fragment, false);
            }

            @Override
            public void forwardDeleteMember(GroupInfo groupInfo) {
                GroupMemberDeleteFragment fragment = new GroupMemberDeleteFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("groupInfo", groupInfo);
                fragment.setArguments(bundle);
                forward(fragment, false);
            }

            @Override
            public void forwardListMember(GroupInfo groupInfo) {
                GroupMemberManagerFragment fragment = new GroupMemberManagerFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("groupInfo", groupInfo);
                fragment.setArguments(bundle);
                forward(fragment, false);
            }
        });
    }

    /**
     * The loading dialog is shown first and dismissed on each path: upload success, upload error,
     * or no network. key is the name passed to the upload.
     */
    private void setPicToView(String filePath, String key) {
        DialogHelper.showLoadingDialog(getActivity());
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            mOssService.setOnUploadInterface(new OssService.OnUploadInterface() {
                @Override
                public void uploadSuccess(String url) {
                    DialogHelper.dismissLoadingDialog();
                    // The uploaded URL becomes the group face only after a successful upload.
                    mGroupInfoLayout.setGroupFace(url);
                }

                @Override
                public void uploadError() {
                    DialogHelper.dismissLoadingDialog();
                    ToastHelper.makeText(getContext(), "设置头像失败,请重试", Toast.LENGTH_SHORT).show();
                }
            }).upload(filePath, key, 2);
        } else {
            DialogHelper.dismissLoadingDialog();
            ToastHelper.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Result of the picture selector
            if (requestCode == 188) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    // Only the first selected item is used. Its type is guessed from the extension
                    // of getPath, but the upload uses getRealPath.
                    String extension = MimeTypeMap.getFileExtensionFromUrl(selectList.get(0).getPath());
                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                    String type = mime.getMimeTypeFromExtension(extension);
                    // Video and audio picks are ignored; anything else, including a file with no
                    // known MIME type, is uploaded as the group face.
                    if (type != null && type.contains("video")) {

                    } else if (type != null && type.contains("audio")) {

                    } else {
                        // The key is the current time in milliseconds followed by a fixed suffix,
                        // so each upload gets a new name.
                        setPicToView(selectList.get(0).getRealPath(), System.currentTimeMillis() + "-gfsd.jpg");
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while reading the selection is printed and dropped, and no upload
            // starts.
            e.printStackTrace();
        }
    }

}
