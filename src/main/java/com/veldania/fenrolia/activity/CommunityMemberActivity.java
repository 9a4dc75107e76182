/*
 * Shows a searchable, paged list of community members loaded by a request with id 10501. Resume,
 * pull-to-refresh, load-more and the keyboard search action all set `page` (and, for search,
 * `keyWord`), then call initData, which sends the request. The reply comes back in onHttpResponse,
 * which parses "user_list" and passes it to ListORGAdapter together with the current `page`. The
 * adapter replaces its rows on page 1 and appends them on any later page. addFootView then decides
 * from the reply and the item count whether load-more stays enabled and whether the shared footer
 * view is attached.
 */
package com.veldania.fenrolia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenrolia.common.UserInfoActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.veldania.base.BaseActivity;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.glide.GlideUtil;
import com.veldania.fenrolia.module.CommunityPhotoBean;
import com.veldania.fenrolia.view.FootView;
import com.veldania.login.req.OrgMembersRequest;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;

import app.net2.OkHttpHelper;
import app.util.CommonUtils;
import app.util.StringUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员列表页
 */
@Route(path = "/activity/CommunityMemberActivity")
public class CommunityMemberActivity extends BaseActivity {
    /**
     * Only the load-more listener reads this; when it equals "4", load-more ends at once without a
     * request.
     */
    public String mIndex;
    /**
     * One-based page number, sent as a string; reset to 1 by refresh, search and resume, and
     * raised by one on each load-more.
     */
    public int page = 1;
    /**
     * Sent with every request; it starts empty and only the keyboard search action changes it.
     */
    public String keyWord = "";
    /**
     * One footer instance reused for the whole list; addFootView attaches it only while the
     * adapter has no footer, so it is never added twice.
     */
    public FootView mFootView;

    public RecyclerView recyclerViewInfomationList;
    public ListORGAdapter listAdapter;

