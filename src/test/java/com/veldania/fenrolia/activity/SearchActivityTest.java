/*
 * Robolectric tests for the search flow: SearchActivity with its saved history, the platform
 * results with a tab per platform, the category results and the 9.9 results. All are answered by
 * the backend from TestSupport. Tests sign in through member, which installs a User on
 * SYUserManager directly, so each test chooses its session token. cell measures and lays out a
 * RecyclerView so that a row exists to click, and next waits for the next started intent and takes
 * it. member, cell and next are public static and are reused by ShopDetailsActivityTest.
 */
package com.veldania.fenrolia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.module.User;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.fragment.HomeSearchResultListFragment;
import com.veldania.fenrolia.fragment.KingKimSearchResultListFragment;
import com.veldania.fenrolia.fragment.NineNineSearchResultListFragment;

import app.core2.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StandInBackend;
import testsupport.TestSupport;

/** The search box, the platform results, the category results and the 9.9 results. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Path of the goods search request; backend.last and backend.requests look received requests
     * up by it.
     */
    private static final String SEARCH = "eco/search.goods.list.groovy";
    private StandInBackend backend;

    @Before
    public void setUp() {
        TestSupport.forgetAppSingletons();
        // Kept in a field so tests can read the parameters of the requests the screens sent.
        backend = TestSupport.backend();
    }

    /** Member 10001 under a session of its own, so the bindings a test makes start unbound. */
    public static void member(String session) {
        member("10001", "13800000001", session);
    }

    /** A seeded member signed in as a login stores it. */
    public static void member(String userId, String userName, String token) {
        // The JSON is built by concatenation and parsed by Gson into a User. The invite code is A
        // followed by the user id, so 10051 gives A10051, which the share links in
        // ShopDetailsActivityTest expect.
        User user = new Gson().fromJson("{\"userId\":\"" + userId + "\",\"userName\":\"" + userName + "\",\"name\":\"测试用户\","
                + "\"nickName\":\"测试用户\",\"token\":\"" + token + "\",\"inviteCode\":\"A" + userId + "\"}", User.class);
        user.setUserType("1");
        // Installing the user on the SYUserManager singleton is the sign-in; no login request is
        // made.
        SYUserManager.getInstance().setUser(user);
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume before the activity is
        // returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static View cell(RecyclerView list, int position) {
        // Idling first lets pending adapter updates post. A RecyclerView makes no view holders
        // until it is laid out, so it is measured at an exact 1080 width and at most 8000 high,
        // then laid out at the measured height.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // Positions are adapter positions, so with one header the first goods is at 1. A position
        // that was not laid out gives a null holder and a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static Intent next(Activity activity) {
        // peekNextStartedActivity leaves the intent queued while waiting, because some screens
        // start the next activity only after an asynchronous step. getNextStartedActivity then
        // removes it, so successive calls return successive intents.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static List<String> ids(List<? extends Object> goods) {
        List<String> ids = new ArrayList<>();
        // Each goods is turned into a JSON tree and its goodsId read as a string, so any goods
        // class with that field works; one without it throws.
        for (Object g : goods) ids.add(new Gson().toJsonTree(g).getAsJsonObject().get("goodsId").getAsString());
        return ids;
    }

    @Test
    public void aSearchIsRememberedAndOpensTheResults() {
        member("token-10001");
        SearchActivity search = start(SearchActivity.class, new Intent().putExtra("fromType", "1").putExtra("showType", ""));
        assertEquals(View.GONE, search.linSearchHistory.getVisibility());
        assertTrue(search.editSearchList.hasFocus());

        // Input is trimmed and lower-cased before searching: "  T恤 " is sent as "t恤". The clear
        // icon appears as soon as there is text.
        search.editSearchList.setText("  T恤 ");
        assertEquals(View.VISIBLE, search.ivSearchDl.getVisibility());
        search.findViewById(R.id.shop_search).performClick();
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals(HomeSearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("t恤", results.getStringExtra("content"));
        // The history section appears after the first search.
        assertEquals(View.VISIBLE, search.linSearchHistory.getVisibility());

        // The keyboard's search key; a word already in the history keeps its place.
        search.editSearchList.setText("保温");
        search.editSearchList.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("保温", shadowOf(search).getNextStartedActivity().getStringExtra("content"));
        search.editSearchList.setText("t恤");
        search.findViewById(R.id.shop_search).performClick();
        assertEquals("[{\"content\":\"保温\"},{\"content\":\"t恤\"}]", AppPreferences.getInstance().getString("KEY_LOCATION_SEARCH_HISTROY"));

        // A history chip searches its word; a new screen shows the saved history.
        shadowOf(search).getNextStartedActivity();
        // Chip 1 is t恤, the second entry of the stored history.
        cell(search.recyclerViewSearchCity, 1).performClick();
        assertEquals("t恤", shadowOf(search).getNextStartedActivity().getStringExtra("content"));
        // A new screen reads the history back from AppPreferences and shows both entries.
        SearchActivity reopened = start(SearchActivity.class, new Intent().putExtra("fromType", "1"));
        assertEquals(2, reopened.mHistoryListAdapter.getItemCount());
    }

    @Test
    public void historyRulesClearingAndTheNineNineSearch() {
        member("token-10001");
        SearchActivity search = start(SearchActivity.class, new Intent().putExtra("fromType", "1"));
        // Nothing typed: nothing happens.
        search.editSearchList.setText("   ");
        // Whitespace-only input starts nothing.
        search.findViewById(R.id.shop_search).performClick();
        assertNull(shadowOf(search).getNextStartedActivity());
        // At most ten words, newest first.
        for (int i = 1; i <= 11; i++) {
            search.editSearchList.setText("w" + i);
            search.findViewById(R.id.shop_search).performClick();
        }
        assertEquals(10, search.searchEntityList.size());
        assertEquals("w11", search.searchEntityList.get(0).getContent());
        assertEquals("w2", search.searchEntityList.get(9).getContent());
        // The clear icon empties the field; the delete icon empties the history, hides its section
        // and writes [] to preferences.
        search.ivSearchDl.performClick();
        assertEquals("", search.editSearchList.getText().toString());
        search.ivSearchDelete.performClick();
        assertEquals(View.GONE, search.linSearchHistory.getVisibility());
        assertEquals("[]", AppPreferences.getInstance().getString("KEY_LOCATION_SEARCH_HISTROY"));

        // From the 9.9 list the search replaces that list.
        SearchActivity nine = start(SearchActivity.class, new Intent().putExtra("fromType", "4").putExtra("showType", "1"));
        nine.editSearchList.setText("短袖");
        // With fromType 4 the screen finishes itself and starts NineNineSearchResultActivity
        // instead of the platform results.
        nine.findViewById(R.id.shop_search).performClick();
        assertTrue(nine.isFinishing());
        Intent list = shadowOf(nine).getNextStartedActivity();
        assertEquals(NineNineSearchResultActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("短袖", list.getStringExtra("content"));
    }

    @Test
    public void platformResultsListTheMatchingGoodsAndSortThem() {
        member("token-search-tb");
        HomeSearchResultActivity results = start(HomeSearchResultActivity.class, new Intent().putExtra("content", "t恤").putExtra("showType", ""));
        // An empty showType puts the Taobao tab first, and its first request carries showType 1
        // and sortType 0.
        assertEquals("[淘宝, 拼多多, 京东, 共富商城]", results.tittles.toString());
        HomeSearchResultListFragment taobao = (HomeSearchResultListFragment) results.fragments.get(0);
        TestSupport.waitFor(() -> taobao.listAdapter.getData().size() == 5);
        StandInBackend.Received asked = backend.last(SEARCH);
        assertEquals("t恤", asked.params.get("title"));
        assertEquals("1", asked.params.get("showType"));
        assertEquals("0", asked.params.get("sortType"));
        assertEquals("[g101, g102, g107, g108, g109]", ids(taobao.listAdapter.getData()).toString());
        assertEquals(1, taobao.listAdapter.getHeaderLayoutCount());
        assertEquals(1, taobao.listAdapter.getFooterLayoutCount());
        assertFalse(taobao.refreshLayoutHome.autoLoadMore());

        // Sorting by sales sends one request and lists the best sellers first; price goes up, then down.
        int before = backend.requests(SEARCH).size();
        taobao.tvSearchXL.performClick();
        TestSupport.waitFor(() -> "g107".equals(ids(taobao.listAdapter.getData()).get(0)));
        assertEquals(before + 1, backend.requests(SEARCH).size());
        assertEquals("2", backend.last(SEARCH).params.get("sortType"));
        taobao.linSearchPrice.performClick();
        TestSupport.waitFor(() -> "g102".equals(ids(taobao.listAdapter.getData()).get(0)));
        taobao.linSearchPrice.performClick();
        TestSupport.waitFor(() -> "g108".equals(ids(taobao.listAdapter.getData()).get(0)));
        assertEquals("4", backend.last(SEARCH).params.get("sortType"));

        // A Taobao goods before any binding: sign-in, authorisation, binding.
        cell(taobao.recyclerViewInfomationList, 1).performClick();
        TestSupport.waitFor(() -> "授权成功".equals(TestSupport.latestToast()));
        assertTrue(backend.last("eco/user/bind.third.relation.groovy").params.get("data").startsWith("YOUR_APP_KEY-"));
        // Bound now: the goods opens.
        cell(taobao.recyclerViewInfomationList, 1).performClick();
        // The second tap, with the member now bound, starts ShopDetailsActivity with showType 1;
        // next waits because the start may follow an asynchronous step.
        Intent goods = next(results);
        assertEquals(ShopDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("1", goods.getStringExtra("showType"));

        // Tapping the search word in the bar closes the results.
        results.tvSearchResultContent.performClick();
        assertTrue(results.isFinishing());
    }

    @Test
    public void anEmptyPddResultAsksForTheBindingAndAFailureCanBeRetried() {
        member("token-search-pdd");
        // showType 2 puts PDD first and shows tvPinDuo.
        HomeSearchResultActivity results = start(HomeSearchResultActivity.class, new Intent().putExtra("content", "t恤").putExtra("showType", "2"));
        assertEquals("[拼多多, 淘宝, 京东, 共富商城]", results.tittles.toString());
        assertEquals(View.VISIBLE, results.tvPinDuo.getVisibility());
        HomeSearchResultListFragment pdd = (HomeSearchResultListFragment) results.fragments.get(0);
        // A member without a PDD binding gets the no-authorisation layout; its button opens the
        // authorize page with the session token as state.
        TestSupport.waitFor(() -> pdd.linNoautn.getVisibility() == View.VISIBLE);
        pdd.tvGoAutn.performClick();
        Intent authorise = next(results);
        assertEquals(Intent.ACTION_VIEW, authorise.getAction());
        assertEquals("https://mobile.yangkeduo.example/authorize.html?state=token-search-pdd", authorise.getDataString());

        // The PDD goods of the word, once found, are listed; a tap opens them.
        HomeSearchResultActivity cups = start(HomeSearchResultActivity.class, new Intent().putExtra("content", "保温").putExtra("showType", "2"));
        HomeSearchResultListFragment found = (HomeSearchResultListFragment) cups.fragments.get(0);
        TestSupport.waitFor(() -> found.listAdapter.getData().size() == 2);
        // Two goods: no footer, no more pages.
        assertEquals(0, found.listAdapter.getFooterLayoutCount());
        // Position 2 is the second goods after the header, g104.
        cell(found.recyclerViewInfomationList, 2).performClick();
        assertEquals("g104", next(cups).getStringExtra("goodsId"));

        // No network: the no-network state, and a tap on its image asks again.
        ConnectivityManager cm = (ConnectivityManager) cups.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // showType 3 puts JD first. Offline, the list shows the no-network text; after the saved
        // network is restored, the retry image loads one goods and hides the loading layout.
        HomeSearchResultActivity offline = start(HomeSearchResultActivity.class, new Intent().putExtra("content", "耳机").putExtra("showType", "3"));
        HomeSearchResultListFragment jd = (HomeSearchResultListFragment) offline.fragments.get(0);
        TestSupport.waitFor(() -> "网络异常~".equals(jd.tvHomeLoadContent.getText().toString()));
        shadowOf(cm).setActiveNetworkInfo(online);
        jd.ivHomeLoading.performClick();
        TestSupport.waitFor(() -> jd.listAdapter.getData().size() == 1);
        assertEquals(View.GONE, jd.linHomeLoading.getVisibility());
    }

    @Test
    public void categoryResultsHaveATabPerCategory() {
        member("token-10001");
        KIngKimSearchResultActivity kingKim = start(KIngKimSearchResultActivity.class, new Intent().putExtra("content", "").putExtra("showType", "1"));
        // Tabs appear only after the category request returns, hence the wait on tittles even with
        // empty content.
        TestSupport.waitFor(() -> kingKim.tittles.size() == 2);
        assertEquals("[服饰, 家居]", kingKim.tittles.toString());
        assertEquals(View.GONE, kingKim.tvPinDuo.getVisibility());
        KingKimSearchResultListFragment clothes = (KingKimSearchResultListFragment) kingKim.fragments.get(0);
        // listAdapter is checked for null too, since the fragment may not have created it when
        // waiting starts.
        TestSupport.waitFor(() -> clothes.listAdapter != null && clothes.listAdapter.getData().size() == 4);
        assertEquals("c1", backend.last("eco/search.cate.goods.groovy").params.get("cateId"));
        cell(clothes.recyclerViewInfomationList, 0).performClick();
        Intent goods = next(kingKim);
        assertEquals(ShopDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("g101", goods.getStringExtra("goodsId"));

        // The search bar opens SearchActivity with fromType 2 and this screen's showType.
        kingKim.linSearchResult.performClick();
        Intent search = next(kingKim);
        assertEquals("2", search.getStringExtra("fromType"));
        assertEquals("1", search.getStringExtra("showType"));
        // A different word in the bar closes the screen.
        kingKim.tvSearchResultContent.setText("别的");
        assertTrue(kingKim.isFinishing());

        // No category for the platform: no tabs.
        KIngKimSearchResultActivity none = start(KIngKimSearchResultActivity.class, new Intent().putExtra("content", "不存在的商品").putExtra("showType", "2"));
        // Waiting on the request's title and then idling lets the answer be handled, so an empty
        // tittles means no categories rather than not yet loaded.
        TestSupport.waitFor(() -> backend.last("eco/search.cate.goods.groovy").params.get("title").equals("不存在的商品"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, none.tittles.size());
    }

    @Test
    public void nineNineResultsListTheCheapGoods() {
        member("token-10001");
        NineNineSearchResultActivity nine = start(NineNineSearchResultActivity.class, new Intent().putExtra("content", ""));
        // The 9.9 screen hides its tab indicator.
        assertEquals(View.GONE, nine.indicatorSearch.getVisibility());
        NineNineSearchResultListFragment list = (NineNineSearchResultListFragment) nine.fragments.get(0);
        TestSupport.waitFor(() -> list.listAdapter != null && list.listAdapter.getData().size() == 1);
        // The 9.9 request is sent with showType 1 and an empty sortInfo.
        StandInBackend.Received asked = backend.last("eco/jiukuaijiu.goods.list.groovy");
        assertEquals("1", asked.params.get("showType"));
        assertEquals("", asked.params.get("sortInfo"));
        // trim() drops spacing around the title text before comparing.
        assertEquals("纯棉短袖T恤 童装", ((TextView) cell(list.recyclerViewInfomationList, 0).findViewById(R.id.tvRecommendItemTitle)).getText().toString().trim());
        cell(list.recyclerViewInfomationList, 0).performClick();
        Intent goods = next(nine);
        assertEquals("g102", goods.getStringExtra("goodsId"));
        assertEquals("1", goods.getStringExtra("showType"));

        // Tapping the word reopens SearchActivity with fromType 4, which sends the next search
        // back to the 9.9 results, as historyRulesClearingAndTheNineNineSearch shows.
        nine.tvSearchResultContent.performClick();
        Intent search = next(nine);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("4", search.getStringExtra("fromType"));
    }
}
