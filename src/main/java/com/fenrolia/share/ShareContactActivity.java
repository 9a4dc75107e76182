/*
 * Lets the user pick friends from the IM friend list as share targets, then sends a forwarded or
 * custom message to them. The friend list is fetched asynchronously and filtered by the search
 * keyword. It is then grouped under pinyin initial letters, with header rows and an index map, and
 * handed to the list adapter. Selections live in the static IMShareActivity.vecStr list shared
 * with that other screen, while vecStrTemp and vecStrRemoveTemp record what this screen added and
 * removed so the back button can undo them. In multi-select mode rows toggle membership and a
 * horizontal icon strip mirrors chosen contacts; otherwise tapping a row picks that one friend and
 * opens a confirm dialog that sends to every target and finishes with result code 5.
 */
package com.fenrolia.share;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrolia.IMHelps;
import com.fenrolia.share.adapter.ContactsAdapter;
import com.fenrolia.share.adapter.ImIconHorizontalAdapter;
import com.fenrolia.share.util.ChannelItem;
import com.fenrolia.share.util.ContactModelUtil;
import com.fenrolia.share.view.AlphaSideBar;
import com.fenrolia.share.view.SwipeListView;
import com.fenrolia.tim.uikit.base.IUIKitCallBack;
import com.fenrolia.tim.uikit.modules.contact.ContactItemBean;
import com.fenrolia.tim.uikit.utils.ToastUtil;
import com.fenrolia.tim.yun.helper.CustomMessage;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.veldania.base.BaseActivity;
import com.veldania.im.R;

