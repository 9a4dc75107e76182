/*
 * Shows flow card categories as swipeable pages with a row of tabs above them. onCreate binds the
 * back button, indicator and pager, then sends a signed list request. Its callback parses the body
 * with Gson into a FlowCardBean and passes the type list to initData only when it is non-empty.
 * initData fills the parallel tittles and fragments lists, one entry per type. initIndicatorView
 * then builds the pager adapter and a MagicIndicator navigator that both read those lists, and
 * binds the two so tab i and page i stay in step.
 */
package com.veldania.fenrolia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.veldania.base.BaseActivity;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.adapter.BaseFragmentPagerAdapter;
import com.veldania.fenrolia.fragment.FlowCardListFragment;
import com.veldania.fenrolia.module.FlowCardBean;
import com.veldania.fenrolia.req.FlowCardListRequest;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.net2.OkHttpHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class FlowCardActivity extends BaseActivity implements View.OnClickListener {

    public ImageView ivMineOrderlBack;
    public ViewPager viewPagerMineOrder;
    /**
     * Parallel with tittles: index i in both lists comes from the same type entry, appended in
     * server order by initData.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public List<String> tittles = new ArrayList<>();
    public MagicIndicator indicatorSearch;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_card);
        initView();
        // Runs after initView because the response path ends in initData and initIndicatorView,
        // which use viewPagerMineOrder and indicatorSearch set there.
        getData();
    }

    private void getData(){
        FlowCardListRequest request = new FlowCardListRequest(10106, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst requst) {
                JsonObject bodyJsonObject = requst.getBaseResponse().getBodyJsonObject();
                if (bodyJsonObject != null){
                    Gson jsonParser = new Gson();
                    FlowCardBean bean = jsonParser.fromJson(bodyJsonObject, FlowCardBean.class);
                    // A null bean, a null list or an empty list stops here, so the pager gets no
                    // adapter and no tabs are shown.
                    if (bean != null && bean.getTypeList() != null && bean.getTypeList().size() > 0){
                        initData(bean.getTypeList());
                    }
                }
            }

            @Override
            public void onHttpError(BaseRequst requst) {

            }
        });
        request.setParams("1");
        // The reply is delivered to the IRequst passed to the request constructor above, not to
        // this activity's own handlers.
        OkHttpHelper.getInstance().doRequestSigned(mContext,request,false);
    }

    private void initView() {
        ivMineOrderlBack = (ImageView) findView(R.id.ivMineOrderlBack);
        ivMineOrderlBack.setOnClickListener(this);
        indicatorSearch = (MagicIndicator) findView(R.id.indicatorSearch);
        viewPagerMineOrder = (ViewPager) findView(R.id.viewPagerMineOrder);
    }

    private void initData(List<FlowCardBean.FlowCardType> list) {
        if (list != null && list.size() > 0){
            // Keeps every page alive instead of recreating fragments on swipe: with 3 types the
            // limit is 3, and pages 0 to 2 are always within that distance of the current page.
            viewPagerMineOrder.setOffscreenPageLimit(list.size());
            for (int i = 0; i < list.size(); i++) {
                tittles.add(list.get(i).getName());
                fragments.add(FlowCardListFragment.getInstance(list.get(i).getType()));
            }
            initIndicatorView();
        }

    }

    /**
     * Must run after initData has filled tittles and fragments, since getCount and getTitleView
     * read tittles and the adapter is given fragments at the end.
     */
    private void initIndicatorView() {

        final BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager());
        viewPagerMineOrder.setAdapter(adapter);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // With adjust mode off, tabs keep their own widths (a quarter of the screen each, set
        // below) instead of being stretched, so more than four tabs scroll sideways.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tittles == null ? 0 : tittles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.color_00000000));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View inflate = LayoutInflater.from(context).inflate(R.layout.item_flow_card_type, null);
                final TextView title = (TextView) inflate.findViewById(R.id.tvFlowCardTypeItem);
                title.setText(tittles.get(index));
                title.setTextSize(18);
                int screenWidth = ScreenUtils.getScreenWidth(context);
                // four tabs fit across the screen width
                title.getLayoutParams().width = screenWidth / 4;
                commonPagerTitleView.setContentView(inflate);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int i, int i1) {
                        // Background depends on position: the first tab gets the left-rounded
                        // shape, the last tab the right-rounded one, and the others the square
                        // one. With a single tab, index 0 hits the first branch, so it gets the
                        // left shape. onDeselected mirrors this with the other colour set.
                        if (i == 0) {
                            title.setBackgroundResource(R.drawable.shape_f7f7fa_left_20);
                        } else if (i == tittles.size() - 1) {
                            title.setBackgroundResource(R.drawable.shape_f7f7fa_right_20);
                        } else {
                            title.setBackgroundResource(R.drawable.shape_f7f7fa_0);
                        }
                        // Bold is only faked on the paint, and onDeselected clears it again, so
                        // the current tab is the one drawn bold.
                        title.getPaint().setFakeBoldText(true);

                        Log.i("tttt", i + "===onSelected");
                    }

                    @Override
                    public void onDeselected(int i, int i1) {
                        title.getPaint().setFakeBoldText(false);
                        if (i == 0) {
                            title.setBackgroundResource(R.drawable.shape_e7e7f0_left_20);
                        } else if (i == tittles.size() - 1) {
                            title.setBackgroundResource(R.drawable.shape_e7e7f0_right_20);
                        } else {
                            title.setBackgroundResource(R.drawable.shape_e7e7f0_0);
                        }
                        Log.i("tttt", i + "===onDeselected");

                    }

                    @Override
                    public void onLeave(int i, int i1, float v, boolean b) {
                        Log.i("tttt", i + "===onDeselected");
                    }

                    @Override
                    public void onEnter(int i, int i1, float v, boolean b) {
                        Log.i("tttt", i + "===onEnter");
                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only moves the pager; the indicator follows through the binding made by
                        // ViewPagerHelper.bind below.
                        viewPagerMineOrder.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }
        });
        indicatorSearch.setNavigator(commonNavigator);
        // fragments is in the same order as tittles, so tab index i selects page i.
        adapter.updateRes(fragments);
        // Forwards the pager's scroll and selection events to the indicator, which is what
        // triggers onSelected and onDeselected above.
        ViewPagerHelper.bind(indicatorSearch, viewPagerMineOrder);
    }


    @Override
    public void onClick(View view) {
        // The back icon is the only view registered with this listener, in initView.
        if (view.getId() == R.id.ivMineOrderlBack) {
            finish();
        }
    }

    /**
     * Starts the screen with no extras; everything it shows is fetched in getData.
     */
    public static void invoke(Context context) {
        Intent intent = new Intent(context, FlowCardActivity.class);
        context.startActivity(intent);
    }


}
