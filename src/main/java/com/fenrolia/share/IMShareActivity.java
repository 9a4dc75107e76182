/*
 * Lets the user pick chats to share one message to, either a forwarded IM SDK message or a custom
 * message sent as JSON, then sends it after a confirm dialog. Recent chats fill the main list;
 * typing switches to a search list built by LoadContactsTask from recent chats plus friends. Picks
 * go into the static vecStr list, which feeds the avatar strip, the title button and the dialog.
 * In single mode a tap goes straight to the dialog; in multi mode taps toggle up to nine targets
 * and "完成(n)" opens it. reLayout and onResume re-sync the strip, buttons and row checks from
 * vecStr.
 */
package com.fenrolia.share;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrolia.IMHelps;
import com.fenrolia.share.adapter.ContactsAdapter;
import com.fenrolia.share.adapter.IMShareRecentAdapter;
import com.fenrolia.share.adapter.ImIconHorizontalAdapter;
import com.fenrolia.share.util.ChannelItem;
import com.fenrolia.share.view.AlphaSideBar;
import com.fenrolia.share.view.ImShareDialog;
import com.fenrolia.share.view.SwipeListView;
import com.fenrolia.tim.LoginHelper;
import com.fenrolia.tim.uikit.base.IUIKitCallBack;
import com.fenrolia.tim.uikit.modules.contact.ContactItemBean;
import com.fenrolia.tim.uikit.modules.conversation.ConversationManagerKit;
import com.fenrolia.tim.uikit.modules.conversation.ConversationProvider;
import com.fenrolia.tim.uikit.modules.conversation.base.ConversationInfo;
import com.fenrolia.tim.yun.helper.CustomMessage;
import com.fenrolia.share.util.ContactModelUtil;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.veldania.base.BaseActivity;
import com.veldania.common.db.SYUserManager;
import com.veldania.im.R;

import app.ui.dialog.CommonDialog;
import ui.notice.ToastHelper;
import app.util.PinyinUtils;
import app.util.StringUtils;
import app.util.CommonUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The header's friend and group entries open pickers with request code IM_SHARE_RESULT, and
 * onActivityResult closes this screen when a picker returns that same code.
 */
public class IMShareActivity extends BaseActivity implements View.OnClickListener {

    //1:多选模式，0:单选模式
    public  static int im_select_state = 0;

    /**
     * Request code for the contact and group pickers, and the result code they return after
     * sharing; only that result closes this screen too.
     */
    public static final int IM_SHARE_RESULT = 5;
    /**
     * Header row holding the phone-friend and group-chat entries; it is hidden while the search
     * box has text.
     */
    public LinearLayout headItemLayout;
    public EditText mEditText;
    /**
     * Search results list; visible only while the search box is non-empty, with swiping turned off
     * then.
     */
    public SwipeListView mSearchListView;

    /**
     * Recent chats with one header view, so click positions are offset by the header count.
     */
    public ListView mListView;

    public IMShareRecentAdapter mAdapter;

    public LinearLayout llTittleBar;

    /**
     * Latest search result, set in onPostExecute and then handed to mSearchAdapter.
     */
    public List<ContactItemBean> convertResult;
    public TextView txtOverlay;
    /**
     * Created empty in initView and passed to the search adapter.
     */
    public Map<String, Integer> alphaIndex;
    public AlphaSideBar alphaBar;
    public ContactsAdapter mSearchAdapter;

    /**
     * Strip of selected avatars; reLayout sizes its width to 50dp per selected target.
     */
    public RecyclerView horizon_listview;
    public ImIconHorizontalAdapter iconsAdapter;

    /**
     * Cleared in changeRightState whenever nothing is selected.
     */
    public static List<Long> ids = new ArrayList<>();

    public Button btnSearchClear;

