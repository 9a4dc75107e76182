/*
 * Shows one group and lets its owner change the avatar. setGroupId asks GroupInfoPresenter for the
 * group with its first page of members, and the async result fills the name, member count, avatar
 * and member grid. mGroupInfo stays null until that load succeeds, so the avatar tap, the
 * more-members link and setGroupFace do nothing before then. setRouter must be called for the
 * more-members link and the grid's add/delete tiles to reach a router. Changing the avatar takes
 * two steps: the tap starts the picker under REQUEST_FACE, and setGroupFace then saves the chosen
 * url.
 */
package com.fenrolia.tim.uikit.modules.group.info;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrolia.tim.uikit.base.ITitleBarLayout;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.fenrolia.tim.uikit.base.IUIKitCallBack;
import com.fenrolia.tim.uikit.component.TitleBarLayout;
import com.fenrolia.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.fenrolia.tim.uikit.modules.group.member.IGroupMemberRouter;
import com.fenrolia.tim.uikit.utils.ToastUtil;
import com.veldania.common.interBean.CallBackInterface;
import com.veldania.im.R;

import app.util.PictureOptions;

import java.util.ArrayList;

/**
 * Group info screen: avatar, name, member count and the member grid (with add/delete tiles for
 * those allowed). "查看全部成员" shows when not all members fit; the router opens the member
 * screens. The owner taps the avatar to pick a new one.
 */
public class GroupInfoLayout extends LinearLayout {
    /**
     * GroupInfoActivity matches this code to forward the picker result, so both sides must use the
     * same value.
     */
    public static final int REQUEST_FACE = 188;
    public TitleBarLayout mTitleBar;
    public ImageView mGroupFace;
    public TextView mGroupName;
    public TextView mMemberCount;
    public TextView mMoreMembers;
    public GroupInfoAdapter mMemberAdapter;
    /**
     * Each layout has its own presenter, which keeps no state and only issues the SDK calls.
     */
    public GroupInfoPresenter mPresenter = new GroupInfoPresenter();
    public GroupInfo mGroupInfo;
    public IGroupMemberRouter mRouter;

    public GroupInfoLayout(Context context) {
        this(context, null);
    }

    public GroupInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.group_info_layout, this);
        mTitleBar = findViewById(R.id.group_info_title_bar);
        mTitleBar.setTitle("群资料", ITitleBarLayout.POSITION.MIDDLE);
        // Hidden because this screen puts no action on the right of the title bar.
        mTitleBar.getRightIcon().setVisibility(GONE);
        mGroupFace = findViewById(R.id.group_info_face);
        mGroupName = findViewById(R.id.group_info_name);
        mMemberCount = findViewById(R.id.group_info_member_count);
        mMoreMembers = findViewById(R.id.group_info_more_members);
        mMemberAdapter = new GroupInfoAdapter();
        GridView members = findViewById(R.id.group_info_members);
        members.setAdapter(mMemberAdapter);
        mGroupFace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The owner picks a new avatar; the picture comes back to GroupInfoFragment
                // (request code REQUEST_FACE).
                if (mGroupInfo != null && mGroupInfo.isOwner()) {
                    PictureOptions.openPickerWithRequestCode(false, 1, PictureMimeType.ofImage(), true,
                            new ArrayList<LocalMedia>(), REQUEST_FACE);
                }
            }
        });
        mMoreMembers.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRouter != null && mGroupInfo != null) {
                    mRouter.forwardListMember(mGroupInfo);
                }
            }
        });
    }

    /**
     * Loads the group and shows it; a failed load shows the SDK's error.
     */
    public void setGroupId(String groupId) {
        mPresenter.loadGroupInfo(groupId, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The presenter always hands over a GroupInfo on success, so the cast holds.
                setGroupInfo((GroupInfo) data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastShortMessage("Error code = " + errCode + ", desc = " + errMsg);
            }
        });
    }

    private void setGroupInfo(GroupInfo info) {
        mGroupInfo = info;
        mGroupName.setText(info.getGroupName());
        // For example, a count of 12 reads "12名成员".
        mMemberCount.setText(info.getMemberCount() + "名成员");
        showFace(info.getGroupFaceUrl());
        // The join-type test becomes the adapter's flag. Whenever the adapter calls back,
        // showMoreTag() decides whether the more-members link is shown, so the link follows what
        // the grid could fit.
        mMemberAdapter.setDataSource(info, info.getJoinType() == 2, new CallBackInterface() {
            @Override
            public void callBack(Object result) {
                mMoreMembers.setVisibility(mMemberAdapter.showMoreTag() ? VISIBLE : GONE);
            }
        });
    }

    private void showFace(String url) {
        // A null or empty url falls back to the default head image; otherwise Glide loads the url
        // with 10f corners.
        if (TextUtils.isEmpty(url)) {
            mGroupFace.setImageResource(R.drawable.default_head);
        } else {
            GlideEngine.loadCornerImage(mGroupFace, url, null, 10f);
        }
    }

    public void setRouter(IGroupMemberRouter router) {
        mRouter = router;
        // The adapter gets the same router, so its add/delete tiles and the more-members link open
        // screens through one place.
        mMemberAdapter.setManagerCallBack(router);
    }

    /**
     * Makes url the group's avatar and shows it.
     */
    public void setGroupFace(final String url) {
        // Nothing is sent before a group has been loaded, because the call needs the group id.
        if (mGroupInfo == null) {
            return;
        }
        mPresenter.modifyGroupFace(mGroupInfo.getId(), url, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The local copy and the image change only after the SDK accepts the url; on error
                // both keep the old avatar.
                mGroupInfo.setGroupFaceUrl(url);
                showFace(url);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastShortMessage("Error code = " + errCode + ", desc = " + errMsg);
            }
        });
    }
}
