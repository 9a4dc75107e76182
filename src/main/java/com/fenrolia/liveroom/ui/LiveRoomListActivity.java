/*
 * Shows a two-column, pull-to-refresh grid of live rooms for one organisation alias, and lets the
 * user start or join a room through TUILiveRoom. onCreate builds the views, then initData copies
 * the current user into AppConstants statics and logs into TUILogin. onResume loads page 1, and
 * each later page is fetched with the page counter and the sortInfo cursor and appended by
 * ListAdapter. Tapping a room either destroys and recreates the user's own room or enters someone
 * else's. The title-bar icon runs a chain: getInfoData, then getRoomId, then destroyRoom, then
 * createRoom, or shows AuthenDialog when no AliUserInfo comes back.
 */
package com.fenrolia.liveroom.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenrolia.liveroom.bean.AutnInfoBean;
import com.fenrolia.liveroom.bean.LiveRoomListBeaan;
import com.fenrolia.liveroom.bean.RoomIdBean;
import com.fenrolia.liveroom.req.AutnInfoRequest;
import com.fenrolia.liveroom.req.LiveRoomGetRoomIdReq;
import com.fenrolia.liveroom.req.LiveRoomListReq;
import com.fenrolia.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.fenrolia.tim.yun.utils.Constants;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.shehuan.niv.NiceImageView;
import com.tencent.liteav.liveroom.TUILiveRoom;
import com.tencent.liteav.liveroom.TUILiveRoomListener;
import com.tencent.liteav.liveroom.model.LiveRoomManager;
import com.tencent.liteav.liveroom.model.TRTCLiveRoom;
import com.tencent.liteav.liveroom.model.TRTCLiveRoomCallback;
import com.tencent.liteav.liveroom.model.TRTCLiveRoomDef;
import com.tencent.liteav.liveroom.req.LoginAccountRequest;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuicore.interfaces.TUILoginListener;
import com.veldania.base.BaseActivity;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.module.User;
import com.veldania.im.R;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;
import com.veldania.fenrolia.view.EmptyView;

import ui.notice.DialogHelper;
import ui.notice.ToastHelper;
import app.core2.AppPreferences;
import app.util.AppConstants;
import app.util.CommonUtils;
import app.util.StringUtils;
import app.net2.OkHttpHelper;
import app.common.RouteNavigator;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 直播间列表
 */
