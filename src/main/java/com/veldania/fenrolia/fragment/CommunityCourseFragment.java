/*
 * Shows a two-column grid of courses for one home entry, which arrives as a serialized
 * HomeBallBean. onCreateView reads the bean, wires the refresh layout and the adapter, and fires
 * the first request. The shared page field decides both which page is requested and whether
 * results replace or extend the list. onHttpResponse and onHttpError match on request id 10501:
 * they merge data, roll the page back on failure and update the footer through addFootView, which
 * also decides whether load-more is enabled. Tapping a course opens a mini app for it.
 */
package com.veldania.fenrolia.fragment;

import android.os.Bundle;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.veldania.base.BaseFragment;
import com.veldania.base.BaseUniApp;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.glide.GlideUtil;
import com.veldania.fenrolia.view.FootView;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.subscribe.CourseBean;
import com.veldania.subscribe.HomeBallBean;
import com.veldania.subscribe.HomeCeleCourseReq;
import com.veldania.subscribe.HomeCourseReq;

import app.util.StringUtils;
import app.util.CommonUtils;
import app.net2.OkHttpHelper;

import java.util.ArrayList;
import java.util.List;

public class CommunityCourseFragment extends BaseFragment {
    /**
     * One footer view reused across loads. addFootView attaches it at most once because it checks
     * the footer count first.
     */
    public FootView mFootView;
    public LinearLayout linHomeLoading;
    public SmartRefreshLayout refreshLayoutShopList;
    public RecyclerView recyclerViewInfomationList;
    public ListORGAdapter listAdapter;
    /**
     * Page number starting at 1. Page 1 replaces the list; any higher page appends to it.
     */
    public int page = 1;
    /**
     * Never null after onCreateView, which falls back to an empty bean.
     */
    public HomeBallBean homeBall;

    /**
     * 设置列表底部视图
     *
     * @param isLoadMore 是否还有更多数据
     */
    private void addFootView(boolean isLoadMore) {

        // true enables load-more and hides the footer; false shows the end-of-list text and
        // disables load-more.
        if (isLoadMore) {
            refreshLayoutShopList.setEnableLoadMore(true);
            mFootView.setContent("上滑查看更多");
            mFootView.setVisibility(View.GONE);
        } else {
            mFootView.setVisibility(View.VISIBLE);
            refreshLayoutShopList.setEnableLoadMore(false);
            mFootView.setContent("暂时没有更多了～");
        }

        // When getItemCount reports fewer than 6, deleteFootView drops the footer and disables
        // load-more, even if isLoadMore was true. Example: a first page of 4 courses leaves
        // load-more off.
        if (listAdapter.getItemCount() < 6) {
            deleteFootView();
        } else {
            // Guard so repeated calls never attach the same footer twice.
            if (listAdapter.getFooterLayoutCount() == 0) {
                listAdapter.addFooterView(mFootView);
            }
        }
    }

    /**
     * Always disables load-more, and removes the footer only when one is attached.
     */
    private void deleteFootView() {
        refreshLayoutShopList.setEnableLoadMore(false);
        if (listAdapter.getFooterLayoutCount() > 0) {
            listAdapter.removeFooterView(mFootView);
        }
    }

    /**
     * Stores the bean in the arguments under HOME_BALL, where onCreateView reads it back.
     */
    public static CommunityCourseFragment getInstance(HomeBallBean ball) {
        CommunityCourseFragment homeCurr = new CommunityCourseFragment();
        // 数据
        Bundle bundle = new Bundle();
        bundle.putSerializable("HOME_BALL", ball);
        homeCurr.setArguments(bundle);
        return homeCurr;
    }