import app.ui.dialog.CommonDialog;
import ui.notice.ToastHelper;
import app.util.PinyinUtils;
import app.util.StringUtils;
import app.util.CommonUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ShareContactActivity extends BaseActivity {
    public ContactsAdapter mAdapter;
    public SwipeListView mListView;
    /**
     * Targets added to IMShareActivity.vecStr while on this screen; the back button removes them
     * again from the shared list.
     */
    public ArrayList<ChannelItem> vecStrTemp = new ArrayList<>();
    /**
     * Targets that were already selected before this screen opened and were deselected here; the
     * back button puts them back into the shared list.
     */
    public ArrayList<ChannelItem> vecStrRemoveTemp = new ArrayList<>();
    public TextView txtOverlay;
    public AlphaSideBar alphaBar;
    /**
     * Maps each section letter to the list position of its header row; the same map instance is
     * passed to ContactsAdapter, so entries written in convertResult are visible to the adapter.
     */
    public Map<String, Integer> alphaIndex;
    /**
     * Friends from the latest load that pass the keyword filter, cleared and rebuilt on every
     * load.
     */
    public List<ContactItemBean> mData = new ArrayList<>();
    public List<ContactItemBean> convertResult;
    public ImIconHorizontalAdapter iconsAdapter;
    public RecyclerView horizon_listview;
    /**
     * When timMessage is non-null the OK button forwards it; otherwise it sends a custom message
     * built from customMessage.
     */
    public CustomMessage customMessage;
    public V2TIMMessage timMessage;
    public EditText mEditText;
    public RelativeLayout tittleBar;
    public LinearLayout headItemLayout;
    public static ArrayList<ChannelItem> contactStr = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_contacts_list_view_fragment);
        try {
            // A missing extra leaves the field null; a value of another type throws on the cast,
            // which is only logged and also leaves null.
            customMessage = (CustomMessage) this.getIntent().getSerializableExtra("CUSTOMMESSAGE");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            timMessage = (V2TIMMessage) this.getIntent().getSerializableExtra("V2_TIM_MESSAGE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initView must run before initData: the friend-list callback reaches convertResult, which
        // reads mEditText created in initSearch, and fills mAdapter created in initView.
        initView();
        initData("");
        // Sets the done counter for any selection already carried in through the shared list.
        changeRightState(false);
    }

    private void initView() {

        findView(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Undo this screen's additions: every shared entry whose id matches one in
                // vecStrTemp is removed. After a removal i is stepped back so the element that
                // shifted into slot i is not skipped, and the i >= 0 check keeps the remaining
                // inner iterations from calling get(-1) once i has dropped below zero.
                for (int i = 0; i < IMShareActivity.vecStr.size(); i++) {
                    for (ChannelItem channerlTemp : vecStrTemp) {
                        if (i >= 0 && IMShareActivity.vecStr.get(i).getId().equals(channerlTemp.getId())) {
                            IMShareActivity.vecStr.remove(i);
                            i--;
                        }

                    }

                }
                // Then restore entries that were selected before this screen and deselected here.
                for (int j = 0; j < vecStrRemoveTemp.size(); j++) {
                    IMShareActivity.vecStr.add(vecStrRemoveTemp.get(j));

                }
                onBackPressed();
            }
        });
        // In select mode this finishes without the undo done by the back button, so selections
        // made here stay in the shared list.
        findView(R.id.ll_tittle_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeRightState(true);
            }
        });


        //横向列表
        horizon_listview = (RecyclerView) findViewById(R.id.horizon_listview);
        // Horizontal strip of avatars for the contacts currently selected; its width is set in
        // reLayout.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);

        horizon_listview.setLayoutManager(layoutManager1);
        iconsAdapter = new ImIconHorizontalAdapter(ShareContactActivity.this, new ArrayList<ChannelItem>());
        horizon_listview.setAdapter(iconsAdapter);
        // Sizes and fills the strip from whatever selection is already in the shared list.
        reLayout();
        iconsAdapter.setOnItemClickListener(new ImIconHorizontalAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(Object object) {
                // Tapping an avatar in the strip deselects that target; removal uses the last
                // index whose id matches.
                ChannelItem channelItem = (ChannelItem) object;
                int temp = -1;
                for (int i = 0; i < IMShareActivity.vecStr.size(); i++) {
                    if (IMShareActivity.vecStr.get(i).getId().equals(channelItem.getId())) {
                        temp = i;
                    }
                }
                if (temp > -1) {
                    IMShareActivity.vecStr.remove(temp);
                }
                int tempTemp = -1;
                for (int i = 0; i < vecStrTemp.size(); i++) {
                    if (vecStrTemp.get(i).getId().equals(channelItem.getId())) {
                        tempTemp = i;
                    }
                }
                // If the target was added on this screen, dropping it from vecStrTemp is enough;
                // otherwise it was selected before, so it is recorded for the back button to
                // restore.
                if (tempTemp > -1) {
                    vecStrTemp.remove(tempTemp);
                } else {
                    vecStrRemoveTemp.add(channelItem);
                }
                int changeView = -1;
                // Finds the list row with the same id, last match winning, so the row is updated
                // too; targets not in the current list, such as ones filtered out by a search, are
                // skipped.
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    if (channelItem.getId().equals(mAdapter.getItem(i).getId())) {
                        changeView = i;
                    }
                }

                if (changeView > -1) {
                    mAdapter.setChange(changeView);
                }
                reLayout();

            }
        });

        // 获取mListView
        mListView = findView(R.id.example_lv_list);

        // Swipe stays off here; afterTextChanged turns it back on when the search box is cleared.
        mListView.setSwipeAble(false);  //关闭侧滑
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

                // Any scroll state change hides the soft keyboard opened from the search box.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                //得到InputMethodManager的实例
                imm.hideSoftInputFromWindow(absListView.getWindowToken(), 0);//关闭软键盘
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        setSlideBar();

        alphaIndex = new HashMap<>();
        // The adapter receives alphaIndex by reference, and convertResult fills it later.
        mAdapter = new ContactsAdapter(
                mListView,
                this,
                alphaIndex,
                mListView.getRightViewWidth());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContactItemBean item = mAdapter.getItem(position);

                // isShowSelect is set in convertResult from IMShareActivity.im_select_state == 1,
                // so this branch is multi-select mode and the else branch is single-target
                // sharing.
                if (item.isShowSelect()) {
                    try {
                        // Chat type 1 is the value reLayout and the send loop treat as a
                        // one-to-one contact rather than a group.
                        ChannelItem channelItem = new ChannelItem();
                        channelItem.setId(item.getId());
                        channelItem.setChat_type(1);
                        channelItem.setUrl(item.getAvatarurl());
                        // isSelect reflects the state before this tap, so a selected row is being
                        // deselected here.
                        if (item.isSelect()) {
                            int temp = -1;
                            for (int i = 0; i < IMShareActivity.vecStr.size(); i++) {
                                if (IMShareActivity.vecStr.get(i).getId().equals(channelItem.getId())) {
                                    temp = i;
                                }
                            }
                            if (temp > -1) {
                                IMShareActivity.vecStr.remove(temp);
                            }
                            int tempTemp = -1;
                            for (int i = 0; i < vecStrTemp.size(); i++) {
                                if (vecStrTemp.get(i).getId().equals(channelItem.getId())) {
                                    tempTemp = i;
                                }
                            }
                            // Same bookkeeping as the strip's removal handler: undo an addition
                            // made on this screen, or record a pre-existing selection for restore
                            // on back.
                            if (tempTemp > -1) {
                                vecStrTemp.remove(tempTemp);
                            } else {
                                vecStrRemoveTemp.add(channelItem);
                            }

                        } else {
                            // The limit counts every entry in the shared list, groups included, so
                            // with 9 already chosen the tap is refused; returning here also skips
                            // setChange, leaving the row as it was.
                            if (IMShareActivity.vecStr.size() >= 9) {
                                ToastHelper.showShortToast(ShareContactActivity.this, "最多选择9个联系人和群组");
                                return;
                            }
                            int tempTemp = -1;
                            for (int i = 0; i < vecStrRemoveTemp.size(); i++) {
                                if (vecStrRemoveTemp.get(i).getId().equals(channelItem.getId())) {
                                    tempTemp = i;
                                }
                            }
                            // Re-selecting a target deselected earlier on this screen cancels its
                            // pending restore.
                            if (tempTemp > -1) {
                                vecStrRemoveTemp.remove(tempTemp);
                            }
                            IMShareActivity.vecStr.add(channelItem);
                            vecStrTemp.add(channelItem);
                        }
                        // Refreshes the strip and, through changeRightState, the done counter.
                        reLayout();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Sits after the try/catch, so the row is still updated if the bookkeeping
                    // above throws.
                    mAdapter.setChange(position);


                } else {
                    //直接分享给该联系人
                    IMShareActivity.vecStr.clear();
                    // Single-target mode: earlier selections are discarded and only the tapped
                    // friend becomes the target before the confirm dialog opens.
                    vecStrTemp.clear();
                    ChannelItem channelItem = new ChannelItem();
                    channelItem.setId(item.getId());
                    channelItem.setChat_type(1);
                    channelItem.setUrl(item.getAvatarurl());

                    IMShareActivity.vecStr.add(channelItem);
                    shareMember();
                }

            }
        });

        tittleBar = (RelativeLayout) findView(R.id.rl_tittle_bar);
        tittleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the title bar scrolls the list back to the first row.
                mListView.setSelection(0);
            }
        });

        //搜索联系人
        initSearch();
    }


    private void reLayout() {
        // Only chat type 1 entries go into the strip, so selected groups count toward the limit
        // but get no avatar here.
        ArrayList<ChannelItem> temp = new ArrayList<>();
        for (ChannelItem channerl : IMShareActivity.vecStr) {
            if (channerl.getChat_type() == 1) {
                temp.add(channerl);
            }
        }
        // With no contacts selected the strip is hidden entirely.
        if (temp.size() == 0) {
            horizon_listview.setVisibility(View.GONE);
        } else {
            horizon_listview.setVisibility(View.VISIBLE);
        }
        // The strip is 50 dp per avatar and never wider than five: for 3 contacts it is 150 dp;
        // for 7 it is 250 dp and scrolls to index 6 so the newest pick is visible.
        int redius = CommonUtils.dpToPx(this, 50.0F);
        //最多显示5个宽度
        if (temp.size() > 5) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(redius*5, LinearLayout.LayoutParams.MATCH_PARENT);
            horizon_listview.setLayoutParams(layoutParams);
            horizon_listview.scrollToPosition(temp.size()-1);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(redius*temp.size(), LinearLayout.LayoutParams.MATCH_PARENT);
            horizon_listview.setLayoutParams(layoutParams);
        }
        // Every selection change passes through here, so the done counter stays in step with the
        // shared list.
        changeRightState(false);

        iconsAdapter.setData(temp);
    }

    /**
     * 设置右侧字母索引栏
     */
    private void setSlideBar() {
        alphaBar = (AlphaSideBar) findViewById(R.id.alphaView);
        alphaBar.setListView(mListView);
        txtOverlay = (TextView) findViewById(R.id.tv_window);
        alphaBar.setTextView(txtOverlay);
    }

    /**
     * 弹出分享确认对话框
     */
    private void shareMember() {
        final CommonDialog dialog = new CommonDialog(this, R.layout.ydy_share_im_dialog, null);
        dialog.show();
        final RecyclerView recyclerView = dialog.findView(R.id.horizon_dialog_listview);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager2);
        // Unlike the strip in reLayout, the dialog lists every target in the shared list, contacts
        // and groups alike.
        ImIconHorizontalAdapter iconHorizontalAdapter = new ImIconHorizontalAdapter(this, IMShareActivity.vecStr);
        recyclerView.setAdapter(iconHorizontalAdapter);
        TextView dialogTitle = (TextView) dialog.findView(R.id.tvShareImDialogTitle);
        // Without customMessage the title keeps its layout text.
        if (null != customMessage) {
            dialogTitle.setText(customMessage.getTitle());
        }


        final EditText editeText = (EditText) dialog.findView(R.id.im_dialog_edit);
        Button cancel = (Button) dialog.findView(R.id.im_dialog_cancel);
        Button ok = (Button) dialog.findView(R.id.im_dialog_ok);


        // 点击取消按钮
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //移除之前选中的联系人
                vecStrTemp.clear();
                // Cancelling drops the whole shared selection, not only what this screen added.
                IMShareActivity.vecStr.clear();
            }
        });

        //点击确定按钮
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The JSON is built once and reused as the payload of each custom message; it is
                // used only when timMessage is null.
                String toJson = new Gson().toJson(customMessage);
                String str = editeText.getText().toString();
                //分享到联系人
                for (ChannelItem channelItem : IMShareActivity.vecStr) {
                    boolean isGroup = false;
                    // Chat type 1 is sent as a one-to-one message; any other chat type is sent to
                    // a group.
                    if (channelItem.getChat_type() == 1) {
                        isGroup = false;

                    } else {
                        isGroup = true;

                    }
                    //timMessage 不为空时直接转发该消息
                    if (null != timMessage) {
                        final boolean finalIsGroup1 = isGroup;
                        // Forwarding sends timMessage as it is; the note typed in the dialog goes
                        // out as a separate text message only after the forward succeeds, and
                        // errors are not reported.
                        IMHelps.instance().sendMessage(timMessage, isGroup, channelItem.getId(), "", "", new IUIKitCallBack() {
                            @Override
                            public void onSuccess(Object data) {
                                if (StringUtils.isNotEmpty(str)) {
                                    final V2TIMMessage textMessage = V2TIMManager.getMessageManager().createTextMessage(str);
                                    IMHelps.instance().sendMessage(textMessage, finalIsGroup1, channelItem.getId(), str, channelItem.getName(), null);
                                }
                            }

                            @Override
                            public void onError(String module, int errCode, String errMsg) {

                            }
                        });
                    } else {
                        final boolean finalIsGroup = isGroup;
                        V2TIMMessage message1 = V2TIMManager.getMessageManager().createCustomMessage(toJson.getBytes());
                        // The text passed after the id is the message title, or its desc when the
                        // title is empty.
                        IMHelps.instance().sendMessage(message1, isGroup, channelItem.getId(), StringUtils.isEmpty(customMessage.getTitle()) ? customMessage.getDesc() : customMessage.getTitle(), customMessage.getTitle(), new IUIKitCallBack() {
                            @Override
                            public void onSuccess(Object data) {
                                if (StringUtils.isNotEmpty(str)) {
                                    final V2TIMMessage textMessage = V2TIMManager.getMessageManager().createTextMessage(str);
                                    IMHelps.instance().sendMessage(textMessage, finalIsGroup, channelItem.getId(), str, channelItem.getName(), null);
                                }
                                // The success toast appears once for each target whose send
                                // succeeds.
                                ToastHelper.showShortToast(mContext, "分享成功");
                            }

                            @Override
                            public void onError(String module, int errCode, String errMsg) {

                            }
                        });
                    }

                }
                // These steps run right after the sends are started, without waiting for their
                // callbacks, so the activity can finish while sends are still pending.
                IMShareActivity.vecStr.clear();
                //移除之前选中的联系人
                vecStrTemp.clear();
                dialog.dismiss();
                // Result code 5 is set only on this confirm path.
                ShareContactActivity.this.setResult(5);
                ShareContactActivity.this.finish();
            }
        });
        // Makes the dialog non-cancelable, leaving Cancel and OK as the way out.
        dialog.setCancelable(false);
    }

    /**
     * When im_select_state is 0 the done area is hidden. Otherwise it shows the shared selection
     * size, such as 完成(3) for three targets, and a click (isClick true) finishes the activity
     * while keeping the selection.
     */
    public void changeRightState(boolean isClick) {
        TextView rightText = (TextView) findView(R.id.rightText);
        TextView rightTextSelect = (TextView) findView(R.id.rightTextSelect);
        int cout = IMShareActivity.vecStr.size();
        if (IMShareActivity.im_select_state == 0) {
            findView(R.id.ll_tittle_bar).setVisibility(View.GONE);
        } else {
            findView(R.id.ll_tittle_bar).setVisibility(View.VISIBLE);
            rightText.setVisibility(View.GONE);
            rightTextSelect.setVisibility(View.VISIBLE);
            rightTextSelect.setText("完成(" + cout + ")");
            if (isClick) {
                this.finish();
            }
        }
    }

    private void initData(String str) {
        // The list is fetched asynchronously on each call; the keyword is captured for use in the
        // callback.
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage("loadFriendList error code = " + code + ", desc = " + desc);
            }

            @Override
            public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfoList) {
                List<V2TIMFriendInfo> imFriendInfoList = v2TIMFriendInfoList;
                // A null result is treated as an empty list so the adapter still gets refreshed.
                if (imFriendInfoList == null) {
                    imFriendInfoList = new ArrayList<>();
                }
                assembleFriendListData(imFriendInfoList, str);
            }
        });
    }

    private void assembleFriendListData(List<V2TIMFriendInfo> data, String keyword) {
        // Selection size is read once; friends whose id appears in the shared list are marked
        // selected.
        int temp = IMShareActivity.vecStr.size();
        // Each load rebuilds the list, keeping only names that contain the keyword (all when empty).
        mData.clear();
        for (V2TIMFriendInfo entity : data) {
            ContactItemBean contacts = new ContactItemBean();
            contacts.covertTIMFriend(entity);
            // Filtering is a case-sensitive substring match on the display name, so keyword "an"
            // keeps a name containing "an" but not "AN".
            if (!TextUtils.isEmpty(keyword) && !ContactModelUtil.getShowName(contacts).contains(keyword)) {
                continue;
            }
            for (int i = 0; i < temp; i++) {
                if (IMShareActivity.vecStr.get(i).getId().equals(contacts.getId())) {
                    contacts.setSelect(true);
                }
            }
            mData.add(contacts);
        }
        // convertResult either groups mData into sections or passes it through flat, depending on
        // whether the search box has text.
        mAdapter.addAll(convertResult(mData));
        mAdapter.notifyDataSetChanged();
    }

    private List<ContactItemBean> convertResult(List<ContactItemBean> data) {
        convertResult = new ArrayList<ContactItemBean>();
        // Search mode is read from the box itself, not from the keyword passed to
        // assembleFriendListData.
        boolean isSearch = !TextUtils.isEmpty(mEditText.getText().toString());
        Map<String, List<ContactItemBean>> map = new HashMap<String, List<ContactItemBean>>();
        for (int i = 0; i < data.size(); i++) {
            ContactItemBean contactsMobile = data.get(i);
            // Every row gets the multi-select flag from the current mode before grouping.
            contactsMobile.setShowSelect(IMShareActivity.im_select_state == 1);
            for (ChannelItem channelItem : IMShareActivity.vecStr) {
                if (channelItem.getId().equals(contactsMobile.getId())) {
                    contactsMobile.setSelect(true);
                }
            }
            String itemName = ContactModelUtil.getShowName(contactsMobile);
            String indexStr = PinyinUtils.toPinyin(itemName);
            // A name whose pinyin is empty gets no section, so it is left out of the grouped list,
            // though it still appears in search mode where data is used directly.
            if (TextUtils.isEmpty(indexStr)) {
                continue;
            }
            // The section key is the upper-cased first pinyin character; anything outside A to Z
            // goes under #, e.g. a leading 3 compares below A and becomes #.
            indexStr = indexStr.substring(0, 1).toUpperCase(Locale.CHINA);
            indexStr = "A".compareTo(indexStr) > 0 || "Z".compareTo(indexStr) < 0 ? "#" : indexStr;

            List<ContactItemBean> item = null;
            if (!map.containsKey(indexStr)) {
                item = new ArrayList<ContactItemBean>();
                map.put(indexStr, item);
            } else {
                item = map.get(indexStr);
            }
            item.add(contactsMobile);
        }

        List<String> keys = new ArrayList<String>(map.keySet());
        // # always sorts last and other keys sort alphabetically, e.g. #, C, A becomes A, C, #.
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                if (lhs.equals(rhs)) {
                    return 0;
                }
                if ("#".equals(lhs) && !"#".equals(rhs)) {
                    return 1;
                }
                if (!"#".equals(lhs) && "#".equals(rhs)) {
                    return -1;
                }
                return lhs.compareTo(rhs);
            }
        });
        //是否处于搜索模式
        if (!isSearch) {
            // id tracks each header's position in the flat list: with 2 names under A and 1 under
            // C, the A header is at 0, its names at 1 and 2, and the C header at 3.
            int id = 0;
            for (String key : keys) {
                List<ContactItemBean> items = map.get(key);
                // Within a section, names are ordered by their full pinyin string.
                Collections.sort(items, new Comparator<ContactItemBean>() {
                    @Override
                    public int compare(ContactItemBean lhs, ContactItemBean rhs) {
                        return PinyinUtils.toPinyin(ContactModelUtil.getShowName(lhs)).compareTo(PinyinUtils.toPinyin(ContactModelUtil.getShowName(rhs)));
                    }
                });
                if (!isSearch) {
                    // A bean holding only the letter as its comment name is put first in each
                    // section as the header row counted in alphaIndex.
                    ContactItemBean model = new ContactItemBean();
                    model.setComment_name(key);
                    items.add(0, model);
                }
                alphaIndex.put(key, id);
                convertResult.addAll(items);
                id += items.size();
            }
        } else {
            // While searching there are no headers or sorting: filtered friends keep the order the
            // friend list returned, and alphaIndex is left as it was.
            convertResult.addAll(data);
        }
        return convertResult;
    }


    private void initSearch() {
        mEditText = (EditText) findViewById(R.id.search_edit);
        mEditText.setVisibility(View.VISIBLE);
        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                //得到InputMethodManager的实例
                imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {

            // Text before each edit; the before parameter of onTextChanged shadows this name only
            // inside that method.
            String before = null;

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                before = text.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String after = editable.toString();
                //沒有修改
                if (before != null && before.equals(after)) {
                    return;
                }

                // A keyword hides the side bar and turns swipe off; clearing it brings both back
                // and resets the adapter's keyword.
                if (!TextUtils.isEmpty(after)) {
                    alphaBar.setVisibility(View.GONE);
                    mListView.setSwipeAble(false);
                    mAdapter.setShowNoValue(true);
                } else {
                    alphaBar.setVisibility(View.VISIBLE);
                    mListView.setSwipeAble(true);
                    mAdapter.setShowNoValue(false);
                    mAdapter.setKeyWord(null);
                }
                // Every real change fetches the friend list again and filters with the new text.
                initData(after);
            }
        });
    }

    public void sendDetail(ContactItemBean item) {

    }
}