    /**
     * Read from the "CUSTOMMESSAGE" extra; shareMember serialises it to JSON when timMessage is
     * null.
     */
    public CustomMessage customMessage;
    /**
     * Read from the "V2_TIM_MESSAGE" extra; when present, shareMember forwards it in place of
     * customMessage.
     */
    public V2TIMMessage timMessage;

    /**
     * Selected share targets, static, so it outlives any one instance; onCreate clears it and so
     * does a completed send. The list click handlers refuse to add a tenth entry.
     */
    public static ArrayList<ChannelItem> vecStr= new ArrayList<>();

    /**
     * What search looks through: the recent chats, then the friends not among them.
     */
    public List<ContactItemBean> mSearchSource = new ArrayList<>();

    /**
     * Hides the keyboard using the dialog's focused view, or the activity's when the dialog has
     * none. If neither has focus, getCurrentFocus returns null, the resulting exception is
     * printed, and the keyboard is left as it is.
     */
    private void hideSoftKeyBoard(ImShareDialog dialog) {
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager)
                this.getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            View v = dialog.getCurrentFocus();
            if(v == null) {
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                imm.hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }

        } catch ( Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Entry point for a custom message; timMessage then reads as null, so shareMember sends the
     * custom message.
     */
    public static void invoke(Context context, CustomMessage customMessage){
        Intent intent = new Intent(context, IMShareActivity.class);
        intent.putExtra("CUSTOMMESSAGE",customMessage);
        context.startActivity(intent);
    }

    /**
     * Entry point for forwarding an existing message; shareMember prefers it over any custom
     * message.
     */
    public static void invoke(Context context, V2TIMMessage  timMessage){
        Intent intent = new Intent(context, IMShareActivity.class);
        intent.putExtra("V2_TIM_MESSAGE", timMessage);
        context.startActivity(intent);
    }

    /**
     * The header's own search layout is hidden, since searching goes through mEditText, and its
     * two entries open the pickers through startActivityWithAnim.
     */
    private void initListViewHeader(View view) {
        headItemLayout = view.findViewById(R.id.ll_other);
        view.findViewById(R.id.search_layout).setVisibility(View.GONE);
        headItemLayout.findViewById(R.id.phone_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityWithAnim(ShareContactActivity.class);
            }
        });
        headItemLayout.findViewById(R.id.group_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityWithAnim(ShareGroupActivity.class);
            }
        });
    }

    /**
     * Builds the strip, the search box, both lists and the side bar. Listeners here refer to
     * mAdapter and mListView before they are assigned, but those run only on user events. The
     * reLayout call at this point runs with mAdapter still null, which changeRightState(false)
     * handles by showing "多选" and setting single mode.
     */
    private void initView() {
        llTittleBar = findView(R.id.ll_tittle_bar);
        findView(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        horizon_listview=findView(R.id.horizon_listview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        horizon_listview.setLayoutManager(linearLayoutManager);
        iconsAdapter=new ImIconHorizontalAdapter(this,vecStr);
        // Tapping an avatar in the strip deselects that target: it is removed from vecStr, and the
        // matching recent-chat row, if any, is flipped with setChange.
        iconsAdapter.setOnItemClickListener(new ImIconHorizontalAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(Object value) {
                ChannelItem channelItem = (ChannelItem) value;
                //从水平列表移除
                int position = -1;
                // Keeps the last matching index; vecStr holds each id at most once through the
                // list handlers, so one removal is enough.
                for (int i = 0; i < vecStr.size(); i++) {
                    if(vecStr.get(i).getId().equals(channelItem.getId())){
                        position = i;
                    }
                }
                if (position > -1) {
                    vecStr.remove(position);
                }
                //改变下边状态
                int item = -1;
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    if(mAdapter.getItem(i).getId().equals(channelItem.getId())){
                        item = i;
                    }
                }
                if (item > -1){
                    mAdapter.setChange(item);
                }

                // Refreshes the strip width, its visibility and the title button after the
                // removal.
                reLayout();
            }
        });
        horizon_listview.setAdapter(iconsAdapter);
        reLayout();
        llTittleBar.setOnClickListener(this);
        btnSearchClear = findViewById(R.id.btn_search_clear);
        btnSearchClear.setVisibility(View.GONE);
        // Setting empty text fires afterTextChanged, which restores the recent list and header.
        btnSearchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.setText("");
                btnSearchClear.setVisibility(View.GONE);
            }
        });
        mEditText = findView(R.id.search_edit);
        // Keeps the keyboard closed when the screen opens; tapping the box toggles it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mEditText.setOnClickListener((v) -> {
            InputMethodManager inputMethodManager =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            // Text before the change, compared in afterTextChanged so that a change that leaves
            // the text the same is ignored.
            private String before = null;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                before = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                final String content = s.toString();
                if (before != null && before.equals(content)) {
                    return;
                }
                // Non-empty text swaps the recent list and header for the search list and starts a
                // new LoadContactsTask with the current text as its only parameter.
                if (!TextUtils.isEmpty(content)) {
                    mListView.setVisibility(View.GONE);
                    headItemLayout.setVisibility(View.GONE);
                    mSearchListView.setVisibility(View.VISIBLE);
                    btnSearchClear.setVisibility(View.VISIBLE);
                    mSearchListView.setSwipeAble(false);
                    mSearchAdapter.setShowNoValue(true);
                    new LoadContactsTask().execute(content);
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    headItemLayout.setVisibility(View.VISIBLE);
                    mSearchListView.setVisibility(View.GONE);
                    btnSearchClear.setVisibility(View.GONE);
                    mSearchListView.setSwipeAble(true);
                    mSearchAdapter.setShowNoValue(false);
                    // Empty text clears the adapter's keyword and brings back the recent list.
                    mSearchAdapter.setKeyWord(null);
                }
            }
        });

        mListView = findView(R.id.lv_list);
        // Any scroll state change hides the keyboard; the search list does the same.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                InputMethodManager inputMethodManager =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        //设置ListView头布局
        View header = getLayoutInflater().inflate(R.layout.im_share_list_header_view, null);
        initListViewHeader(header);
        mListView.addHeaderView(header);
        mAdapter = new IMShareRecentAdapter(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Removes the header offset: with one header, tapping the first chat gives 1 - 1 =
                // 0, and tapping the header gives -1, which is ignored.
                position = position - mListView.getHeaderViewsCount();
                if (position < 0) {
                    return;
                }
                // The mode is read from the first row's flag; a row was tapped, so the list is not
                // empty.
                if (mAdapter.getItem(0).isShowSelect()){
                    try{
                        ChannelItem channelItem =new ChannelItem();
                        channelItem.setId(mAdapter.getItem(position).getId());

                        // Chat type 1 marks a one-to-one chat and 2 a group; shareMember maps type
                        // 1 to a non-group send.
                        if(!mAdapter.getItem(position).isGroup()){
                            channelItem.setChat_type(1);
                        } else {
                            channelItem.setChat_type(2);
                        }
                        channelItem.setUrl(mAdapter.getItem(position).getUrl());
                        //点击的时候判断状态，在之前点击状态的基础上进行操作
                        if (mAdapter.getItem(position).isSelect() == true) {
                            //那么当前状态为选中状态
                            //从水平列表移除
                            int position2 = -1;
                            for (int i = 0; i < vecStr.size(); i++) {
                                if(vecStr.get(i).getId().equals(channelItem.getId())){
                                    position2 = i;
                                }
                            }
                            if (position2> -1) {
                                vecStr.remove(position2);
                            }
                        } else {
                            // At nine targets the toast shows and the handler returns before
                            // setChange, so the row's state stays as it was.
                            if (vecStr.size()>=9){
                                ToastHelper.showShortToast(IMShareActivity.this,"最多选择9个联系人和群组");
                                return;
                            }
                            //那么当前状态为未选中状态
                            vecStr.add(channelItem);
                        }
                        reLayout();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    // Flips the tapped row's check after vecStr has been updated, keeping the row
                    // and the strip in step.
                    mAdapter.setChange(position);
                } else {
                    // Single mode: the tap replaces any earlier pick with this one target and
                    // opens the confirm dialog at once.
                    vecStr.clear();
                    ChannelItem channelItem = new ChannelItem();
                    channelItem.setId(mAdapter.getItem(position).getId());
                    if(!mAdapter.getItem(position).isGroup()){
                        channelItem.setChat_type(1);
                    } else {
                        channelItem.setChat_type(2);
                    }
                    channelItem.setUrl(mAdapter.getItem(position).getUrl());
                    vecStr.add(channelItem);
                    shareMember();
                }

            }
        });

        setSlideBar();

        mSearchListView = findView(R.id.example_lv_list);
        mSearchListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                InputMethodManager inputMethodManager =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });
        alphaIndex = new HashMap<>();
        mSearchAdapter = new ContactsAdapter(mSearchListView, this, alphaIndex, 0);
        mSearchListView.setAdapter(mSearchAdapter);
        // Search rows have no header, so positions are used as given; type and avatar come from
        // the contact bean rather than being derived from isGroup.
        mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                ContactItemBean contactItemBean = (ContactItemBean) mSearchAdapter.getItem(position);

                if(mSearchAdapter.getItem(0).isShowSelect()){
                    try{
                        ChannelItem channelItem =new ChannelItem();
                        channelItem.setId(mSearchAdapter.getItem(position).getId());
                        channelItem.setChat_type(mSearchAdapter.getItem(position).getChat_type());
                        channelItem.setUrl(mSearchAdapter.getItem(position).getAvatar());
                        //点击的时候判断状态，在之前点击状态的基础上进行操作
                        if (mSearchAdapter.getItem(position).isSelect() == true) {
                            //那么当前状态为选中状态
                            //从水平列表移除
                            int position2 = -1;
                            for (int i = 0; i < vecStr.size(); i++) {
                                if(vecStr.get(i).getId().equals(channelItem.getId())){
                                    position2 = i;
                                }
                            }

                            // Mirrors the deselection onto any recent-chat row with the same id,
                            // so both lists show the same state.
                            for (int i = 0; i < mAdapter.getCount(); i++) {
                                if(mAdapter.getItem(i).getId().equals(channelItem.getId())){
                                    mAdapter.updataState(i,false);
                                }
                            }
                            if (position2> -1) {
                                vecStr.remove(position2);
                            }
                        } else {
                            if (vecStr.size()>=9){
                                ToastHelper.showShortToast(IMShareActivity.this,"最多选择9个联系人和群组");
                                return;
                            }
                            // Mirrors the selection onto the matching recent-chat row before
                            // adding the target.
                            for (int i = 0; i < mAdapter.getCount(); i++) {
                                if(mAdapter.getItem(i).getId().equals(channelItem.getId())){
                                    mAdapter.updataState(i,true);
                                }
                            }
                            //那么当前状态为未选中状态
                            vecStr.add(channelItem);
                        }
                        reLayout();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    // Flips the tapped search row itself; the recent rows were set explicitly
                    // above.
                    mSearchAdapter.setChange(position);
                } else {
                    vecStr.clear();
                    ChannelItem channelItem = new ChannelItem();
                    channelItem.setId(mSearchAdapter.getItem(position).getId());
                    channelItem.setChat_type(mSearchAdapter.getItem(position).getChat_type());
                    channelItem.setUrl(mSearchAdapter.getItem(position).getAvatar());
                    vecStr.add(channelItem);
                    shareMember();
                }

            }
        });
        mSearchListView.setVisibility(View.GONE);

    }

    /**
     * With nothing selected, the strip and its header area are hidden. The strip width is 50dp
     * times the count, for example three targets give 150dp in pixels, with height -1, which is
     * MATCH_PARENT. It then refreshes the title button without a click and hands vecStr to the
     * strip adapter.
     */
    private void reLayout() {
        if(vecStr.size()==0){
            horizon_listview.setVisibility(View.GONE);
            findView(R.id.rl_search_head).setVisibility(View.GONE);
        }else{
            horizon_listview.setVisibility(View.VISIBLE);
            findView(R.id.rl_search_head).setVisibility(View.VISIBLE);
        }
        int position=CommonUtils.dpToPx(IMShareActivity.this,50.0F);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                position*vecStr.size(), -1);
        horizon_listview.setLayoutParams(linearParams);
        changeRightState(false);
        iconsAdapter.setData(vecStr);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Closes only after the picker shared; Back or "完成(n)" there return with the selection.
        switch (requestCode) {
            case IM_SHARE_RESULT:
                if (resultCode == IM_SHARE_RESULT) {
                    finish();
                }
                break;
            default:
        }
    }

    /**
     * Builds the search result list: the recent chats and friends (mSearchSource) whose name, or
     * its pinyin, contains the keyword. Without a usable keyword the list is empty.
     */
    public class LoadContactsTask extends AsyncTask<String, Void, List<ContactItemBean>> {
        /**
         * Set true only when there is no usable keyword and two parameters were passed; the search
         * box always passes one.
         */
        public boolean needLoad;

        private List<ContactItemBean> convertResult(List<ContactItemBean> contacts) {
            // Builds a new list; onPostExecute stores it in the activity's convertResult field.
            List<ContactItemBean> result = new ArrayList<>();
            result.addAll(contacts);
            return result;
        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * A keyword counts only if PinyinUtils.toLikePattern gives a non-empty result; otherwise,
         * or with no keyword, the result is an empty list.
         */
        @Override
        public List<ContactItemBean> doInBackground(String... params) {
            this.needLoad = false;
            String keyword = null;
            boolean isInitLoad = true;
            if (params != null && params.length > 0) {
                keyword = params[0];
                if (!TextUtils.isEmpty(keyword)) {
                    isInitLoad = TextUtils.isEmpty(PinyinUtils.toLikePattern(keyword));
                }
            }
            SYUserManager.getInstance().getCurrentUser().userId();
            List<ContactItemBean> tempList;
            if (isInitLoad) {
                tempList = Collections.emptyList();
                long now = System.currentTimeMillis();
                int len = params.length;
                if (len == 2) {
                    needLoad = true;
                }
            } else {
                // Matching ignores case and spaces: typing "zh ang" gives the key "ZHANG", which
                // is checked against the upper-cased name and its pinyin.
                String key = keyword.toUpperCase(Locale.CHINA).replace(" ", "");
                // Passes the normalised key to the search adapter before the results are
                // delivered.
                mSearchAdapter.setKeyWord(key);
                tempList = new ArrayList<>();
                // Iterates a snapshot, so entries that the friend-list callback adds to
                // mSearchSource during the loop only show up in the next search.
                for (ContactItemBean bean : new ArrayList<>(mSearchSource)) {
                    String name = ContactModelUtil.getShowName(bean);
                    if (name != null && (name.toUpperCase(Locale.CHINA).contains(key)
                            || PinyinUtils.toPinyin(name).toUpperCase(Locale.CHINA).contains(key))) {
                        tempList.add(bean);
                    }
                }
            }

            return convertResult(tempList);
        }

        /**
         * Runs on the main thread: each result gets the current mode flag, and rows whose id is
         * already in vecStr are pre-checked. For example, with "A" selected, a result row with id
         * "A" shows as selected.
         */
        @Override
        public void onPostExecute(List<ContactItemBean> contactList) {
            convertResult = contactList;
            if (mSearchAdapter != null) {
                for (int i=0;i<convertResult.size();i++) {
                    convertResult.get(i).setShowSelect(im_select_state == 1);
                    for (ChannelItem channelItem : vecStr){
                        if(convertResult.get(i).getId().equals(channelItem.getId())){
                            convertResult.get(i).setSelect(true);
                        }
                    }
                }
                mSearchAdapter.addAll(convertResult);
                mSearchAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Logs in, then loads conversations; the recent list gets its adapter only when that load
     * succeeds, and on error it stays empty.
     */
    private void initData() {
        new LoginHelper(this).doLogin();
        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                ConversationProvider provider = (ConversationProvider) data;
                List<ConversationInfo> id = provider.getDataSource();
                List<ConversationInfo> array = new ArrayList<>();
                for (ConversationInfo conversationInfo : id) {
                    // Drops conversations whose id starts with "SRV"; ones with an empty id are
                    // kept.
                    if (StringUtils.isEmpty(conversationInfo.getId()) || !conversationInfo.getId().startsWith("SRV")) {
                        array.add(conversationInfo);
                    }
                }
                mAdapter.setData(array);
                mListView.setAdapter(mAdapter);
                // Recent chats go into mSearchSource before any friends, so loadFriendsForSearch
                // can skip friends already present.
                for (ConversationInfo conversationInfo : array) {
                    mSearchSource.add(new ContactItemBean().covertConversation(conversationInfo));
                }
                loadFriendsForSearch();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
    }

    /**
     * Adds the friends that are not already a recent chat to mSearchSource.
     */
    private void loadFriendsForSearch() {
        // A friend is added only when no entry in mSearchSource has the same id; the inner loop
        // checks every entry instead of stopping at the first match.
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> friends) {
                for (V2TIMFriendInfo friend : friends) {
                    boolean known = false;
                    for (ContactItemBean bean : mSearchSource) {
                        known |= friend.getUserID().equals(bean.getId());
                    }
                    if (!known) {
                        mSearchSource.add(new ContactItemBean().covertTIMFriend(friend));
                    }
                }
            }

            @Override
            public void onError(int code, String desc) {
                // Search then covers the recent chats only.
            }
        });
    }

    /**
     * 设置AlphaSideBar
     */
    private void setSlideBar() {
        // The side bar is wired to the search list and overlay text but stays hidden.
        alphaBar = (AlphaSideBar) this.findViewById(R.id.alphaView);
        alphaBar.setVisibility(View.GONE);
        alphaBar.setListView(mSearchListView);
        txtOverlay = (TextView) findViewById(R.id.tv_window);
        alphaBar.setTextView(txtOverlay);
    }

    @Override
    public void onClick(View v) {
        // A title-bar tap toggles the mode when nothing is selected, and opens the confirm dialog
        // when something is.
        switch (v.getId()) {
            case R.id.ll_tittle_bar:
                changeRightState(true);
                break;
            default:
        }
    }

    /**
     * Passes both messages on to the picker; whichever is null here stays null there.
     */
    private void startActivityWithAnim(Class<?> clazz) {
        Intent intent = new Intent();
        intent.setClass(this, clazz);
        intent.putExtra("CUSTOMMESSAGE",customMessage);
        intent.putExtra("V2_TIM_MESSAGE", timMessage);
        startActivityForResult(intent, IM_SHARE_RESULT);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Shows either the mode toggle (rightText) or the "完成(n)" button (rightTextSelect), depending
     * on whether vecStr is empty.
     */
    public void changeRightState(boolean isClick) {
        TextView textView = findView(R.id.rightText);
        TextView multiSelectView = findView(R.id.rightTextSelect);
        // With targets selected, the state is forced to multi mode and the button shows the count,
        // for example "完成(2)"; a click on it then opens the confirm dialog.
        int counts = vecStr.size();
        if (counts == 0) {
            ids.clear();
            multiSelectView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            // On a click, both adapters are told to switch their select flag, and the label and
            // state are then read back from mAdapter.
            if (isClick) {
                mAdapter.setShowSelect();
                mSearchAdapter.setShowSelect();
                //注释：mAdapter.getCount()==0逻辑处理有问题，因为点击上面两行代码业务则会发生变化，下面判断则要进行原始状态相反处理
                if(mAdapter.getCount() == 0)
                {
                    //多选状态
                    if (im_select_state == 1)
                    {
                        textView.setText("多选");
                        im_select_state =0;
                    }
                    //单选状态
                    else
                    {
                        textView.setText("单选");
                        im_select_state =1;
                    }
                }
                else
                {
                    // The label names the other mode: "多选" while in single mode (state 0) and "单选"
                    // while in multi mode (state 1).
                    if (!mAdapter.isShowSelect()) {
                        textView.setText("多选");
                        im_select_state = 0;
                    } else {
                        textView.setText("单选");
                        im_select_state =1;
                    }
                }
            } else {
                // Without a click, the mode is read from the first recent row, or reset to single
                // when there are no rows.
                if (mAdapter != null && mAdapter.getCount() != 0) {
                    //为False时则为单选模式
                    if (mAdapter != null && mAdapter.getCount() > 0 && !mAdapter.getItem(0).isShowSelect()) {
                        textView.setText("多选");
                        im_select_state =0;
                    } else {
                        textView.setText("单选");
                        im_select_state =1;
                    }
                } else {
                    textView.setText("多选");
                    im_select_state =0;
                }

            }
        } else {
            im_select_state =1;
            textView.setVisibility(View.GONE);
            multiSelectView.setVisibility(View.VISIBLE);
            multiSelectView.setText("完成(" + counts + ")");
            if (isClick){
                shareMember();
            }
        }
    }

    /**
     * The static selection and mode are reset first, so a new share never starts with picks from
     * an earlier one. initView runs before initData because the conversation callback uses
     * mAdapter and mListView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_share_select_list_view);
        vecStr.clear();
        im_select_state = 0;
        try{
            // A failed cast is printed and the field stays null.
            customMessage = (CustomMessage) getIntent().getSerializableExtra("CUSTOMMESSAGE");
        } catch (Exception e){
            e.printStackTrace();
        }

        try{
            timMessage = (V2TIMMessage) getIntent().getSerializableExtra("V2_TIM_MESSAGE");
        } catch (Exception e){
            e.printStackTrace();
        }
        initView();
        initData();

    }

    @Override
    public void onResume() {
        super.onResume();
        // iconsAdapter is set in initView, so this guard only matters if onResume runs before it.
        if (null != iconsAdapter){
            reLayout();
        }
        if (null != mAdapter){
            for (int i = 0; i < mAdapter.getCount(); i ++){
                mAdapter.updataState(i,false);
                for (int j = 0; j < vecStr.size(); j ++){
                    if(mAdapter.getItem(i).getId().equals(vecStr.get(j).getId())){
                        mAdapter.updataState(i,true);
                    }
                }
            }
        }


        if (null != mSearchAdapter){
            for (int i = 0; i < mSearchAdapter.getCount(); i ++){
                mSearchAdapter.updataState(i,false);
                for (int j = 0; j < vecStr.size(); j ++){
                    if(mSearchAdapter.getItem(i).getId().equals(vecStr.get(j).getId())){
                        mSearchAdapter.updataState(i,true);
                    }
                }
            }
            mSearchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the confirm dialog with the targets, the custom message's title when there is one, and
     * an optional note field.
     */
    private void shareMember() {
        CommonDialog dialog =new CommonDialog(IMShareActivity.this, R.layout.ydy_share_im_dialog, null);
        dialog.show();

        RecyclerView horizon_dialog_listview =dialog.findView(R.id.horizon_dialog_listview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(IMShareActivity.this,LinearLayoutManager.HORIZONTAL,false);
        horizon_dialog_listview.setLayoutManager(linearLayoutManager);
        ImIconHorizontalAdapter imIconHorizontalAdapter =new ImIconHorizontalAdapter(IMShareActivity.this,vecStr);
        horizon_dialog_listview.setAdapter(imIconHorizontalAdapter);
        TextView tvShareImDialogTitle = dialog.findView(R.id.tvShareImDialogTitle);
        if (customMessage != null) {
            tvShareImDialogTitle.setText(customMessage.getTitle());
        }
        final EditText im_dialog_edit = dialog.findView(R.id.im_dialog_edit);
        Button im_dialog_cancel = dialog.findView(R.id.im_dialog_cancel);
        im_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel clears vecStr only in single mode, judged by the first recent row or by
                // im_select_state when there are none, so that in multi mode the picks stay.
                if (mAdapter.getCount() == 0 ? im_select_state != 1 : !mAdapter.getItem(0).isShowSelect()){
                    vecStr.clear();
                }
                dialog.dismiss();
            }
        });
        Button im_dialog_ok = dialog.findView(R.id.im_dialog_ok);
        im_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Gson jsonParser = new Gson();
                // Gson writes the custom message as JSON; this runs whichever message type is
                // sent.
                String customMessageString = jsonParser.toJson(customMessage);
                final String editText = im_dialog_edit.getText().toString();
                for (final ChannelItem channelItem:vecStr) {
                    // Chat type 1 is a one-to-one send; any other value is sent as a group.
                    final boolean finalIsGroup = channelItem.getChat_type() == 1 ? false : true;
                    if (timMessage != null) {
                        // Forwards the given message; only after it succeeds is a non-empty note
                        // sent to the same target as a separate text message.
                        IMHelps.instance().sendMessage(timMessage, finalIsGroup,
                                channelItem.getId(),
                                "",
                                "",
                                new IUIKitCallBack() {

                                    @Override
                                    public void onSuccess(Object data) {
                                        if (StringUtils.isNotEmpty(editText)) {
                                            V2TIMMessage message = V2TIMManager.getMessageManager().createTextMessage(editText);
                                            IMHelps.instance().sendMessage(message, finalIsGroup,
                                                    channelItem.getId(),
                                                    editText,
                                                    channelItem.getName(),
                                                    null);
                                        }
                                    }

                                    @Override
                                    public void onError(String module, int errCode, String errMsg) {

                                    }
                                });
                    } else {
                        // Sends the JSON bytes as a custom message, passing the title, or the
                        // description when the title is empty, then the title, to the helper.
                        V2TIMMessage message = V2TIMManager.getMessageManager().createCustomMessage(customMessageString.getBytes());

                        IMHelps.instance().sendMessage(message, finalIsGroup,
                                channelItem.getId(),
                                StringUtils.isEmpty(customMessage.getTitle())?customMessage.getDesc():customMessage.getTitle(),
                                customMessage.getTitle(),
                                new IUIKitCallBack() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        if (StringUtils.isNotEmpty(editText)) {
                                            V2TIMMessage message = V2TIMManager.getMessageManager().createTextMessage(editText);
                                            IMHelps.instance().sendMessage(message,  finalIsGroup,
                                                    channelItem.getId(),
                                                    editText,
                                                    channelItem.getName(),
                                                    null);
                                        }
                                        // The success toast appears once for each target whose
                                        // custom message was sent.
                                        ToastHelper.showShortToast(mContext, "分享成功");
                                    }

                                    @Override
                                    public void onError(String module, int errCode, String errMsg) {

                                    }
                                });
                    }
                }
                // The loop does not wait for the send callbacks; the selection is cleared and the
                // screen closes right after the sends start.
                vecStr.clear();
                dialog.dismiss();
                finish();

            }
        });
        RelativeLayout dialog_content = dialog.findView(R.id.dialog_content);
        TextView im_dialog_content = dialog.findView(R.id.im_dialog_content);
        ImageView im_dialog_header =dialog.findView(R.id.im_dialog_header);
        dialog.setCancelable(true);
    }
}
