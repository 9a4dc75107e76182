/*
 * Hosts the app's five main tabs as fragments in one container and switches between them with a
 * radio group, keeping tab index, fragment array position and radio button in step. On create it
 * starts services and logs in to IM. If the activity was opened from an IM notification, the login
 * success callback routes to a web page or a chat. It then fetches the user profile and either
 * forces an area choice (a dialog, then a three-level picker filled from an asset JSON file) or
 * checks location permission, and in both cases ends by fetching a server list of popups shown one
 * after another. Back presses go to the home tab first, then need a second press within two
 * seconds to close every activity.
 */
package com.veldania.fenrolia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fenrolia.IMHelps;
import com.fenrolia.shortvideo.TXCSDKService;
import com.fenrolia.shortvideo.publish.req.LoginLocationReq;
import com.fenrolia.tim.LoginHelper;
import com.fenrolia.tim.uikit.component.UnreadCountTextView;
import com.fenrolia.tim.yun.chat.ChatActivity;
import com.fenrolia.tim.yun.conversation.ConversationFragment;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.liteav.liveroom.req.LiveRoomDestroyReq;
import com.umeng.commonsdk.UMConfigure;
import com.veldania.CommonAppContext;
import com.veldania.base.BaseActivity;
import com.veldania.base.BaseCompatActivity;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.interBean.CallBackInterface;
import com.veldania.common.module.User;
import com.veldania.common.utils.UmengSocialManager;
import com.veldania.common.view.WebSrcViewX5Activity;
import com.veldania.common.volley.base.IRequest;
import com.veldania.fenrolia.Entity.AddressInfo;
import com.veldania.fenrolia.Entity.AreaInfo;
import com.veldania.fenrolia.Entity.CityInfo;
import com.veldania.fenrolia.Entity.ProvinceInfo;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.dialog.AppsStartDialog;
import com.veldania.fenrolia.dialog.SelectAddressDialog;
import com.veldania.fenrolia.fragment.CommunityFragment;
import com.veldania.fenrolia.fragment.HomeFragment;
import com.veldania.fenrolia.fragment.MineFragment;
import com.veldania.fenrolia.fragment.ShopMallFragment;
import com.veldania.fenrolia.module.AppStartModuleBean;
import com.veldania.fenrolia.module.MemberCenterBean;
import com.veldania.fenrolia.req.BindAddressRequest;
import com.veldania.fenrolia.req.ShareListRequest;
import com.veldania.login.req.LoginAccountRequest;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

import app.core.AppConfig;
import app.core.ActivityStack;
import app.ui.dialog.DialogUtils2;
import app.emoji.ListItem;
import app.sdk.core.handler.ExistLockedHandler;
import ui.notice.ToastHelper;
import app.core2.AppPreferences;
import app.util.AppConstants;
import app.util.ClipboardUtils;
import app.util.JsonUtils;
import app.sdk.core.util.PermissionChecker;
import app.util.PermissionUtils;
import app.util.StringUtils;
import app.net2.OkHttpHelper;
import app.sdk.template.TemplateUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面
 *
 */

