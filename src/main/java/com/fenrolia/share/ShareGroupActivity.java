/*
 * Lets the user pick joined chat groups as share targets and then sends a carried message to them.
 * Group choices are kept in the static IMShareActivity.vecStr list, which is shared with the
 * calling screen. vecStrTemp and vecStrRemoveTemp record what this screen added and removed, so
 * the back button can undo those changes. The group list is loaded asynchronously in initData, and
 * reLayout redraws the strip of selected icons after every change. In single-select mode, tapping
 * a group opens shareMember's confirmation dialog, and confirming sends to each target and
 * finishes with result code 5.
 */
package com.fenrolia.share;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrolia.IMHelps;
import com.fenrolia.common.Group;
import com.fenrolia.share.adapter.GroupListAdapter;
import com.fenrolia.share.adapter.ImIconHorizontalAdapter;
import com.fenrolia.share.util.ChannelItem;
import com.fenrolia.tim.uikit.base.IUIKitCallBack;
import com.fenrolia.tim.yun.helper.CustomMessage;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.veldania.base.BaseActivity;
import com.veldania.im.R;

import app.ui.dialog.CommonDialog;
import ui.notice.ToastHelper;
import app.util.StringUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareGroupActivity extends BaseActivity {


    /**
     * Card payload read from the "CUSTOMMESSAGE" extra; it stays null if the extra is absent or
     * the cast fails.
     */
    public CustomMessage customMessage = null;

    public RecyclerView horizon_listview;
    public ImIconHorizontalAdapter iconsAdapter;
    public ListView listView;

    /**
     * Every group converted from the joined-group callback, in the order the SDK returned them.
     */
    public List<Group> savegroupList = new ArrayList<>();
    /**
     * Copy of the converted groups, reversed and given to groupListAdapter, so adapter positions
     * index into this list.
     */
    public List<Group> listall = new ArrayList<>();

    public GroupListAdapter groupListAdapter;

    /**
     * Existing message from the "V2_TIM_MESSAGE" extra; when it is non-null, shareMember forwards
     * it instead of building a custom message.
     */
    public V2TIMMessage timMessage = null;

    /**
     * Targets this screen added to vecStr; the back button removes them again.
     */
    public ArrayList<ChannelItem> vecStrTemp = new ArrayList<>();
    /**
     * Targets that were already in vecStr when this screen opened and were deselected here; the
     * back button adds them back.
     */
    public ArrayList<ChannelItem> vecStrRemoveTemp = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharegroupactivity);
        // Must run before initView, because initView attaches the click listener to listView.
        initIntent();
        initView();
        try {
            customMessage = (CustomMessage) getIntent().getSerializableExtra("CUSTOMMESSAGE");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            timMessage = (V2TIMMessage) getIntent().getSerializableExtra("V2_TIM_MESSAGE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each extra is read in its own try block, so a bad cast on one still lets the other load.
        reLayout();
        initData();
    }

    private void initIntent() {
        listView = (ListView) findViewById(R.id.listView);
    }

    private void initView() {
        findView(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rolls back this screen's additions: any vecStr entry whose id matches an entry
                // in vecStrTemp is removed, and i is stepped back so the element that shifted into
                // slot i is checked. The i < 0 guard stops the inner loop once that step-back
                // reaches -1.
                for (int i = 0; i < IMShareActivity.vecStr.size(); i++) {
                    for (ChannelItem item : vecStrTemp) {
                        if (i < 0) {
                            break;
                        }
                        if (IMShareActivity.vecStr.get(i).getId().equals(item.getId())) {
                            IMShareActivity.vecStr.remove(i);
                            i--;
                        }
                    }
                }
                // Re-adds the deselected entries, restoring vecStr to roughly what the calling
                // screen had.
                for (int i = 0; i < vecStrRemoveTemp.size(); i++) {
                    IMShareActivity.vecStr.add(vecStrRemoveTemp.get(i));
                }
                onBackPressed();
            }
        });
        findView(R.id.ll_tittle_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true makes changeRightState finish the activity when multi-select is on,
                // keeping the current selection (unlike the back button).
                changeRightState(true);
            }
        });
        horizon_listview = (RecyclerView) findViewById(R.id.horizon_listview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        horizon_listview.setLayoutManager(linearLayoutManager);
        iconsAdapter = new ImIconHorizontalAdapter(this, new ArrayList<ChannelItem>());
        horizon_listview.setAdapter(iconsAdapter);
        // Called here because the icon adapter now exists; reLayout fills it with the group
        // entries already in vecStr.
        reLayout();

        iconsAdapter.setOnItemClickListener(new ImIconHorizontalAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(Object o) {
                final ChannelItem model = (ChannelItem) o;
                // Finds the last vecStr entry with the tapped icon's id; -1 means none was found,
                // so nothing is removed.
                int k = -1;
                for (int i = 0; i < IMShareActivity.vecStr.size(); i++) {
                    if (IMShareActivity.vecStr.get(i).getId().equals(model.getId())) {
                        k = i;
                    }
                }
                if (k > -1) {
                    IMShareActivity.vecStr.remove(k);
                }
                int temp = -1;
                for (int i = 0; i < vecStrTemp.size(); i++) {
                    if (vecStrTemp.get(i).getId().equals(model.getId())) {
                        temp = i;
                    }
                }
                // An icon added on this screen is simply dropped from vecStrTemp. One that came
                // from the caller is recorded in vecStrRemoveTemp so back can restore it.
                if (temp > -1) {
                    vecStrTemp.remove(temp);
                } else {
                    vecStrRemoveTemp.add(model);
                }
                temp = -1;
                // Finds the list row for the same group id so setChange can update its selected
                // state to match.
                for (int i = 0; i < groupListAdapter.getCount(); i++) {
                    if (groupListAdapter.getItem(i).getGroup_id().equals(model.getId())) {
                        temp = i;
                    }
                }
                if (temp > -1) {
                    groupListAdapter.setChange(temp);
                }
                reLayout();
            }
        });
        groupListAdapter = new GroupListAdapter(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Group model = groupListAdapter.getItem(position);
                // isShowSelect is true for every row when im_select_state is 1, meaning
                // multi-select mode.
                if (model.isShowSelect()) {
                    try {
                        ChannelItem friendData = new ChannelItem();
                        friendData.setId(model.getGroup_id());
                        friendData.setChat_type(2);
                        friendData.setUrl(model.getGroup_avatar());
                        // The row is already selected, so this deselects it with the same
                        // bookkeeping as tapping its icon.
                        if (model.isSelect()) {
                            int k = -1;
                            for (int i = 0; i < IMShareActivity.vecStr.size(); i++) {
                                if (IMShareActivity.vecStr.get(i).getId().equals(friendData.getId())) {
                                    k = i;
                                }
                            }
                            if (k > -1) {
                                IMShareActivity.vecStr.remove(k);
                            }
                            int temp = -1;
                            for (int i = 0; i < vecStrTemp.size(); i++) {
                                if (vecStrTemp.get(i).getId().equals(friendData.getId())) {
                                    temp = i;
                                }
                            }
                            if (temp > -1) {
                                vecStrTemp.remove(temp);
                            } else {
                                vecStrRemoveTemp.add(friendData);
                            }
                        } else {
                            // The limit counts every entry in vecStr, not only groups, so targets
                            // picked on other screens take up the 9 slots too. Returning here also
                            // skips setChange, so the row stays unselected.
                            if (IMShareActivity.vecStr.size() >= 9) {
                                ToastHelper.showShortToast(ShareGroupActivity.this, "最多选择9个联系人和群组");
                                return;
                            }
                            int temp = -1;
                            // If this group was deselected earlier on this screen, that record is
                            // dropped so back does not add it a second time.
                            for (int i = 0; i < vecStrRemoveTemp.size(); i++) {
                                if (vecStrRemoveTemp.get(i).getId().equals(friendData.getId())) {
                                    temp = i;
                                }
                            }
                            if (temp > -1) {
                                vecStrRemoveTemp.remove(temp);
                            }
                            IMShareActivity.vecStr.add(friendData);
                            vecStrTemp.add(friendData);
                        }
                        reLayout();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs even if the block above threw, so the row's state is updated after the
                    // try.
                    groupListAdapter.setChange(position);
                } else {
                    // Single-select mode: the selection is replaced by just this group, and the
                    // confirmation dialog opens straight away.
                    IMShareActivity.vecStr.clear();
                    vecStrTemp.clear();
                    ChannelItem friendData = new ChannelItem();
                    friendData.setId(model.getGroup_id());
                    friendData.setChat_type(2);
                    friendData.setUrl(model.getGroup_avatar());
                    IMShareActivity.vecStr.add(friendData);
                    shareMember();
                }

            }
        });
    }

    /**
     * Shows only chat_type 2 entries (groups) in the icon strip and hides the header when there
     * are none, e.g. with one group and two other targets selected, the strip shows one icon.
     */
    private void reLayout() {
        ArrayList<ChannelItem> vecStr = new ArrayList<>();
        for (ChannelItem item : IMShareActivity.vecStr) {
            if (item.getChat_type() == 2) {
                vecStr.add(item);
            }
        }
        if (vecStr.size() == 0) {
            findView(R.id.rl_search_head).setVisibility(View.GONE);
        } else {
            findView(R.id.rl_search_head).setVisibility(View.VISIBLE);
        }
        // Passing false only refreshes the title bar and its count; it never finishes the
        // activity.
        changeRightState(false);
        iconsAdapter.setData(vecStr);
    }


    /**
     * 获取已加入的群组列表
     */
    private void initData() {
        // The request is asynchronous, so the list stays empty until onSuccess; onError does
        // nothing, so a failed request leaves the list empty.
        final V2TIMValueCallback<List<V2TIMGroupInfo>> joinedGroupListCallback = new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfo> v2TIMGroupInfos) {
                /**
                 * 获取群列表成功，填充列表
                 */
                assembleFriendListData(v2TIMGroupInfos);
            }

            @Override
            public void onError(int code, String desc) {

            }
        };
        V2TIMManager.getGroupManager().getJoinedGroupList(joinedGroupListCallback);
    }

    /**
     * 填充群组列表
     *
     * @param groupBaseInfos 群组信息列表
     */
    private void assembleFriendListData(List<V2TIMGroupInfo> groupBaseInfos) {
        Group group;
        for (V2TIMGroupInfo groupBaseInfo : groupBaseInfos) {
            group = new Group();
            group.covertTIMGroupBaseInfo(groupBaseInfo);
            // Groups are appended, not replaced, so a second callback would add the same groups
            // again.
            savegroupList.add(group);
        }
        if (savegroupList != null) {
            listall.addAll(savegroupList);
        }

        for (int i = 0; i < listall.size(); i++) {
            // A row is marked selected when its group_id matches any entry in vecStr, so choices
            // made before this screen opened appear checked.
            listall.get(i).setShowSelect(IMShareActivity.im_select_state == 1);
            for (ChannelItem s : IMShareActivity.vecStr) {
                if (s.getId().equals(listall.get(i).getGroup_id())) {
                    listall.get(i).setSelect(true);
                }
            }
        }
        // Reversed before being handed to the adapter, so rows show in the opposite of SDK order,
        // e.g. SDK order A, B, C is shown as C, B, A.
        Collections.reverse(listall);
        groupListAdapter.setData(listall);
        listView.setAdapter(groupListAdapter);
    }

    /**
     * 刷新界面右上方完成按钮的状态
     *
     * @param edit 是否结束当前页面
     */
    public void changeRightState(boolean edit) {
        TextView rightText = (TextView) findView(R.id.rightText);
        TextView rightTextSelect = (TextView) findView(R.id.rightTextSelect);
        // Counts every selected target, including ones that are not groups, e.g. two groups and
        // one other target show "完成(3)".
        int size = IMShareActivity.vecStr.size();
        // With im_select_state 0 (single-select), the title bar with the done button is hidden
        // entirely.
        if (IMShareActivity.im_select_state == 0) {
            findView(R.id.ll_tittle_bar).setVisibility(View.GONE);

        } else {
            findView(R.id.ll_tittle_bar).setVisibility(View.VISIBLE);
            rightText.setVisibility(View.GONE);
            rightTextSelect.setVisibility(View.VISIBLE);
            rightTextSelect.setText("完成(" + size + ")");
            if (edit)
                finish();
        }
    }

    private void shareMember() {
        // The dialog's icon strip is built from vecStr itself; in single-select mode that list
        // holds just the tapped group.
        CommonDialog dialog = new CommonDialog(this, R.layout.ydy_share_im_dialog, null);
        dialog.show();
        RecyclerView horizon_dialog_listview = (RecyclerView) dialog.findView(R.id.horizon_dialog_listview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        horizon_dialog_listview.setLayoutManager(linearLayoutManager);
        ImIconHorizontalAdapter iconsAdapter = new ImIconHorizontalAdapter(this, IMShareActivity.vecStr);
        horizon_dialog_listview.setAdapter(iconsAdapter);
        final TextView tvShareImDialogTitle = (TextView) dialog.findView(R.id.tvShareImDialogTitle);
        if (customMessage != null)
            tvShareImDialogTitle.setText(customMessage.getTitle());
        final EditText im_dialog_edit = (EditText) dialog.findView(R.id.im_dialog_edit);
        Button im_dialog_cancel = (Button) dialog.findView(R.id.im_dialog_cancel);
        Button im_dialog_ok = (Button) dialog.findView(R.id.im_dialog_ok);
        im_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling clears the selection, so the next tap starts from an empty vecStr.
                IMShareActivity.vecStr.clear();
                vecStrTemp.clear();
                dialog.dismiss();

            }
        });
        im_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Serialized once and reused as the custom-message body for every target.
                String data = new Gson().toJson(customMessage);
                final String editText = im_dialog_edit.getText().toString();
                for (ChannelItem model : IMShareActivity.vecStr) {
                    // chat_type 1 is sent as a one-to-one chat; any other value, including the
                    // group value 2, is sent as a group chat.
                    boolean isGroup = model.getChat_type() != 1;
                    if (timMessage != null) {
                        // Forwards the carried message. Any text typed in the dialog is sent
                        // afterwards as a separate text message, and only once the forward
                        // succeeds.
                        IMHelps.instance().sendMessage(timMessage, isGroup, model.getId(), "", "", new IUIKitCallBack() {
                            @Override
                            public void onSuccess(Object data) {
                                if (StringUtils.isNotEmpty(editText)) {
                                    V2TIMMessage msg = V2TIMManager.getMessageManager().createTextMessage(editText);
                                    IMHelps.instance().sendMessage(msg, isGroup, model.getId(), editText, model.getName(), null);
                                }
                            }

                            @Override
                            public void onError(String module, int errCode, String errMsg) {


                            }
                        });

                    } else {
                        V2TIMMessage timMessage = V2TIMManager.getMessageManager().createCustomMessage(data.getBytes());
                        // Builds a custom message from the JSON. The description is used as its
                        // preview text when the title is empty; the typed note goes out only after
                        // this send succeeds.
                        IMHelps.instance().sendMessage(timMessage, isGroup, model.getId(), StringUtils.isEmpty(customMessage.getTitle()) ? customMessage.getDesc() : customMessage.getTitle(), customMessage.getTitle(), new IUIKitCallBack() {
                            @Override
                            public void onSuccess(Object data) {
                                if (StringUtils.isNotEmpty(editText)) {
                                    V2TIMMessage msg = V2TIMManager.getMessageManager().createTextMessage(editText);

                                    IMHelps.instance().sendMessage(msg, isGroup, model.getId(), editText, model.getName(), null);
                                }
                                ToastHelper.showShortToast(mContext, "分享成功");
                            }

                            @Override
                            public void onError(String module, int errCode, String errMsg) {

                            }
                        });
                    }
                }
                // Runs right after the sends are started, not after their callbacks. Each callback
                // has already captured its own model, so clearing vecStr does not change who
                // receives the message.
                IMShareActivity.vecStr.clear();
                vecStrTemp.clear();
                dialog.dismiss();
                // Result code 5 tells the caller that a share was sent.
                setResult(5);
                finish();
            }
        });
        // Non-cancelable, so the dialog can only be closed with its cancel or OK button.
        dialog.setCancelable(false);

    }

    /**
     * Ignores its argument and only finishes the activity.
     */
    private void sendGroupCard(Group g) {
        finish();
    }
}
