/*
 * Robolectric tests of the IM session. Logging a member in makes LoginHelper fetch a sign id from
 * SIGN and then log that id into V2TIMManager, storing the sig in the user, AppConstants and
 * preferences. The tests also cover a retried fetch, a rejected sig reaching waiting callbacks,
 * SDK init at start-up, logout through IMHelps, and the LiveServicesHelper bridge to host screens.
 * State shared across calls sits in statics: the LoginHelper.calls queue of waiting callbacks,
 * lastClickTime2 and the LiveInit flags. setUp and the tests reset these before each login call.
 * HTTPS traffic goes to the test backend, and tearDown drops the HTTP client built for that.
 */
package com.fenrolia.tim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.fenrolia.IMHelps;
import com.fenrolia.TimApplication;
import com.fenrolia.tim.uikit.TUIKit;
import com.fenrolia.tim.yun.utils.Constants;
import com.tencent.imsdk.v2.V2TIMManager;
import com.google.gson.JsonObject;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.view.WebSrcViewX5Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core2.AppPreferences;
import app.net2.OkHttpHelper;
import app.util.AppConstants;
import backend.StandInBackend;
import testsupport.TestSupport;

/** IM login with a fetched sign id, SDK init at start-up, logout and the host bridge. */
@RunWith(RobolectricTestRunner.class)
public class ImLoginTest {
    private static final String SIGN = "live/live.get.newsign.groovy";
    /**
     * calls collects "success" or "error:" plus the code from waiter, so the tests compare its
     * toString, for example "[success]".
     */
    private final List<String> calls = new ArrayList<>();
    private final LoginHelper.LoginCallBack waiter = new LoginHelper.LoginCallBack() {
        @Override
        public void onSuccess(Object data) {
            calls.add("success");
        }

        @Override
        public void onError(String module, int errCode, String errMsg) {
            calls.add("error:" + errCode);
        }
    };
    private StandInBackend backend;

    @Before
    public void setUp() {
        TestSupport.forgetAppSingletons();
        backend = TestSupport.backend();
        // Each test starts with the SDK not initialised and nobody logged in.
        V2TIMManager.getInstance().unInitSDK();
        LoginHelper.calls.clear();
        // Reset here and before each later login call in these tests, so a time stored by an
        // earlier call does not carry over.
        LoginHelper.lastClickTime2 = 0;
        TestSupport.httpsToStandIn();
    }

    @After
    public void tearDown() {
        // Clearing the shared client makes the next test build its own instead of reusing the one
        // set up for HTTPS routing.
        OkHttpHelper.instance = null;
    }

    /** Signing in as a member starts the IM login (SYUserManager.setUser -> "tim_im_login"); its sign id is fetched first. */
    private void memberLoggedIntoIm() {
        TestSupport.loginMember();
        TestSupport.waitFor(() -> "10001".equals(V2TIMManager.getInstance().getLoginUser()));
    }

    @Test
    public void signingInFetchesASignIdAndLogsTheMemberIntoIm() {
        memberLoggedIntoIm();
        StandInBackend.Received sign = backend.last(SIGN);
        // The fetch sends the member id with isForce and ispublic both "1"; the returned sig then
        // shows up in the user record, AppConstants, preferences and the login flags.
        assertEquals("10001", sign.params.get("userId"));
        assertEquals("1", sign.params.get("isForce"));
        assertEquals("1", sign.params.get("ispublic"));
        assertEquals("sig-10001", SYUserManager.getInstance().getCurrentUser().getSignId());
        assertEquals("sig-10001", AppConstants.userName);
        assertEquals("sig-10001", AppPreferences.getInstance().getString("KEY_USER_SIG"));
        assertTrue(LiveInit.isTLSLoginSuccess);
        assertEquals("10001", TimApplication.offlinePushUserId);

        // Already logged in as the same user: the waiter hears at once and is dropped from the queue.
        LoginHelper.lastClickTime2 = 0;
        // When the same user is already logged in, the waiter is told "success" at once and
        // LoginHelper.calls is left empty.
        new LoginHelper().doLogin(true, waiter);
        TestSupport.waitFor(() -> !calls.isEmpty());
        assertEquals("[success]", calls.toString());
        assertTrue(LoginHelper.calls.isEmpty());
    }

