/*
 * Tests RegActivity in both its roles: registering a new number, and setting a password for an
 * account that the number check opens with "type" "1". Screens are built from the intent the real
 * check produced or from a hand-made one with "user_name". sendCode waits for the sent toast, fill
 * sets code, password and confirmation together, and submit waits on a given path in the same way
 * as LoginActivityTest.submit. Each success ends by checking that the member is logged in and
 * stored.
 */
package com.veldania.login;

import static com.veldania.login.LoginAccountActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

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

import app.core2.AppPreferences;
import app.net2.OkHttpHelper;
import testsupport.TestSupport;
import ui.notice.DialogHelper;

/** Registration and the password set-up for an account of the other system. */
@RunWith(RobolectricTestRunner.class)
public class RegActivityTest {

    @Before
    public void setUp() {
        LoginActivityTest.signedOut();
    }

    @After
    public void tearDown() {
        OkHttpHelper.instance = null;
    }

    private static RegActivity start(Intent fromCheck) {
        // setup() drives the activity through creation to resumed, so the fields are ready to
        // fill.
        return Robolectric.buildActivity(RegActivity.class, fromCheck).setup().get();
    }

    private static void sendCode(RegActivity a) {
        a.btn_reg_end_sms.performClick();
        // Waits for the sent toast, so the code request has been answered before the test goes on.
        TestSupport.waitFor(() -> "验证码已发送！".equals(TestSupport.latestToast()));
    }

    private static void fill(RegActivity a, String code, String pwd, String confirm) {
        a.et_reg_verify.setText(code);
        a.et_reg_pwd.setText(pwd);
        a.et_reg_reset_pwd.setText(confirm);
    }

    /** Taps the submit button and waits for the replies: the screen they open, or null. */
    private static Intent submit(RegActivity a, String path) {
        int sent = TestSupport.backend().requests(path).size();
        a.btn_login.performClick();
        Intent[] opened = new Intent[1];
        TestSupport.waitFor(() -> TestSupport.backend().requests(path).size() > sent
                && ((opened[0] = next()) != null || !DialogHelper.loadingDialog.isShowing()));
        return opened[0];
    }

    @Test
    public void newNumberRegistersOpensMainAndThenLogsInWithItsPassword() {
        LoginAccountActivity check = Robolectric.buildActivity(LoginAccountActivity.class).setup().get();
        // The check screen supplies the intent, so the number arrives in "user_name" just as in
        // the app.
        RegActivity a = start(LoginAccountActivityTest.check(check, "13911112222"));
        assertEquals("您当前登录账号为13911112222", a.reg_verify_desc.getText().toString());
        sendCode(a);
        // Registration codes are requested with eventType "1".
        assertEquals("1", TestSupport.backend().last("sendMobileVerifyForLx.groovy").params.get("eventType"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("重新发送(60s)", a.btn_reg_end_sms.getText().toString());
        fill(a, "246810", "newpass1", "newpass1");
        // The invitation code is sent as invite_username, along with type "mobi".
        a.et_reg_invite.setText("A10001");
        assertEquals(MainActivity.class.getName(), submit(a, "register3.1.groovy").getComponent().getClassName());
        assertEquals("注册成功", TestSupport.latestToast());
        Map<String, String> sent = TestSupport.backend().last("register3.1.groovy").params;
        assertEquals("A10001", sent.get("invite_username"));
        assertEquals("mobi", sent.get("type"));
        // Kept to prove that the later password login reaches the same account.
        String userId = SYUserManager.getInstance().getUserId2();
        assertTrue(SYUserManager.isMemberLogin());
        assertEquals("13911112222", AppPreferences.getInstance().getString("username"));

        // The number is now known: the check leads to the password login, which takes the new password.
        assertEquals(LoginActivity.class.getName(), LoginAccountActivityTest.check(check, "13911112222").getComponent().getClassName());
        LoginActivity login = LoginActivityTest.start("13911112222");
        login.et_login_pwd.setText("newpass1");
        assertEquals(MainActivity.class.getName(), LoginActivityTest.submit(login).getComponent().getClassName());
        assertEquals(userId, SYUserManager.getInstance().getUserId2());
    }

    @Test
    public void fieldsAreCheckedInOrderAndTheServerRefusesABadCodeOrAKnownNumber() {
        RegActivity a = start(new Intent().putExtra("user_name", "13922223333"));
        // With all fields empty the button stays disabled; performClick still reaches its
        // listener, so the toasts below still appear.
        assertFalse(a.btn_login.isEnabled());
        // Each row is code, password, confirmation and the expected toast, in the order the screen
        // checks them; a single space counts as no password and as no confirmation.
        String[][] cases = {{"", "", "", "请输入验证码"}, {"1", " ", "x", "请输入密码"}, {"1", "12345", "x", "密码长度不能小于6位"},
                {"1", "123456", " ", "请输入确认密码"}, {"1", "123456", "1234567", "两次密码输入不一致"}};
        for (String[] c : cases) {
            fill(a, c[0], c[1], c[2]);
            a.btn_login.performClick();
            assertEquals(c[3], TestSupport.latestToast());
        }
        // Once every field has text the button is enabled, even though the last row did not pass
        // the checks.
        assertTrue(a.btn_login.isEnabled());
        // The backend refuses the code "000000", so the submit opens nothing and shows its
        // message.
        fill(a, "000000", "123456", "123456");
        assertNull(submit(a, "register3.1.groovy"));
        assertEquals("验证码错误", TestSupport.latestToast());

        // A number the backend already knows is refused at registration, and no member is logged
        // in.
        RegActivity known = start(new Intent().putExtra("user_name", "13800000001"));
        sendCode(known);
        fill(known, "246810", "123456", "123456");
        assertNull(submit(known, "register3.1.groovy"));
        assertEquals("该手机号已注册", TestSupport.latestToast());
        assertFalse(SYUserManager.isMemberLogin());

        int sms = TestSupport.backend().requests("sendMobileVerifyForLx.groovy").size();
        // With no active network the code button sends nothing; idle() runs any pending
        // main-looper work, so a request would already have been counted.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a.btn_reg_end_sms.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sms, TestSupport.backend().requests("sendMobileVerifyForLx.groovy").size());
    }

    @Test
    public void accountOfTheOtherSystemSetsAPasswordAndIsLoggedIn() {
        LoginAccountActivity check = Robolectric.buildActivity(LoginAccountActivity.class).setup().get();
        RegActivity a = start(LoginAccountActivityTest.check(check, "13900000003"));
        sendCode(a);
        // Codes for the password set-up are requested with eventType "51".
        assertEquals("51", TestSupport.backend().last("sendMobileVerifyForLx.groovy").params.get("eventType"));
        fill(a, "246810", "setpwd9", "setpwd9");
        // This flow makes two requests, an update with eventType "100" and then a login with the
        // new password, so the wait here is only for the started activity.
        a.btn_login.performClick();
        Intent[] opened = new Intent[1];
        TestSupport.waitFor(() -> (opened[0] = next()) != null);
        assertEquals(MainActivity.class.getName(), opened[0].getComponent().getClassName());
        Map<String, String> sent = TestSupport.backend().last("updatePwd.groovy").params;
        assertEquals("100", sent.get("eventType"));
        assertEquals("setpwd9", TestSupport.backend().last("eco/user/login.groovy").params.get("password"));
        assertTrue(SYUserManager.isMemberLogin());
        // The logged-in member carries the number that was checked.
        assertEquals("13900000003", SYUserManager.getInstance().getCurrentUser().getMobile());
    }
}
