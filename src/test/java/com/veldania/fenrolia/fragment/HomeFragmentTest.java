/*
 * Drives the home tab of MainActivity under Robolectric against the StandInBackend. Each test
 * builds MainActivity and takes its first home fragment. It waits until the backend has served the
 * TOP page, then taps views and reads the intent started next. The served page body and its save
 * time are kept in AppPreferences across activity builds within one test, which is how reuse of
 * the stored page is checked. The goods tabs are ShopListFragment instances held in the fragment's
 * fragments list, and each loads its own category.
 */
package com.veldania.fenrolia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrolia.liveroom.ui.LiveRoomListActivity;
import com.fenrolia.shortvideo.view.ShortVideoActivity;
import com.google.gson.JsonObject;
import com.veldania.common.view.WebSrcViewX5Activity;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.activity.FlowCardActivity;
import com.veldania.fenrolia.activity.KIngKimSearchResultActivity;
import com.veldania.fenrolia.activity.MainActivity;
import com.veldania.fenrolia.activity.NineNineSearchResultActivity;
import com.veldania.fenrolia.activity.SearchActivity;
import com.veldania.fenrolia.activity.SearchActivityTest;
import com.veldania.fenrolia.activity.ShareBoardActivity;
import com.veldania.fenrolia.activity.ShopDetailsActivity;
import com.veldania.fenrolia.view.WIKImageViewPager;
import com.veldania.zxing.client.android.CaptureActivity;

import io.dcloud.feature.sdk.DCUniMPSDK;

import app.core2.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandInBackend;
import testsupport.TestSupport;