@Route(path = "/activity/MainActivity")
public class MainActivity extends BaseActivity {
    /**
     * Log tag, used by the address-loading and asset-reading methods.
     */
    public static final String TAG = "MainActivity";
    public RadioGroup radio_group_button;
    public RadioButton radio_button_tab_home;
    public RadioButton radio_button_task;
    public RadioButton radio_button_message;
    public RadioButton radio_button_user;
    public RadioButton radio_button_mall;
    public UnreadCountTextView conversation_unread;
    /**
     * Tab indices double as positions in mHomeFragments and as the cases in setCurrentPage, so all
     * three must stay in the same order.
     */
    public static final int TAB_INDEX_HOME = 0;
    public static final int TAB_INDEX_LOAN = 1;
    public static final int TAB_INDEX_MALL = 2;
    public static final int TAB_INDEX_Message = 3;
    public static final int TAB_INDEX_USER = 4;
    /**
     * Kept in a field so its own callback can dismiss it before opening the picker.
     */
    public SelectAddressDialog selectorDialog;
    /**
     * Popups from the last successful getPopList response, shown in list order by showStartDialog.
     */
    public List<AppStartModuleBean.StartBean> startList = new ArrayList<>();
    /**
     * Index of the popup most recently chained in after a previous one closed.
     */
    public int appIdex = 0;
    /**
     * Starts on home; exitApp2Click reads it to decide whether back should first return to home.
     */
    public int mCurrentIndex = TAB_INDEX_HOME;
    /**
     * Null until initData builds it; refreshTab guards against that case.
     */
    public Fragment[] mHomeFragments = null;
    public MineFragment mineFragment;
    /**
     * Message code of the delayed message that ends the two-second exit window.
     */
    public static final int MSG_EXIST_LOCKED = 257;
    /**
     * True only between a first back press on the home tab and the delayed reset two seconds
     * later.
     */
    public boolean canExist = false;
    /**
     * Parallel nested lists: cities.get(p) holds the cities of province p, and
     * counties.get(p).get(c) holds the areas of city c in that province.
     */
    public final List<ProvinceInfo> provinces = new ArrayList<>();
    public final List<List<CityInfo>> cities = new ArrayList<>();
    public final List<List<List<AreaInfo>>> counties = new ArrayList<>();
    /**
     * Name-only mirrors of the three object lists, built in the same loop so picker indices line
     * up with object indices.
     */
    public final List<String> provinceString = new ArrayList<>();
    public final List<List<String>> citiesString = new ArrayList<>();
    public final List<List<List<String>>> countiesString = new ArrayList<>();

    public User mUserBean;
    /**
     * Last picked indices, used as the picker's initial selection, and the matching names; both
     * start at the first entry and empty names.
     */
    public int[] workAddressIdArray = {0, 0, 0};
    public String[] workAddressArray = {"", "", ""};

    /**
     * Notification extras, filled by initData only when type is "IM" and read later in the IM
     * login success callback.
     */
    public String type;
    public String senderId;
    public String url;
    public String nickName;
    public int chatType;

    /**
     * Clipboard setup runs before the activity starts, using the caller's context.
     */
    public static void invoke(Context context) {
        ClipboardUtils.initClipboard(context);
        Intent homeIntent = new Intent(context, MainActivity.class);
        context.startActivity(homeIntent);
    }

    @Override
    public int getTitleBarId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: initViews must run before initData, because initData calls
        // setCurrentPage, which checks radio buttons. getUserinfo comes after initData because its
        // callbacks use mineFragment.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        TXCSDKService.init(getApplicationContext());
        initViews();
        initData();
        getUserinfo();
        destroyRoomSelf();

