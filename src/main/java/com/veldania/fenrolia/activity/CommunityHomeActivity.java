/*
 * Shows one community's home page: a header with logo, name, intro and tags, a row of navigation
 * shortcuts, up to three chat-group tiles, a live-broadcast banner and a tab pager of content
 * fragments. initData reads org_alias from the intent and starts the info, nav, group and live
 * requests, whose responses fill their views in whatever order they arrive. The info response sets
 * mCommunityBean and the role-based menu, then calls getGroupType, which builds the tabs from it.
 * org_alias is mirrored into AppConfig.lastRecordPath, which shareUrl and the tab beans read and
 * onDestroy clears. A live banner tap enters a room through TUILiveRoom.
 */
package com.veldania.fenrolia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.activity.CreateIMGroupActivity;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.fenrolia.IMHelps;
import com.fenrolia.common.Group;
import com.fenrolia.common.GroupInfoInterface;
import com.fenrolia.common.ImserviceHelp;
import com.fenrolia.liveroom.ui.LiveRoomListActivity;
import com.fenrolia.shortvideo.view.ShortVideoActivity;
import com.fenrolia.shortvideo.view.ShortVideoListFragment;
import com.fenrolia.tim.uikit.component.action.PopActionClickListener;
import com.fenrolia.tim.uikit.component.action.PopMenuAction;
import com.fenrolia.tim.yun.chat.ChatActivity;
import com.fenrolia.tim.yun.helper.CustomMessage;
import com.fenrolia.tim.yun.menu.MenuIcon;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.liteav.liveroom.TUILiveRoom;
import com.veldania.base.BaseActivity;
import com.veldania.base.BaseUniApp;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.interBean.CallBackInterface;
import com.veldania.common.utils.UmengSocialManager;
import com.veldania.common.view.WebSrcViewX5Activity;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.SplashActivity;
import com.veldania.fenrolia.adapter.BaseFragmentPagerAdapter2;
import com.veldania.fenrolia.dialog.ShareCommunityDialog;
import com.veldania.fenrolia.fragment.CommunityCourseFragment;
import com.veldania.fenrolia.fragment.CommunityShopFragment;
import com.veldania.fenrolia.fragment.CommunitySquareFragment;
import com.veldania.fenrolia.fragment.CommunityWebFragment;
import com.veldania.fenrolia.glide.GlideUtil;
import com.veldania.fenrolia.module.CommunityInfoBean;
import com.veldania.fenrolia.module.CommunityLiveBean;
import com.veldania.fenrolia.module.ConmmunityGroupBean;
import com.veldania.fenrolia.req.BusinessExitCommRequest;
import com.veldania.fenrolia.req.CommunitTypeRequest;
import com.veldania.fenrolia.req.CommunityGroupListRequest;
import com.veldania.fenrolia.req.CommunityInfoRequest;
import com.veldania.fenrolia.req.CommunityJoinRequest;
import com.veldania.fenrolia.req.CommunityLiveReq;
import com.veldania.fenrolia.req.CommunityTypeListRequest;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;
import com.veldania.subscribe.HomeBallBean;

import app.ui.dialog.CommonDialog;
import ui.notice.DialogHelper;
import ui.notice.ToastHelper;
import app.util.StringUtils;
import app.util.PaletteUtils;
import app.util.CommonUtils;
import app.util.AppConstants;
import app.util.DensityUtil;
import app.util.BitmapUtil;
import app.util.ClipboardUtils;
import app.core.AppConfig;
import app.core2.AppPreferences;
import app.net2.OkHttpHelper;
import app.common.RouteNavigator;
import app.nav.ShortcutHelper;
import app.network.ServerUrls;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * Route path registered with ARouter; any extras that initData reads must come from the caller,
 * and the static invoke supplies only org_alias.
 */
