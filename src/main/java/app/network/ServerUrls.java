/*
 * Maps a numeric environment read from a string resource (0 test, 1 pre, 2 online) to base hosts
 * for several backend services, and builds fixed endpoint URLs from two of those hosts. Each
 * getter switches on serverEnv independently. Values outside 0–2 fall through to a per-getter
 * default, and that default differs between getters: some give the production host and some give
 * the test host. The endpoint fields are computed once during class initialization.
 */
package app.network;

import com.veldania.CommonAppContext;
import com.veldania.common.R;

public class ServerUrls {
    public static final int ENV_TEST = 0;
    public static final int ENV_PRE = 1;
    public static final int ENV_ONLINE = 2;

    public static final String testHostUrl = "http://ecotest.portal.example/";
    public static final String testHostUrlAlt = "http://ecotest.portal.example/";
    public static final String onlineEcoHostUrl = "https://eco.portal.example/";

    /**
     * Parsed once, when the class loads, so CommonAppContext.sInstance must already be set by
     * then. A non-integer resource value makes class initialization fail: the
     * NumberFormatException surfaces as ExceptionInInitializerError.
     */
    public static final int serverEnv = Integer.parseInt(CommonAppContext.sInstance.getString(R.string.souyue_interface_env));
    public static final int env = serverEnv;

    //eco
    public static String userRedisInfoUrl = getEcoBaseUrl() + "eco/user/user.redis.info.groovy";
    /**
     * Endpoint fields work because they are declared after serverEnv, since statics initialize in
     * textual order. If they were moved above it, getEcoBaseUrl would see 0 and return the test
     * host. They are not final, so they can be reassigned at run time.
     */
    public static String sendMobileVerifyUrl = getEcoBaseUrl() + "eco/user/sendMobileVerifyForLx.groovy";
    public static String registerUrl = getEcoBaseUrl() + "eco/user/register3.1.groovy";
    public static String loginUrl = getEcoBaseUrl() + "eco/user/login.groovy";
    public static String updatePwdUrl = getEcoBaseUrl() + "eco/user/updatePwd.groovy";
    public static String checkVerificationUrl = getEcoBaseUrl() + "eco/user/checkVerification.groovy";
    public static String loginNoPwdUrl = getEcoBaseUrl() + "eco/user/login.not.pwd.groovy";
    public static String userCheckUrl = getEcoBaseUrl() + "eco/user/user.check.groovy";

    //ydy
    public static String orderDetailUrl = getYdyBaseUrl() + "PayforApp/orderdetail";
    public static String squareUrl = getYdyBaseUrl() + "ApiOrg/square";
    public static String myOrgListUrl = getYdyBaseUrl() + "ApiOrg/myOrgList";
    public static String recommendListUrl = getYdyBaseUrl() + "ApiOrg/recommendList";
    public static String tradesSquareUrl = getYdyBaseUrl() + "ZsorgCli/tradeszsorgsquare";
    public static String orgMembersUrl = getYdyBaseUrl() + "ApiOrgManage/members";
    public static String shopRecommUrl = getYdyBaseUrl() + "Home/shopRecom";

    /**
     * 零零公共接口服务器地址
     */
    public static String getApi2BaseUrl() {
        // Only the test environment gets the plain http host; pre, online and any unknown value
        // get the https one.
        if (serverEnv == ENV_TEST) {
            return "http://api2.portal.example/d3api2/";
        }
        return "https://api2.portal.example/d3api2/";

    }

    public static String getApi3BaseUrl() {
        // Online and any unknown value fall through to the production host.
        switch (serverEnv) {
            case ENV_TEST:
                return "http://api3test.portal.example/d3api2/";
            case ENV_PRE:
                return "http://203.0.113.73:8877/d3api2/";
        }
        return "http://api3.portal.example/d3api2/";
    }