public class LiveRoomListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag for the room-destroy and TUILogin connection messages.
     */
    public static final String TAG = "LiveRoomListActivity";

    /**
     * Loading and empty panel views; changeState toggles this panel against refreshLayoutHome.
     */
    public LinearLayout linHomeLoading;
    public TextView tvHomeLoadContent;
    public ImageView ivHomeLoading;
    public SmartRefreshLayout refreshLayoutHome;
    public RecyclerView recyclerViewInfomationList;
    public EmptyView mEmptyView;
    public ListAdapter listAdapter;
    /**
     * View-state codes understood by changeState; any other value leaves visibility unchanged.
     */
    public final int NORMAL = 0;
    public final int ERROR = 1;
    public final int NO_NET = 2;
    /**
     * Counts createRoom results of -100. It starts at 1 and is raised before the check, so results
     * raising it to 2 and 3 retry and the one raising it to 4 stops, allowing two re-login
     * retries. Being a field, the count carries over across createRoom calls.
     */
    public int reCount = 1;
    /**
     * Counts enterRoom login retries in the same way reCount does for createRoom.
     */
    private int enterReCount = 1;
    /**
     * A value of 1 makes the adapter replace its data, and any higher value makes it append.
     * Load-more raises it; refresh and onResume reset it to 1.
     */
    public int page = 1;
    public int pageSize = 20;
    /**
     * Paging cursor sent with each list request. It holds the orderId of the last room in the
     * latest non-empty page and is reset to empty whenever page returns to 1.
     */
    public String sortInfo = "";
    /**
     * Read from the launch intent; sent with the list request, the room-id request and createRoom.
     */
    public String org_alias;
    /**
     * Both listeners are kept so onDestroy can pass the same instances to
     * TUILogin.removeLoginListener.
     */
    private TUILoginListener mLoginListener;
    private TUILoginListener mSecondLoginListener;



    /**
     * NORMAL hides the panel and shows the list. ERROR and NO_NET hide the list and show the panel
     * with a matching drawable and message; only ERROR also forces the text visible.
     */
    private void changeState(int type) {
        if (type == NORMAL) {
            linHomeLoading.setVisibility(View.GONE);
            refreshLayoutHome.setVisibility(View.VISIBLE);
        } else if (type == ERROR) {
            linHomeLoading.setVisibility(View.VISIBLE);
            refreshLayoutHome.setVisibility(View.GONE);
            ivHomeLoading.setBackgroundResource(R.drawable.bg_no_data);
            tvHomeLoadContent.setText("暂无数据~");
            tvHomeLoadContent.setVisibility( View.VISIBLE);
        }else if (type == NO_NET) {
            linHomeLoading.setVisibility(View.VISIBLE);
            refreshLayoutHome.setVisibility(View.GONE);
            ivHomeLoading.setBackgroundResource(R.drawable.bg_no_net);
            tvHomeLoadContent.setText("网络异常~");
        }
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK lets the caller pass a non-Activity Context, such as the application
     * context. The alias is read back in initData.
     */
    public static void invoke(Context context,String org_alias) {
        Intent intent = new Intent(context, LiveRoomListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("org_alias", org_alias);
        context.startActivity(intent);
    }

    /**
     * Sets a listener on the shared TUILiveRoom, then asks it to create roomId with tagPrefix,
     * userToken and org_alias; only onRoomCreate acts on the result.
     */
    private void createRoom(int roomId) {
        TUILiveRoom mLiveRoom = TUILiveRoom.sharedInstance(mContext);
        mLiveRoom.setListener(new TUILiveRoomListener() {
            @Override
            public void onRoomCreate(int code, String msg) {
                if (code == -100) {
                    reCount++;
                    ToastHelper.showShortToast(mContext, "登陆超时");
                    // Code -100 logs in again with the same AppConstants credentials initData
                    // uses. A successful login calls createRoom again, which sets a fresh
                    // listener; other codes are ignored.
                    if (reCount <= 3) {
                        TUILogin.login(mContext, Constants.GET_SDK_APPID(mContext), AppConstants.lastState, AppConstants.userName, new TUICallback() {
                            @Override
                            public void onError(int i, String s) {
                                ToastHelper.showShortToast(mContext, s);
                            }
                            @Override
                            public void onSuccess() {
                                Log.i("tttt", "成功");
                                createRoom(roomId);
                            }
                        });
                    }
                }
            }

            @Override
            public void onRoomEnter(int code, String msg) {
            }
        });
        // The listener is set before this call so the create result reaches it.
        mLiveRoom.createRoom(roomId, AppConstants.tagPrefix, AppConstants.userToken, org_alias);
    }

    /**
     * Joins an existing room. The click handler passes liveThumb as pic, the anchor nickname as
     * title and the anchor image as listPic.
     */
    private void enterRoom(int roomId, long live_Id,String pic,String title,String listPic) {

        TUILiveRoom mLiveRoom = TUILiveRoom.sharedInstance(mContext);
        mLiveRoom.setListener(new TUILiveRoomListener() {
            @Override
            public void onRoomCreate(int code, String msg) {

            }

            @Override
            public void onRoomEnter(int code, String msg) {
                // A -100 result triggers another login followed by another enterRoom with the same
                // arguments, until enterReCount exceeds the retry limit.
                if (code == -100){
                    ToastHelper.showShortToast(mContext, "登陆超时");
                    enterReCount++;
                    if (enterReCount > 3)
                        return;

                    TUILogin.login(mContext, Constants.GET_SDK_APPID(mContext), AppConstants.lastState, AppConstants.userName, new TUICallback() {
                        @Override
                        public void onError(int i, String s) {
                            ToastHelper.showShortToast(mContext, s);
                        }
                        @Override
                        public void onSuccess() {
                            Log.i("tttt", "成功");
                            enterRoom(roomId,live_Id,pic,title,listPic);
                        }
                    });

                }
            }
        });
        // Note the order: listPic (anchor image) goes before pic (thumbnail) here, so the
        // arguments are not in the order this method receives them.
        mLiveRoom.enterRoom(roomId, AppConstants.tagPrefix, live_Id,listPic, pic, title);
    }


    /**
     * 直播间列表
     */
    private void getData() {
        // Requests one page of rooms for org_alias, using the page and sortInfo set below, and
        // parses the body with Gson into LiveRoomListBeaan.
        LiveRoomListReq request = new LiveRoomListReq(10001, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst baseRequst) {
                JsonObject json = baseRequst.getBaseResponse().getBodyJsonObject();
                if (json != null) {
                    LiveRoomListBeaan baseBean = new Gson().fromJson(json, LiveRoomListBeaan.class);
                    // For a non-empty page, the adapter receives the rooms and the last room's
                    // orderId becomes the next cursor. For example, a page of 20 rooms stores the
                    // orderId of index 19.
                    if (baseBean != null && baseBean.getLiveList() != null && baseBean.getLiveList().size() > 0) {
                        changeState(NORMAL);
                        listAdapter.setsListsData(baseBean.getLiveList());

                        int size = baseBean.getLiveList().size();
                        sortInfo = baseBean.getLiveList().get(size - 1).getSortInfo().getOrderId();
                    } else {
                        if (page == 1) {
                            changeState(NORMAL);
                        } else {
                            changeState(NORMAL);
                        }
                        listAdapter.setsListsData(new ArrayList<>());
                    }
                } else {
                    if (page == 1) {
                        changeState(NORMAL);
                    } else {
                        changeState(NORMAL);
                    }
                }
            }

            @Override
            public void onHttpError(BaseRequst baseRequst) {

            }
        });

        // Parameters are set after the callback is built and before the request is handed to
        // OkHttpHelper.
        request.setParams(page, sortInfo, org_alias);

        OkHttpHelper.getInstance().doRequestWithParamString(mContext, request);
    }

    private void getInfoData(){
        // Sent through the signed path. A response with AliUserInfo leads to getRoomId, one
        // without it opens AuthenDialog, and a null body or bean does nothing.
        AutnInfoRequest request = new AutnInfoRequest(10105, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst baseRequst) {
                JsonObject json = baseRequst.getBaseResponse().getBodyJsonObject();
                if (json != null) {
                    AutnInfoBean baseBean = new Gson().fromJson(json, AutnInfoBean.class);
                    if (baseBean != null) {
                        if (baseBean.getAliUserInfo()!=null){
                            getRoomId();
                        }else {
                            showDialog();
                        }
                    }
                }
            }

            @Override
            public void onHttpError(BaseRequst baseRequst) {

            }
        });
        OkHttpHelper.getInstance().doRequestSigned(mContext, request,false);
    }

    private void getRoomId(){

        // The loading dialog is dismissed in both the response and the error callback.
        DialogHelper.showLoadingDialog(this);

        LiveRoomGetRoomIdReq request = new LiveRoomGetRoomIdReq(10001, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst baseRequst) {
                JsonObject json = baseRequst.getBaseResponse().getBodyJsonObject();
                if (json != null) {
                    RoomIdBean bean = new Gson().fromJson(json, RoomIdBean.class);
                    // A room id of 0 does nothing. Otherwise that room is destroyed first and
                    // recreated only if destroyRoom succeeds; a failed destroy is just logged and
                    // no room is created.
                    if (bean.getRoomId()!=0){
                        LiveRoomManager.getInstance().destroyRoom(bean.getRoomId(), new LiveRoomManager.ActionCallback() {
                            @Override
                            public void onError(int code, String desc) {
                                Log.d(TAG, "onFailed: 后台销毁房间失败[" + code);
                            }

                            @Override
                            public void onSuccess() {
                                Log.d(TAG, "onSuccess: 后台销毁房间成功");
                                createRoom(bean.getRoomId());
                            }
                        });
                    }
                }
                // Dismissed here whatever the body held, independent of the destroy and create
                // callbacks.
                DialogHelper.dismissLoadingDialog();
            }

            @Override
            public void onHttpError(BaseRequst baseRequst) {
                DialogHelper.dismissLoadingDialog();
            }
        });
        request.setParams(org_alias);
        OkHttpHelper.getInstance().doRequestWithParamString(mContext, request);
    }

    /**
     * Called when TUILogin reports the user kicked offline; sends LoginAccountRequest with
     * SYUserManager's getUserName2 value.
     */
    private void getUserinfo(){
        LoginAccountRequest request = new LoginAccountRequest(10001, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst baseRequst) {
                baseRequst.getBaseResponse();
            }

            @Override
            public void onHttpError(BaseRequst baseRequst) {

            }
        });
        request.setParams(SYUserManager.getInstance().getUserName2());
        OkHttpHelper.getInstance().doRequestWithParamString(mContext, request);
    }

    private void initData() {
        // Null when the activity is started without the extra.
        org_alias = getIntent().getStringExtra("org_alias");

        // Copies the user into AppConstants statics that the login and room calls read: name to
        // tagPrefix, userId to lastState and image to userToken.
        User user = SYUserManager.getInstance().getCurrentUser();

        if (user!=null){
            AppConstants.tagPrefix = user.getName();
            AppConstants.lastState = user.getUserId();
            AppConstants.userToken = user.getImage();
        }else {
            finish();
        }
        // The KEY_USER_SIG preference becomes the last credential passed to TUILogin.login. A
        // numeric value shows a toast, finishes the activity and returns before any listener or
        // login is set up.
        AppConstants.userName = AppPreferences.getInstance().getString("KEY_USER_SIG");
        boolean isNum = StringUtils.isNumeric(AppConstants.userName);
        if (isNum){
            ToastHelper.showShortToast(mContext, "数据异常，请重新登录");
            finish();
            return;
        }

        // Logs each connection event; being kicked offline also triggers getUserinfo.
        TUILogin.addLoginListener(mLoginListener = new TUILoginListener() {
            @Override
            public void onConnectFailed(int code, String error) {
                super.onConnectFailed(code, error);
                Log.i(TAG, "onConnectFailed");
            }

            @Override
            public void onConnectSuccess() {
                super.onConnectSuccess();
                Log.i(TAG, "onConnectSuccess");
            }

            @Override
            public void onConnecting() {
                super.onConnecting();
                Log.i(TAG, "onConnecting");
            }

            @Override
            public void onKickedOffline() {
                super.onKickedOffline();
                Log.i(TAG, "onKickedOffline");
                getUserinfo();
            }

            @Override
            public void onUserSigExpired() {
                super.onUserSigExpired();
                Log.i(TAG, "onUserSigExpired");
            }
        });

        // Initial login: success is only logged and errors are shown as a toast. The -100 retry
        // paths in createRoom and enterRoom repeat this same call.
        TUILogin.login(mContext, Constants.GET_SDK_APPID(mContext), AppConstants.lastState, AppConstants.userName, new TUICallback() {
            @Override
            public void onError(int i, String s) {
                ToastHelper.showShortToast(mContext, s);
            }
            @Override
            public void onSuccess() {
                Log.i("tttt", "成功");
            }
        });


        // Only forwards each event to the base class; it is stored so onDestroy can unregister it.
        TUILogin.addLoginListener(mSecondLoginListener = new TUILoginListener() {
            @Override
            public void onConnectFailed(int code, String error) {
                super.onConnectFailed(code, error);
            }

            @Override
            public void onConnectSuccess() {
                super.onConnectSuccess();
            }

            @Override
            public void onConnecting() {
                super.onConnecting();
            }

            @Override
            public void onKickedOffline() {
                super.onKickedOffline();
            }

            @Override
            public void onUserSigExpired() {
                super.onUserSigExpired();
            }
        });


    }

    /**
     * Must run before the first getData, which onResume triggers, because the response path uses
     * listAdapter, refreshLayoutHome and the loading views assigned here.
     */
    private void initView() {
        LinearLayout linBack = findView(R.id.common_back);
        linBack.setOnClickListener(this);
        TextView tvTitle = findView(R.id.common_title);
        tvTitle.setText("直播");

        // The right title icon starts the create-room chain through onClick.
        ImageView ivEdit = findViewById(R.id.page_title_right_icon);
        ivEdit.setVisibility(View.VISIBLE);
        ivEdit.setImageResource(R.drawable.icon_send_live);
        ivEdit.setOnClickListener(this);

        linHomeLoading = findViewById(R.id.linHomeLoading);
        tvHomeLoadContent = findViewById(R.id.tvHomeLoadContent);
        ivHomeLoading = findViewById(R.id.ivHomeLoading);

        recyclerViewInfomationList = findViewById(R.id.recyclerViewLiveList);
        refreshLayoutHome = findViewById(R.id.refreshLayoutLiveList);
        // Pull-down refresh and pull-up load-more both use the classic header and footer.
        refreshLayoutHome.setEnableRefresh(true);
        refreshLayoutHome.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayoutHome.setRefreshHeader(new ClassicsHeader(mContext));

        refreshLayoutHome.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting page and cursor makes the response replace the grid rather than extend
                // it.
                page = 1;
                sortInfo = "";
                getData();
                // Both indicators are closed right after getData returns, not from the response
                // callback.
                refreshLayoutHome.finishRefresh();
                refreshLayoutHome.finishLoadMore();
            }
        });
        refreshLayoutHome.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The next page is requested with the cursor left by the previous response.
                // finishLoadMore(1000) closes the footer after 1000 ms.
                page++;
                getData();
                refreshLayoutHome.finishRefresh();
                refreshLayoutHome.finishLoadMore(1000);
            }
        });

        recyclerViewInfomationList.setLayoutManager(new LinearLayoutManager(mContext));
        // This GridLayoutManager is the one the list uses, giving two columns.
        recyclerViewInfomationList.setLayoutManager(new GridLayoutManager(mContext, 2));
        listAdapter = new ListAdapter();
        // The adapter shows this view whenever it holds no items.
        mEmptyView = new EmptyView(mContext, "暂无数据~");
        listAdapter.setEmptyView(mEmptyView);
        recyclerViewInfomationList.setAdapter(listAdapter);

        listAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Only LiveRoomBean items with a non-zero room id and anchor info go on to enter
                // or create a room.
                if (adapter != null) {
                    Object tmp = adapter.getItem(position);
                    if (tmp != null) {
                        if (tmp instanceof LiveRoomListBeaan.LiveRoomBean) {
                            LiveRoomListBeaan.LiveRoomBean entity = (LiveRoomListBeaan.LiveRoomBean) tmp;

                            // A room id of 0 means there is no room to enter.
                            if (entity.getLiveRoom().getRoomId() == 0){
                                return;
                            }
                            if (entity.getAnchorInfo() == null){
                                return;
                            }

                            // The anchor's user id is stored under KEY_ROOM_USERID before either
                            // branch runs.
                            AppPreferences.getInstance().putString("KEY_ROOM_USERID",entity.getAnchorInfo().getUserId());

                            // The anchor opening their own room: recreate it if it still exists, otherwise join it
                            if (entity.getAnchorInfo().getUserId().equals(AppConstants.lastState)){
                                // Looks up the single room id. Code 0 with a non-empty list leads
                                // to destroy then createRoom, and a destroy failure is only
                                // logged. Any other outcome enters the room with the same
                                // arguments a viewer would use.
                                TRTCLiveRoom.sharedInstance(mContext).getRoomInfos(Collections.singletonList(entity.getLiveRoom().getRoomId()), new TRTCLiveRoomCallback.RoomInfoCallback() {
                                    @Override
                                    public void onCallback(int code, String msg, List<TRTCLiveRoomDef.TRTCLiveRoomInfo> list) {
                                        if (code == 0 && list != null && !list.isEmpty()){
                                            Log.d(TAG, "getRoomInfos: info[" + list.get(0).toString());
                                            LiveRoomManager.getInstance().destroyRoom(entity.getLiveRoom().getRoomId(), new LiveRoomManager.ActionCallback() {
                                                @Override
                                                public void onError(int code, String desc) {
                                                    Log.d(TAG, "onFailed: 后台销毁房间失败[" + code);
                                                }

                                                @Override
                                                public void onSuccess() {
                                                    Log.d(TAG, "onSuccess: 后台销毁房间成功");
                                                    createRoom(entity.getLiveRoom().getRoomId());
                                                }
                                            });
                                        }else {
                                            enterRoom(entity.getLiveRoom().getRoomId(),entity.getLiveId(), entity.getLiveThumb(),entity.getAnchorInfo().getNickname(),entity.getAnchorInfo().getUserImage());
                                        }
                                    }
                                });
                            }else {
                                // Any user other than the anchor joins as a viewer.
                                enterRoom(entity.getLiveRoom().getRoomId(),entity.getLiveId(), entity.getLiveThumb(),entity.getAnchorInfo().getNickname(),entity.getAnchorInfo().getUserImage());
                            }

                        }
                    }
                }
            }
        });

    }

    /**
     * Non-cancelable, so the user must choose. agreed opens RouteNavigator.openBindZfbNumber, and
     * unAgreed does nothing.
     */
    private void showDialog(){
        AuthenDialog menuDialogFragment = new AuthenDialog(new AuthenDialog.CallBackState() {
            @Override
            public void agreed() {
                RouteNavigator.openBindZfbNumber();
            }

            @Override
            public void unAgreed() {

            }
        });
        // Shown centred through the fragment manager.
        menuDialogFragment.setGravity(Gravity.CENTER);
        menuDialogFragment.setCancelable(false);
        if (menuDialogFragment.isAdded()) {
            menuDialogFragment.dismiss();
        } else {
            menuDialogFragment.show(getSupportFragmentManager());
        }
    }

    @Override
    public void onClick(View v) {
        // Back finishes the activity; the title icon starts getInfoData.
        if (v.getId() == R.id.common_back) {
            finish();
        } else if (v.getId() == R.id.page_title_right_icon) {
            getInfoData();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        super.setContentView(R.layout.activity_live_room_list);

        initView();
        // initData runs after initView, and the list itself is first loaded by onResume.
        initData();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The list reloads from page 1 with an empty cursor on every resume.
        page = 1;
        sortInfo = "";
        getData();
    }

    @Override
    public void onDestroy() {
        // Unregisters both login listeners so TUILogin stops calling back into this finished
        // activity.
        if (mLoginListener != null) {
            TUILogin.removeLoginListener(mLoginListener);
        }
        if (mSecondLoginListener != null) {
            TUILogin.removeLoginListener(mSecondLoginListener);
        }
        super.onDestroy();
    }

    /**
     * Inner class that reads the activity's page to choose between appending and replacing. It
     * binds rooms to item_live_list.
     */
    public class ListAdapter extends BaseQuickAdapter<LiveRoomListBeaan.LiveRoomBean, BaseViewHolder> {

        /**
         * Buffer refilled on every setsListsData call before being passed to the adapter.
         */
        public ArrayList<LiveRoomListBeaan.LiveRoomBean> sLists = new ArrayList<>();

        public ListAdapter() {
            super(R.layout.item_live_list);
        }

        /**
         * Trace: page 1 with 20 rooms calls replaceData, showing 20 items. page 2 with 20 more
         * calls addData, giving 40; a null or empty list adds nothing.
         */
        public void setsListsData(List<LiveRoomListBeaan.LiveRoomBean> list) {
            if (sLists == null) {
                sLists = new ArrayList<>();
            }
            sLists.clear();
            if (list != null && list.size() > 0) {
                sLists.addAll(list);
            }

            if (page != 1) {
                addData(sLists);
            } else {
                replaceData(sLists);
            }
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, LiveRoomListBeaan.LiveRoomBean item) {
            if (item != null) {
                ImageView ivLiveRoomBg = holder.getView(R.id.ivLiveRoomBg);
                NiceImageView ivLiveHead = holder.getView(R.id.ivLiveHead);
                TextView tvLiveName = holder.getView(R.id.tvLiveName);

                if (item.getAnchorInfo()!=null){
                    tvLiveName.setText(item.getAnchorInfo().getNickname());
                    GlideEngine.loadImageCicle(ivLiveHead,item.getAnchorInfo().getUserImage());
                }

                GlideEngine.loadCornerImage(ivLiveRoomBg, item.getLiveThumb(),null, CommonUtils.dpToPx(LiveRoomListActivity.this.mContext,16.0F));
            }
        }
    }


}