    @Test
    public void aFailedSignFetchIsRetriedOnce() {
        memberLoggedIntoIm();
        String failed = StandInBackend.envelope(500, new JsonObject()).toString();
        // Uninitialising the SDK and blanking the sig id force a new fetch. The one queued failure
        // costs one extra request (before + 2), and the retry's normal answer still logs 10001 in.
        V2TIMManager.getInstance().unInitSDK();
        SYUserManager.getInstance().getCurrentUser().setSignId("");
        LoginHelper.lastClickTime2 = 0;
        int before = backend.requests(SIGN).size();
        backend.answerNext(SIGN, failed);
        new LoginHelper(RuntimeEnvironment.getApplication()).doLogin(true, waiter);
        TestSupport.waitFor(() -> !calls.isEmpty());
        assertEquals(before + 2, backend.requests(SIGN).size());
        assertEquals("10001", V2TIMManager.getInstance().getLoginUser());

        // Two failures in a row: one retry only, and nobody is logged in.
        V2TIMManager.getInstance().unInitSDK();
        SYUserManager.getInstance().getCurrentUser().setSignId("");
        backend.answerNext(SIGN, failed);
        // Two failures are queued, one for each attempt. Exactly two requests follow (before + 4),
        // and a further second of main-looper time brings no third, so nobody is logged in.
        backend.answerNext("live.get.newsign.groovy", failed);
        new LoginHelper(RuntimeEnvironment.getApplication()).doLogin(true, null);
        TestSupport.waitFor(() -> backend.requests(SIGN).size() == before + 4);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(before + 4, backend.requests(SIGN).size());
        assertNull(V2TIMManager.getInstance().getLoginUser());

        // Not a member: nothing is asked.
        SYUserManager.getInstance().logout();
        // After logout, doLogin sends no sign request at all.
        new LoginHelper(RuntimeEnvironment.getApplication()).doLogin();
        assertEquals(before + 4, backend.requests(SIGN).size());
    }

    @Test
    public void aRejectedSignIdIsReplacedByAFreshOneAndFailuresReachTheWaiters() {
        memberLoggedIntoIm();
        V2TIMManager.getInstance().logout(null);
        int before = backend.requests(SIGN).size();
        // The waiter is queued directly rather than passed in; imLogin with an empty sig fetches
        // one sig (before + 1), logs 10001 in and reports success to the queue.
        LoginHelper.calls.add(waiter);
        LoginHelper.lastClickTime2 = 0;
        new LoginHelper(RuntimeEnvironment.getApplication()).imLogin("10001", "", "Ann", "", null);
        TestSupport.waitFor(() -> !calls.isEmpty());
        assertEquals(before + 1, backend.requests(SIGN).size());
        assertEquals("10001", V2TIMManager.getInstance().getLoginUser());
        assertEquals("[success]", calls.toString());

        // A login that fails again tells the waiter so.
        V2TIMManager.getInstance().logout(null);
        calls.clear();
        LoginHelper.calls.add(waiter);
        LoginHelper.lastClickTime2 = 0;
        // An empty user id with a sig ends in error 6017, which is delivered to the queued waiter,
        // and no login user is set.
        new LoginHelper(RuntimeEnvironment.getApplication()).imLogin("", "sig-10001", "Ann", "", null);
        TestSupport.waitFor(() -> !calls.isEmpty());
        assertEquals("[error:6017]", calls.toString());
        assertNull(V2TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void startUpInitsTheSdkAndLogoutEndsTheImSession() {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK and TUIKit were already set up when the application started; no call in the test
        // does it.
        assertTrue(LiveInit.hasInit);
        assertSame(app, TUIKit.getAppContext());
        assertEquals(Constants.GET_SDK_IM_APPID(app), TUIKit.sSdkAppId);

        memberLoggedIntoIm();
        assertTrue(LiveInit.isTLSLoginSuccess);
        // setImLogout ends the session and clears isTLSLoginSuccess once the status reaches
        // LOGOUT.
        IMHelps.instance().setImLogout();
        TestSupport.waitFor(() -> V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGOUT);
        assertFalse(LiveInit.isTLSLoginSuccess);
    }

    @Test
    public void theHostBridgeOpensTheAppsScreens() {
        Application app = RuntimeEnvironment.getApplication();
        // isSouyueLogin follows the member login: false before loginMember, true after.
        assertFalse(LiveServicesHelper.isSouyueLogin());
        TestSupport.loginMember();
        assertTrue(LiveServicesHelper.isSouyueLogin());

        LiveServicesHelper.gotoCenter(app, "10002");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.fenrolia.common.UserInfoActivity", next.getComponent().getClassName());
        assertEquals("10002", next.getStringExtra("tim_im_user_id"));

        LiveServicesHelper.goWebHtml(app, "http://ydytest.portal.example/live/rule", "规则");
        next = shadowOf(app).getNextStartedActivity();
        assertEquals("http://ydytest.portal.example/live/rule", next.getStringExtra(WebSrcViewX5Activity.PAGE_URL));
        assertEquals("规则", next.getStringExtra(WebSrcViewX5Activity.WEB_TITLE));

        // The tab extra passes through to the main activity unchanged.
        LiveServicesHelper.jumpMainProPage(new Intent().putExtra("tab", 1));
        next = shadowOf(app).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("MainActivity"));
        assertEquals(1, next.getIntExtra("tab", 0));
    }
}