        //解压模板
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TemplateUtils.unzipFromStream(getAssets().open("detail_content_2.zip"), TemplateUtils.getTemplatePath(mContext));
                    Log.i("life", "TemplateUtils.getTemplatePath===" + TemplateUtils.getTemplatePath(mContext));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // The IM extras were already read by initData, so they are ready when this callback fires
        // after login.
        new LoginHelper(mContext).doLogin(true, new LoginHelper.LoginCallBack() {
            @Override
            public void onSuccess(Object email) {
                Log.i("LoginHelper", "LoginHelper: onSuccess");
                IMHelps.instance().initUnreadMessage(conversation_unread);

                // For example, type "IM" with a non-empty url opens the web page; with no url and
                // a C2C chatType, the sender's messages are marked read and a one-to-one chat
                // opens; a group chatType does the same for the group.
                if ("IM".equals(type)) {
                    if (!StringUtils.isEmpty(url)) {
                        WebSrcViewX5Activity.invoke(mContext, url, "");
                    } else if (chatType == V2TIMConversation.V2TIM_CONVERSATION_C2C) {
                        V2TIMManager.getMessageManager().markC2CMessageAsRead(senderId, null);
                        ChatActivity.invokeC2C(mContext, nickName, senderId);
                    } else if (chatType == V2TIMConversation.V2TIM_CONVERSATION_GROUP) {
                        V2TIMManager.getMessageManager().markGroupMessageAsRead(senderId, null);
                        ChatActivity.invokeGroup(mContext, senderId);
                    }
                }
            }

            @Override
            public void onError(String cid, int error, String msg) {

            }
        });
    }


    //销毁自己的房间
    private void destroyRoomSelf() {

        // A saved room id means a live room was left open earlier; a destroy request is sent with
        // room id, live id and "0".
        if (!StringUtils.isEmpty(AppPreferences.getInstance().getString("KEY_ROOM_ROOMID"))) {
            LiveRoomDestroyReq mLiveRoomDestroyReq = new LiveRoomDestroyReq(10001, new IRequst() {
                @Override
                public void onHttpResponse(BaseRequst request) {
                    BaseResponse baseResponse = request.getBaseResponse();
                    // Both keys are cleared only when the response has a JSON body; otherwise they
                    // stay and the next onCreate sends the request again.
                    if (baseResponse.getBodyJsonObject() != null) {
                        AppPreferences.getInstance().putString("KEY_ROOM_ROOMID", "");
                        AppPreferences.getInstance().putString("KEY_ROOM_LIVEID", "");
                    }
                }

                @Override
                public void onHttpError(BaseRequst request) {

                }

            });
            mLiveRoomDestroyReq.setParams(AppPreferences.getInstance().getString("KEY_ROOM_ROOMID"), AppPreferences.getInstance().getString("KEY_ROOM_LIVEID"), "0");
            OkHttpHelper.getInstance().doRequestWithParamString(mContext, mLiveRoomDestroyReq);
        }
    }

    public void initData() {
        // IM extras are read only when type equals "IM"; otherwise those fields stay null and
        // chatType stays 0.
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        if ("IM".equals(type)) {

            senderId = intent.getStringExtra("senderId");
            url = intent.getStringExtra("url");
            chatType = intent.getIntExtra("chatType", -1);
            nickName = intent.getStringExtra("nickName");
        }
        User user = SYUserManager.getInstance().getUser();
        // Fire-and-forget request with no callback.
        LoginLocationReq req = new LoginLocationReq(111, null);
        req.setParams();
        OkHttpHelper.getInstance().doRequestWithParamString(this, req);
        // Copies fields from the stored user into AppConstants; skipped when no user is stored.
        if (user != null) {
            AppConstants.tagPrefix = user.getName();
            AppConstants.lastState = user.getUserId();
            AppConstants.userToken = user.getImage();
        }

        // An ORG_ALIAS extra opens the community home screen on top of this one.
        String orgAlias = getIntent().getStringExtra("ORG_ALIAS");
        if (!StringUtils.isEmpty(orgAlias)) {
            CommunityHomeActivity.invoke(mContext, orgAlias);
        }
        //友盟初始化
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "360", UMConfigure.DEVICE_TYPE_PHONE, "");

        HomeFragment homeFragment = new HomeFragment();
        ShopMallFragment shopMallFragment = new ShopMallFragment();
        CommunityFragment communityFragment = new CommunityFragment();
        ConversationFragment conversationFragment = new ConversationFragment();
        mineFragment = new MineFragment();
        // Array order fixes the tab mapping: 0 home, 1 community (task button), 2 mall, 3
        // conversation, 4 mine.
        mHomeFragments = new Fragment[]{homeFragment, communityFragment, shopMallFragment, conversationFragment, mineFragment};
        // All five fragments are added once and later only hidden or shown, so each keeps its
        // state across tab switches; home starts visible.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.home_container, homeFragment)
                .add(R.id.home_container, communityFragment)
                .add(R.id.home_container, shopMallFragment)
                .add(R.id.home_container, conversationFragment)
                .add(R.id.home_container, mineFragment)
                .show(homeFragment)
                .hide(communityFragment)
                .hide(shopMallFragment)
                .hide(conversationFragment)
                .hide(mineFragment)
                .commit();
        // If checking the home button changes its state, RadioGroup calls the listener from
        // initViews, which runs refreshTab.
        setCurrentPage(mCurrentIndex);
        UmengSocialManager.initSdk(CommonAppContext.sInstance);

    }

    public void initViews() {

        conversation_unread = findView(R.id.conversation_unread);
        radio_group_button = (RadioGroup) findViewById(R.id.radio_group_button);
        radio_button_tab_home = (RadioButton) findViewById(R.id.radio_button_tab_home);
        radio_button_task = (RadioButton) findViewById(R.id.radio_button_task);
        radio_button_mall = (RadioButton) findViewById(R.id.radio_button_mall);
        radio_button_message = findView(R.id.radio_button_message);
        radio_button_user = (RadioButton) findViewById(R.id.radio_button_user);
        // Maps the checked button id to a tab index, then refreshTab swaps fragments; unknown ids
        // leave the index unchanged.
        radio_group_button.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.radio_button_tab_home:
                        mCurrentIndex = TAB_INDEX_HOME;
                        break;
                    case R.id.radio_button_task:
                        mCurrentIndex = TAB_INDEX_LOAN;

                        // Set to true on the first visit to the task tab.
                        if (!isInitTask) {
                            isInitTask = true;
                        }

                        break;
                    case R.id.radio_button_mall:
                        mCurrentIndex = TAB_INDEX_MALL;
                        break;
                    case R.id.radio_button_message:
                        mCurrentIndex = TAB_INDEX_Message;
                        break;
                    case R.id.radio_button_user:
                        mCurrentIndex = TAB_INDEX_USER;
                        // Selecting the user tab fetches income here, and refreshTab's call to
                        // setCurrentPage case 4 calls getIncomeInfo again.
                        mineFragment.getIncomeInfo();
                        break;
                    default:
                        break;
                }
                refreshTab(mCurrentIndex);
            }
        });
    }

    /**
     * Empty because this activity's requests use their own IRequst callbacks, not these hooks.
     */
    @Override
    public void onHttpStart(IRequest request) {
    }

    @Override
    public void onHttpResponse(IRequest request) {
    }

    @Override
    public void onHttpError(IRequest request) {
    }

    /**
     * 将结果分发给各个fragment
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The same result goes to all five fragments, so each must check requestCode itself. This
        // throws if called before initData sets the array.
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment item : mHomeFragments)
            item.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back behaviour never runs; exitApp2Click decides.
        exitApp2Click();
    }

    //延时消息到达后取消退出状态
    public ExistLockedHandler mHandlerExistLocked = new ExistLockedHandler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_EXIST_LOCKED) {
                canExist = false;
            }
        }
    };


    /**
     * Example: on home, the first press sets canExist and schedules the reset in 2000 ms; a second
     * press within that time finishes this and every stacked activity. On any other tab, a press
     * only switches to home and does not open the window.
     */
    private void exitApp2Click() {
        //双击返回键直接退出应用
        if (canExist) { //已经按下一次退出键
            finish();
            ActivityStack.getInstance().finishAll();
        } else { //第一次按下
            //判断当前是否为首页
            if (mCurrentIndex != TAB_INDEX_HOME) { //不在首页则跳转到首页
                // Only checks the home button; the fragment swap happens through the radio group
                // listener.
                setCurrentPage(TAB_INDEX_HOME);
                return;
            }
            // Removing a pending reset restarts the two-second window from this press.
            if (mHandlerExistLocked.hasMessages(MSG_EXIST_LOCKED)) {
                mHandlerExistLocked.removeMessages(MSG_EXIST_LOCKED);
            }
            canExist = true;
            mHandlerExistLocked.sendMessageDelayed(MSG_EXIST_LOCKED, 2000);
            ToastHelper.showShortToast(this, "请再次按下返回键退出");
        }
    }

    /**
     * 切换fragment页面
     *
     * @param index
     */
    private void refreshTab(int index) {
        // setChecked on a button that is already checked does not fire the listener again, so this
        // call does not recurse back into refreshTab.
        setCurrentPage(index);

        // Runs on every tab switch, passing a class name and method name to CommonAppContext.
        CommonAppContext.sInstance.classForNameToMethon("com.fenrolia.tim.LoginHelper", "tim_im_login");

        // Guard for calls made before initData builds the array.
        if (mHomeFragments == null || mHomeFragments.length < 1) {
            return;
        }
        //切换内容
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Shows only the fragment at index and hides the rest; an index outside 0 to 4 hides all
        // five.
        for (int i = 0; i < mHomeFragments.length; i++) {
            if (i != index) {
                fragmentTransaction.hide(mHomeFragments[i]);
            } else {
                fragmentTransaction.show(mHomeFragments[i]);
            }
        }
        // Allowing state loss keeps a switch made after onSaveInstanceState from throwing, but
        // that switch may not survive a restore.
        fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * Checks the radio button for index and sets the status bar font: light on tabs 0 and 2, dark
     * on 1, 3 and 4. Other values do nothing.
     */
    private void setCurrentPage(int index) {
        switch (index) {
            case 0:
                radio_button_tab_home.setChecked(true);
                statusBarConfig().keyboardEnable(true).statusBarDarkFont(false, 0.3f).init();
                break;
            case 1:
                radio_button_task.setChecked(true);
                statusBarConfig().keyboardEnable(true).statusBarDarkFont(true, 0.3f).init();
                break;
            case 2:
                radio_button_mall.setChecked(true);
                statusBarConfig().keyboardEnable(true).statusBarDarkFont(false, 0.3f).init();
                break;
            case 3:
                radio_button_message.setChecked(true);
                statusBarConfig().keyboardEnable(true).statusBarDarkFont(true, 0.3f).init();
                break;
            case 4:
                mineFragment.getIncomeInfo();
                radio_button_user.setChecked(true);
                statusBarConfig().keyboardEnable(true).statusBarDarkFont(true, 0.3f).init();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs a version check on every resume, including returns from other screens.
        checkVersion(0);

    }

    public boolean isInitTask = false;

    @Override
    public void mainEven(ListItem item) {
        Log.i("tmy", "messageBeanMainActitity");
        // An item with index 4 sends the user back to the home tab; refreshTab already calls
        // setCurrentPage, so the second call only repeats the status bar setup.
        if (item.getIndex() == 4) {
            refreshTab(0);
            setCurrentPage(0);
        }
    }

    @Override
    public void backgroundEven(ListItem item) {

    }


    /**
     * 获取用户信息
     */
    private void getUserinfo() {
        // Fetches the account profile, merges selected fields into the locally stored user and
        // saves it, then decides between area selection and the location and popup flow.
        LoginAccountRequest request = new LoginAccountRequest(10001, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst request) {
                BaseResponse baseResponse = request.getBaseResponse();
                // Gson returns null for a null body, so an empty response changes nothing.
                User userInfo = new Gson().fromJson(baseResponse.getBodyJsonObject(), User.class);
                if (null != userInfo) {
                    // The stored user is updated in place rather than replaced, so fields the
                    // response lacks keep their local values.
                    mUserBean = SYUserManager.getInstance().getUser();
                    mUserBean.setUserType("1");
                    mUserBean.setInviteCode(userInfo.getInviteCode());
                    mUserBean.setNickName(userInfo.getNickName());
                    mUserBean.setImageUrl(userInfo.getImageUrl());
                    mUserBean.setAreaName(userInfo.getAreaName());
                    mUserBean.setLevelCode(userInfo.getLevelCode());
                    mUserBean.setMobile(userInfo.getMobile());
                    mUserBean.setProvince_mine(userInfo.getProvince());
                    mUserBean.setCity_mine(userInfo.getCity());
                    mUserBean.setArea_mine(userInfo.getAreaName());
                    mUserBean.setIsManeger(userInfo.getIsManeger());
                    mUserBean.setIsPartner(userInfo.getIsPartner());
                    SYUserManager.getInstance().updateUser(mUserBean);
                    // Posting on a view runs the refresh on the main thread about one second
                    // later.
                    radio_button_message.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //刷新我的页面跟显示数据
                            mineFragment.initData();
                        }
                    }, 1000);

                    if (mUserBean != null) {
                        // With no area name, the user must pick one (which then fetches popups).
                        // Otherwise, missing location permission triggers the permission flow, and
                        // with permission the popups are fetched directly.
                        if (mUserBean.getAreaName() == null || TextUtils.isEmpty(mUserBean.getAreaName())) {
                            showSelectorDialog();
                        } else {
                            //检查定位
                            if (!PermissionUtils.hasAllPermissions(MainActivity.this, PermissionUtils.mapPermissionNames(new String[]{"定位"}))) {
                                initLocation();
                            } else {

                                getAppStartData("getPopList", "", "");
                            }
                        }
                    }
                }
            }

            @Override
            public void onHttpError(BaseRequst baseRequst) {

            }
        });
        // The request is sent from this activity with the user name from SYUserManager.
        request.setParams(SYUserManager.getInstance().getUserName2());
        OkHttpHelper.getInstance().doRequestWithParamString(this, request);
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // An explanation dialog comes first, and the system request follows only from its
        // callback. On grant or denial the popup list is fetched anyway; a denial also shows a tip
        // if fine location is still missing.
        DialogUtils2.showPermissionDialog(mContext, "\"" + AppConfig.getInstance().getAppCnName() + "\"想使用您的定位权限，用于商品推荐功能", new CallBackInterface() {
            @Override
            public void callBack(Object o) {
                permissionCheck2(PermissionUtils.mapPermissionNames(new String[]{"定位"}), 0, new BaseCompatActivity.PermissionListener() {
                    @Override
                    public void doRequestFail() {
                        if (!PermissionChecker.hasPermission(mContext, "android.permission.ACCESS_FINE_LOCATION")) {
                            DialogUtils2.showTipDialog(mContext, "您已拒绝\"" + AppConfig.getInstance().getAppCnName() + "\"使用您的定位权限，将会影响商品推荐功能");
                        }

                        getAppStartData("getPopList", "", "");
                    }

                    @Override
                    public void doRequestSuccess() {
                        getAppStartData("getPopList", "", "");
                    }
                });
            }
        });
    }

    /**
     * 弹窗
     */
    private void showStartDialog(AppStartModuleBean.StartBean startBean, int idex) {

        // Reports this popup to the server with setUserPopHis before showing it.
        getAppStartData("setUserPopHis", startBean.getId(), startBean.getPopRange());

        // Each close shows the next popup. Example with three: closing 0 shows 1, closing 1 shows
        // 2, and closing 2 stops because 2 is not less than size minus 1.
        AppsStartDialog appsStartDialog = new AppsStartDialog(mContext, idex, startBean, new AppsStartDialog.CallBackState() {
            @Override
            public void onClosed(int position) {
                Log.i("ttt", "" + position);
                if (position < startList.size() - 1) {
                    int id = position + 1;
                    appIdex = id;
                    showStartDialog(startList.get(id), id);
                }
            }
        });

        appsStartDialog.setGravity(Gravity.CENTER);
        appsStartDialog.setCancelable(false);
        // The dialog was just created, so it is normally not added yet and the show branch runs.
        if (appsStartDialog.isAdded()) {
            appsStartDialog.dismiss();
        } else {
            appsStartDialog.show(getSupportFragmentManager());
        }

    }

    /**
     * 获取APP启动首页弹窗
     */
    private void getAppStartData(String opType, String id, String action) {
        ShareListRequest mShareRequst = new ShareListRequest(10302, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst baseRequst) {
                BaseResponse baseResponse = baseRequst.getBaseResponse();
                JsonObject jsonObject = baseResponse.getBodyJsonObject();
                if (jsonObject != null) {
                    AppStartModuleBean bean = new Gson().fromJson(jsonObject, AppStartModuleBean.class);
                    if (bean != null) {
                        if (bean.getCODE().equals("200")) {
                            if (bean.getPopList() != null && bean.getPopList().size() > 0) {
                                startList.clear();
                                startList.addAll(bean.getPopList());
                                showStartDialog(startList.get(0), 0);
                            }
                        } else {
                            ToastHelper.showShortToast(mContext, bean.getMSG());
                        }
                    }
                }
            }

            @Override
            public void onHttpError(BaseRequst baseRequst) {

            }
        });
        mShareRequst.setParams(opType, id, action);
        // Sent as a signed request.
        OkHttpHelper.getInstance().doRequestSigned(mContext, mShareRequst, false);
    }

    /**
     * 显示用户选择弹窗
     */
    private void showSelectorDialog() {

        // Confirming closes the dialog and opens the picker. Because the dialog is cancelable,
        // cancelling it leaves the area unset.
        selectorDialog = new SelectAddressDialog(new SelectAddressDialog.CallBackState() {
            @Override
            public void onAddressSelected() {
                selectorDialog.dismiss();

                selectAddress(workAddressIdArray, workAddressArray);
            }
        });

        selectorDialog.setGravity(Gravity.CENTER);
        selectorDialog.setCancelable(true);
        if (selectorDialog.isAdded()) {
            selectorDialog.dismiss();
        } else {
            selectorDialog.show(getSupportFragmentManager());
        }

        // Loading the address data after show is fine, because the picker only opens from the
        // dialog's callback.
        initAddressData();
    }

    /**
     * 初始化省市区数据
     */
    private void initAddressData() {
        // Parses only once per activity, while provinces is empty. If the asset cannot be read,
        // fileData stays "", the JSONArray constructor throws, the error is logged and the lists
        // stay empty.
        if ((provinces == null) || (provinces.isEmpty())) {
            String fileData = "";
            try {
                fileData = readTextFromAssets("areaInfo.txt");
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
            try {
                JSONArray encodeArray = new JSONArray(fileData);
                parseAddress(encodeArray, provinces, cities, counties);
            } catch (JSONException e) {
                Log.e(TAG, "initAddressData（） failed, " + e.toString());
            }
        }
    }

    /**
     * Each array element holds a provinceInfo object and a cityList array, and each city holds a
     * cityInfo object and an areaList array. The object lists are cleared first; the string lists
     * are only appended to.
     */
    private void parseAddress(JSONArray encodeArray, List<ProvinceInfo> provinces, List<List<CityInfo>> cities, List<List<List<AreaInfo>>> counties) {
        provinces.clear();
        cities.clear();
        counties.clear();

        for (int i = 0; i < encodeArray.length(); i++) {
            JSONObject jsonObject = encodeArray.optJSONObject(i);

            JSONObject provinceObject = jsonObject.optJSONObject("provinceInfo");
            ProvinceInfo provinceInfo = new Gson().fromJson(String.valueOf(provinceObject), ProvinceInfo.class);
            provinces.add(provinceInfo);
            // Parses the same object a second time just to take its area name for the picker.
            provinceString.add(new Gson().fromJson(String.valueOf(provinceObject), ProvinceInfo.class).getAreaName());

            JSONArray cityArray = jsonObject.optJSONArray("cityList");
            List<CityInfo> cityList = new ArrayList<>();
            List<List<AreaInfo>> countiesChild = new ArrayList<>();
            List<String> cityString = new ArrayList<>();
            List<List<String>> countiesStringChild = new ArrayList<>();
            for (int ii = 0; ii < cityArray.length(); ii++) {
                JSONObject cityObject = cityArray.optJSONObject(ii);
                JSONObject cityInfoObject = cityObject.optJSONObject("cityInfo");
                CityInfo cityInfo = new Gson().fromJson(String.valueOf(cityInfoObject), CityInfo.class);
                cityList.add(cityInfo);
                cityString.add(new Gson().fromJson(String.valueOf(cityInfoObject), CityInfo.class).getAreaName());

                // Each city gets its own area list, added even when empty, so
                // counties.get(p).get(c) lines up with cities.get(p).get(c).
                JSONArray countyArray = cityObject.optJSONArray("areaList");
                List<AreaInfo> countyList = new ArrayList<>();
                List<String> countyString = new ArrayList<>();
                for (int iii = 0; iii < countyArray.length(); iii++) {
                    JSONObject countyObject = countyArray.optJSONObject(iii);
                    AreaInfo areaInfo = new Gson().fromJson(String.valueOf(countyObject), AreaInfo.class);
                    countyList.add(areaInfo);
                    countyString.add(new Gson().fromJson(String.valueOf(countyObject), AreaInfo.class).getAreaName());
                }
                countiesChild.add(countyList);
                countiesStringChild.add(countyString);
            }
            cities.add(cityList);
            counties.add(countiesChild);
            citiesString.add(cityString);
            countiesString.add(countiesStringChild);
        }
    }

    /**
     * Joins all lines with no separator, which is enough for JSON because line breaks are only
     * whitespace there. An empty name returns "" without opening anything.
     */
    private String readTextFromAssets(String fileName) throws Exception {
        String result = "";
        Log.d(TAG, "readTextFromAssets(), fileName = " + fileName);

        if (TextUtils.isEmpty(fileName)) {
            Log.e(TAG, "fileName is null");
            return result;
        }

        InputStream is = getResources().getAssets().open(fileName);
        InputStreamReader isReader = new InputStreamReader(is);
        BufferedReader bufReader = new BufferedReader(isReader);
        StringBuffer strBuffer = new StringBuffer("");
        String lineTxt = null;
        //循环读取每一行数据放到strBuffer
        while ((lineTxt = bufReader.readLine()) != null) {
            strBuffer.append(lineTxt);
        }

        return strBuffer.toString();
    }

    /**
     * Builds a linked three-column picker from the string lists, preselected at
     * workAddressIdArray. Confirming stores names, indices and the area id as location code, saves
     * the user, sends the ids to the server and then fetches popups.
     */
    private void selectAddress(int[] workAddressIdArray, String[] workAddressArray) {
        OptionsPickerView bpv = new OptionsPickerBuilder(MainActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Example: options (2, 0, 5) pick provinces[2], cities[2][0] and
                // counties[2][0][5], so the three indices must stay within the nested list sizes.
                workAddressArray[0] = provinces.get(options1).getAreaName();
                workAddressArray[1] = cities.get(options1).get(options2).getAreaName();
                workAddressArray[2] = counties.get(options1).get(options2).get(options3).getAreaName();
                mUserBean.setProvince_mine(workAddressArray[0]);
                mUserBean.setCity_mine(workAddressArray[1]);
                mUserBean.setArea_mine(workAddressArray[2]);
                mUserBean.setLocationCode(counties.get(options1).get(options2).get(options3).getAreaId());
                SYUserManager.getInstance().updateUser(mUserBean);
                Log.i("tmy", String.format("%s%s%s", workAddressArray[0], workAddressArray[1], workAddressArray[2]));
                workAddressIdArray[0] = options1;
                workAddressIdArray[1] = options2;
                workAddressIdArray[2] = options3;
                bindAddress(provinces.get(options1).getAreaId(), cities.get(options1).get(options2).getAreaId(), counties.get(options1).get(options2).get(options3).getAreaId());
                getAppStartData("getPopList", "", "");
            }
        }).setTitleText("城市选择").setCancelText(" ").setDividerColor(Color.BLACK).setTextColorCenter(Color.parseColor("#000000")).setContentTextSize(20).setDividerColor(Color.parseColor("#99000000")).setTitleColor(Color.parseColor("#99000000")).setSubmitColor(Color.parseColor("#99000000")).setOutSideCancelable(false).setSelectOptions(workAddressIdArray[0], workAddressIdArray[1], workAddressIdArray[2]).build();
        // The string lists must have the same nesting as the object lists for the indices in
        // onOptionsSelect to match.
        bpv.setPicker(provinceString, citiesString, countiesString);
        bpv.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                // The picker cannot be left without a choice: a dismiss while the location code is
                // still null shows a toast and reopens the picker. After a valid selection the
                // code is set, so the dismiss that follows does not reopen it.
                if (mUserBean.getLocationCode() == null) {
                    ToastHelper.showShortToast(mContext, "请先选择地区");
                    selectAddress(MainActivity.this.workAddressIdArray, MainActivity.this.workAddressArray);
                }
            }
        });
        bpv.show();
    }

    /**
     * 绑定地址
     */
    private void bindAddress(String provinceId, String cityId, String areaId) {
        // The three ids are sent as one JSON string parameter.
        String json = JsonUtils.toJson(new AddressInfo(provinceId, cityId, areaId));

        BindAddressRequest mBindAddressRequest = new BindAddressRequest(10302, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst baseRequst) {
                JsonObject jsonObject = baseRequst.getBaseResponse().getBodyJsonObject();

                // Refreshes the mine page on any response, before the body is checked.
                mineFragment.initData();

                if (jsonObject != null) {
                    MemberCenterBean mUserBean = new Gson().fromJson(jsonObject, MemberCenterBean.class);

                }
            }

            @Override
            public void onHttpError(BaseRequst baseRequst) {

            }

        });
        mBindAddressRequest.setParams(json);
        OkHttpHelper.getInstance().doRequestSigned(mContext, mBindAddressRequest, false);
    }

}