    /**
     * Runs for the first page and on every refresh or load-more. It first resets the footer to the
     * no-more state, so load-more stays off until a response turns it back on.
     */
    private void initData() {
        addFootView(false);
        // The keyword TEACHER selects HomeCourseReq, sent with doRequestWithParamString. Any other
        // keyword, including null, selects HomeCeleCourseReq, sent with doRequest. Both use id
        // 10501, so the same handlers process either one.
        if ("TEACHER".equals(homeBall.getKeyword())) {
            HomeCourseReq requsl = new HomeCourseReq(10501, this);
            // The second parameter is the org alias when the image field is exactly IMAGE,
            // otherwise the channel. The item click makes the same choice.
            requsl.setParams(page + "", "IMAGE".equals(homeBall.getImage()) ? homeBall.getOrg_alias() : homeBall.getSy_channel());
            OkHttpHelper.getInstance().doRequestWithParamString(context,
                    requsl);
        } else {
            HomeCeleCourseReq requsl = new HomeCeleCourseReq(10501, this);
            requsl.setParams(page + "", "IMAGE".equals(homeBall.getImage()) ? homeBall.getOrg_alias() : homeBall.getSy_channel());
            OkHttpHelper.getInstance().doRequest(context,
                    requsl);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A failed or missing argument read is logged, and the fragment continues with an empty
        // bean.
        try {
            if (getArguments() != null) {
                homeBall = (HomeBallBean) getArguments().getSerializable("HOME_BALL");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (homeBall == null)
            homeBall = new HomeBallBean();
        View cView = inflater.inflate(R.layout.fragment_community_list, container, false);
        mFootView = new FootView(context);
        linHomeLoading = (LinearLayout) findView(cView, R.id.linHomeLoading);
        refreshLayoutShopList = (SmartRefreshLayout) findView(cView,
                R.id.refreshLayoutShopList);
        // Pull-to-refresh starts off; onHttpError enables it only when a first-page request fails.
        refreshLayoutShopList.setEnableRefresh(false);
        refreshLayoutShopList.setRefreshHeader(new ClassicsHeader(context));
        refreshLayoutShopList.setRefreshFooter(new ClassicsFooter(context));
        refreshLayoutShopList.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh goes back to page 1, so the response replaces the list.
                page = 1;
                initData();
                // Both finish calls run right after initData returns, not when the response
                // arrives.
                refreshLayoutShopList.finishRefresh();
                refreshLayoutShopList.finishLoadMore();
            }
        });
        refreshLayoutShopList.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page advances before the request and is rolled back only on a failed
                // response.
                page++;
                initData();
                refreshLayoutShopList.finishRefresh();
                refreshLayoutShopList.finishLoadMore();

            }
        });
        recyclerViewInfomationList = (RecyclerView) cView.findViewById(R.id.recyclerViewInfomationList);
        recyclerViewInfomationList.setLayoutManager(new GridLayoutManager(context, 2));
        listAdapter = new CommunityCourseFragment.ListORGAdapter();
        recyclerViewInfomationList.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (adapter != null) {
                    // Only CourseBean items open the mini app, with the course's URL and sign id
                    // and the same alias-or-channel value the request used.
                    Object mData = adapter.getItem(position);

                    if (mData != null && (mData instanceof CourseBean)) {
                        CourseBean mCourseBean = (CourseBean) mData;
                        if (mCourseBean != null) {
                            BaseUniApp.openWithOrgAndRedirect(getContext(), "__UNI__XXXXXXX",
                                    "IMAGE".equals(homeBall.getImage()) ? homeBall.getOrg_alias() : homeBall.getSy_channel(), mCourseBean.getXiao_app_url(), mCourseBean.getSign_id());
                        }
                    }
                }

            }
        });
        // The first page is requested as soon as the view is built.
        initData();
        return cView;
    }


    @Override
    public void onHttpError(BaseRequst request) {
        super.onHttpError(request);
        // If a later page fails, the counter rolls back and load-more is re-enabled, so the next
        // scroll retries that page. Example: page 3 fails, page becomes 2, and the next load-more
        // asks for page 3 again. If page 1 fails, the list stays empty and pull-to-refresh is
        // enabled as the retry path.
        if (request.getRequestId() == 10501) {
            if (page > 1) {
                page--;
                addFootView(true);
            } else {
                refreshLayoutShopList.setEnableRefresh(true);
            }
        }
    }

    @Override
    public void onHttpResponse(BaseRequst request) {
        super.onHttpResponse(request);
        BaseResponse baseResponse = request.getBaseResponse();
        if (request.getRequestId() == 10501) {
            // The data field of the response body is parsed with Gson into a list of CourseBean.
            List<CourseBean> data = new Gson().fromJson(baseResponse.getBodyJson().get("data"), new TypeToken<List<CourseBean>>() {
            }.getType());
            // With null or empty data the list is left as it is, and the loading view stays
            // visible. Errors leave it visible too.
            if (data == null || data.size() <= 0) {
                addFootView(false);
            } else {
                linHomeLoading.setVisibility(View.GONE);
                // The loading view is hidden only once some data has arrived.
                listAdapter.setsListsData(data, page);
                // Re-enables load-more, unless the adapter then reports fewer than 6 items.
                addFootView(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public int getTitleBarId() {
        return 0;
    }

    /**
     * Grid adapter that binds each CourseBean to the cyt_item_course_sub layout.
     */
    public class ListORGAdapter extends BaseQuickAdapter<CourseBean, BaseViewHolder> {

        /**
         * Scratch list reused for each batch: it is cleared and refilled before it is passed to
         * addData or replaceData.
         */
        public ArrayList<CourseBean> sLists = new ArrayList<>();

        public ListORGAdapter() {
            super(R.layout.cyt_item_course_sub);
        }

        public void setsListsData(List<CourseBean> data, int page) {
            if (sLists == null) {
                sLists = new ArrayList<CourseBean>();
            }
            sLists.clear();
            if (data != null && data.size() > 0) {
                sLists.addAll(data);
            }
            // Page 1 replaces everything shown; any higher page appends the batch.
            if (page != 1) {
                addData(sLists);

            } else {
                replaceData(sLists);
            }
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, CourseBean itemData) {
            if (itemData != null) {
                ImageView iv_img = (ImageView) holder.findView(R.id.iv_img);
                TextView tv_title = (TextView) holder.findView(R.id.tv_title);
                TextView tv_money = (TextView) holder.findView(R.id.tv_money);
                TextView tv_real_money = (TextView) holder.findView(R.id.tv_real_money);
                TextView tv_shop = (TextView) holder.findView(R.id.tv_shop);
                tv_title.setText(itemData.getTitle());
                tv_shop.setText(itemData.getShort_description());
                // When Is_free is the string "1", the price is replaced by the free label.
                // Otherwise the charge is formatted directly, with no toYuan conversion.
                if ("1".equals(itemData.getIs_free())) {
                    tv_money.setText("免费");
                } else {
                    tv_money.setText("¥ " + StringUtils.toDisplayPrice(StringUtils.formatPrice(itemData.getCharge())));
                }
                // The learner count is followed by a suffix label.
                tv_real_money.setText(itemData.getUser_count() + "人已学习");
                // Passes bg_defalut and an 8 dp radius, converted to pixels, along with the
                // thumbnail URL.
                GlideUtil.getInstance().loadRoundImage(getContext(), iv_img, itemData.getThumb(), R.mipmap.bg_defalut, CommonUtils.dpToPx(CommunityCourseFragment.this.context, 8.0f));
                tv_title.setText(itemData.getTitle());
            }
        }
    }
}
