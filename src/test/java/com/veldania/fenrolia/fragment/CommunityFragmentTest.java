/*
 * Covers the main screen's community tab and the tabs of a community's home screen. Helpers from
 * CommunityTesting open screens, tap rows, pull lists and let time pass, and the backend records
 * every request. Each test waits until a list reaches the size the backend's answer gives. It then
 * checks what is shown and the method and parameters of the last request to an endpoint. The
 * paging tests compare the row count with the number of distinct organisation names, which catches
 * rows added twice by a refresh, a resume or a repeated load.
 */
package com.veldania.fenrolia.fragment;

import static com.veldania.fenrolia.activity.CommunityTesting.*;
import static org.junit.Assert.*;
import static testsupport.TestSupport.waitFor;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.veldania.common.module.JSClick;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.activity.CommunityHomeActivity;
import com.veldania.fenrolia.activity.MainActivity;
import com.veldania.fenrolia.module.HomeRecommendListBean;

import io.dcloud.feature.sdk.DCUniMPSDK;

import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.StandInBackend;

/** The community tab with its list pages, and the course, shop, square and web tabs of a community. */
@RunWith(RobolectricTestRunner.class)
public class CommunityFragmentTest {
    /**
     * Every test reads the requests it checks from this backend, which fresh() creates in setUp.
     */
    StandInBackend backend;

    @Before
    public void setUp() {
        backend = fresh();
    }

    /** The main screen on its community tab. */
    private static CommunityFragment communityTab(MainActivity main) {
        // Clicking this radio button switches to the community tab. pass(100) lets the switch
        // finish before slot 1 is read and cast to CommunityFragment.
        main.radio_button_task.performClick();
        pass(100);
        return (CommunityFragment) main.mHomeFragments[1];
    }

    private static List<String> names(CommunityItemFragment page) {
        // Organisation names serve as row identity in the duplicate checks below.
        return page.listAdapter.getData().stream().map(HomeRecommendListBean.RecommendBean::getOrganization).collect(Collectors.toList());
    }

    /** A community home with its tabs built. */
    private CommunityHomeActivity home(String alias, int tabs) {
        CommunityHomeActivity home = open(CommunityHomeActivity.class, "org_alias", alias);
        // The tab count depends on the community: zsdemo builds 4 tabs and qyclub builds 2. The
        // pass afterwards lets the new tabs start loading.
        waitFor(() -> home.fragments.size() == tabs);
        pass(100);
        return home;
    }

    @Test
    public void communityTabShowsFiveListsOpeningOnRecommended() {
        CommunityFragment tab = communityTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertFalse(tab.isHidden());
        assertEquals("社群", text(tab.getView(), R.id.common_title));
        assertEquals(View.GONE, tab.getView().findViewById(R.id.common_back).getVisibility());
        assertEquals(5, tab.fragmentPagerAdapter.getCount());
        assertEquals("兴趣", tab.fragmentPagerAdapter.getPageTitle(4));
        // The tab opens on index 1, the recommended list, not on the first page.
        assertEquals(1, tab.cViewPager.getCurrentItem());
        CommunityItemFragment recommended = (CommunityItemFragment) tab.fragments.get(1);
        waitFor(() -> recommended.listAdapter.getData().size() == 3);
        assertEquals(List.of("创业者联盟", "企业家俱乐部", "读书会"), names(recommended));
        tab.page_title_right_group.performClick();
        assertEquals("CommunitySearchActivity", nextScreen());
    }

    @Test
    public void listPageLoadsMoreAndRefreshesWithoutDuplicatingRows() {
        CommunityFragment tab = communityTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        CommunityItemFragment trade = (CommunityItemFragment) tab.fragments.get(2);
        tab.cViewPager.setCurrentItem(2);
        waitFor(() -> trade.listAdapter.getData().size() == 12);
        // The page at index 2 asks with category_type "1".
        assertEquals("1", backend.last("ApiOrg/square").params.get("category_type"));
        assertEquals(View.GONE, trade.linHomeLoading.getVisibility());
        // pullUp is expected to return true while another page can be asked for, and false once
        // the list has reached its end.
        assertTrue(pullUp(trade.refreshLayoutShopList));
        // The second page adds 2 rows, taking 12 to 14.
        waitFor(() -> trade.listAdapter.getData().size() == 14);
        assertTrue(pullUp(trade.refreshLayoutShopList));
        waitFor(() -> "暂时没有更多了～".equals(str(trade.mFootView.tvContent)));
        // Page 3 came back with nothing new, so the footer shows the end-of-list text and no
        // further pull starts.
        assertEquals("3", backend.last("ApiOrg/square").params.get("page"));
        assertFalse(pullUp(trade.refreshLayoutShopList));
        // 14 distinct names among 14 rows shows that no page was appended twice.
        assertEquals(14, new HashSet<>(names(trade)).size());

        pullDown(trade.refreshLayoutShopList);
        // Pulling down starts again from page 1 and replaces the data with its 12 rows.
        waitFor(() -> "1".equals(backend.last("ApiOrg/square").params.get("page")) && trade.listAdapter.getData().size() == 12);
        // Resuming triggers another load. After it settles, the list must still hold exactly 12
        // distinct rows, so the reload replaced the data instead of appending to it.
        trade.onResume();
        waitFor(() -> backend.requests("ApiOrg/square").size() > 0);
        pass(500);
        assertEquals(12, new HashSet<>(names(trade)).size());
        assertEquals(12, trade.listAdapter.getData().size());

        tap(trade.recyclerViewInfomationList, 1);
        // Tapping row 1 opens the community home with that row's alias, hy01.
        assertEquals("hy01", next().getStringExtra("org_alias"));
    }

