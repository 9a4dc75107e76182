/*
 * Shows one page-by-page list of search results for the query and channel passed into getInstance,
 * drawn as a two-column grid under a header with sort tabs. The fragment fields page, pageSize and
 * sortType are shared by all of its methods. getList sends them to the server, and the adapter
 * uses page to choose between replacing the list and appending to it. changeState swaps the grid
 * for an empty, network-error or not-authorized panel. getState and bindToken check and set up
 * account binding before data or product pages can be shown. onCreateView must build the views
 * before initData and initClickLisenter run, and onResume starts the first load.
 */
package com.veldania.fenrolia.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.valtetor.shop.utils;
import com.veldania.base.BaseLazyFragment;
import com.veldania.base.BaseUniApp;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.module.User;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.activity.ShopDetailsActivity;
import com.veldania.fenrolia.glide.GlideUtil;
import com.veldania.fenrolia.module.AuthorizationBean;
import com.veldania.fenrolia.module.AuthorizationStateBean;
import com.veldania.fenrolia.module.GoodsListBean;
import com.veldania.fenrolia.module.HomeRecommendListBean;
import com.veldania.fenrolia.req.AuthorizationRequest;
import com.veldania.fenrolia.req.AuthorizationStateRequest;
import com.veldania.fenrolia.req.SearchGoodsListRequest;
import com.veldania.fenrolia.view.EmptyView;
import com.veldania.fenrolia.view.FootView;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import ui.notice.DialogHelper;
import ui.notice.ToastHelper;
import app.util.StringUtils;
import app.net2.OkHttpHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchResultListFragment extends BaseLazyFragment {

    public static final String TAG = "HomeSearchResultListFragment";
    /**
     * Footer built in initViewAfterOnCreate and attached to or detached from listAdapter by
     * addFootView and deleteFootView.
     */
    public FootView mFootView;
    /**
     * Sort-tab header, inflated once by initHeadView and added to the adapter only after a
     * non-empty page arrives.
     */
    public View mHeaderView;
    public RecyclerView recyclerViewInfomationList;
    public ListAdapter listAdapter;
    public SmartRefreshLayout refreshLayoutHome;

    //第1次进来或点击刷新   page = 1 时需要显示loadingview 否则显示原线面
    public final int NORMAL = 0;
    /**
     * Values passed to changeState; each value other than NORMAL hides the grid and shows a
     * different variant of the loading panel.
     */
    public final int ERROR = 1;
    public final int NOAUTN = 2;

    public final int NO_NET = 3;

    public EmptyView mEmptyView;

    public LinearLayout linHomeLoading;
    public TextView tvHomeLoadContent;
    public ImageView ivHomeLoading;
    public LinearLayout linNoautn;
    public TextView tvGoAutn;
    public TextView tvSearchZH;
    public TextView tvSearchXL;
    public TextView tvSearchPrice;
    public ImageView ivSearchPrice;
    public LinearLayout linSearchPrice;

    /**
     * Search text taken from the "content" argument in initData and sent with every getList
     * request.
     */
    public String content = "";
    /**
     * One-based page number; load-more raises it before the request, and a failed or empty
     * follow-up page lowers it again.
     */
    public int page = 1;
    /**
     * Page size sent to the server; a reply with at least this many items is taken to mean more
     * pages may exist.
     */
    public int pageSize = 20;
    public String showType = "";
    /**
     * Sort code sent with each request: "0" and "2" come from the two text tabs, and "3" and "4"
     * are the two price directions.
     */
    public String sortType = "0";

    /**
     * When true, initClickLisenter attaches no listeners to the sort tabs, so the sort order stays
     * at "0".
     */
    public boolean isGf = false;

    public String userId = "";


    public HomeSearchResultListFragment() {


    }

    /**
     * isShow true means the last page was full, so load-more is enabled; false turns load-more off
     * and shows the end-of-list text in the footer.
     */
    private void addFootView(boolean isShow) {
        Log.i(TAG, "addFootView()");
        if (isShow) {
            refreshLayoutHome.setEnableLoadMore(true);
            mFootView.setContent("上滑查看更多");
            mFootView.setVisibility(View.GONE);
        } else {
            refreshLayoutHome.setEnableLoadMore(false);
            mFootView.setVisibility(View.VISIBLE);
            mFootView.setContent("暂时没有更多了～");
        }
        // With fewer than four adapter items the footer is removed and load-more is turned off,
        // whatever isShow was; otherwise the footer is added only once.
        if (listAdapter.getItemCount() < 4) {
            deleteFootView();
        } else {
            if (listAdapter.getFooterLayoutCount() == 0) {
                listAdapter.addFooterView(mFootView);
            }
        }
    }

    /**
     * 绑定token
     */
    final void bindToken(String channel, String token) {
        // Sends the channel and token; the response handler needs a non-null body and a parsed
        // bean before it acts.
        AuthorizationRequest req = new AuthorizationRequest(10105, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst requst) {
                JsonObject object = requst.getBaseResponse().getBodyJsonObject();
                if (object != null) {
                    Gson parser = new Gson();
                    AuthorizationBean authorizationBean = parser.fromJson(object, AuthorizationBean.class);
                    if (authorizationBean != null) {
                        // Channel "2" opens the returned mobile URL in an external viewer, while
                        // channel "1" only shows a success toast; any other channel does nothing.
                        if ("2".equals(channel) && authorizationBean.getMobileUrl() != null) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(authorizationBean.getMobileUrl()));
                            startActivity(intent);

                        } else if ("1".equals(channel)) {
                            ToastHelper.showShortToast(context, "授权成功");

                        }
                    }
                }
            }

            @Override
            public void onHttpError(BaseRequst requst) {
                // A failed bind only dismisses a loading dialog, which may have been opened by
                // callers elsewhere.
                DialogHelper.dismissLoadingDialog();
            }
        });
        req.setParams(token, channel);
        OkHttpHelper.getInstance().doRequestSigned(context, req, false);
    }

    @SuppressLint("LongLogTag")
    private void changeSelectorState(String type) {
        // Makes the chosen tab size 18 and accent-coloured and sets the others to size 16 grey;
        // the price arrow icon differs between "3" and "4".
        Log.i(TAG, "changeSelectorState====" + type);
        if (type.equals("0")) {
            tvSearchZH.setTextSize(18);
            tvSearchPrice.setTextSize(16);
            tvSearchXL.setTextSize(16);
            tvSearchZH.setTextColor(Color.parseColor("#FF084A"));
            tvSearchPrice.setTextColor(Color.parseColor("#80000000"));
            tvSearchXL.setTextColor(Color.parseColor("#80000000"));
            ivSearchPrice.setImageResource(R.mipmap.icon_xu);
        } else if (type.equals("2")) {
            tvSearchZH.setTextSize(16);
            tvSearchPrice.setTextSize(16);
            tvSearchXL.setTextSize(18);
            tvSearchZH.setTextColor(Color.parseColor("#80000000"));
            tvSearchPrice.setTextColor(Color.parseColor("#80000000"));
            tvSearchXL.setTextColor(Color.parseColor("#FF084A"));
            ivSearchPrice.setImageResource(R.mipmap.icon_xu);
        } else if (type.equals("3")) {
            tvSearchZH.setTextSize(16);
            tvSearchPrice.setTextSize(18);
            tvSearchXL.setTextSize(16);
            tvSearchZH.setTextColor(Color.parseColor("#80000000"));
            tvSearchPrice.setTextColor(Color.parseColor("#FF084A"));
            tvSearchXL.setTextColor(Color.parseColor("#80000000"));
            ivSearchPrice.setImageResource(R.mipmap.icon_shegn_xu);
        } else if (type.equals("4")) {
            tvSearchZH.setTextSize(16);
            tvSearchPrice.setTextSize(18);
            tvSearchXL.setTextSize(16);
            tvSearchZH.setTextColor(Color.parseColor("#80000000"));
            tvSearchPrice.setTextColor(Color.parseColor("#FF084A"));
            tvSearchXL.setTextColor(Color.parseColor("#80000000"));
            ivSearchPrice.setImageResource(R.mipmap.icon_jiang_xu);
        }
        // Every tab change reloads from page 1 with the new sort, even when the same tab is tapped
        // again.
        filtData(sortType);
    }

    /**
     * Only NORMAL shows the refresh layout; the other states hide it and fill linHomeLoading with
     * an image and text, and only NOAUTN shows the bind button panel.
     */
    final void changeState(int isStateNomr) {

        if (isStateNomr == NORMAL) {
            linHomeLoading.setVisibility(View.GONE);
            refreshLayoutHome.setVisibility(View.VISIBLE);
        } else if (isStateNomr == ERROR) {//空页面显示
            linHomeLoading.setVisibility(View.VISIBLE);
            refreshLayoutHome.setVisibility(View.GONE);
            ivHomeLoading.setBackgroundResource(R.mipmap.bg_no_data);
            tvHomeLoadContent.setText("暂无数据~");
            linNoautn.setVisibility(View.GONE);

        } else if (isStateNomr == NOAUTN) {//空页面显示
            linHomeLoading.setVisibility(View.VISIBLE);
            refreshLayoutHome.setVisibility(View.GONE);
            ivHomeLoading.setBackgroundResource(R.mipmap.bg_no_data);
            tvHomeLoadContent.setText("");
            linNoautn.setVisibility(View.VISIBLE);

        } else if (isStateNomr == NO_NET) {
            linHomeLoading.setVisibility(View.VISIBLE);
            refreshLayoutHome.setVisibility(View.GONE);
            ivHomeLoading.setBackgroundResource(R.mipmap.bg_no_net);
            tvHomeLoadContent.setText("网络异常~");
            linNoautn.setVisibility(View.GONE);
            // Tapping the no-network image swaps in the loading background and retries getList
            // with the current page; the listener is set again each time this state is entered.
            ivHomeLoading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ivHomeLoading.setBackgroundResource(R.mipmap.bg_loading);
                    getList();
                }
            });
        }


    }


    /**
     * Turns load-more off even when no footer is attached.
     */
    private void deleteFootView() {
        Log.i(TAG, "deleteFootView()");
        refreshLayoutHome.setEnableLoadMore(false);
        if (listAdapter.getFooterLayoutCount() > 0) {
            listAdapter.removeFooterView(mFootView);
        }
    }


    /**
     * Stores the arguments in a Bundle so they can be read back by initData; the fields are not
     * set here.
     */
    public static HomeSearchResultListFragment getInstance(String content, String showType, boolean isGf) {
        HomeSearchResultListFragment fragment = new HomeSearchResultListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putString("showType", showType);
        bundle.putBoolean("isGf", isGf);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getTitleBarId() {
        return 0;
    }

    /**
     * Sends one request for the current page and sort, then either fills the adapter or chooses a
     * panel; the callbacks read page when they run, not when the request was sent.
     */
    private void getList() {

        SearchGoodsListRequest req = new SearchGoodsListRequest(10102, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst requst) {
                JsonObject object = requst.getBaseResponse().getBodyJsonObject();
                if (object != null) {
                    Gson parser = new Gson();
                    GoodsListBean listBean = parser.fromJson(object, GoodsListBean.class);
                    // A non-empty list always returns the grid to NORMAL before the data goes to
                    // setsListsData, which replaces or appends depending on page.
                    if (listBean != null && listBean.getShopGoodsList() != null && listBean.getShopGoodsList().size() > 0) {
                        changeState(NORMAL);
                        listAdapter.setsListsData(listBean.getShopGoodsList());
                        // With pageSize 20, a reply of 20 items keeps load-more on; a reply of 13
                        // shows the end-of-list footer.
                        if (listBean.getShopGoodsList().size() >= pageSize) {
                            addFootView(true);
                        } else {
                            addFootView(false);
                        }
                        // Adds the sort header back on the first non-empty reply, since initData
                        // removes all headers.
                        if (listAdapter.getHeaderLayoutCount() <= 0) {
                            listAdapter.addHeaderView(initHeadView());
                        }
                    } else {
                        if (page == 1) {
                            //需要接口判断 是否绑定 没有绑定则显示页面 按钮

                            if (showType.equals("2")) {
                                // An empty first page for channel "2" asks getState whether
                                // binding is missing before choosing between the no-data panel and
                                // the bind panel.
                                getState(showType, "", false);
                            } else {
                                changeState(ERROR);
                            }


                        } else {
                            // Rolls back the load-more increment: if page 3 comes back empty, page
                            // returns to 2 so the next swipe asks for 3 again.
                            page -= 1;
                            changeState(NORMAL);
                        }
                    }
                } else {
                    if (page == 1) {
                        changeState(ERROR);
                    } else {
                        page -= 1;
                        changeState(NORMAL);
                    }
                }
            }

            @Override
            public void onHttpError(BaseRequst requst) {
                if (page == 1) {
                    // Error code 10000 on the first page shows the NO_NET panel with tap-to-retry;
                    // any other first-page error shows the no-data panel.
                    if (requst != null && requst.getErrorCode() == 10000) {
                        changeState(NO_NET);
                    } else {
                        changeState(ERROR);
                    }
                } else {
                    page -= 1;
                    changeState(NORMAL);
                }
            }
        });
        // The argument order here is page, page size, query, channel, sort.
        req.setParams(page, pageSize, content, showType, sortType);
        OkHttpHelper.getInstance().doRequestSigned(context, req, false);
    }


    /**
     * Fetches the binding status for the given showType. The parameter shadows the field, which is
     * why the field is reached through HomeSearchResultListFragment.this. isClickAutn chooses
     * between binding now and only showing the bind panel.
     */
    private void getState(String showType, String goodsId, boolean isClickAutn) {

        AuthorizationStateRequest req = new AuthorizationStateRequest(10107, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst requst) {
                JsonObject object = requst.getBaseResponse().getBodyJsonObject();
                if (object != null) {
                    Gson parser = new Gson();
                    AuthorizationStateBean stateBean = parser.fromJson(object, AuthorizationStateBean.class);
                    if (stateBean != null) {
                        // Channel "2" uses getPddBindStatus: "1" means bound, so the empty result
                        // is shown as plain no-data; otherwise the bind panel is shown, or
                        // bindToken runs at once when the user tapped.
                        if ("2".equals(showType)) {
                            if ("1".equals(stateBean.getPddBindStatus())) {//已绑定
                                changeState(ERROR);
                            } else {
                                if (isClickAutn) {
                                    //直接绑定
                                    bindToken(showType, "");
                                } else {
                                    changeState(NOAUTN);
                                }
                            }

                        } else if (HomeSearchResultListFragment.this.showType.equals(showType)) {
                            if ("1".equals(stateBean.getTaobaoBindStatus())) {//已绑定
                                ShopDetailsActivity.invoke(context, goodsId, HomeSearchResultListFragment.this.showType);
                            } else {

                                // When not bound, utils.taoBaoLogin must succeed first, then
                                // taoBaoAuthorize must return a token; only a non-empty token
                                // reaches bindToken, and each failure dismisses the dialog and
                                // shows a toast.
                                utils.taoBaoLogin(context, new utils.TaoBaoLoginCallback() {
                                    @Override
                                    public void onFailure2() {
                                        DialogHelper.dismissLoadingDialog();
                                        ToastHelper.showShortToast(context, "淘宝登录失败");
                                    }

                                    @Override
                                    public void success() {
                                        utils.taoBaoAuthorize(context, new utils.TaoBaoCallback() {
                                            @Override
                                            public void onResult(String token) {
                                                if (!TextUtils.isEmpty(token)) {
                                                    bindToken(showType, token);
                                                } else {
                                                    DialogHelper.dismissLoadingDialog();
                                                    ToastHelper.showShortToast(context, "淘宝授权失败");
                                                }
                                            }
                                        });
                                    }
                                });

                            }
                        }

                    }
                }
            }

            @Override
            public void onHttpError(BaseRequst requst) {
                DialogHelper.dismissLoadingDialog();
            }
        });
        req.setParams(showType);
        OkHttpHelper.getInstance().doRequestSigned(context, req, false);
    }

    /**
     * Must run after initViewAfterOnCreate and initData, because the header views and isGf are set
     * there.
     */
    private void initClickLisenter() {
        tvGoAutn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getState(showType, "", true);
            }
        });
        refreshLayoutHome.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // Pull-to-refresh restarts paging at 1, so setsListsData replaces the list instead
                // of appending to it.
                page = 1;
                getList();

                // The refresh and load-more indicators are closed right after the request is sent,
                // not when its reply arrives.
                refreshLayoutHome.finishRefresh();
                refreshLayoutHome.finishLoadMore();
            }
        });
        refreshLayoutHome.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // The page is raised before the request; getList's callbacks lower it again if the
                // reply is empty or fails.
                page += 1;
                getList();

                refreshLayoutHome.finishRefresh();
                refreshLayoutHome.finishLoadMore();
            }
        });


        if (!isGf) {//不是官方

            tvSearchXL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortType = "2";
                    changeSelectorState(sortType);

                }
            });
            tvSearchZH.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortType = "0";
                    changeSelectorState(sortType);
                }
            });

            linSearchPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tap coming from another sort always starts at "3" and leaves
                    // ascendingPrice unchanged; later taps flip the flag, giving "4" on the next
                    // tap and "3" on the one after.
                    if (sortType.equals("3") || sortType.equals("4")) {
                        ascendingPrice = !ascendingPrice;
                        if (ascendingPrice) {
                            sortType = "3";
                        } else {
                            sortType = "4";
                        }
                    } else {
                        sortType = "3";
                    }
                    changeSelectorState(sortType);
                }
            });

        }


    }

    /**
     * Read and toggled only by the price-tab listener, and never reset when another tab is chosen.
     */
    public boolean ascendingPrice = true;//升序还是降序 标记true 升序  false是降序

    /**
     * Inflates the header first so the tab views exist before listeners are attached, then reads
     * the arguments and removes all headers in both isGf branches.
     */
    private void initData() {

        initHeadView();

        if (getArguments() != null) {
            content = getArguments().getString("content");
            showType = getArguments().getString("showType");

            isGf = getArguments().getBoolean("isGf");


        }

        if (isGf) {
            listAdapter.removeAllHeaderView();

        } else {


            //把header删除掉
            listAdapter.removeAllHeaderView();
        }


        // 当前的登录用户
        User user = SYUserManager.getInstance().getCurrentUser();
        // userId stays "" when no user is logged in.
        if (user != null) {
            userId = user.getUserId();
        }


    }

    /**
     * 默认筛选头部
     */
    private View initHeadView() {


        // Inflates only once and caches the view in mHeaderView, so repeated calls return the same
        // header and the tab fields keep pointing at its children.
        if (mHeaderView == null) {

            mHeaderView = LayoutInflater.from(context).inflate(R.layout.view_search_head, null);

            tvSearchZH = mHeaderView.findViewById(R.id.tvSearchZH);
            tvSearchXL = mHeaderView.findViewById(R.id.tvSearchXL);
            tvSearchPrice = mHeaderView.findViewById(R.id.tvSearchPrice);
            ivSearchPrice = mHeaderView.findViewById(R.id.ivSearchPrice);
            linSearchPrice = mHeaderView.findViewById(R.id.linSearchPrice);


        }
        return mHeaderView;
    }

    /**
     * An empty or null sort code is ignored; otherwise paging restarts at 1 with the new sort, and
     * the refresh indicator is closed after 1500 ms.
     */
    public void filtData(String type) {
        if (!StringUtils.isEmpty(type)) {
            sortType = type;
            page = 1;
            getList();
            refreshLayoutHome.finishRefresh(1500);

        }
    }

    /**
     * Binds the panel views, configures the refresh layout's header and footer, and creates the
     * adapter, which every later step depends on.
     */
    public void initViewAfterOnCreate(View view) {
        mFootView = new FootView(context);
        linHomeLoading = view.findViewById(R.id.linHomeLoading);
        tvHomeLoadContent = view.findViewById(R.id.tvHomeLoadContent);
        linNoautn = view.findViewById(R.id.linNoautn);
        tvGoAutn = view.findViewById(R.id.tvGoAutn);
        ivHomeLoading = view.findViewById(R.id.ivHomeLoading);

        recyclerViewInfomationList = view.findViewById(R.id.recyclerViewInfomationList);
        // The refresh layout field is bound to the view with id refreshLayoutShopList.
        refreshLayoutHome = view.findViewById(R.id.refreshLayoutShopList);
        refreshLayoutHome.setEnableRefresh(true);
        refreshLayoutHome.setRefreshFooter(new ClassicsFooter(context));
        refreshLayoutHome.setRefreshHeader(new ClassicsHeader(context));

        // Two columns, matching convert, which sizes each image to half of the usable screen
        // width.
        recyclerViewInfomationList.setLayoutManager(new GridLayoutManager(context, 2) );

        listAdapter = new ListAdapter();
        recyclerViewInfomationList.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (adapter != null) {
                    Object objac = adapter.getItem(position);
                    if (objac != null) {
                        // Only RecommendBean items react to clicks. Channel "4" opens the product
                        // page through BaseUniApp, channel "1" first checks binding through
                        // getState, and any other channel goes straight to ShopDetailsActivity.
                        if (objac instanceof HomeRecommendListBean.RecommendBean) {
                            HomeRecommendListBean.RecommendBean homeRecommendListBean = (HomeRecommendListBean.RecommendBean) objac;

                            if(showType.equals("4")){
                                BaseUniApp.openProductPage(getContext(),homeRecommendListBean.getGoodsId());
                            }else{
                                if (showType.equals("1")) {
                                    getState("1", homeRecommendListBean.getGoodsId(), true);
                                } else {
                                    ShopDetailsActivity.invoke(context, homeRecommendListBean.getGoodsId(), showType);
                                }
                            }

                        }
                    }
                }
            }
        });


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_search_result_list, container, false);

        // Views and the adapter must exist before initData removes headers and before the
        // listeners are attached.
        initViewAfterOnCreate(view);

        initData();

        initClickLisenter();
        return view;
    }

    /**
     * Left empty; the first load comes from onResume instead.
     */
    @Override
    public void fetchData() {

    }


    /**
     * Inner class so it can read the fragment's page and showType while binding rows and merging
     * pages.
     */
    public class ListAdapter extends BaseQuickAdapter<HomeRecommendListBean.RecommendBean, BaseViewHolder> {
        public ArrayList<HomeRecommendListBean.RecommendBean> sLists = new ArrayList<>();

        public ListAdapter() {
            super(R.layout.item_kk_result_list);
        }

        /**
         * Copies the reply into sLists, then replaces the adapter data when page is 1 and appends
         * it otherwise; a null or empty list still clears sLists first.
         */
        public void setsListsData(List<HomeRecommendListBean.RecommendBean> data) {
            if (sLists == null) {
                sLists = new ArrayList<>();
            }
            sLists.clear();
            if (data != null && data.size() > 0) {
                sLists.addAll(data);
            }
            if (page != 1) {
                addData(sLists);
            } else {
                replaceData(sLists);
            }
        }


        /**
         * Fills one grid cell. Each optional block is shown or hidden on every bind, because
         * recycled holders keep the state they had for a previous item.
         */
        @Override
        public void convert(@NonNull BaseViewHolder holder, HomeRecommendListBean.RecommendBean homeRecommendListBean) {

            if (homeRecommendListBean != null) {
                ImageView ivRecommendItemIcon = holder.findView(R.id.ivRecommendItemIcon);

                // Usable width is the screen width minus 32 dp of margins, and each image is half
                // of that and square. For example, 1080 px at density 3 gives (1080 − 96) / 2 =
                // 492 px per side.
                int screenWidth = ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 16f + 8f + 8f);

                ivRecommendItemIcon.getLayoutParams().width = screenWidth / 2;
                ivRecommendItemIcon.getLayoutParams().height = ivRecommendItemIcon.getLayoutParams().width;//宽高相等
                GlideUtil.getInstance().loadRoundImage(getContext(), ivRecommendItemIcon, homeRecommendListBean.getThumb(), R.mipmap.bg_defalut, 8);


                ImageView ivShopDetaisPlatform = holder.findView(R.id.ivShopDetaisPlatform);

                TextView tvRecommendItemTitle = holder.findView(R.id.tvRecommendItemTitle);

                // Channels "1" to "3" show a platform icon and pad the title with leading spaces;
                // any other channel hides the icon and shows the bare title.
                if (showType.equals("1")) {
                    ivShopDetaisPlatform.setVisibility(View.VISIBLE);
                    ivShopDetaisPlatform.setImageResource(R.mipmap.icon_tao_bao_smal);
                    tvRecommendItemTitle.setText("      " + homeRecommendListBean.getTitle() + "");

                } else if (showType.equals("2")) {
                    ivShopDetaisPlatform.setImageResource(R.mipmap.icon_pin_duo_smal);
                    ivShopDetaisPlatform.setVisibility(View.VISIBLE);
                    tvRecommendItemTitle.setText("      " + homeRecommendListBean.getTitle() + "");

                } else if (showType.equals("3")) {
                    ivShopDetaisPlatform.setImageResource(R.mipmap.icon_jing_dong_samll);
                    ivShopDetaisPlatform.setVisibility(View.VISIBLE);
                    tvRecommendItemTitle.setText("      " + homeRecommendListBean.getTitle() + "");

                } else {
                    tvRecommendItemTitle.setText(homeRecommendListBean.getTitle());
                    ivShopDetaisPlatform.setVisibility(View.GONE);
                }
                TextView tvCouponDiscountPrice = holder.getView(R.id.tvcouponDiscountPrice);

                // Only the exact text "0.0" counts as zero here; an empty value also hides the
                // coupon line.
                if (!TextUtils.isEmpty(homeRecommendListBean.getCouponAmount()) && !homeRecommendListBean.getCouponAmount().equals("0.0")) {
                    tvCouponDiscountPrice.setVisibility(View.VISIBLE);
                    tvCouponDiscountPrice.setText("用券省  ¥" + StringUtils.formatPrice(homeRecommendListBean.getCouponAmount()));
                } else {
                    tvCouponDiscountPrice.setVisibility(View.GONE);
                }

                LinearLayout linRecommendDikou = holder.getView(R.id.linRecommendDikou);


                TextView tvBenbiMoney = holder.findView(R.id.tvBenbiMoney);

                if (!TextUtils.isEmpty(homeRecommendListBean.getBenbiMoney()) && !homeRecommendListBean.getBenbiMoney().equals("0.0")) {
                    linRecommendDikou.setVisibility(View.VISIBLE);
                    tvBenbiMoney.setText("抵  ¥" + StringUtils.formatPrice(homeRecommendListBean.getBenbiMoney()));
                } else {
                    linRecommendDikou.setVisibility(View.GONE);

                }

                LinearLayout linRecommendFan = holder.findView(R.id.linRecommendFan);


                TextView tvRecommendItemFan = holder.findView(R.id.tvRecommendItemFan);

                // A zero return amount leaves the row INVISIBLE, so it keeps its space, unlike the
                // coupon and deduction rows, which use GONE.
                if (homeRecommendListBean.getReturnRich() == 0.0) {
                    linRecommendFan.setVisibility(View.INVISIBLE);

                } else {
                    linRecommendFan.setVisibility(View.VISIBLE);
                    tvRecommendItemFan.setText("返  ¥" + StringUtils.formatPrice(homeRecommendListBean.getReturnRich() + ""));

                }

                TextView tvRecommendMarketPrice = holder.findView(R.id.tvRecommendMarketPrice);

                tvRecommendMarketPrice.setText(StringUtils.toPriceText(StringUtils.formatPrice(homeRecommendListBean.getMinPrice())));

                final TextView tvGoodsPriceDelete = holder.findView(R.id.tvGoodsPriceDelete);


                TextView tvGoodsViewCount = holder.getView(R.id.tvGoodsViewCount);


                // A product price present and not "0.0" shows it struck through and hides the
                // count; otherwise the struck price is hidden and the count shows the salesreal
                // value if it is not "0", or empty text when only viewcount is non-zero.
                if (!TextUtils.isEmpty(homeRecommendListBean.getProductPrice()) && !homeRecommendListBean.getProductPrice().equals("0.0")) {
                    tvGoodsViewCount.setVisibility(View.GONE);
                    tvGoodsPriceDelete.setVisibility(View.VISIBLE);
                    tvGoodsPriceDelete.setText("¥" + StringUtils.formatPrice(homeRecommendListBean.getProductPrice()));
                    tvGoodsPriceDelete.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//文字中间加线


                } else {
                    tvGoodsPriceDelete.setVisibility(View.INVISIBLE);
                    if (homeRecommendListBean.getSalesreal().equals("0") && homeRecommendListBean.getViewcount().equals("0")) {
                        tvGoodsViewCount.setVisibility(View.GONE);
                    } else {
                        tvGoodsViewCount.setVisibility(View.VISIBLE);

                        if (!homeRecommendListBean.getSalesreal().equals("0")) {
                            tvGoodsViewCount.setText(homeRecommendListBean.getSalesreal() + "人付款");


                        } else if (!homeRecommendListBean.getViewcount().equals("0")) {
                            tvGoodsViewCount.setText("");

                        }

                    }


                }


                // When the minimum price equals the product price, the struck-through price is
                // hidden entirely, overriding the branch above.
                if (homeRecommendListBean.getMinPrice().equals(homeRecommendListBean.getProductPrice())) {
                    tvGoodsPriceDelete.setVisibility(View.GONE);
                }


            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        //第一次进来必然走这里一次 (先onCreate 再OnResume) 然后需要onpage加载一次
        if (listAdapter == null || listAdapter.getItemCount() == 0) {
            // Loads whenever the adapter is still empty, so after a failed first load every return
            // to this fragment sends the request again.
            getList();
        }
    }
}
