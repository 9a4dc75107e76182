/*
 * Covers the forgotten password in two screens, FindPasswordActivity and then
 * InputPasswordActivity, and ChangePasswordActivity for a logged-in member. Each success ends by
 * logging in with the new password through LoginActivityTest's start and submit. The private
 * submit taps a button and waits until the backend has seen a new request on a path and a given
 * condition holds, usually a toast text or a started activity. setUp and tearDown repeat the
 * signed-out reset used by the login tests.
 */
package com.veldania.login;

import static com.veldania.login.LoginAccountActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import com.google.gson.Gson;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.module.User;
import com.veldania.fenrolia.activity.MainActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.net2.OkHttpHelper;
import testsupport.TestSupport;

/** The forgotten password in two steps, and changing the password while logged in. */
@RunWith(RobolectricTestRunner.class)
public class PasswordActivitiesTest {

    @Before
    public void setUp() {
        LoginActivityTest.signedOut();
    }

    @After
    public void tearDown() {
        OkHttpHelper.instance = null;
    }

    /** Clicks and waits until a reply has come for path and the toast or screen it leads to is there. */
    private static void submit(android.view.View button, String path, BooleanSupplier done) {
        int sent = TestSupport.backend().requests(path).size();
        button.performClick();
        // Both conditions are needed: a toast left over from before the tap cannot end the wait,
        // because the request count must grow as well.
        TestSupport.waitFor(() -> TestSupport.backend().requests(path).size() > sent && done.getAsBoolean());
    }

    private static boolean toast(String text) {
        // Calling equals on the expected text means a null latest toast simply gives false.
        return text.equals(TestSupport.latestToast());
    }

    @Test
    public void forgottenPasswordIsProvenBySmsThenSetAndTheNewOneLogsIn() {
        Intent fromLogin = new Intent(RuntimeEnvironment.getApplication(), FindPasswordActivity.class).putExtra("user_name", "13800000002");
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, fromLogin).setup().get();
        // The number passed from the login screen is shown in spaced groups.
        assertEquals("138 0000 0002", find.et_login_username.getText().toString());
        assertEquals("找回密码", find.common_title.getText().toString());
        submit(find.btn_login_end_sms, "sendMobileVerifyForLx.groovy", () -> toast("验证码已发送！"));
        // Codes for a forgotten password are requested with eventType "2".
        assertEquals("2", TestSupport.backend().last("sendMobileVerifyForLx.groovy").params.get("eventType"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("重新发送(60s)", find.btn_login_end_sms.getText().toString());
        find.et_login_verify.setText("246810");
        // Typing the code is what enables the next button.
        assertTrue(find.btn_login.isEnabled());
        Intent[] opened = new Intent[1];
        // next() consumes the intent, so the lambda stores it for the assertions below.
        submit(find.btn_login, "checkVerification.groovy", () -> (opened[0] = next()) != null);
        assertEquals(InputPasswordActivity.class.getName(), opened[0].getComponent().getClassName());
        // The checked code travels to the password screen as "verify", and that screen is built
        // from this same intent.
        assertEquals("246810", opened[0].getStringExtra("verify"));

        InputPasswordActivity input = Robolectric.buildActivity(InputPasswordActivity.class, opened[0]).setup().get();
        input.et_reg_pwd.setText("reset333");
        input.et_reg_reset_pwd.setText("reset333");
        submit(input.btn_login, "updatePwd.groovy", () -> toast("修改成功"));
        assertEquals("2", TestSupport.backend().last("updatePwd.groovy").params.get("eventType"));
        Intent back = next();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        // CLEAR_TOP is expected, so the login screen opened here replaces the screens above it
        // rather than adding another.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(input.isFinishing());

        LoginActivity login = LoginActivityTest.start("13800000002");
        login.et_login_pwd.setText("reset333");
        assertEquals(MainActivity.class.getName(), LoginActivityTest.submit(login).getComponent().getClassName());
    }

    @Test
    public void findPasswordChecksTheNumberAndCodeAndABadCodeFails() {
        // Starts from an empty number to reach the empty-number toast on the code button.
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, new Intent().putExtra("user_name", "")).setup().get();
        find.btn_login_end_sms.performClick();
        assertEquals("请输入手机号", TestSupport.latestToast());
        find.et_login_username.setText("12345");
        // The code button's colour follows whether the field has text, not whether the number is
        // valid: "12345" already gives #222222, and clearing at 500 sets #4d000000 again.
        assertEquals(Color.parseColor("#222222"), find.btn_login_end_sms.getCurrentTextColor());
        find.btn_login.performClick();
        assertEquals("请输入正确格式的手机号", TestSupport.latestToast());
        find.et_login_username.setText("13800000002");
        find.btn_login.performClick();
        assertEquals("请输入验证码", TestSupport.latestToast());
        find.et_login_verify.setText("999999");
        // The backend refuses this code, so the screen shows the failure toast and opens nothing.
        submit(find.btn_login, "checkVerification.groovy", () -> toast("校验失败"));
        find.btn_login_username_clear.performClick();
        assertEquals(Color.parseColor("#4d000000"), find.btn_login_end_sms.getCurrentTextColor());
        assertFalse(find.btn_login.isEnabled());

        // Built directly with the refused code so the password screen's own checks can be tested.
        InputPasswordActivity input = Robolectric.buildActivity(InputPasswordActivity.class,
                new Intent().putExtra("user_name", "13800000002").putExtra("verify", "999999")).setup().get();
        // Length is checked before the two entries are compared: five characters fail first.
        input.et_reg_pwd.setText("12345");
        input.btn_login.performClick();
        assertEquals("密码长度不能小于6位", TestSupport.latestToast());
        // The confirmation is set before the password so the only remaining fault is the mismatch.
        input.et_reg_reset_pwd.setText("1234567");
        input.et_reg_pwd.setText("123456");
        input.btn_login.performClick();
        assertEquals("两次密码输入不一致", TestSupport.latestToast());
        input.et_reg_reset_pwd.setText("123456");
        // The update carries the refused code, so the server fails it and the screen stays open.
        submit(input.btn_login, "updatePwd.groovy", () -> toast("修改失败"));
        assertFalse(input.isFinishing());
    }