    /**
     * The ydy host: the pay, wallet and H5 paths built on it are ydy paths.
     */
    public static String getBaseUrl() {
        // Delegates rather than repeating the switch, so this host always matches getYdyBaseUrl.
        return getYdyBaseUrl();
    }

    public static String getYdyBaseUrl() {
        switch (serverEnv) {
            case ENV_TEST:
                return "http://ydytest.portal.example/";
            case ENV_PRE:
                return "http://ydyoltest.portal.example/";
        }
        return "https://ydy.portal.example/";
    }

    public static String getYyeduBaseUrl() {
        if (serverEnv == ENV_TEST) {
            return "http://yyedutest.portal.example/";
        }
        return "http://yyedu.portal.example/";
    }

    public static String getEcoBaseUrl() {
        // Pre shares the test host with test, and an unknown value also falls back to it; only 2
        // gives the production eco host.
        switch (serverEnv) {
            case ENV_TEST:
                return testHostUrl;
            case ENV_PRE:
                return testHostUrl;
            case ENV_ONLINE:
                return onlineEcoHostUrl;
        }
        return testHostUrl;
    }

    public static String getYyImageBaseUrl() {
        try {
            // Pre and unknown values fall through to the production image host. Unlike the other
            // getters, these hosts have no trailing slash.
            switch (serverEnv) {
                case ENV_TEST:
                    return "http://yyimagetest.portal.example";
                case ENV_ONLINE:
                    return "http://yyimage.portal.example";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "http://yyimage.portal.example";
        }
        return "http://yyimage.portal.example";
    }

    public static String getLvBaseUrl() {
        // The initial value is also the result for any value outside 0–2, so an unknown
        // environment gets the test host.
        String url = "http://lvtest.media.example/";
        switch (serverEnv) {
            case ENV_TEST:
                url = "http://lvtest.media.example/";
                break;
            case ENV_PRE:
                url = "http://lvpre.media.example/";
                break;
            case ENV_ONLINE:
                url = "http://lv.media.example/";
                break;
        }
        return url;
    }

    public static String getApi3SecondaryBaseUrl() {
        switch (serverEnv) {
            case ENV_TEST:
                return "http://api3test.portal.example/d3api2/";
            case ENV_PRE:
                return "http://api3pre.portal.example/d3api2/";
        }
        return "http://api3.portal.example/d3api2/";
    }

    public static String getPayBaseUrl() {
        switch (serverEnv) {
            case ENV_TEST:
                return "http://paytest.portal.example/";
            case ENV_PRE:
                return "http://paypre.portal.example/";
        }
        return "https://pay.portal.example/";
    }

    public static String getQiyunBaseUrl() {
        // Only 2 gives the production host; pre and unknown values both use the test host.
        switch (serverEnv) {
            case ENV_TEST:
                return "http://qiyuntest.portal.example/";
            case ENV_PRE:
                return "http://qiyuntest.portal.example/";
            case ENV_ONLINE:
                return "http://qiyun.portal.example/";
        }
        return "http://qiyuntest.portal.example/";
    }

    public static String getYymBaseUrl() {
        // Pre reuses the test host; online and unknown values use the production host.
        switch (serverEnv) {
            case ENV_TEST:
                return "http://yymtest.portal.example/";
            case ENV_PRE:
                return "http://yymtest.portal.example/";
        }
        return "http://yym.portal.example/";
    }

    /**
     * 零零公共接口服务器地址
     */
    public static String getApi2MobiBaseUrl() {
        // The initial value doubles as the fallback for unknown environments, which therefore get
        // the test host.
        String baseUrl = "http://api2test.media.example/d3api2/";
        switch (serverEnv) {
            case ENV_TEST:
                baseUrl = "http://api2test.media.example/d3api2/";
                break;
            case ENV_PRE:
                baseUrl = "http://api2pre.media.example/d3api2/";
                break;
            case ENV_ONLINE:
                baseUrl = "https://api2.media.example/d3api2/";
                break;
        }
        return baseUrl;
    }
}