    public EditText search_edit;
    public SmartRefreshLayout refreshLayoutShopList;
    public LinearLayout linHomeLoading;
    /**
     * Starts the screen with no extras, so nothing here gives `mIndex` a value.
     */
    public static void invoke(Context context) {
        Intent intent = new Intent(context, CommunityMemberActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_square_list);
        setCommonTitle("会员列表");

        mFootView = new FootView(mContext);
        linHomeLoading = findView(R.id.linHomeLoading);
        search_edit= findView(R.id.search_edit);
        refreshLayoutShopList = findView(R.id.refreshLayoutShopList);
        refreshLayoutShopList.setEnableRefresh(true);
        refreshLayoutShopList.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayoutShopList.setRefreshFooter(new ClassicsFooter(mContext));

        refreshLayoutShopList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //下拉刷新
                page = 1;
                // initData only sends the request, so the refresh and load-more indicators below
                // are finished before the reply arrives.
                initData();
                refreshLayoutShopList.finishRefresh();
                refreshLayoutShopList.finishLoadMore();
            }
        });

        refreshLayoutShopList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //上拉加载
                if ("4".equals(mIndex)) {
                    refreshLayoutShopList.finishRefresh();
                    refreshLayoutShopList.finishLoadMore();
                    return;
                }
                // `page` is raised before the request, so the reply, seen with `page` above 1, is
                // appended to the current rows.
                page++;
                initData();
                refreshLayoutShopList.finishRefresh();
                refreshLayoutShopList.finishLoadMore();
            }
        });

        recyclerViewInfomationList = findViewById(R.id.recyclerViewInfomationList);
        recyclerViewInfomationList.setLayoutManager(new LinearLayoutManager(mContext));
        listAdapter = new ListORGAdapter();
        recyclerViewInfomationList.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Opens the member detail screen with the tapped row's user_id; a row that is not
                // a CommunityPhotoBean is ignored.
                if (adapter != null) {
                    Object object = adapter.getItem(position);
                    if (object != null && object instanceof CommunityPhotoBean) {
                        CommunityPhotoBean bean = (CommunityPhotoBean) object;
                        if (bean != null) {
                            //会员详情
                            UserInfoActivity.invoke(mContext, bean.getUser_id());
                        }
                    }
                }
            }
        });

        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH ) {
                    hideSoftInput(search_edit.getWindowToken());
                    // The text is read as typed, untrimmed. Rows are cleared and the loading view
                    // shown; with `page` reset to 1 the reply replaces the list.
                    keyWord = search_edit.getText().toString();
                    listAdapter.clearData();
                    linHomeLoading.setVisibility(View.VISIBLE);
                    page = 1;
                    initData();
                    return true;
                }
                return false;
            }
        });

    }
    /**
     * Does nothing when the field has no window token.
     */
    public void  hideSoftInput(IBinder iBinder){
        if (iBinder!=null){
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(iBinder,InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    @Override
    public void onHttpError(BaseRequst request) {
        super.onHttpError(request);
    }

    @Override
    public void onHttpResponse(BaseRequst request) {
        super.onHttpResponse(request);
        BaseResponse baseResponse = request.getBaseResponse();
        // Only replies carrying the id that initData uses are handled; any other request id falls
        // through with nothing but the super call.
        if (request.getRequestId() == 10501) {
            Gson jsonParser = new Gson();
            ArrayList<CommunityPhotoBean>  infomationResults = jsonParser.fromJson(baseResponse.getBodyJsonObject().getAsJsonArray("user_list"),
                    new com.google.gson.reflect.TypeToken<ArrayList<CommunityPhotoBean>>() {}.getType());
            // A null or empty "user_list" leaves the current items in place and turns load-more
            // off. The loading view is hidden either way.
            linHomeLoading.setVisibility(View.GONE);
            if (null != infomationResults && infomationResults.size() > 0) {
                // With `page` 1 the new rows replace the list; with any other page they are added
                // after the existing ones.
                listAdapter.setsListsData(infomationResults,page);
                addFootView(true);
            } else {
                addFootView(false);
            }
        }
    }

    @Override
    public int getTitleBarId() {
        return 0;
    }
    /**
     * `isFoot` true means the last reply had rows: load-more is enabled and the footer hidden.
     * False shows the "no more" text and disables load-more. Either way, a list under 12 items
     * loses its footer and load-more.
     */
    private void addFootView(boolean isFoot) {
        if (isFoot) {
            //如果有数据
            refreshLayoutShopList.setEnableLoadMore(true);
            mFootView.setContent("上滑查看更多");
            mFootView.setVisibility(View.GONE);
        } else {

            mFootView.setVisibility(View.VISIBLE);
            refreshLayoutShopList.setEnableLoadMore(false);
            mFootView.setContent("暂时没有更多了～");
        }

        // Example: a first reply of 8 members enables load-more in the branch above, then this
        // check turns it off again; with 12 or more, the footer is attached if not already
        // present.
        if (listAdapter.getItemCount() < 1 * 12) {
            deleteFootView();
        } else {
            if (listAdapter.getFooterLayoutCount() == 0) {
                listAdapter.addFooterView(mFootView);
            }
        }
    }
    private void deleteFootView() {
        refreshLayoutShopList.setEnableLoadMore(false);
        if (listAdapter.getFooterLayoutCount() > 0) {
            listAdapter.removeFooterView(mFootView);
        }
    }
    /**
     * Load-more is switched off while the request is in flight; only a reply with rows turns it
     * back on.
     */
    private void initData() {
        addFootView(false);
        OrgMembersRequest request = new OrgMembersRequest(10501,  this);
        request.setParams(page + "", keyWord);
        OkHttpHelper.getInstance().doRequestWithParamString(mContext, request);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including the first one after onCreate, repeats the request from page 1
        // with the keyWord as it stands.
        page = 1;
        initData();
    }

    /**
     * Keeps `sLists` as a buffer that holds only the rows of the latest reply.
     */
    public class ListORGAdapter extends BaseQuickAdapter<CommunityPhotoBean, BaseViewHolder> {
        public ArrayList<CommunityPhotoBean> sLists = new ArrayList<>();

        public ListORGAdapter() {
            super(R.layout.item_org_member_list);
        }
        public void clearData() {
            if (sLists == null) {
                sLists = new ArrayList<>();
            }
            sLists.clear();
            super.replaceData(sLists);
        }

        /**
         * The buffer is cleared and refilled on every call, so it never holds more than one page;
         * `page` alone chooses replace or append.
         */
        public void setsListsData(List<CommunityPhotoBean> lists,int page) {
            if (sLists == null) {
                sLists = new ArrayList<>();
            }
            sLists.clear();
            if (lists != null && lists.size() > 0) {
                sLists.addAll(lists);
            }
            if (page != 1) {
                super.addData(sLists);
            } else {
                super.replaceData(sLists);
            }
        }
        @Override
        public void convert(@NonNull BaseViewHolder helper, CommunityPhotoBean item) {
            if (item != null) {
                ImageView mOrgUser = helper.findView(R.id.ivRecommendItemIcon);
                GlideUtil.getInstance().loadRoundImage(getContext(), mOrgUser, item.getImage_url(), R.mipmap.bg_defalut, CommonUtils.dpToPx(mContext,2.0F));
                TextView mOrgUserJoinTime = helper.findView(R.id.tvRecommendItemTitle);
                mOrgUserJoinTime.setText(item.getNick_name());

                TextView mOrgJoinTime = helper.findView(R.id.tvRecommendItemTime);

                String stime = "";
                if (StringUtils.isNotEmpty(item.getJointime())) {
                    stime = item.getJointime();
                    // A longer value is cut to its first 10 characters, and each hyphen becomes a
                    // dot: "1234-56-78 90:12" shows as "1234.56.78". An empty value shows as an
                    // empty string.
                    if (item.getJointime().length() > 10) {
                        stime = item.getJointime().substring(0, 10);
                    }
                }
                mOrgJoinTime.setText(stime.replace("-","."));

            }
        }

    }
}