    @Test
    public void aJoinedCommunityShowsInMyList() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        CommunityFragment tab = communityTab(main.get());
        CommunityItemFragment mine = (CommunityItemFragment) tab.fragments.get(0);
        CommunityItemFragment recommended = (CommunityItemFragment) tab.fragments.get(1);
        waitFor(() -> recommended.listAdapter.getData().size() == 3);
        tab.cViewPager.setCurrentItem(0);
        waitFor(() -> names(mine).contains("创业者联盟"));
        assertFalse(names(mine).contains("读书会"));
        // The number of my-list requests is recorded so the check after returning can show that no
        // new one was sent.
        int asked = backend.requests("ApiOrg/myOrgList").size();
        // The my-communities list offers no further page.
        assertFalse(pullUp(mine.refreshLayoutShopList));

        tab.cViewPager.setCurrentItem(1);
        // Row 2 is the third recommended community. Opening it sends a join request with the alias
        // "readers".
        tap(recommended.recyclerViewInfomationList, 2);
        // The main screen is paused and stopped as it would be on leaving it, before the community
        // home is opened from the captured intent.
        main.pause().stop();
        CommunityHomeActivity readers = open(next());
        waitFor(() -> backend.last("ZsorgCli/joinvip") != null && "readers".equals(backend.last("ZsorgCli/joinvip").params.get("org_alias")));
        readers.finish();
        // Restarting brings the main screen back. The joined community then appears in the my list
        // without another my-list request, and with no duplicate names.
        main.restart().start().resume();
        assertEquals(asked, backend.requests("ApiOrg/myOrgList").size());
        tab.cViewPager.setCurrentItem(0);
        waitFor(() -> names(mine).contains("读书会"));
        assertEquals(names(mine).size(), new HashSet<>(names(mine)).size());
    }

    @Test
    public void courseTabListsTeacherOrRecommendedCoursesAndOpensThem() {
        CommunityHomeActivity home = home("zsdemo", 4);
        CommunityCourseFragment course = (CommunityCourseFragment) home.fragments.get(0);
        waitFor(() -> course.listAdapter.getData().size() == 2);
        // Teacher courses are asked for by POST, with the community alias sent as app_name.
        StandInBackend.Received asked = backend.last("api/v2/teacher/courses");
        assertEquals("POST", asked.method);
        assertEquals("zsdemo", asked.params.get("app_name"));
        View free = row(course.recyclerViewInfomationList, 0);
        assertEquals("免费", text(free, R.id.tv_money));
        assertEquals("120人已学习", text(free, R.id.tv_real_money));
        assertEquals("¥ 19.9", text(row(course.recyclerViewInfomationList, 1), R.id.tv_money));
        // This passes only if the refresh layout is disabled or autoRefresh returns false, so a
        // pull-to-refresh cannot start on the course tab. The && short-circuits, so autoRefresh is
        // not called when the layout is disabled.
        assertFalse(course.refreshLayoutShopList.isEnabled() && course.refreshLayoutShopList.autoRefresh());

        // The count of opened mini programs is taken first, so the entry this tap adds is found at
        // that index whatever earlier tests opened.
        int opened = DCUniMPSDK.getInstance().getOpenedUniMPs().size();
        tap(course.recyclerViewInfomationList, 0);
        DCUniMPSDK.OpenedUniMP mini = DCUniMPSDK.getInstance().getOpenedUniMPs().get(opened);
        assertEquals("__UNI__XXXXXXX", mini.getAppid());
        // The course id goes into the redirect path, while the course's sign_id and the community
        // alias travel as arguments.
        assertEquals("pages/course/detail?id=1", mini.getConfiguration().redirectPath);
        assertEquals("c1", mini.getConfiguration().arguments.optString("sign_id"));
        assertEquals("zsdemo", mini.getConfiguration().arguments.optString("orgId"));

        // A community with 2 tabs shows recommended courses. These are fetched by GET from a
        // different endpoint.
        CommunityHomeActivity club = home("qyclub", 2);
        CommunityCourseFragment rec = (CommunityCourseFragment) club.fragments.get(0);
        waitFor(() -> rec.listAdapter.getData().size() == 1);
        assertEquals("GET", backend.last("api/v2/rec_courses").method);
        assertEquals("qyclub", backend.last("api/v2/rec_courses").params.get("app_name"));
        assertEquals("¥ 99", text(row(rec.recyclerViewInfomationList, 0), R.id.tv_money));
    }

    @Test
    public void shopTabShowsPricesAndOpensTheProduct() {
        CommunityHomeActivity home = home("zsdemo", 4);
        CommunityShopFragment shop = (CommunityShopFragment) home.fragments.get(1);
        waitFor(() -> shop.listAdapter.getData().size() == 2);
        assertEquals("GET", backend.last("Home/shopRecom").method);
        assertEquals("zsdemo", backend.last("Home/shopRecom").params.get("org_alias"));
        View pen = row(shop.recyclerViewInfomationList, 0);
        assertEquals("抵  ¥5.00", text(pen, R.id.tvBenbiMoney));
        assertEquals("返  ¥1.50", text(pen, R.id.tvRecommendItemFan));
        assertEquals("39.90", text(pen, R.id.tvRecommendMarketPrice));
        TextView struck = pen.findViewById(R.id.tvGoodsPriceDelete);
        assertEquals("¥99.00", str(struck));
        // The original price is drawn struck through, which is checked by testing the
        // strike-through bit in the paint flags.
        assertTrue((struck.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        View cup = row(shop.recyclerViewInfomationList, 1);
        assertEquals(View.GONE, cup.findViewById(R.id.linRecommendDikou).getVisibility());
        // A product with no deduction hides that row with GONE. A product with no rebate uses
        // INVISIBLE instead, so the rebate row keeps its space.
        assertEquals(View.INVISIBLE, cup.findViewById(R.id.linRecommendFan).getVisibility());
        assertEquals("12人付款", text(cup, R.id.tvGoodsViewCount));

        int opened = DCUniMPSDK.getInstance().getOpenedUniMPs().size();
        tap(shop.recyclerViewInfomationList, 0);
        DCUniMPSDK.OpenedUniMP mini = DCUniMPSDK.getInstance().getOpenedUniMPs().get(opened);
        assertEquals("__UNI__APP_ID", mini.getAppid());
        assertEquals("pages/product/product?id=7001", mini.getConfiguration().redirectPath);
        assertEquals("zsdemo", mini.getConfiguration().arguments.optString("orgId"));

        // The square tab sits at index 2 and opens another community by its alias.
        CommunitySquareFragment square = (CommunitySquareFragment) home.fragments.get(2);
        waitFor(() -> square.listAdapter.getData().size() == 12);
        tap(square.recyclerViewInfomationList, 1);
        assertEquals("qyclub", next().getStringExtra("org_alias"));
    }

    @Test
    public void aFailedSquarePageIsAskedForAgainOnTheNextPull() {
        CommunityHomeActivity home = home("zsdemo", 4);
        CommunitySquareFragment square = (CommunitySquareFragment) home.fragments.get(2);
        waitFor(() -> square.listAdapter.getData().size() == 12);
        // Only the next square reply is a 500 error, so the pull right after it fails and later
        // pulls get normal pages.
        backend.answerNext("ZsorgCli/tradeszsorgsquare", "{\"head\":{\"status\":500},\"body\":{}}");
        assertTrue(pullUp(square.refreshLayoutShopList));
        // After the failed load the page counter stays at 1. The next pull therefore asks for page
        // 2 again instead of skipping it.
        waitFor(() -> square.page == 1);
        assertTrue(pullUp(square.refreshLayoutShopList));
        waitFor(() -> square.listAdapter.getData().size() > 12);
        assertEquals("2", backend.last("ZsorgCli/tradeszsorgsquare").params.get("page"));
    }

    @Test
    public void webTabLoadsItsPageAndFollowsThePageLinks() {
        CommunityHomeActivity home = home("zsdemo", 4);
        CommunityWebFragment web = (CommunityWebFragment) home.fragments.get(3);
        // The web tab's address carries the community alias as a query parameter.
        assertEquals("http://ydytest.portal.example/h5/news?alias=zsdemo", web.mWebView.getUrl());
        JSClick click = new JSClick();
        click.setCategory("interactWeb");
        click.setUrl("http://ydytest.portal.example/h5/a1");
        // onJSClick chooses what to open by category. For interactWeb it opens a web screen with
        // the click's URL passed as source_url.
        web.onJSClick(click);
        assertEquals("http://ydytest.portal.example/h5/a1", next().getStringExtra("source_url"));
        click.setCategory("userInfo");
        click.setUserId("10002");
        // For userInfo it opens the user-info screen, and for login it opens the account login
        // screen, from the same click object with only the category changed.
        web.onJSClick(click);
        assertEquals("UserInfoActivity", nextScreen());
        click.setCategory("login");
        web.onJSClick(click);
        assertEquals("LoginAccountActivity", nextScreen());
    }
}
