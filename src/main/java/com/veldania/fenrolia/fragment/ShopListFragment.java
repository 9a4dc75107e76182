/*
 * Shows one category's goods as a paged two-column grid loaded from the server. onCreateView wires
 * the views, adapter and load-more listener, then reads the type and tab index from the arguments.
 * onResume calls getList only when the parent HomeFragment's current tab equals this fragment's
 * index and no page has been shown yet. getList sends a recommendation request when type is "000"
 * and a category goods request otherwise, and both callbacks feed listAdapter.setsListsData and
 * addFootView. The shared page counter decides whether results replace or extend the list, and
 * isLoad, set by changeState, stops onResume from fetching again once a page is shown.
 */
package com.veldania.fenrolia.fragment;

import android.graphics.Paint;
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
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.veldania.base.BaseLazyFragment;
import com.veldania.base.BaseUniApp;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.activity.ShopDetailsActivity;
import com.veldania.fenrolia.glide.GlideUtil;
import com.veldania.fenrolia.module.GoodsListBean;
import com.veldania.fenrolia.module.HomeRecommendListBean;
import com.veldania.fenrolia.req.GoodsListRequest;
import com.veldania.fenrolia.req.HomeRecommedRequest;
import com.veldania.fenrolia.view.FootView;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.core2.AppPreferences;
import app.common.base.util.NumberUtils;
import app.util.StringUtils;
import app.net2.OkHttpHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类型列表 中的 商品列表
 */
public class ShopListFragment extends BaseLazyFragment {

    public static final String TAG = "ShopListFragment";

    /**
     * Default until initData copies the "type" argument; if that argument is absent this becomes
     * null and getList returns without sending anything.
     */
    public String type="0";
    /**
     * Tab position compared with the parent's current tab in onResume; only the matching fragment
     * loads.
     */
    public int mindex = 0;

    public RecyclerView recyclerViewInfomationList;

    public LinearLayout linHomeLoading;
    public ImageView ivHomeLoading;
    public TextView tvHomeLoadContent;

    public FootView mFootView;

    /**
     * One-based page sent with each request; it is incremented before a load-more request and
     * decremented when that request fails, so the next scroll asks for the same page again.
     */
    public int page = 1;
    public int pageSize = 20;
    public SmartRefreshLayout refreshLayoutHome;
    /**
     * True once a page has been shown (NORMAL state), false after an ERROR state, so onResume
     * refetches only while nothing is displayed.
     */
    public boolean isLoad = false;

