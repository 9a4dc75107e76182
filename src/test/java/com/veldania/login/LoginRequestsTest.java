/*
 * Checks the request classes in login/req by sending each through OkHttpHelper to the test backend
 * while a member is logged in. All eight are sent before a single wait, and the wait counts the
 * answers on one shared Calls listener, so the replies may arrive in any order. Afterwards check
 * compares the parameters of the last request the backend received on each path with alternating
 * key and value pairs.
 */
package com.veldania.login;

import static org.junit.Assert.assertEquals;

import com.veldania.login.req.ComunityShopRequest;
import com.veldania.login.req.CoomunitySearchRequest;
import com.veldania.login.req.LoginAccountRequest;
import com.veldania.login.req.MyOrgSquareRequest;
import com.veldania.login.req.OrgMembersRequest;
import com.veldania.login.req.OrgSquareRequest;
import com.veldania.login.req.RecommendListOrgRequest;
import com.veldania.login.req.TradeOrgSquareRequest;
import com.veldania.okHttp.BaseRequst;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppConfig;
import app.net2.OkHttpHelper;
import testsupport.TestSupport;

/** LOGIN-REQ: the request classes of login/req that other areas send. */
@RunWith(RobolectricTestRunner.class)
public class LoginRequestsTest {

    @Before
    public void setUp() {
        TestSupport.forgetAppSingletons();
        TestSupport.backend();
        // The logged-in member supplies "token-10001", which the token-carrying requests are
        // expected to send.
        TestSupport.loginMember();
    }

    @Test
    public void requestsPostTheirParamsToTheirPaths() {
        TestSupport.Calls calls = new TestSupport.Calls();
        ComunityShopRequest shop = new ComunityShopRequest(1, calls);
        shop.setParams("2");
        CoomunitySearchRequest search = new CoomunitySearchRequest(2, calls);
        search.setParams("茶", 3);
        MyOrgSquareRequest mine = new MyOrgSquareRequest(3, calls);
        mine.setParams();
        OrgMembersRequest members = new OrgMembersRequest(4, calls);
        members.setParams("1", "张");
        OrgSquareRequest square = new OrgSquareRequest(5, calls);
        square.setParams("7", "1");
        RecommendListOrgRequest recommend = new RecommendListOrgRequest(6, calls);
        recommend.setParams("4");
        TradeOrgSquareRequest trade = new TradeOrgSquareRequest(7, calls);
        trade.setParams("5");
        LoginAccountRequest account = new LoginAccountRequest(8, calls);
        account.setParams("13800000001");
        BaseRequst[] all = {shop, search, mine, members, square, recommend, trade, account};
        // Every request goes through the same helper method with the application context.
        for (BaseRequst r : all) OkHttpHelper.getInstance().doRequestWithParamString(RuntimeEnvironment.getApplication(), r);
        // The wait ends only when all eight callbacks have arrived; a request that never answers
        // keeps it from ending.
        TestSupport.waitFor(() -> calls.calls.size() == all.length);

        String app = AppConfig.getInstance().getAppEnName();
        // page_size "20" is set by the request, not by the test, and org_alias comes from
        // AppConfig.lastRecordPath.
        check("Home/shopRecom", "page", "2", "page_size", "20", "org_alias", AppConfig.lastRecordPath);
        check("ZsorgCli/search", "keyword", "茶", "page", "3");
        // ApiOrg/myOrgList and ApiOrg/square send the app's English name from AppConfig as
        // org_alias.
        check("ApiOrg/myOrgList", "org_alias", app, "token", "token-10001");
        check("ApiOrgManage/members", "nickname", "张", "page", "1", "pageNum", "20", "token", "token-10001");
        check("ApiOrg/square", "category_type", "7", "rand", "526", "ajax", "1", "org_alias", app);
        check("ApiOrg/recommendList", "page", "4");
        check("ZsorgCli/tradeszsorgsquare", "page", "5", "ajax", "1");
        check("eco/user/user.redis.info.groovy", "userName", "13800000001", "haveGf", "1");
        // The account request keeps its response after the callback, so the userId can be read
        // from the parsed body.
        assertEquals("10001", account.getBaseResponse().getBodyJsonObject().get("userId").getAsString());
    }

    private static void check(String path, String... keyValues) {
        Map<String, String> sent = TestSupport.backend().last(path).params;
        // Reads the pairs two at a time: for ("Home/shopRecom", "page", "2") it compares
        // sent.get("page") with "2". The message prefixes the path and key so a failure names
        // both; an odd number of arguments would throw on the last key.
        for (int i = 0; i < keyValues.length; i += 2) assertEquals(path + " " + keyValues[i], keyValues[i + 1], sent.get(keyValues[i]));
    }
}
