/*
 * Tests LoginActivity, opened with the number in "user_name" in the same way the number check
 * opens it. signedOut resets the singletons and the backend, sends HTTPS to the test backend and
 * shuts down the IM SDK; the password and registration tests reuse it in their setUp. start and
 * submit are also reused there. A successful login is followed through member storage, the token,
 * preferences and the IM sign request, and tearDown drops OkHttpHelper.instance so later tests do
 * not share this test's helper.
 */
package com.veldania.login;

import static com.veldania.login.LoginAccountActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fenrolia.tim.LiveInit;
import com.fenrolia.tim.LoginHelper;
import com.tencent.imsdk.v2.V2TIMManager;
import com.veldania.common.db.SYUserManager;
import com.veldania.fenrolia.activity.MainActivity;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppConfig;
import app.core2.AppPreferences;
import app.net2.OkHttpHelper;
import app.util.AppConstants;
import backend.StandInBackend;
import testsupport.TestSupport;
import ui.notice.DialogHelper;

/** Log in with the password or an SMS code; the login also logs the member into IM. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        signedOut();
    }

    @After
    public void tearDown() {
        // Cleared after each test so OkHttpHelper state from this test does not carry into the
        // next one.
        OkHttpHelper.instance = null;
    }

    /** A new app with nobody logged in, here or in IM; a login's IM sign request reaches the stand-in. */
    static void signedOut() {
        TestSupport.forgetAppSingletons();
        TestSupport.backend();
        TestSupport.httpsToStandIn();
        // unInitSDK leaves no IM user logged in, so the IM assertions start from nobody.
        V2TIMManager.getInstance().unInitSDK();
        // Resets the value LoginHelper keeps between clicks so a time recorded in an earlier test
        // has no effect on this one.
        LoginHelper.lastClickTime2 = 0;
    }

    static LoginActivity start(String mobile) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("user_name", mobile);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** Taps log in and waits for the reply: the screen it opens, or null once the loading dialog is gone. */
    static Intent submit(LoginActivity a) {
        // Counting first means only a request sent by this tap can end the wait.
        int sent = TestSupport.backend().requests("eco/user/login.groovy").size();
        a.btn_login.performClick();
        Intent[] opened = new Intent[1];
        // The wait ends once the new login request is seen and either an activity has started or
        // the loading dialog is gone; a failed login therefore returns null instead of an intent.
        TestSupport.waitFor(() -> TestSupport.backend().requests("eco/user/login.groovy").size() > sent
                && ((opened[0] = next()) != null || !DialogHelper.loadingDialog.isShowing()));
        return opened[0];
    }

    @Test
    public void passwordLoginStoresTheMemberAndOpensMain() {
        LoginActivity a = start("13800000001");
        // The number from the intent is shown unformatted in the description.
        assertEquals("您当前登录账号为13800000001", a.verify_desc.getText().toString());
        a.et_login_pwd.setText("abc123");
        Intent main = submit(a);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertTrue(SYUserManager.isMemberLogin());
        assertEquals("token-10001", SYUserManager.getInstance().getUserToken());
        assertEquals("token-10001", AppConfig.getInstance().getUserToken());
        // The number is kept under "username" for prefilling, while the per-number key "username"
        // + number stays empty.
        assertEquals("13800000001", AppPreferences.getInstance().getString("username"));
        assertEquals("", AppPreferences.getInstance().getString("username13800000001"));
        Map<String, String> sent = TestSupport.backend().last("eco/user/login.groovy").params;
        assertEquals("13800000001", sent.get("name"));
        // The login request asks the server for a fresh login token with "1".
        assertEquals("1", sent.get("needRefreshLoginToken"));

        // setUser starts the IM login with a fetched sign.
        TestSupport.waitFor(() -> "10001".equals(V2TIMManager.getInstance().getLoginUser()));
        // The sign kept on the current user is expected to have been fetched for user 10001 and
        // copied into preferences, AppConstants.userName and the IM login.
        String sig = SYUserManager.getInstance().getCurrentUser().getSignId();
        assertEquals("10001", TestSupport.backend().last("live/live.get.newsign.groovy").params.get("userId"));
        assertEquals(sig, AppPreferences.getInstance().getString("KEY_USER_SIG"));
        assertEquals(sig, AppConstants.userName);
        assertTrue(LiveInit.isTLSLoginSuccess);

        // The password is not stored, so it is not filled in next time.
        assertEquals("", start("13800000001").et_login_pwd.getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndAReplyWithoutUserFails() {
        LoginActivity a = start("13800000001");
        a.et_login_pwd.setText("wrong1");
        assertNull(submit(a));
        assertEquals("账号或密码错误", TestSupport.latestToast());
        assertFalse(SYUserManager.isMemberLogin());

        // answerNext replaces only the next login reply with a 200 envelope holding an empty
        // object; with no user in it the login is expected to fail and the screen to stay open.
        TestSupport.backend().answerNext("eco/user/login.groovy", StandInBackend.envelope(200, new com.google.gson.JsonObject()).toString());
        assertNull(submit(a));
        assertEquals("登录失败", TestSupport.latestToast());
        assertFalse(a.isFinishing());

        // An empty password is caught on the tap itself, before any request.
        a.et_login_pwd.setText("");
        a.btn_login.performClick();
        assertEquals("请输入密码", TestSupport.latestToast());
    }

    @Test
    public void codeLoginSendsACodeCountsDownAndLogsIn() {
        LoginActivity a = start("13800000001");
        // Switching the channel relabels the button and swaps the password row for the code row;
        // logging in without a code gives the code toast without a request.
        a.btn_login_channel.performClick();
        assertEquals("密码登录", a.btn_login_channel.getText().toString());
        assertEquals(View.VISIBLE, a.rl_login_phone_send.getVisibility());
        assertEquals(View.GONE, a.rl_login_pwd.getVisibility());
        a.btn_login.performClick();
        assertEquals("请输入验证码", TestSupport.latestToast());

        a.btn_login_end_sms.performClick();
        TestSupport.waitFor(() -> "验证码已发送！".equals(TestSupport.latestToast()));
        // Login codes are requested with eventType "6"; the other flows use "2" for a forgotten
        // password, "1" for registration and "51" for the password set-up.
        assertEquals("6", TestSupport.backend().last("sendMobileVerifyForLx.groovy").params.get("eventType"));
        // idleFor advances the main looper clock: after 100 ms the countdown reads 60 s and is
        // disabled; it is still disabled at 30.1 s, and by 61.1 s it has ended and is enabled
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("重新发送(60s)", a.btn_login_end_sms.getText().toString());
        assertFalse(a.btn_login_end_sms.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(a.btn_login_end_sms.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("重新发送", a.btn_login_end_sms.getText().toString());
        assertTrue(a.btn_login_end_sms.isEnabled());

        a.et_login_verify.setText("111111");
        assertNull(submit(a));
        assertEquals("验证码错误", TestSupport.latestToast());
        // Only this code is expected to be accepted by the backend, so the second submit opens
        // main.
        a.et_login_verify.setText("246810");
        assertEquals(MainActivity.class.getName(), submit(a).getComponent().getClassName());
        assertEquals("", AppPreferences.getInstance().getString("username13800000001"));
    }

    @Test
    public void forgottenPasswordAndEditingTheNumberLeaveTheScreen() {
        LoginActivity a = start("13800000001");
        // The forgot link passes the current number on to FindPasswordActivity.
        a.btn_login_forget_pwd.performClick();
        Intent find = next();
        assertEquals(FindPasswordActivity.class.getName(), find.getComponent().getClassName());
        assertEquals("13800000001", find.getStringExtra("user_name"));

        a.et_login_pwd.setText("abc");
        // A new intent reuses this screen: the typed password is cleared and the description shows
        // the new number.
        a.onNewIntent(new Intent().putExtra("user_name", "13800000002"));
        assertEquals("", a.et_login_pwd.getText().toString());
        assertEquals("您当前登录账号为13800000002", a.verify_desc.getText().toString());
        // Tapping the number area closes the screen, which leads back to the number check.
        a.findViewById(com.veldania.fenrolia.R.id.ll_login_verify_edit).performClick();
        assertTrue(a.isFinishing());
    }
}
