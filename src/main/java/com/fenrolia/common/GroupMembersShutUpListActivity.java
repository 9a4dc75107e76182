/*
 * Shows a group's members in a grid for managing muted members, with the group id taken from the
 * "groupId" intent extra that invoke sets. onCreate builds the views and adapter, and onResume
 * reloads the group through GroupInfoPresenter on every resume before handing it to the adapter's
 * shut-up data source. The adapter's add and delete callbacks open GroupInfoActivity with the
 * serialized GroupInfo and an "apply" mode of SHUT_ADD or SHUT_DEL. Because loading runs on each
 * resume, coming back from GroupInfoActivity refreshes the grid.
 */
package com.fenrolia.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenrolia.tim.uikit.base.IUIKitCallBack;
import com.fenrolia.tim.uikit.component.SelectionActivity;
import com.fenrolia.tim.uikit.modules.group.info.GroupInfo;
import com.fenrolia.tim.uikit.modules.group.info.GroupInfoActivity;
import com.fenrolia.tim.uikit.modules.group.info.GroupInfoAdapter;
import com.fenrolia.tim.uikit.modules.group.info.GroupInfoPresenter;
import com.fenrolia.tim.uikit.modules.group.member.IGroupMemberRouter;
import com.veldania.base.BaseActivity;
import com.veldania.im.R;

public class GroupMembersShutUpListActivity extends BaseActivity {

    /**
     * Created in initView during onCreate, which Android runs before onResume, so the adapter
     * exists when the load callback fills it.
     */
    public GroupInfoAdapter mMemberAdapter;

    public GroupInfo info;

    public String mGroupId;

    public TextView title;

    /**
     * Static, so every instance shares it, and each invoke call replaces it even after the
     * activity is gone.
     */
    public static SelectionActivity.OnResultReturnListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_group_member_list);
        mGroupId = getIntent().getStringExtra("groupId");

        initView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads every time the screen comes back, so changes made in GroupInfoActivity show up
        // here.
        loadGroupMembers();
    }

    private void initView(){
        ImageButton mGoBack = (ImageButton)findView(R.id.goBack);
        mGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = (TextView) findView(R.id.live_title);
        title.setText("禁言成员列表");

        // The local title is set here, and the field of the same name is assigned separately at
        // the end of initView.
        GridView memberGv = (GridView)findViewById(R.id.group_members);
        memberGv.setAdapter(mMemberAdapter = new GroupInfoAdapter());
        // Of the three router callbacks, only add and delete act; forwardListMember does nothing.
        mMemberAdapter.setManagerCallBack(new IGroupMemberRouter() {
            @Override
            public void forwardListMember(GroupInfo info) {

            }

            @Override
            public void forwardAddMember(GroupInfo info) {
                Intent intent = new Intent(mContext, GroupInfoActivity.class);
                intent.putExtra("group_id", info.getId());
                // The "apply" value tells GroupInfoActivity which mode to open in; the delete path
                // sends SHUT_DEL with the same extras otherwise.
                intent.putExtra("apply", "SHUT_ADD");
                Bundle bundle = new Bundle();
                bundle.putSerializable("groupInfo", info);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }

            @Override
            public void forwardDeleteMember(GroupInfo info) {
                Intent intent = new Intent(mContext, GroupInfoActivity.class);
                intent.putExtra("group_id", info.getId());
                intent.putExtra("apply", "SHUT_DEL");
                Bundle bundle = new Bundle();
                bundle.putSerializable("groupInfo", info);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        this.title = (TextView) findView(R.id.live_title);
    }

    /**
     * Puts the id under "groupId", the key onCreate reads, and stores the listener only after
     * startActivity is called.
     */
    public static void invoke(Context context, String groupId, SelectionActivity.OnResultReturnListener listener) {
        Intent action = new Intent(context, GroupMembersShutUpListActivity.class);
        action.putExtra("groupId", groupId);
        context.startActivity(action);
        mListener = listener;
    }

    public void loadGroupMembers(){
        GroupInfoPresenter provider = new GroupInfoPresenter();
        // On error nothing happens, so the grid keeps whatever it showed before.
        provider.loadGroupInfo(mGroupId, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                info = (GroupInfo) data;
                // Any exception from filling the adapter is printed rather than thrown, and the
                // rest of the callback is skipped.
                try {
                    mMemberAdapter.setShutUpDataSource(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
    }



}