@Route(path = "/activity/CommunityHomeActivity")
public class CommunityHomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Alias of the shown community, read from the intent in initData. It is the parameter of the
     * info, nav, group, tab, live and join requests, and it is copied into
     * AppConfig.lastRecordPath on start and on each resume.
     */
    public String org_alias = "";
    /**
     * Group list page sent with getGroupList. Pull-to-refresh and group creation reset it to 1 and
     * load-more raises it. GroupListAdapter.setsListsData replaces its rows when it is 1 and
     * appends them otherwise.
     */
    public int page = 1;
    public int pageSize = 20;
    /**
     * Counts enterRoom login timeouts for RoomEnterListener. It starts at 1 and is raised before
     * the check, so at most two re-logins happen.
     */
    int enterReCount = 1;
    public AppBarLayout appBarForumDetail;
    public ImageView ivCommunityHomeBg;
    public ImageView ivCommunityHomeBack;
    public ImageView ivCommunityHomeHeadBig;
    public ImageView ivCommunityHomeHead;
    public TextView tvCommunityHomeName;
    public RelativeLayout relayoutCommunityHome;
    public SmartRefreshLayout refreshLayoutHomeCommunity;

    public TextView tvCommunitName;
    public TextView tvCommunitContent;
    public TextView tvCommunitType;
    public TextView tvCommunitTypeSecond;

    public ImageView ivCommunityArrow;
    /**
     * Intro expanded state, flipped on each tap of the arrow.
     */
    public boolean all = false;

    public ImageView ivCommunityHomeShare;
    public RelativeLayout realyoutCommunityHead;

    /**
     * Overwritten in the info response with the absolute value PaletteUtils returns for the
     * background drawable. Values up to 10000000 pick the dark back and more icons, and larger
     * ones pick the white icons.
     */
    public double color = 100000001;

    /**
     * Info part of the latest community info response, null until it arrives. Group creation and
     * the IM share branch do nothing while it is null; setShortCut reads its logo and name.
     */
    public CommunityInfoBean.CommunityBean mCommunityBean;
    public String source;
    public TextView tvCommunityCreateGroup;
    /**
     * Set from the role in the info response: false for roles 0 or below, 3 and 4, true for any
     * other role. Passed on to the gallery page opened from the nav row.
     */
    public boolean isManager = false;
    public GroupListAdapter groupListAdapter;
    public MenuIcon menuIcon;
    /**
     * Line count of the intro read right after the text is set. Two or more shows the expand
     * arrow. When expanded, the arrow's top margin is 16dp for each line beyond the first, so 4
     * lines give 48dp.
     */
    public int lincount;

    public boolean front = true;
    public RecyclerView recyclerViewHorizontal;
    public RecyclerView recyclerViewCommunityGroup;
    /**
     * Group section container, hidden when the group list returns nothing.
     */
    public LinearLayout community_im_ll;

    public MagicIndicator indicatorHome;
    public ViewPager rankvpHome;
    public BaseFragmentPagerAdapter2 fragmentPagerAdapter;
    public HorListAdapter mHorListAdapter;
    public CommunityInfoBean mCommunityInfoBean;
    /**
     * Exit confirmation dialog, built on the first exit request and then reused with its button
     * listeners already attached.
     */
    public CommonDialog mPayDialog;
    public ImageView ivCommnutiQuan;
    public LinearLayout linCommunityLive;

    /**
     * Tap target of the live banner; setLiveData decides what its click does.
     */
    public RelativeLayout relaoyoutLive;

    /**
     * Sets the layout and shows a loading dialog that is dismissed when the group list request
     * answers or fails. initView must run first, because the request callbacks write into the
     * views it looks up and initData builds menuIcon on ivCommunityHomeShare.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_community_home_new);
        DialogHelper.showLoadingDialog(this);
        initView();
        initData();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rewritten on each resume because shareUrl, the manager settings link and getGroupType
        // read the alias from AppConfig.lastRecordPath rather than from org_alias, and onDestroy
        // clears it.
        AppConfig.lastRecordPath = org_alias;

        // The flag is raised when the manager settings page is opened, so the tabs are rebuilt
        // once on return; resetting it first stops repeat reloads on later resumes.
        if (needRefresh) {
            needRefresh = false;
            getGroupType();
        }
    }


    /**
     * Screen Y of the header view at the first offset callback, which later offsets are measured
     * against. If the first reading is 0, it is taken again on the next callback.
     */
    public int locationY = 0;

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initView() {
        tvCommunitTypeSecond = findView(R.id.tvCommunitTypeSecond);
        ImageView ivCommunitYLive = findView(R.id.ivCommunitYLive);
        GlideUtil.getInstance().loadGif(mContext, ivCommunitYLive, R.mipmap.icon_living, R.mipmap.icon_living);
        linCommunityLive = findView(R.id.linCommunityLive);
        linCommunityLive.setVisibility(View.GONE);
        ivCommnutiQuan = findView(R.id.ivCommnutiQuan);
        relaoyoutLive = findView(R.id.relaoyoutLive);
        rankvpHome = findViewById(R.id.rankvpHome);
        indicatorHome = findViewById(R.id.indicatorHome);

        realyoutCommunityHead = findView(R.id.realyoutCommunityHead);
        tvCommunityCreateGroup = findView(R.id.tvCommunityCreateGroup);
        tvCommunityCreateGroup.setOnClickListener(this);
        tvCommunitType = findView(R.id.tvCommunitType);
        tvCommunitName = findViewById(R.id.tvCommunitName);
        ivCommunityHomeBg = findView(R.id.ivCommunityHomeBg);
        ivCommunityHomeHeadBig = findView(R.id.ivCommunityHomeHeadBig);
        ivCommunityHomeHead = findView(R.id.ivCommunityHomeHead);
        ivCommunityHomeBack = findView(R.id.ivCommunityHomeBack);
        ivCommunityHomeBack.setOnClickListener(this);
        ivCommunityHomeShare = findView(R.id.ivCommunityHomeShare);
        ivCommunityHomeShare.setOnClickListener(this);
        tvCommunityHomeName = findView(R.id.tvCommunityHomeName);
        tvCommunityHomeName.setTextColor(Color.argb(0, 0, 0, 0));
        relayoutCommunityHome = findView(R.id.relayoutCommunityHome);
        appBarForumDetail = findView(R.id.appBarForumDetail);


        // Fades the title bar in as the header scrolls up. The header's rise in pixels since
        // locationY, clamped to 0 to 255, becomes the alpha of the white bar background and the
        // black title text. For example, a rise of 100 gives alpha 100 and keeps the white icons.
        // From 255 on, the bar is opaque, the small logo shows and the icons switch to their dark
        // versions.
        appBarForumDetail.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int[] location = new int[2];
                realyoutCommunityHead.getLocationOnScreen(location);
                if (locationY == 0) {
                    locationY = location[1];
                }
                int height = locationY - location[1];

                Log.i("tmy", "location  = " + location[1] + "lccationY==" + locationY);
                Log.i("tmy", "height = " + height);
                if (height < 0) height = 0;
                relayoutCommunityHome.setBackgroundColor(Color.argb(height > 255 ? 255 : height, 255, 255, 255));
                tvCommunityHomeName.setTextColor(Color.argb(height > 255 ? 255 : height, 0, 0, 0));

                if (height >= 255) {
                    ivCommunityHomeHead.setVisibility(View.VISIBLE);
                    ivCommunityHomeBack.setImageResource(R.mipmap.icon_back);
                    ivCommunityHomeShare.setImageResource(R.mipmap.icon_black_more);
                } else {
                    ivCommunityHomeHead.setVisibility(View.INVISIBLE);
                    ivCommunityHomeBack.setImageResource(R.mipmap.icon_white_back);
                    ivCommunityHomeShare.setImageResource(R.mipmap.icon_white_more);
                }


            }
        });


        // Load-more is switched off below, so the load-more listener does not fire from a swipe
        // while that setting holds.
        refreshLayoutHomeCommunity = findView(R.id.refreshLayoutHomeCommunity);
        refreshLayoutHomeCommunity.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayoutHomeCommunity.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayoutHomeCommunity.setEnableLoadMore(false);
        // Refresh reloads page 1 of groups, the community info (which in turn rebuilds the tabs)
        // and the live banner, but not the nav row. The spinner stops at once rather than when the
        // responses return, and the title bar is made clear again.
        refreshLayoutHomeCommunity.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getGroupList();
                getCommunityInfo();
                getLiveData();
                refreshLayoutHomeCommunity.finishRefresh();
                refreshLayoutHomeCommunity.finishLoadMore();
                relayoutCommunityHome.setBackgroundColor(Color.argb(0, 255, 255, 255));
            }
        });
        // Raises the page and fetches the next group batch, which GroupListAdapter appends because
        // page is no longer 1.
        refreshLayoutHomeCommunity.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                getGroupList();
                refreshLayoutHomeCommunity.finishRefresh();
                refreshLayoutHomeCommunity.finishLoadMore();
            }
        });

        tvCommunitContent = findView(R.id.tvCommunitContent);
        ivCommunityArrow = findView(R.id.ivCommunityArrow);
        ivCommunityArrow.setOnClickListener(this);

        community_im_ll = findView(R.id.community_im_ll);

        //第一行横向排列的导航列表
        recyclerViewHorizontal = findViewById(R.id.recyclerViewHorizontal);
        // Horizontal row of nav shortcuts, filled by getTypeList.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewHorizontal.setLayoutManager(linearLayoutManager);

        mHorListAdapter = new HorListAdapter();
        recyclerViewHorizontal.setAdapter(mHorListAdapter);

        // Dispatches on the tapped shortcut's nav_type string. The row holds only the types that
        // getTypeList kept, and a type with no case does nothing.
        mHorListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                if (baseQuickAdapter != null) {
                    final Object o = baseQuickAdapter.getItem(i);
                    if (o != null && o instanceof CommunityInfoBean.CommunityNav) {
                        CommunityInfoBean.CommunityNav communityHome = (CommunityInfoBean.CommunityNav) o;
                        String nav_type = communityHome.getNav_type();
                        switch (nav_type) {
                            case "17":
                                CommunityGalleryActivity.invoke(mContext, org_alias, isManager);
                                break;
                            case "21":
                                // The info response sets source only for category types other than
                                // 1 and 2. Communities of those types, or one whose info has not
                                // loaded yet, open with org_alias instead.
                                BaseUniApp.openForOrg(mContext, "YOUR_UNIAPP_ID_1", StringUtils.isEmpty(source) ? org_alias : source);
                                break;
                            case "18":
                                ShortVideoActivity.invoke(mContext);
                                break;
                            case "2":
                                LiveRoomListActivity.invoke(mContext, org_alias);

                                break;
                            case "4":
                                BaseUniApp.openForOrg(mContext, "YOUR_UNIAPP_ID_2", org_alias);
                                break;
                            case "5":
                                BaseUniApp.openForOrg(mContext, "YOUR_UNIAPP_ID_2", org_alias);
                                break;
                            case "10":
                            case "1":
                                // Types 10 and 1 open the nav URL in the web view with an empty
                                // title.
                                WebSrcViewX5Activity.invoke(mContext, communityHome.getNav_url(), "");
                                break;
                            case "15":
                                // The name and logo come from mCommunityBean, which is filled by
                                // the getCommunityInfo response. Before that, the page opens without them.
                                WebSrcViewX5Activity.invoke(mContext, communityHome.getNav_url(), communityHome.getNav_name(), org_alias,
                                        mCommunityBean == null ? null : mCommunityBean.getOrganization(), mCommunityBean == null ? null : mCommunityBean.getLogo_url());
                                break;
                            case "11":
                                CommunitySquareActivity.invoke(mContext);
                                break;
                        }
                    }
                }
            }
        });


        // Horizontal list of group tiles. LinearLayout.HORIZONTAL has the same value as
        // LinearLayoutManager.HORIZONTAL, so it is laid out like the nav row.
        recyclerViewCommunityGroup = findView(R.id.recyclerViewCommunityGroup);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayout.HORIZONTAL);
        recyclerViewCommunityGroup.setLayoutManager(mLinearLayoutManager);

        groupListAdapter = new GroupListAdapter();
        recyclerViewCommunityGroup.setAdapter(groupListAdapter);

        // On a group tap, db_updateGroup looks the group up by id. When its callback gets no
        // Group, the group info page opens; otherwise the group chat opens.
        groupListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                if (baseQuickAdapter != null) {
                    final Object o = baseQuickAdapter.getItem(i);
                    if (o != null && o instanceof ConmmunityGroupBean) {
                        final ConmmunityGroupBean communityHome = (ConmmunityGroupBean) o;
                        ImserviceHelp.getInstance().db_updateGroup(communityHome.getGroup_id(), new GroupInfoInterface() {
                            @Override
                            public void getGroupInfo(Group group) {
                                if (group == null) {
                                    RouteNavigator.openGroupInfo(communityHome.getGroup_id());
                                } else {
                                    ChatActivity.invokeGroup(mContext, communityHome.getGroup_id());
                                }
                            }
                        });
                    }
                }
            }
        });
    }


    /**
     * Parallel lists in which title i labels fragment i. getGroupType clears and refills both, the
     * navigator adapter reads tittles by index, and the pager adapter receives fragments.
     */
    public List<String> tittles = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Raised by the manager settings menu action and consumed in onResume.
     */
    public boolean needRefresh = false;

    private void initData() {
        // Only org_alias is required; url, title, orgName and orgLogo are optional extras.
        org_alias = getIntent().getStringExtra("org_alias");

        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        String orgName = getIntent().getStringExtra("orgName");
        String orgLogo = getIntent().getStringExtra("orgLogo");
        // With a url extra, the web page opens on top straight away while this page still loads
        // its data underneath.
        if (!StringUtils.isEmpty(url)) {
            WebSrcViewX5Activity.invoke(mContext, url, title, org_alias, orgName, orgLogo);
        }
        AppConfig.lastRecordPath = org_alias;
        // menuIcon must exist before getCommunityInfo answers, because the response calls
        // initActions or initManagerActions on it.
        menuIcon = new MenuIcon(CommunityHomeActivity.this, ivCommunityHomeShare);
        // The four requests are independent and may answer in any order. Of these, only
        // getCommunityInfo leads on to getGroupType.
        getCommunityInfo();
        getTypeList();
        getGroupList();
        getLiveData();

    }

    /**
     * 社群类型
     */
    private void getTypeList() {
        // Keeps only the nav types that the click switch handles, in server order. A null body, an
        // empty nav list or an error leaves the row as it was.
        CommunityTypeListRequest req = new CommunityTypeListRequest(10105, new IRequst() {

            @Override
            public void onHttpResponse(BaseRequst request) {
                JsonObject jsonObject = request.getBaseResponse().getBodyJsonObject();
                if (jsonObject != null) {
                    CommunityInfoBean yKTQuickBean = new Gson().fromJson(jsonObject, CommunityInfoBean.class);
                    if (yKTQuickBean != null && yKTQuickBean.getNav() != null && yKTQuickBean.getNav().size() > 0) {
                        List<CommunityInfoBean.CommunityNav> mProjectListInfos = new ArrayList<>();
                        for (CommunityInfoBean.CommunityNav navs : yKTQuickBean.getNav()) {
                            String nav_type = navs.getNav_type();
                            if ("17".equals(nav_type) ||
                                    "18".equals(nav_type) ||
                                    "1".equals(nav_type) ||
                                    "4".equals(nav_type) ||
                                    "21".equals(nav_type) ||
                                    "2".equals(nav_type) ||
                                    "10".equals(nav_type) ||
                                    "11".equals(nav_type) ||
                                    "15".equals(nav_type)) {
                                mProjectListInfos.add(navs);
                            }
                        }
                        mHorListAdapter.setsListsData(mProjectListInfos);
                    }
                }
            }

            @Override
            public void onHttpError(BaseRequst request) {

            }
        });
        req.setParams(org_alias);
        OkHttpHelper.getInstance().doRequestWithParamString(mContext, req);


    }

    /**
     * Creates a fresh pager adapter and navigator on each call and binds them, so each rebuild
     * from getGroupType replaces the old tab bar. Titles are read from tittles as they are drawn,
     * and the pager starts on the first tab.
     */
    private void initIndicatorView() {

        fragmentPagerAdapter = new BaseFragmentPagerAdapter2(getSupportFragmentManager());
        rankvpHome.setAdapter(fragmentPagerAdapter);


        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tittles == null ? 0 : tittles.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.color_00000000));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {


                final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                // Each title is an inflated item view with 16sp normal text. It switches to 18sp
                // bold in the darker colour when selected and goes back on deselect.
                View inflate = LayoutInflater.from(context).inflate(R.layout.item_communtiy_list_type, null);
                TextView textView = inflate.findViewById(R.id.title_text);
                ImageView imageView = inflate.findViewById(R.id.ivLinRankListType);
                textView.setText(tittles.get(i));
                textView.setGravity(Gravity.CENTER);
                commonPagerTitleView.setContentView(inflate);
                textView.setTextSize(16);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int i, int i1) {
                        textView.setTextColor(ContextCompat.getColor(context, R.color.color_d9000000));
                        textView.setTextSize(18);
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }

                    @Override
                    public void onDeselected(int i, int i1) {
                        textView.setTextSize(16);
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        textView.setTextColor(ContextCompat.getColor(context, R.color.color_66000000));
                    }

                    @Override
                    public void onLeave(int i, int i1, float v, boolean b) {

                    }

                    @Override
                    public void onEnter(int i, int i1, float v, boolean b) {

                    }
                });

                // Tapping a title moves the pager to that index, and the bound indicator follows.
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        rankvpHome.setCurrentItem(i);
                    }
                });

                return commonPagerTitleView;
            }
        });
        indicatorHome.setNavigator(commonNavigator);
        // The offscreen limit equals the tab count, so every tab fragment stays created while
        // switching; 4 tabs keep all 4 alive.
        rankvpHome.setOffscreenPageLimit(fragments.size());
        fragmentPagerAdapter.updateRes(fragments);
        // Binding makes the indicator track pager swipes and scroll offsets.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(indicatorHome, rankvpHome);
        rankvpHome.setCurrentItem(0);

    }


    /**
     * Width of the default display in pixels, or 0 when the context or WindowManager is missing.
     */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }
        return wm.getDefaultDisplay().getWidth();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivCommunityHomeBack:
                finish();
                break;
            case R.id.ivCommunityArrow:
                // Toggles the intro between 6 lines with the arrow pointing up and 2 lines with it
                // pointing down. The arrow is 36dp square and sits at screen width minus 180px
                // from the left, which is 900px on a 1080px-wide screen. Its top margin follows
                // lincount when expanded and is 10dp when collapsed.
                all = !all;
                if (all) {
                    tvCommunitContent.setMaxLines(6);
                    ivCommunityArrow.setImageResource(R.mipmap.icon_arrow_up);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(mContext, 36), DensityUtil.dip2px(mContext, 36));
                    layoutParams.topMargin = DensityUtil.dip2px(mContext, 16 * (lincount - 1));
                    layoutParams.rightMargin = 10;
                    layoutParams.leftMargin = getScreenWidth(mContext) - 180;
                    ivCommunityArrow.setLayoutParams(layoutParams);
                } else {
                    tvCommunitContent.setMaxLines(2);
                    ivCommunityArrow.setImageResource(R.mipmap.icon_arrow_down);


                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(mContext, 36), DensityUtil.dip2px(mContext, 36));
                    layoutParams.topMargin = DensityUtil.dip2px(mContext, 10);
                    layoutParams.rightMargin = 10;
                    layoutParams.leftMargin = getScreenWidth(mContext) - 180;
                    ivCommunityArrow.setLayoutParams(layoutParams);
                }

                break;
            case R.id.ivCommunityHomeShare:
                // Toggles the popup menu. The click listener is set again on each tap and matches
                // actions by their display names, which must stay in step with the names MenuIcon
                // gives them.
                if (menuIcon.isShowing()) {
                    menuIcon.hide();
                } else {
                    menuIcon.show();
                }
                menuIcon.setPopActionClickListener(new PopActionClickListener() {
                    @Override
                    public void onActionClick(int position, Object data) {

                        PopMenuAction action = (PopMenuAction) data;
                        if (TextUtils.equals(action.getActionName(), "分享社群")) {
                            share();
                        } else if (TextUtils.equals(action.getActionName(), "快捷方式")) {
                            // On Android M and later, the shortcut is added at once only when
                            // permissionCheck2 reports both launcher shortcut permissions. If they
                            // are granted later, onPermissionRequestSuccess adds it.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                String[] mPermissions = {
                                        "com.android.launcher.permission.INSTALL_SHORTCUT",
                                        "com.android.launcher.permission.UNINSTALL_SHORTCUT"
                                };
                                if (permissionCheck2(mPermissions)) {
                                    setShortCut();
                                }
                            } else {
                                setShortCut();
                            }


                        } else if (TextUtils.equals(action.getActionName(), "退出社群")) {

                            doExitCommunity();
                        } else if (TextUtils.equals(action.getActionName(), "管理设置")) {
                            // Marks the tabs for reload on return, then opens the settings web
                            // page for the alias held in AppConfig.lastRecordPath.
                            needRefresh = true;
                            String url = ServerUrls.getBaseUrl() + "VideoCheckApi/videoSet?pfAppName="
                                    + AppConfig.getInstance().getAppEnName() + "&org_alias=" + AppConfig.lastRecordPath;
                            WebSrcViewX5Activity.invoke(mContext, url, "");
                        }
                    }

                });
                break;


            case R.id.tvCommunityCreateGroup:
                // Needs the info response, because the create-group page takes its alias from
                // mCommunityBean. Its callback reloads page 1 of the group tiles.
                if (this.mCommunityBean != null) {
                    CreateIMGroupActivity.invoke(mContext, this.mCommunityBean.getOrg_alias(), new CallBackInterface() {
                        @Override
                        public void callBack(Object o) {
                            page = 1;
                            getGroupList();
                            refreshLayoutHomeCommunity.finishRefresh();
                            refreshLayoutHomeCommunity.finishLoadMore();
                        }
                    });

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared alias, name and logo that onResume and getCommunityInfo stored in
        // AppConfig.
        AppConfig.lastRecordPath = "";
        AppConfig.lastVideoPath = "";
        AppConfig.lastImagePath = "";

    }


    /**
     * Opens the bottom share sheet once the info response has arrived; before that, it returns
     * without a dialog. The chat and moments options go through shareWechat, the friends option
     * sends a community card over IM, and both copy options put shareUrl on the clipboard.
     */
    private void share() {
        if (this.mCommunityInfoBean == null || this.mCommunityInfoBean.getInfo() == null) {
            return;
        }
        ShareCommunityDialog instance = new ShareCommunityDialog(mCommunityInfoBean, new ShareCommunityDialog.CallBackState() {
            @Override
            public void wechat() {

                shareWechat("1");
            }

            @Override
            public void wechatFriends() {
                if (mCommunityBean != null) {
                    // Community card for IM. businessID is the fixed ORG_ALIAS value and the
                    // message type carries the community alias; logo, slogan and name fill url and
                    // image, desc and title.
                    CustomMessage message = new CustomMessage();
                    message.setUrl(mCommunityBean.getLogo_url());
                    message.setBusinessID("ORG_ALIAS");
                    message.setImage(mCommunityBean.getLogo_url());
                    message.setMessageType(mCommunityBean.getOrg_alias());
                    message.setDesc(mCommunityBean.getSlogan());
                    message.setSource("社群名片");
                    message.setTitle(mCommunityBean.getOrganization());
                    IMHelps.instance().sendToIm(message, mContext);
                }

            }

            @Override
            public void wechatCircle() {
                shareWechat("2");
            }

            @Override
            public void savePic() {

            }

            @Override
            public void copayLink() {
                ClipboardUtils.copyToClipboard(mContext, shareUrl());
                ToastHelper.showShortToast(mContext, "复制成功");
            }

            @Override
            public void copayCode() {
                ClipboardUtils.copyToClipboard(mContext, shareUrl());
                ToastHelper.showShortToast(mContext, "复制成功");
            }
        });
        instance.setOutside(true);
        instance.setGravity(Gravity.BOTTOM);
        instance.setCancelable(true);
        if (instance.isAdded()) {
            instance.dismiss();
        } else {
            instance.show(getSupportFragmentManager());
        }
    }

    /**
     * The invite link to this community, shared to WeChat and copied by the share dialog.
     */
    private String shareUrl() {
        // The alias comes from AppConfig.lastRecordPath, and with an empty alias an empty string
        // is returned. Otherwise the link carries the user's invite code and id and the app
        // resource name. For alias abc, both the s_name and alias parameters are abc and ext is
        // left empty.
        String shareUrl = "";
        String org_alias = AppConfig.lastRecordPath;
        if (!TextUtils.isEmpty(org_alias)) {
            String pfAppName = AppConfig.getInstance().getAppEnNameResource();
            String myUserId = SYUserManager.getInstance().getUserId();
            shareUrl = ServerUrls.getBaseUrl() + "GfH5/register?inviteCode=" + SYUserManager.getInstance().getUserInfo().getInviteCode() + "&appName=com.mideto.sharingwealth&"
                    + "s_name=" + org_alias + "&pfappname=" + pfAppName + "&plat_type=7" + "&invited_userid="
                    + myUserId + "&new_app=1&org_alias=com.smchizhuanshequn&zorgtype=1&t=joinOrg&alias=" + org_alias + "&ext=";


        }
        return shareUrl;
    }

    /**
     * Type 1 shares to a WeChat chat with a fixed title and the slogan as description; any other
     * type shares to moments with the slogan as title and no description. Both send the logo and
     * shareUrl, and only an error mentioning a missing app gets a toast. mCommunityInfoBean is set
     * here, because share() checks it before opening the sheet whose callbacks call this.
     */
    private void shareWechat(String type) {
        String shareUrl = shareUrl();
        if (type.equals("1")) {
            UmengSocialManager.shareToWeixin(mContext, "社群邀请",
                    mCommunityInfoBean.getInfo().getSlogan(), mCommunityInfoBean.getInfo().getLogo_url(),
                    null, shareUrl, this, "1",
                    new UmengSocialManager.ShareCallBack() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(String msg) {
                            if (!StringUtils.isEmpty(msg) && msg.contains("安装应用")) {
                                ToastHelper.showShortToast(mContext, "请安装微信APP");
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        } else {
            UmengSocialManager.shareToWeixinCircle(mCommunityInfoBean.getInfo().getSlogan(),
                    "", mCommunityInfoBean.getInfo().getLogo_url(), null,
                    shareUrl, this, "1",
                    new UmengSocialManager.ShareCallBack() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(String msg) {
                            if (!StringUtils.isEmpty(msg) && msg.contains("安装应用")) {
                                ToastHelper.showShortToast(mContext, "请安装微信APP");
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }

    }

    /**
     * Loads the logo at original size, since Integer.MIN_VALUE is Glide's SIZE_ORIGINAL. It rounds
     * the corners with radius 18, scales the image to 45dp square and asks ShortcutHelper for a
     * launcher shortcut to SplashActivity that carries org_alias as an extra. It needs
     * mCommunityBean set. The toast is shown right after the createShortcut call.
     */
    private void setShortCut() {
        final Map<String, Object> extras = new HashMap<>();
        extras.put("org_alias", org_alias);
        Glide.with(mContext.getApplicationContext())
                .asBitmap()
                .load(mCommunityBean.getLogo_url())
                .into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (resource == null) {
                            return;
                        }
                        Bitmap srcCircle = null;
                        if (resource != null) {
                            srcCircle = BitmapUtil.scale(BitmapUtil.toRoundCorner(resource, 18, true), CommonUtils.dpToPx(mContext, 45), CommonUtils.dpToPx(mContext, 45));
                        } else {
                            srcCircle = resource;
                        }
                        ShortcutHelper.createShortcut(mContext, SplashActivity.class,
                                srcCircle,
                                mCommunityBean.getOrganization(), extras, org_alias);
                        ToastHelper.showShortToast(mContext, "已尝试添加到桌面，如果在桌面未能找到该快捷方式的图标，请检查系统权限设置中是否开启了“创建桌面快捷方式”功能。");
                    }
                });
    }

    /**
     * The shortcut permissions were granted after being asked for, so the shortcut is added now.
     */
    @Override
    public void onPermissionRequestSuccess(int requestCode) {
        setShortCut();
    }

    /**
     * Fetches community info and applies it in order: role-based menu and create-group button,
     * auto-join, header images and text, intro folding, category or custom tag, icon colours, and
     * finally the tabs. A null body, missing info or an error leaves the page as it was.
     */
    private void getCommunityInfo() {
        CommunityInfoRequest req = new CommunityInfoRequest(10105, new IRequst() {

            @Override
            public void onHttpResponse(BaseRequst request) {

                JsonObject jsonObject = request.getBaseResponse().getBodyJsonObject();
                if (jsonObject != null) {
                    CommunityInfoBean yKTQuickBean = new Gson().fromJson(jsonObject, CommunityInfoBean.class);
                    if (yKTQuickBean != null && yKTQuickBean.getInfo() != null) {
                        //处理换行的文本
                        String intro = yKTQuickBean.getInfo().getIntro();
                        // Newlines are removed rather than turned into spaces, so "ab\ncd" becomes
                        // "abcd". The cleaned text is written back into the bean, so the intro
                        // view and the share sheet both get it.
                        if (StringUtils.isNotEmpty(intro) && intro.contains("\n")) {
                            intro = intro.replace("\n", "");
                        }
                        yKTQuickBean.getInfo().setIntro(intro);

                        mCommunityInfoBean = yKTQuickBean;
                        // Roles 0 or below, 3 and 4 get the member menu and no create-group
                        // button. Roles 1 and 2 get the manager menu with true and false
                        // respectively. Any other positive role counts as manager and shows the
                        // button, but leaves the menu actions as they were.
                        if (yKTQuickBean.getRole() <= 0 || yKTQuickBean.getRole() == 3 || yKTQuickBean.getRole() == 4) {
                            isManager = false;
                            menuIcon.initActions();
                            tvCommunityCreateGroup.setVisibility(View.GONE);
                        } else {
                            isManager = true;
                            if (yKTQuickBean.getRole() == 1) {
                                menuIcon.initManagerActions(true);
                            } else if (yKTQuickBean.getRole() == 2) {
                                menuIcon.initManagerActions(false);
                            }
                            tvCommunityCreateGroup.setVisibility(View.VISIBLE);
                        }

                        //未付费且访问权限为1或2时自动加入社群
                        if (yKTQuickBean.getIsvip().getIsPay().equals("0") && ("1".equals(yKTQuickBean.getInfo().getAccess_auth()) || "2".equals(yKTQuickBean.getInfo().getAccess_auth()))) {
                            // The join request has no callback, so its outcome is not read. It is
                            // sent again on each refresh while the condition holds.
                            CommunityJoinRequest communityJoinRequest = new CommunityJoinRequest(10500, null);
                            communityJoinRequest.setParams(org_alias);
                            OkHttpHelper.getInstance().doRequestWithParamString(mContext, communityJoinRequest);
                        }

                        mCommunityBean = yKTQuickBean.getInfo();

                        // For category types 1 and 2, source keeps its previous value. It is read
                        // by nav type 21 and by the tabs of category 4 communities.
                        if (!"1".equals(mCommunityBean.getCategory_type()) && !"2".equals(mCommunityBean.getCategory_type())) {
                            source = yKTQuickBean.getInfo().getSource();
                        }
                        GlideUtil.getInstance().loadRoundImage(mContext, ivCommunityHomeHead, yKTQuickBean.getInfo().getLogo_url(), 6);
                        GlideUtil.getInstance().loadRoundImage(mContext, ivCommunityHomeHeadBig, yKTQuickBean.getInfo().getLogo_url(), 32);
                        GlideUtil.getInstance().load(mContext, ivCommunityHomeBg, yKTQuickBean.getInfo().getBg_url(), R.mipmap.bg_community);

                        tvCommunityHomeName.setText(yKTQuickBean.getInfo().getOrganization());
                        // Shared name and logo that onDestroy clears.
                        AppConfig.lastVideoPath = yKTQuickBean.getInfo().getOrganization();
                        AppConfig.lastImagePath = yKTQuickBean.getInfo().getLogo_url();
                        tvCommunitName.setText(yKTQuickBean.getInfo().getOrganization());

                        if (!StringUtils.isEmpty(yKTQuickBean.getInfo().getIntro())) {
                            tvCommunitContent.setVisibility(View.VISIBLE);
                            tvCommunitContent.setText(yKTQuickBean.getInfo().getIntro());
                            // An intro that measures two or more lines is folded to 2 with the
                            // arrow at 10dp; a single line hides the arrow.
                            lincount = tvCommunitContent.getLineCount();

                            if (lincount >= 2) {
                                tvCommunitContent.setMaxLines(2);
                                tvCommunitContent.setText(yKTQuickBean.getInfo().getIntro());
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(mContext, 36), DensityUtil.dip2px(mContext, 36));
                                layoutParams.topMargin = DensityUtil.dip2px(mContext, 10);
                                layoutParams.rightMargin = 10;
                                layoutParams.leftMargin = getScreenWidth(mContext) - 180;
                                ivCommunityArrow.setLayoutParams(layoutParams);
                                ivCommunityArrow.setVisibility(View.VISIBLE);
                            } else {
                                ivCommunityArrow.setVisibility(View.GONE);
                            }

                        } else {
                            tvCommunitContent.setVisibility(View.GONE);

                        }


                        // Category types 1 to 3 set a label, and any other value leaves the
                        // previous text. A non-empty custom tag then replaces the label view.
                        if (yKTQuickBean.getInfo().getCategory_type().equals("1")) {
                            tvCommunitType.setText("行业");
                        } else if (yKTQuickBean.getInfo().getCategory_type().equals("2")) {
                            tvCommunitType.setText("企业");

                        } else if (yKTQuickBean.getInfo().getCategory_type().equals("3")) {
                            tvCommunitType.setText("兴趣");

                        }

                        if (!StringUtils.isEmpty(yKTQuickBean.getInfo().getCustom_tags())) {
                            tvCommunitTypeSecond.setVisibility(View.VISIBLE);
                            tvCommunitType.setVisibility(View.GONE);
                            tvCommunitTypeSecond.setText(yKTQuickBean.getInfo().getCustom_tags());
                        } else {
                            tvCommunitTypeSecond.setVisibility(View.GONE);
                            tvCommunitType.setVisibility(View.VISIBLE);


                        }


                        // The icon colour is taken from whatever drawable the background view
                        // holds at this moment. The scroll listener sets the icons again on every
                        // offset change.
                        color = PaletteUtils.getDrawableMainColor(ivCommunityHomeBg.getDrawable());

                        color = Math.abs(color);

                        if (color <= 10000000) {
                            ivCommunityHomeBack.setImageResource(R.mipmap.icon_back);
                            ivCommunityHomeShare.setImageResource(R.mipmap.icon_black_more);
                        } else {
                            ivCommunityHomeBack.setImageResource(R.mipmap.icon_white_back);
                            ivCommunityHomeShare.setImageResource(R.mipmap.icon_white_more);
                        }


                        // The tabs are built last, since getGroupType reads mCommunityInfoBean,
                        // which is set above.
                        getGroupType();
                    }
                }
            }


            @Override
            public void onHttpError(BaseRequst request) {

            }
        });
        req.setParams(org_alias);
        OkHttpHelper.getInstance().doRequestWithParamString(mContext, req);


    }

    /**
     * Fetches group tiles for the current page and keeps at most the first 3 groups. Unless
     * exactly one remains, a marker entry with group_id 000000 is appended for the more-groups
     * tile: 5 groups give 3 tiles plus the marker, 2 give 2 plus the marker, and 1 gives a single
     * wide card. No groups hides the section. Both success and error dismiss the loading dialog.
     */
    private void getGroupList() {
        CommunityGroupListRequest req = new CommunityGroupListRequest(10105, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst resp) {


                BaseResponse baseResponses = resp.getBaseResponse();
                // Gson returns null for a null body array, which leads to the hidden-section
                // branch.
                List<ConmmunityGroupBean> actiivtyBeans = new Gson().fromJson(baseResponses.getBodyArry(), new TypeToken<ArrayList<ConmmunityGroupBean>>() {
                }.getType());
                if (actiivtyBeans != null && actiivtyBeans.size() > 0) {
                    // subList is a view of the parsed list, and the marker added below is written
                    // into that view.
                    if (actiivtyBeans.size() > 3) {
                        actiivtyBeans = actiivtyBeans.subList(0, 3);
                    }

                    if (actiivtyBeans.size() != 1) {
                        ConmmunityGroupBean conmmunityGroupBean = new ConmmunityGroupBean();
                        conmmunityGroupBean.setGroup_id("000000");
                        actiivtyBeans.add(conmmunityGroupBean);
                    }

                    groupListAdapter.setsListsData(actiivtyBeans);
                    community_im_ll.setVisibility(View.VISIBLE);
                } else {
                    community_im_ll.setVisibility(View.GONE);

                }
                DialogHelper.dismissLoadingDialog();
            }


            @Override
            public void onHttpError(BaseRequst request) {

                DialogHelper.dismissLoadingDialog();

            }
        });
        req.setParams(org_alias, page);
        OkHttpHelper.getInstance().doRequestWithParamString(mContext, req);
    }

    /**
     * Fetches the tab definitions and rebuilds tittles and fragments. Each bean is stamped with
     * the alias from AppConfig.lastRecordPath and the admin username as cid. Category type 4
     * communities also get source as channel and an empty image; others get the image value IMAGE.
     * It reads mCommunityInfoBean, so it expects the info response to have arrived.
     */
    private void getGroupType() {
        CommunitTypeRequest req = new CommunitTypeRequest(10105, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst resp) {

                BaseResponse baseResponses = resp.getBaseResponse();

                // A null body array leaves the current tabs untouched, while a parsed null hides
                // the tab bar and pager.
                if (baseResponses.getBodyArry() != null) {


                    List<HomeBallBean> actiivtyBeans = new Gson().fromJson(baseResponses.getBodyArry(), new TypeToken<ArrayList<HomeBallBean>>() {
                    }.getType());
                    if (actiivtyBeans != null) {
                        tittles.clear();
                        fragments.clear();

                        List<HomeBallBean> homeBallBeans = new ArrayList<>();
                        for (int i = 0; i < actiivtyBeans.size(); i++) {
                            String category = actiivtyBeans.get(i).getCategory();
                            actiivtyBeans.get(i).setOrg_alias(AppConfig.lastRecordPath);
                            actiivtyBeans.get(i).setCid(mCommunityInfoBean.getInfo().getAdmin_username());

                            if (TextUtils.equals(mCommunityInfoBean.getInfo().getCategory_type(), "4")) {
                                actiivtyBeans.get(i).setSy_channel(source);
                                actiivtyBeans.get(i).setImage("");
                            } else {
                                actiivtyBeans.get(i).setImage("IMAGE");
                            }

                            // Only these six categories become tabs; beans of other categories are
                            // stamped above but then dropped.
                            if ("orgShortVideo".equals(category) ||  "course".equals(category) || "shop".equals(category) || "orgActivity".equals(category) || "orgSquare".equals(category) || "otherweb".equals(category)) {
                                homeBallBeans.add(actiivtyBeans.get(i));
                            }

                        }

                        /**
                         * 无选项卡时移除 appBarLayout 的 behavior
                         */
                        if (homeBallBeans.size() > 0) {

                            // When tabs exist, this shows the bar and pager and keeps every tab
                            // alive. It then maps each category to its fragment before
                            // initIndicatorView rebinds everything.
                            rankvpHome.setOffscreenPageLimit(homeBallBeans.size());
                            indicatorHome.setVisibility(View.VISIBLE);
                            rankvpHome.setVisibility(View.VISIBLE);
                            for (int i = 0; i < homeBallBeans.size(); i++) {
                                if (i == 0) {
                                    // Every title gets a trailing space, so "Shop" becomes "Shop
                                    // ".
                                    tittles.add(homeBallBeans.get(i).getTitle() + " ");
                                } else {
                                    tittles.add(homeBallBeans.get(i).getTitle() + " ");
                                }
                                // otherweb and orgActivity tabs show their URL in a web fragment,
                                // and course receives its whole bean. Short video, square and shop
                                // use fragments created without arguments.
                                if (homeBallBeans.get(i).getCategory().equals("otherweb")) {
                                    fragments.add(CommunityWebFragment.getInstance(homeBallBeans.get(i).getUrl()));
                                } else if (homeBallBeans.get(i).getCategory().equals("orgActivity")) {
                                    fragments.add(CommunityWebFragment.getInstance(homeBallBeans.get(i).getUrl()));
                                } else if (homeBallBeans.get(i).getCategory().equals("orgShortVideo")) {// 短视频
                                    fragments.add(new ShortVideoListFragment());
                                } else if (homeBallBeans.get(i).getCategory().equals("orgSquare")) {
                                    fragments.add(new CommunitySquareFragment());
                                } else if (homeBallBeans.get(i).getCategory().equals("course")) {
                                    fragments.add(CommunityCourseFragment.getInstance(homeBallBeans.get(i)));
                                } else if (homeBallBeans.get(i).getCategory().equals("shop")) {
                                    fragments.add(new CommunityShopFragment());
                                }
                            }
                            initIndicatorView();
                        } else {
                            ((CoordinatorLayout.LayoutParams) appBarForumDetail.getLayoutParams()).setBehavior(null);
                            indicatorHome.setVisibility(View.GONE);
                            rankvpHome.setVisibility(View.GONE);
                        }
                    } else {
                        indicatorHome.setVisibility(View.GONE);
                        rankvpHome.setVisibility(View.GONE);
                        ((CoordinatorLayout.LayoutParams) appBarForumDetail.getLayoutParams()).setBehavior(null);
                    }
                }
            }


            @Override
            public void onHttpError(BaseRequst request) {

            }
        });
        req.setParams(org_alias);
        OkHttpHelper.getInstance().doRequestWithParamString(mContext, req);
    }


    /**
     * Fetches live status for the banner; errors and empty bodies leave the banner as it was.
     */
    private void getLiveData() {

        CommunityLiveReq req = new CommunityLiveReq(10001, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst request) {
                JsonObject jsonObject = request.getBaseResponse().getBodyJsonObject();
                if (jsonObject != null) {
                    CommunityLiveBean yKTQuickBean = new Gson().fromJson(jsonObject, CommunityLiveBean.class);
                    setLiveData(yKTQuickBean);
                }
            }

            @Override
            public void onHttpError(BaseRequst request) {

            }
        });
        req.setParams(org_alias);
        OkHttpHelper.getInstance().doRequestWithParamString(mContext, req);

    }

    /**
     * A count of 0 hides the banner and shows the plain ring image; any other count shows the
     * banner with the live ring. Exactly 1 with a room makes a tap enter that room, and more than
     * 1 opens the room list. A count of 1 without a room, or a negative count, keeps the previous
     * tap listener.
     */
    private void setLiveData(CommunityLiveBean yKTQuickBean) {
        if (yKTQuickBean != null) {
            if (yKTQuickBean.getCount() == 0) {
                ivCommnutiQuan.setImageResource(R.mipmap.bg_community_head);
                linCommunityLive.setVisibility(View.GONE);
            } else {
                linCommunityLive.setVisibility(View.VISIBLE);
                ivCommnutiQuan.setImageResource(R.mipmap.bg_community_heading);
                if (yKTQuickBean.getCount() == 1 && yKTQuickBean.getLiveRoom() != null) {
                    relaoyoutLive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The anchor's user id is saved to preferences under KEY_ROOM_USERID
                            // before the room is entered.
                            AppPreferences.getInstance().putString("KEY_ROOM_USERID", yKTQuickBean.getAnchorInfo().getUserId());
                            int roomId = yKTQuickBean.getLiveRoom().getRoomId();
                            long liveId = yKTQuickBean.getLiveId();
                            String liveThumb = yKTQuickBean.getLiveThumb();
                            String nickname = yKTQuickBean.getAnchorInfo().getNickname();
                            String userImage = yKTQuickBean.getAnchorInfo().getUserImage();
                            enterRoom(roomId, liveId, liveThumb, nickname, userImage);
                        }
                    });
                } else if (yKTQuickBean.getCount() > 1) {
                    //跳转多个直播的列表页
                    relaoyoutLive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LiveRoomListActivity.invoke(mContext, org_alias);
                        }
                    });
                }
            }
        } else {
            linCommunityLive.setVisibility(View.GONE);
        }
    }

    /**
     * Enters a live room as the user stored under KEY_USER_SIG. Each call replaces the room
     * listener with a new RoomEnterListener holding these arguments, so after a re-login
     * LoginCallback can call this again with the same values. It is package-private for that
     * caller.
     */
    final void enterRoom(int roomId, long liveId, String liveThumb, String nickname, String userImage) {
        AppConstants.userName = AppPreferences.getInstance().getString("KEY_USER_SIG");
        TUILiveRoom liveRoom = TUILiveRoom.sharedInstance(mContext);
        liveRoom.setListener(new RoomEnterListener(this, roomId, liveId, liveThumb, nickname, userImage));
        liveRoom.enterRoom(roomId, AppConstants.tagPrefix, liveId, userImage, liveThumb, nickname);
    }


    /**
     * 退出社群
     */
    private void doExitCommunity() {

        // The confirm dialog is built and wired once; later calls dismiss it if it is showing and
        // show it again. Confirm sends the exit request and then closes the dialog, and touches
        // outside do not close it.
        if (mPayDialog != null && mPayDialog.isShowing()) {
            mPayDialog.dismiss();
        }
        if (mPayDialog == null) {
            mPayDialog = new CommonDialog(mContext, R.layout.business_exit_comm_dialog, null);
            mPayDialog.show();
            Button cancel = (Button) mPayDialog.findViewById(R.id.dialog_cancel);
            Button confirm = (Button) mPayDialog.findViewById(R.id.dialog_confirm);
            mPayDialog.setCanceledOnTouchOutside(false);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPayDialog.dismiss();
                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doExitCommunityRequest();
                    mPayDialog.dismiss();
                }
            });

        } else {
            mPayDialog.show();
        }
    }


    /**
     * Any HTTP response, whatever its body, shows the success toast and finishes the page; an
     * error does nothing.
     */
    private void doExitCommunityRequest() {
        BusinessExitCommRequest req = new BusinessExitCommRequest(10508, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst request) {
                ToastHelper.showShortToast(mContext, "退出成功");
                finish();
            }

            @Override
            public void onHttpError(BaseRequst request) {
            }
        });
        req.setParams();
        OkHttpHelper.getInstance().doRequestWithParamString(this, req);

    }


    /**
     * Nav row adapter. setsListsData copies the given list into sLists and passes that to setList,
     * so null or empty input clears the row.
     */
    public class HorListAdapter extends BaseQuickAdapter<CommunityInfoBean.CommunityNav, BaseViewHolder> {
        public ArrayList<CommunityInfoBean.CommunityNav> sLists = new ArrayList<CommunityInfoBean.CommunityNav>();


        public HorListAdapter() {
            super(R.layout.item_community_home_hor);

        }

        public void setsListsData(List<CommunityInfoBean.CommunityNav> sLists) {

            if (this.sLists == null) {
                this.sLists = new ArrayList<CommunityInfoBean.CommunityNav>();
            }
            this.sLists.clear();
            if (sLists != null && sLists.size() > 0) {
                this.sLists.addAll(sLists);
            }
            setList(this.sLists);
        }

        @Override
        public void convert(@NonNull BaseViewHolder baseViewHolder, CommunityInfoBean.CommunityNav s) {
            if (s != null) {

                ImageView ivCommunityHomeType = baseViewHolder.getView(R.id.ivCommunityHomeType);

                GlideUtil.getInstance().load(mContext, ivCommunityHomeType, s.getIcon(), R.mipmap.bg_defalut);
                baseViewHolder.setText(R.id.tvCommunityHomeTypeName, s.getNav_name());
            }
        }
    }

    /**
     * Group tile adapter. setsListsData keeps only the latest batch in sLists, replacing the shown
     * rows on page 1 and appending them for later pages. convert uses the size of that batch to
     * choose between the single-card and tile layouts.
     */
    public class GroupListAdapter extends BaseQuickAdapter<ConmmunityGroupBean, BaseViewHolder> {
        public ArrayList<ConmmunityGroupBean> sLists = new ArrayList<ConmmunityGroupBean>();


        public GroupListAdapter() {
            super(R.layout.item_community_home_group);

        }

        public void setsListsData(List<ConmmunityGroupBean> sLists) {

            if (this.sLists == null) {
                this.sLists = new ArrayList<ConmmunityGroupBean>();
            }
            this.sLists.clear();
            if (sLists != null && sLists.size() > 0) {
                this.sLists.addAll(sLists);
            }

            if (page != 1) {
                addData(this.sLists);
            } else {
                replaceData(this.sLists);
            }
        }

        @Override
        public void convert(@NonNull BaseViewHolder baseViewHolder, ConmmunityGroupBean s) {
            if (s != null) {

                LinearLayout linCommuntiGroup = baseViewHolder.getView(R.id.linCommuntiGroup);
                LinearLayout linCommuntiGroupOne = baseViewHolder.getView(R.id.linCommuntiGroupOne);
                LinearLayout linMoreGroup = baseViewHolder.getView(R.id.linMoreGroup);
                LinearLayout linCommunity = baseViewHolder.getView(R.id.linCommunity);

                // A single group is shown as a full-width card with avatar, name and members as
                // current/max, for example 12/200.
                if (sLists.size() == 1) {
                    linCommuntiGroupOne.setVisibility(View.VISIBLE);
                    linCommuntiGroup.setVisibility(View.GONE);
                    linMoreGroup.setVisibility(View.GONE);
                    ImageView ivCommunityGroupOne = baseViewHolder.getView(R.id.ivCommunityGroupOne);
                    GlideUtil.getInstance().loadRoundImage(getContext(), ivCommunityGroupOne, s.getAvatar(), R.mipmap.bg_defalut, 8);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    linCommunity.setLayoutParams(layoutParams);
                    baseViewHolder.setText(R.id.tvCommunityGroupNameOne, s.getName());
                    baseViewHolder.setText(R.id.tvCommunityGroupCountOne, s.getCurrentMembers() + "/" + s.getMaxGroupMembers());

                } else {


                    // The marker entry from getGroupList shows the more-groups view in place of a
                    // tile.
                    if (s.getGroup_id().equals("000000")) {

                        linCommuntiGroup.setVisibility(View.GONE);
                        linMoreGroup.setVisibility(View.VISIBLE);


                    } else {
                        linCommuntiGroup.setVisibility(View.VISIBLE);
                        linMoreGroup.setVisibility(View.GONE);
                        ImageView ivCommunityGroup = baseViewHolder.getView(R.id.ivCommunityGroup);
                        GlideUtil.getInstance().loadRoundImage(getContext(), ivCommunityGroup, s.getAvatar(), R.mipmap.bg_defalut, 8);
                        baseViewHolder.setText(R.id.tvCommunityGroupName, s.getName());
                        baseViewHolder.setText(R.id.tvCommunityGroupCount, s.getCurrentMembers() + "/" + s.getMaxGroupMembers());
                    }
                    // Set on every tile row, but the view is visible only in the marker row; it
                    // opens the community's IM page.
                    linMoreGroup.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CommunityImActivity.invoke(mContext, org_alias);
                        }
                    });
                }
            }
        }
    }


    /**
     * Starts the page with just the alias, so no extra web page opens on arrival.
     */
    public static void invoke(Context context, String org_alias) {
        Intent intent = new Intent(context, CommunityHomeActivity.class);
        intent.putExtra("org_alias", org_alias);
        context.startActivity(intent);
    }

}