    @Test
    public void loggedInMemberChangesThePasswordWithTheOldOne() {
        // The member is built from JSON and handed to setUser so the change screen has a mobile
        // number to send.
        User member = new Gson().fromJson("{\"userId\":\"10902\",\"userName\":\"13800000004\",\"mobile\":\"13800000004\",\"token\":\"token-10902\"}", User.class);
        member.setUserType("1");
        SYUserManager.getInstance().setUser(member);
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        assertEquals("修改密码", change.common_title.getText().toString());
        // An empty old password is caught before any request.
        change.btn_login.performClick();
        assertEquals("请输入原密码", TestSupport.latestToast());
        change.et_last_pwd.setText("wrong44");
        change.et_reg_pwd.setText("change55");
        change.et_reg_reset_pwd.setText("change55");
        // The old password is wrong, so the update fails and the screen stays open.
        submit(change.btn_login, "updatePwd.groovy", () -> toast("修改失败"));
        assertFalse(change.isFinishing());

        change.et_last_pwd.setText("pass4444");
        submit(change.btn_login, "updatePwd.groovy", () -> toast("修改成功"));
        // A logged-in change is sent with eventType "5" and the member's mobile.
        assertEquals("5", TestSupport.backend().last("updatePwd.groovy").params.get("eventType"));
        assertEquals("13800000004", TestSupport.backend().last("updatePwd.groovy").params.get("mobile"));
        assertTrue(change.isFinishing());
        // The changed password is then accepted by a normal login.
        LoginActivity login = LoginActivityTest.start("13800000004");
        login.et_login_pwd.setText("change55");
        assertEquals(MainActivity.class.getName(), LoginActivityTest.submit(login).getComponent().getClassName());
    }
}