    public void initViewAfterOnCreate(View view) {
        mFootView = new FootView(context);

        linHomeLoading=view.findViewById(R.id.linHomeLoading);
        tvHomeLoadContent=view.findViewById(R.id.tvHomeLoadContent);
        ivHomeLoading=view.findViewById(R.id.ivHomeLoading);
        recyclerViewInfomationList= view.findViewById(R.id.recyclerViewInfomationList);

        refreshLayoutHome=view.findViewById(R.id.refreshLayoutShopList);

        // Pull-to-refresh is off; only load-more at the bottom of the grid pages the data.
        refreshLayoutHome.setEnableRefresh(false);
        refreshLayoutHome.setRefreshFooter(new ClassicsFooter(context));

        refreshLayoutHome.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advancing the page before the request makes setsListsData append the results
                // rather than replace them.
                page++;
                getList();
                // The footer is finished right after getList returns rather than from the response
                // callbacks, so the loading indicator does not wait for the server.
                refreshLayoutHome.finishRefresh();
                refreshLayoutHome.finishLoadMore();
            }
        });

        recyclerViewInfomationList.setLayoutManager(new GridLayoutManager(context,2));
        listAdapter=new ListAdapter();
        // Resetting isLoad and page here makes a recreated view start again from page 1 with
        // nothing marked as shown.
        isLoad = false;
        page = 1;
        recyclerViewInfomationList.setAdapter(listAdapter);

        //Item 单击事件
        listAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                if (baseQuickAdapter!=null){
                    Object itemObj=baseQuickAdapter.getItem(i);
                    if (itemObj!=null){
                        if (itemObj instanceof HomeRecommendListBean.RecommendBean){
                            HomeRecommendListBean.RecommendBean recommendBean=(HomeRecommendListBean.RecommendBean) itemObj;

                            String goodsType= recommendBean.getGoodsType();
                            // Goods type "4" opens the product page through BaseUniApp; every
                            // other type opens ShopDetailsActivity with the goods id and type.
                            if (goodsType.equals("4")){
                                BaseUniApp.openProductPage(getContext(),recommendBean.getGoodsId());
                            }else {
                                ShopDetailsActivity.invoke(context,recommendBean.getGoodsId(),goodsType);
                            }

                        }

                    }
                }

            }
        });
    }

    /**
     * Runs after initViewAfterOnCreate, so the default type is in place during view setup; only
     * getList, called later from onResume, depends on these values.
     */
    private void initData() {
        if (getArguments()!=null){
            type=getArguments().getString("type");
            mindex = getArguments().getInt("index");
        }
    }

    public ListAdapter listAdapter;

    public final int NORMAL=0;
    public final int ERROR=1;


    /**
     * NORMAL hides the loading/empty panel and shows the list; ERROR does the reverse with a
     * no-data image and message. Any other value changes nothing.
     */
    private void changeState(int state) {
        if (state == NORMAL) {
            isLoad = true;
            linHomeLoading.setVisibility(View.GONE);
            refreshLayoutHome.setVisibility(View.VISIBLE);
        } else if (state == ERROR) {
            isLoad = false;
            linHomeLoading.setVisibility(View.VISIBLE);
            refreshLayoutHome.setVisibility(View.GONE);
            ivHomeLoading.setBackgroundResource(R.mipmap.bg_no_data);
            tvHomeLoadContent.setText("暂无数据~");
        }
    }

    /**
     * Sets load-more and the footer text from enableLoadMore, then decides whether the footer
     * belongs in the list at all. With fewer than 4 adapter items it calls deleteFootView, which
     * also turns load-more off even when enableLoadMore was true. For example 3 items give no
     * footer and no further paging, while 12 items get the footer added.
     */
    private void addFootView(boolean enableLoadMore) {
        Log.i(TAG, "addFootView()");

        if (enableLoadMore){
            refreshLayoutHome.setEnableLoadMore(true);
            mFootView.setContent("上滑查看更多");
            mFootView.setVisibility(View.GONE);
        }else {
            //没有更多数据了
            mFootView.setVisibility(View.VISIBLE);
            refreshLayoutHome.setEnableLoadMore(false);
            mFootView.setContent("暂时没有更多了～");
        }


        int count =  listAdapter.getItemCount();
        if ( count< 4 ){
            deleteFootView();
        }else {
            // Adds the footer only when none is attached, so later pages don't stack duplicates.
            if (listAdapter.getFooterLayoutCount() == 0) {
                listAdapter.addFooterView(mFootView);
            }
        }
    }

    private void deleteFootView() {
        Log.i(TAG, "deleteFootView()");
        // Load-more is disabled together with removing the footer, so a list this short never
        // pages further.
        refreshLayoutHome.setEnableLoadMore(false);
        if (listAdapter.getFooterLayoutCount() > 0) {
            listAdapter.removeFooterView(mFootView);
        }
    }



    //设置数据
    public class ListAdapter extends BaseQuickAdapter<HomeRecommendListBean.RecommendBean, BaseViewHolder> {

        /**
         * Reused buffer: each call clears it and copies the incoming page into it before passing
         * it to the adapter.
         */
        public ArrayList<HomeRecommendListBean.RecommendBean> sLists=new ArrayList<>();

        public ListAdapter() {
            super(R.layout.item_home_infomation_list);
        }

        public void setsListsData(List<HomeRecommendListBean.RecommendBean> loadingShopLists){
            if (sLists==null){
                sLists=new ArrayList<HomeRecommendListBean.RecommendBean>();
            }
            sLists.clear();
            if (loadingShopLists != null && loadingShopLists.size() > 0) {
                sLists.addAll(loadingShopLists);
            }
            // Page 1 replaces everything shown and later pages append. A null or empty input still
            // reaches the adapter as an empty list, which clears the grid on page 1.
            if (page!=1) {
                addData(sLists);
            }else {
                replaceData(sLists);
            }
        }


        @Override
        public void convert(@NonNull BaseViewHolder helper, HomeRecommendListBean.RecommendBean recommendBean) {
            if (recommendBean != null) {

                ImageView imCategoryIcon = helper.findView(R.id.ivRecommendItemIcon);

                // Each cell image is a square half of the screen width minus 32dp. On a
                // 1080px-wide screen at density 3: 1080 − 96 = 984, so the image is 492×492
                // pixels.
                int width=ScreenUtils.getScreenWidth(context)-ScreenUtils.dip2px(context,32);
                imCategoryIcon.getLayoutParams().width=(width/2);
                imCategoryIcon.getLayoutParams().height=(width/2);

                GlideUtil.getInstance().loadRoundImage(getContext(), imCategoryIcon, recommendBean.getThumb(),R.mipmap.bg_defalut,8);

                ImageView ivShopType = helper.findView(R.id.ivShopDetaisPlatform);
                // Shadows the fragment's type field: this is the item's goods type. Codes 1 to 4
                // each choose a platform icon; any other code leaves the recycled view's previous
                // icon in place.
                String type=recommendBean.getGoodsType();
                //1 淘宝 2 拼多多 3 京东
                if (type.equals("1")){
                    ivShopType.setImageResource(R.mipmap.icon_tao_bao_smal);
                }else if (type.equals("2")){
                    ivShopType.setImageResource(R.mipmap.icon_pin_duo_smal);
                }else if (type.equals("3")){
                    ivShopType.setImageResource(R.mipmap.icon_jing_dong_samll);
                }else if (type.equals("4")){
                    ivShopType.setImageResource(R.mipmap.icon_gf_yx);
                }


                TextView tvTitle =helper.findView(R.id.tvRecommendItemTitle);
                // Leading spaces keep the title text clear of the start of the row; type "4" gets
                // more spaces than the other types.
                if (type.equals("4")){
                    tvTitle.setText("                 "+recommendBean.getTitle());
                }else {
                    tvTitle.setText("      "+recommendBean.getTitle());
                }


                LinearLayout linAccountPrice=helper.getView(R.id.linRecommendDikou);
                TextView tvAccountPrice=helper.findView(R.id.tvBenbiMoney);
                // Hidden only for an empty value or the exact string "0.0"; a value such as "0" or
                // "0.00" still shows the row.
                if(TextUtils.isEmpty(recommendBean.getBenbiMoney())||recommendBean.getBenbiMoney().equals("0.0")){
                    linAccountPrice.setVisibility(View.GONE);
                }else {
                    linAccountPrice.setVisibility(View.VISIBLE);
                    tvAccountPrice.setText("抵  ¥"+StringUtils.formatMoney(recommendBean.getBenbiMoney()));
                }


                LinearLayout linSum=helper.findView(R.id.linRecommendFan);
                TextView tvSum=helper.findView(R.id.tvRecommendItemFan);
                // INVISIBLE keeps the row's space when the return amount is zero, unlike the
                // discount row above, which collapses with GONE.
                if (recommendBean.getReturnRich()==0){
                    linSum.setVisibility(View.INVISIBLE);
                }else {
                    linSum.setVisibility(View.VISIBLE);
                    tvSum.setText("返  ¥"+StringUtils.formatMoney(NumberUtils.formatDouble(recommendBean.getReturnRich())));
                }


                TextView tvPrice =helper.findView(R.id.tvRecommendMarketPrice);
                tvPrice.setText(StringUtils.formatPriceText(StringUtils.formatMoney(recommendBean.getMinPrice())));


                TextView tvGoodsPriceDelete =helper.findView(R.id.tvGoodsPriceDelete);
                TextView tvAabcdefg=helper.getView(R.id.tvGoodsViewCount);


                // A non-empty original price other than "0.0" is shown struck through and the
                // sales text is hidden; otherwise the struck-through slot stays INVISIBLE and the
                // sales line is used instead.
                if (!TextUtils.isEmpty(recommendBean.getProductPrice())&&!recommendBean.getProductPrice().equals("0.0")){//有原价
                    tvAabcdefg.setVisibility(View.GONE);
                    tvGoodsPriceDelete.setVisibility(View.VISIBLE);
                    tvGoodsPriceDelete.setText("¥"+StringUtils.formatMoney(recommendBean.getProductPrice()));
                    //设置中间横线
                    tvGoodsPriceDelete.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }else {//没有原价
                    tvGoodsPriceDelete.setVisibility(View.INVISIBLE);

                    // Both counts are compared as strings with "0". Sales win when non-zero; with
                    // only views non-zero the text is set empty. For example salesreal "35" and
                    // viewcount "0" show "35人付款".
                    if (recommendBean.getSalesreal().equals("0")&&recommendBean.getViewcount().equals("0")) {//销量和浏览量都为0时不显示
                        tvAabcdefg.setVisibility(View.GONE);
                    }else {
                        tvAabcdefg.setVisibility(View.VISIBLE);
                        if (!recommendBean.getSalesreal().equals("0")){//销量显示
                            tvAabcdefg.setText(recommendBean.getSalesreal()+"人付款");
                        }else if (!recommendBean.getViewcount().equals("0")){
                            tvAabcdefg.setText("");
                        }
                    }
                }


            }
        }

    }

    /**
     * A null type stores neither argument, so initData then reads type as null and index as 0, and
     * getList never sends a request.
     */
    public static ShopListFragment getInstance(String type,int index){
        ShopListFragment fragmen=new ShopListFragment();
        Bundle bundle= new Bundle();
        if (type!=null){
            bundle.putString("type",type);
            bundle.putInt("index", index);
        }
        fragmen.setArguments(bundle);
        return fragmen;
    }


    //获取推荐商品或分类商品列表
    private void getList(){

        if (type==null){
            return;
        }
        // "000" selects the home recommendation request paged by page and pageSize; any other
        // value is sent with the goods request as the category.
        if ( type.equals("000")){//首页
            HomeRecommedRequest request=new HomeRecommedRequest(10101, new IRequst() {
                @Override
                public void onHttpError(BaseRequst baseRequst) {
                    // A failed first page shows the empty state; a failed later page rolls page
                    // back and keeps the current list visible.
                    if (page == 1) {
                        changeState(ERROR);
                    } else {
                        page--;
                        changeState(NORMAL);
                    }
                }

                @Override
                public void onHttpResponse(BaseRequst baseRequst) {
                    JsonObject jsonObject = baseRequst.getBaseResponse().getBodyJsonObject();
                    if (jsonObject != null) {
                        HomeRecommendListBean  mData = new Gson().fromJson(jsonObject, HomeRecommendListBean.class);

                        if (mData != null && mData.getShopRecommendList() != null && mData.getShopRecommendList().size() > 0) {
                            // The response's showType is stored in AppPreferences under "showType"
                            // before the list is shown.
                            AppPreferences.getInstance().putStringEntry("showType", mData.getShowType());
                            changeState(NORMAL);
                            listAdapter.setsListsData(mData.getShopRecommendList());

                            // This branch counts 10 items as a full page and asks for more; the
                            // goods branch below uses 20. For example 12 recommendations keep
                            // load-more on, while 7 end the list.
                            if (mData.getShopRecommendList().size() >= 10) {//还有更多
                                addFootView(true);
                            } else {
                                //没有更多数据了
                                addFootView(false);
                            }
                        } else {//无数据
                            //没有数据了
                            if (page == 1) {
                                // An empty later page keeps what is shown and marks the end of the
                                // list; page is not rolled back here because load-more is switched
                                // off.
                                changeState(ERROR);
                            } else {
                                addFootView(false);
                                changeState(NORMAL);
                            }
                        }
                    } else {
                        // A body that is not a JSON object is handled the same way as a network
                        // error.
                        if (page == 1) {
                            changeState(ERROR);
                        } else {
                            page--;
                            changeState(NORMAL);
                        }
                    }

                }
            });
            request.setParams(page,pageSize);
            OkHttpHelper.getInstance().doRequestSigned(context, request, false);

        }else {//商品列表
            GoodsListRequest request= new GoodsListRequest(10102, new IRequst() {
                @Override
                public void onHttpError(BaseRequst baseRequst) {
                    if (page == 1) {
                        changeState(ERROR);
                    } else {
                        page--;
                        changeState(NORMAL);
                    }
                }

                @Override
                public void onHttpResponse(BaseRequst baseRequst) {
                    JsonObject jsonObject = baseRequst.getBaseResponse().getBodyJsonObject();
                    if (jsonObject != null) {
                        GoodsListBean mData = new Gson().fromJson(jsonObject, GoodsListBean.class);

                        if (mData != null && mData.getShopGoodsList() != null && mData.getShopGoodsList().size() > 0) {
                            changeState(NORMAL);
                            listAdapter.setsListsData(mData.getShopGoodsList());

                            // Twenty items, equal to pageSize, count as a full page in this
                            // branch.
                            if (mData.getShopGoodsList().size() >= 20) {//还有更多
                                addFootView(true);
                            } else {
                                //没有更多数据了
                                addFootView(false);
                            }
                        } else {//无数据
                            //没有数据了
                            if (page == 1) {
                                changeState(ERROR);
                            } else {
                                addFootView(false);
                                changeState(NORMAL);
                            }
                        }
                    } else {
                        if (page == 1) {
                            changeState(ERROR);
                        } else {
                            page--;
                            changeState(NORMAL);
                        }
                    }

                }
            });
            request.setParams(page,pageSize,type);
            OkHttpHelper.getInstance().doRequestSigned(context, request, false);

        }




    }


    @Override
    public void fetchData() {}

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_shop_list,container,false);
        initViewAfterOnCreate(rootView);
        initData();
        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Casts the parent to HomeFragment, so this fragment must be hosted by one; the lookup
        // runs on every resume.
        int mCurrenIndex=((HomeFragment)getParentFragment()).getCUrrentIndex();
        if(mCurrenIndex == mindex) {
            if (!isLoad){
                getList();
            }
        }
    }

    @Override
    public int getTitleBarId() {
        return 0;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only logs the flag and the type; the superclass method is not called and no loading is
        // started here.
        Log.i("tmy", isVisibleToUser+"---"+type);
    }
}