/** The home tab inside the main screen, and its goods tab lists. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Backend path of the home page request; tests count requests to it to tell a fresh fetch from
     * a reused stored page.
     */
    private static final String TOP = "eco/top.page.groovy";
    private StandInBackend backend;
    /**
     * Set only by home(), and next() reads it, so tests that build MainActivity by hand never call
     * next().
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        // Runs before every test, so a page or login stored in AppPreferences by one test is not
        // picked up by the next.
        TestSupport.forgetAppSingletons();
        backend = TestSupport.backend();
    }

    /** The member signs in under a session of their own, so the Taobao/PDD bindings this test makes start unbound. */
    private HomeFragment home(String session) {
        SearchActivityTest.member(session);
        // Counted before the activity exists, so the wait below passes only on a request made by
        // this build, not one from an earlier build.
        int pages = backend.requests(TOP).size();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) activity.mHomeFragments[0];
        // A request alone is not enough: the categories fill in after the answer is parsed, and a
        // non-empty shopCategoryList means the tab titles and lists are ready.
        TestSupport.waitFor(() -> backend.requests(TOP).size() > pages && !home.shopCategoryList.isEmpty());
        return home;
    }

    private static View cell(RecyclerView list, int position) {
        return SearchActivityTest.cell(list, position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The page of the pager that shows this image. */
    private static View page(WIKImageViewPager pager, String imageUrl) {
        // Only pages the ViewPager has already created as children are searched, and each page's
        // tag is its image URL.
        for (int i = 0; i < pager.viewPager.getChildCount(); i++) {
            if (imageUrl.equals(pager.viewPager.getChildAt(i).getTag())) return pager.viewPager.getChildAt(i);
        }
        throw new AssertionError("no page for " + imageUrl);
    }

    /** The next screen or view the app asked for, waiting for it when a request comes first. */
    private Intent next() {
        return SearchActivityTest.next(activity);
    }

    private static String screen(Intent intent) {
        return intent.getComponent() == null ? intent.getAction() + " " + intent.getDataString() : intent.getComponent().getClassName();
    }

    private int gridPosition(HomeFragment home, String iconId) {
        // Grid cells follow jingangIconList order, so the list index of the icon id is the adapter
        // position to tap. An absent id fails the test with the id as the message.
        for (int i = 0; i < home.jingangIconList.size(); i++) if (iconId.equals(home.jingangIconList.get(i).getIconId())) return i;
        throw new AssertionError(iconId);
    }

    private void tapIcon(HomeFragment home, String iconId) {
        cell(home.recyclerViewGride, gridPosition(home, iconId)).performClick();
    }

    @Test
    public void homeShowsTheServedPageAndReusesItForTenMinutes() {
        HomeFragment home = home("token-10001");
        // A served page hides the loading layer and shows the banner area. The counts below are
        // what the backend serves: 2 header banners, 1 advert, 17 grid icons, 4 savings items and
        // 3 tabs.
        assertEquals(View.GONE, home.linHomeLoading.getVisibility());
        assertEquals(View.VISIBLE, home.relayoutHomeBanner.getVisibility());
        assertEquals(2, home.viewpagerTabHomeHeader.images.size());
        assertEquals(1, home.viewpagerTabHomeAdvert.images.size());
        assertEquals(17, home.mGrideListAdapter.getItemCount());
        assertEquals("淘宝", text(cell(home.recyclerViewGride, 0), R.id.tvJinGangTitle));
        assertEquals(4, home.mHorListAdapter.getItemCount());
        View saving = cell(home.recyclerViewHorizontal, 0);
        assertEquals("省 ¥12.5", text(saving, R.id.tvGoodShareReturn));
        assertEquals("39.9", text(saving, R.id.tvGoodsShareTitle));
        // 50 + 80.75 off is above 100: floored to a whole number.
        assertEquals("省 ¥130", text(cell(home.recyclerViewHorizontal, 2), R.id.tvGoodShareReturn));
        assertEquals(View.VISIBLE, home.linRubks.getVisibility());
        // With cubes served the cube row shows; the third cube image is visible and the fourth
        // hidden.
        assertEquals(View.VISIBLE, home.ivThree.getVisibility());
        assertEquals(View.GONE, home.ivFour.getVisibility());
        // tittles keeps the category names exactly as served, including the trailing space on the
        // first.
        assertEquals("[推荐 , 服饰, 家居]", home.tittles.toString());
        assertEquals(3, home.fragmentPagerAdapter.getCount());
        // The raw page body is saved under KEY_HOME_INFO, which a later MainActivity reads back.
        assertTrue(AppPreferences.getInstance().getString("KEY_HOME_INFO").contains("夏季上新"));

        // A new home tab within ten minutes uses the stored page; after that it asks again.
        int pages = backend.requests(TOP).size();
        // Read without any wait: the stored body is applied during setup, so banners and titles
        // are already in place.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment cached = (HomeFragment) again.mHomeFragments[0];
        assertEquals(2, cached.bannerList.size());
        assertEquals(3, cached.tittles.size());
        // Moving the stored time back by exactly 600_000 ms, ten minutes, makes the stored page
        // too old, so the third build must send one more TOP request.
        AppPreferences.getInstance().putLong("KEY_HOME_INFO_TIME", System.currentTimeMillis() - 600_000);
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitFor(() -> backend.requests(TOP).size() == pages + 1);
        assertEquals(pages + 1, backend.requests(TOP).size());
    }

    @Test
    public void aRefusedOrFailedHomePageShowsTheEmptyState() {
        TestSupport.loginMember();
        JsonObject refused = new JsonObject();
        // The envelope is 200 but the inner CODE is 500, so the page counts as refused and MSG is
        // shown as a toast.
        refused.addProperty("CODE", 500);
        refused.addProperty("MSG", "首页维护中");
        backend.answerNext(TOP, StandInBackend.envelope(200, refused).toString());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.mHomeFragments[0];
        TestSupport.waitFor(() -> "首页维护中".equals(TestSupport.latestToast()));
        assertEquals(View.VISIBLE, home.linHomeLoading.getVisibility());
        assertEquals("暂无数据~", home.tvHomeLoadContent.getText().toString());
        // The refused body was stored but not its time: the next home tab asks again.
        assertEquals(0, AppPreferences.getInstance().getLong("KEY_HOME_INFO_TIME"));

        // Here the envelope itself is 500, a failed request; it also shows the empty state and
        // hides the coordinator layout that holds the page.
        backend.answerNext(TOP, StandInBackend.envelope(500, new JsonObject()).toString());
        HomeFragment failed = (HomeFragment) Robolectric.buildActivity(MainActivity.class).setup().get().mHomeFragments[0];
        TestSupport.waitFor(() -> failed.linHomeLoading.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, failed.coordLayoutHome.getVisibility());
    }

    @Test
    public void aHomePageWithoutCubesShowsAndIsReusedWithoutThem() {
        TestSupport.loginMember();
        JsonObject page = new JsonObject();
        page.addProperty("CODE", 200);
        page.addProperty("MSG", "");
        backend.answerNext(TOP, StandInBackend.envelope(200, page).toString());
        HomeFragment home = (HomeFragment) Robolectric.buildActivity(MainActivity.class).setup().get().mHomeFragments[0];
        // A page with only CODE 200 and MSG is accepted and stored, so the wait is on the save
        // time. Idling the main looper then runs the UI work posted after the save.
        TestSupport.waitFor(() -> AppPreferences.getInstance().getLong("KEY_HOME_INFO_TIME") > 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, home.linHomeLoading.getVisibility());
        assertEquals(View.GONE, home.linRubks.getVisibility());
        // The stored page without cubes, read back by a new build, also keeps the cube row hidden.
        HomeFragment cached = (HomeFragment) Robolectric.buildActivity(MainActivity.class).setup().get().mHomeFragments[0];
        assertEquals(View.GONE, cached.linRubks.getVisibility());
    }

    @Test
    public void pullingDownFetchesThePageAgain() {
        HomeFragment home = home("token-10001");
        int pages = backend.requests(TOP).size();
        // autoRefresh fires the pull-down listener, which sends exactly one more TOP request.
        home.refreshLayoutHome.autoRefresh();
        TestSupport.waitFor(() -> backend.requests(TOP).size() == pages + 1);
        // autoLoadMore reports false: load-more does not start on the home refresh layout.
        assertFalse(home.refreshLayoutHome.autoLoadMore());
    }

    @Test
    public void bannerAdvertAndCubeTapsOpenTheirTargets() {
        HomeFragment home = home("token-10001");
        // Banner 1: goods of platform 1.
        page(home.viewpagerTabHomeHeader, "http://yyimagetest.portal.example/banner/1.png").performClick();
        // next() waits for the intent when a request has to be answered before the screen opens.
        Intent goods = next();
        assertEquals(ShopDetailsActivity.class.getName(), screen(goods));
        assertEquals("g101", goods.getStringExtra("goodsId"));
        assertEquals("1", goods.getStringExtra("showType"));
        // Banner 2: a web page.
        page(home.viewpagerTabHomeHeader, "http://yyimagetest.portal.example/banner/2.png").performClick();
        Intent web = next();
        assertEquals(WebSrcViewX5Activity.class.getName(), screen(web));
        assertEquals("http://ydytest.portal.example/activity/summer", web.getStringExtra(WebSrcViewX5Activity.PAGE_URL));
        // Cubes: goods of platform 2; the "quanyichongzhi" mini-page is the flow card screen; nothing behind the third.
        home.ivFirst.performClick();
        assertEquals("g103", next().getStringExtra("goodsId"));
        home.ivSecond.performClick();
        assertEquals(FlowCardActivity.class.getName(), screen(next()));
        // The third cube has no target. After the looper idles, no activity has been started.
        home.ivThree.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void taobaoIconSignsInAuthorisesBindsThenListsTaobaoGoods() {
        HomeFragment home = home("token-home-icon1");
        // First tap for an unbound member: sign-in, authorisation, a binding request with opType 1
        // whose data starts with the configured key and a dash, then the list with showType 1.
        tapIcon(home, "1");
        Intent list = next();
        assertEquals(KIngKimSearchResultActivity.class.getName(), screen(list));
        assertEquals("1", list.getStringExtra("showType"));
        StandInBackend.Received bind = backend.last("eco/user/bind.third.relation.groovy");
        assertEquals("1", bind.params.get("opType"));
        assertTrue(bind.params.get("data").startsWith("YOUR_APP_KEY-"));
        // A positive KEY_TAO_BAO_LOGIN marks the sign-in, which lets later taps skip it.
        assertTrue(AppPreferences.getInstance().getLong("KEY_TAO_BAO_LOGIN") > 0);

        // Bound now: the list opens straight after the state check, with no new binding.
        int binds = backend.requests("eco/user/bind.third.relation.groovy").size();
        tapIcon(home, "1");
        assertEquals(KIngKimSearchResultActivity.class.getName(), screen(next()));
        assertEquals(binds, backend.requests("eco/user/bind.third.relation.groovy").size());
        // 9.9 for a bound member opens the 9.9 list.
        tapIcon(home, "6");
        assertEquals(NineNineSearchResultActivity.class.getName(), screen(next()));
    }

    @Test
    public void otherIconsOpenTheirPlatformPageOrScreen() {
        HomeFragment home = home("token-home-icons");
        // 9.9 before any Taobao binding: sign-in, binding, then the 9.9 list (not the Taobao list).
        tapIcon(home, "6");
        assertEquals(NineNineSearchResultActivity.class.getName(), screen(next()));
        // PDD unbound: the PDD authorisation page.
        tapIcon(home, "2");
        Intent pdd = next();
        assertEquals(Intent.ACTION_VIEW, pdd.getAction());
        // The state parameter is this member's session token, so the authorisation page is tied to
        // the session.
        assertEquals("https://mobile.yangkeduo.example/authorize.html?state=token-home-icons", pdd.getDataString());
        // Icon 14 opens the goods list with showType 3.
        tapIcon(home, "14");
        assertEquals("3", next().getStringExtra("showType"));
        // Meituan needs its app.
        tapIcon(home, "4");
        assertEquals("请先下载美团APP", TestSupport.latestToast());
        PackageInfo meituan = new PackageInfo();
        meituan.packageName = "com.sankuai.meituan";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(meituan);
        tapIcon(home, "4");
        assertEquals("imeituan://www.meituan.example/coupon?channel=app", next().getDataString());
        // Icon 13 is bound through Taobao by now: its link opens as a trade page.
        tapIcon(home, "13");
        assertEquals("https://s.click.taobao.example/eleme-coupon", next().getDataString());
        tapIcon(home, "5");
        Intent pig = next();
        assertEquals(WebSrcViewX5Activity.class.getName(), screen(pig));
        assertEquals("http://ydytest.portal.example/pig/index.html?farm=1", pig.getStringExtra(WebSrcViewX5Activity.PAGE_URL));
        // Each icon requests the front URL with its own opType and opens the page served for it,
        // e.g. icon 8 sends opType 3 and opens farm=3; icon 5 above opened farm=1.
        for (String[] farm : new String[][]{{"7", "2"}, {"8", "3"}, {"9", "4"}}) {
            tapIcon(home, farm[0]);
            assertEquals("http://ydytest.portal.example/pig/index.html?farm=" + farm[1], next().getStringExtra(WebSrcViewX5Activity.PAGE_URL));
            assertEquals(farm[1], backend.last("eco/pig.front.url.groovy").params.get("opType"));
        }
        tapIcon(home, "12");
        assertEquals(ShortVideoActivity.class.getName(), screen(next()));
        tapIcon(home, "18");
        assertEquals(ShareBoardActivity.class.getName(), screen(next()));
        // Icons 3 and 17 open their mini-programs, as the advert opens the default one at its page.
        int opened = DCUniMPSDK.getInstance().getOpenedUniMPs().size();
        tapIcon(home, "3");
        tapIcon(home, "17");
        page(home.viewpagerTabHomeAdvert, "http://yyimagetest.portal.example/adv/1.png").performClick();
        TestSupport.waitFor(() -> DCUniMPSDK.getInstance().getOpenedUniMPs().size() == opened + 3);
        List<DCUniMPSDK.OpenedUniMP> minis = DCUniMPSDK.getInstance().getOpenedUniMPs();
        assertEquals("__UNI__APPID_PLACEHOLDER_1", minis.get(opened).getAppid());
        assertEquals("__UNI__APPID_PLACEHOLDER_2", minis.get(opened + 1).getAppid());
        // Icon 17 passes an orgId argument in its configuration.
        assertEquals("com.smwanzhuangongfu", minis.get(opened + 1).getConfiguration().arguments.optString("orgId"));
        assertEquals("__UNI__A90E580", minis.get(opened + 2).getAppid());
        // The advert opens its mini-program at a redirect path rather than at its start page.
        assertEquals("pages/coupon/index", minis.get(opened + 2).getConfiguration().redirectPath);
        tapIcon(home, "16");
        assertEquals(LiveRoomListActivity.class.getName(), screen(next()));
        tapIcon(home, "19");
        assertEquals(FlowCardActivity.class.getName(), screen(next()));
        tapIcon(home, "20");
        assertEquals("敬请期待", TestSupport.latestToast());

        // Offline: the grid refuses every tap.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline. The check comes before any icon action, so icon 16,
        // which opened the live list a moment ago, now only toasts.
        shadowOf(cm).setActiveNetworkInfo(null);
        tapIcon(home, "16");
        assertEquals("网络异常，请检查当前网络！", TestSupport.latestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void recommendationSearchAndScanOpenTheirScreens() {
        HomeFragment home = home("token-10001");
        // The second savings item opens goods g103 with showType 1.
        cell(home.recyclerViewHorizontal, 1).performClick();
        Intent goods = next();
        assertEquals(ShopDetailsActivity.class.getName(), screen(goods));
        assertEquals("g103", goods.getStringExtra("goodsId"));
        assertEquals("1", goods.getStringExtra("showType"));

        home.mLinSearch.performClick();
        Intent search = next();
        assertEquals(SearchActivity.class.getName(), screen(search));
        // fromType 1 marks the search screen as opened from the home tab.
        assertEquals("1", search.getStringExtra("fromType"));
        home.view.findViewById(R.id.home_scan).performClick();
        assertEquals(CaptureActivity.class.getName(), screen(next()));
    }

    @Test
    public void goodsTabsListTheirGoodsAndOpenThem() {
        HomeFragment home = home("token-10001");
        ShopListFragment recommended = (ShopListFragment) home.fragments.get(0);
        // Tab lists load asynchronously and listAdapter stays null until the first answer, so the
        // wait checks it before its size.
        TestSupport.waitFor(() -> recommended.listAdapter != null && recommended.listAdapter.getData().size() == 4);
        // Loading the recommended tab stores showType "1" in AppPreferences.
        assertEquals("1", AppPreferences.getInstance().getString("showType"));
        View first = cell(recommended.recyclerViewInfomationList, 0);
        assertEquals("      夏季纯棉T恤 男款", text(first, R.id.tvRecommendItemTitle));
        // The deduction amount is shown with two decimals.
        assertEquals("抵  ¥1.50", text(first, R.id.tvBenbiMoney));
        assertEquals("¥59.90", text(first, R.id.tvGoodsPriceDelete));
        // No original price: the sales count shows instead.
        View cup = cell(recommended.recyclerViewInfomationList, 1);
        assertEquals("3400人付款", text(cup, R.id.tvGoodsViewCount));
        assertEquals(View.GONE, cup.findViewById(R.id.linRecommendDikou).getVisibility());
        // Four goods and no more pages: the footer says so.
        assertEquals(1, recommended.listAdapter.getFooterLayoutCount());
        assertFalse(recommended.refreshLayoutHome.autoLoadMore());

        first.performClick();
        assertEquals("g101", next().getStringExtra("goodsId"));
        // A goods of the app's own mall opens its mini-program page.
        cell(recommended.recyclerViewInfomationList, 3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The second tab loads its category when it is shown.
        home.rankvpHome.setCurrentItem(1);
        ShopListFragment clothes = (ShopListFragment) home.fragments.get(1);
        TestSupport.waitFor(() -> clothes.listAdapter != null && clothes.listAdapter.getData().size() == 5);
        assertEquals("c1", backend.last("eco/cate.goods.list.groovy").params.get("cateId"));
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < clothes.listAdapter.getData().size(); i++) ids.add(clothes.listAdapter.getData().get(i).getGoodsId());
        assertEquals("[g101, g102, g106, g108, g109]", ids.toString());
    }
}
