/*
 * Drives LoginAccountActivity, the phone-number check, under Robolectric. Each test resets the app
 * singletons and the test backend, starts the screen with every permission granted, types a number
 * and taps next. It then reads the intent of the started activity from the application shadow. The
 * static helpers next and check are reused by the other login tests to reach LoginActivity and
 * RegActivity from a real check. Requests are verified by reading the parameters the backend last
 * received on a path.
 */
package com.veldania.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.veldania.common.R;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.view.WebSrcViewX5Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.core.AppConfig;
import app.core2.AppPreferences;
import com.tencent.imsdk.v2.V2TIMManager;
import ui.notice.DialogHelper;
import app.ui.view.PermissionDialogHelper;
import testsupport.TestSupport;

/** The phone check that leads to password login, registration or the password set-up. */
@RunWith(RobolectricTestRunner.class)
public class LoginAccountActivityTest {

    @Before
    public void setUp() {
        // Runs before backend() so each test begins from fresh app singletons rather than the
        // state left by an earlier test.
        TestSupport.forgetAppSingletons();
        TestSupport.backend();
    }

    static Intent next() {
        // Robolectric removes the intent it returns, so each call yields the next started
        // activity, or null when none is pending.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private LoginAccountActivity start() {
        // Granting everything in PermissionDialogHelper.PERMISSIONS first keeps the permission
        // dialog from opening on create; refusedPermissionsGiveTheTipOfWhatWasRefused builds the
        // screen without this on purpose.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionDialogHelper.PERMISSIONS);
        return Robolectric.buildActivity(LoginAccountActivity.class).setup().get();
    }

    /** Types the number, ticks the agreement, taps next and returns the screen the reply opens. */
    static Intent check(LoginAccountActivity a, String phone) {
        a.et_login_username.setText(phone);
        // Tapping login_title_desc toggles the agreement, so it is tapped only while isCheck is
        // false; a second check on the same activity would otherwise untick it and get the
        // agreement toast instead of a reply.
        if (!a.isCheck) a.findViewById(com.veldania.fenrolia.R.id.login_title_desc).performClick();
        a.btn_login.performClick();
        Intent[] opened = new Intent[1];
        // The check reply is handled asynchronously, so this polls until an activity starts; the
        // intent is kept in the array because next() consumes it.
        TestSupport.waitFor(() -> (opened[0] = next()) != null);
        return opened[0];
    }

    @Test
    public void phoneCheckOpensPasswordLoginRegistrationOrPasswordSetUp() {
        LoginAccountActivity a = start();
        Intent login = check(a, "13800000001");
        // The test expects this number to be known to the backend, so the check opens the password
        // login and passes the number unformatted in "user_name".
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("13800000001", login.getStringExtra("user_name"));
        assertEquals("13800000001", TestSupport.backend().last("eco/user/user.check.groovy").params.get("userName"));
        // The loading dialog shown for the request must be closed once the reply is handled.
        assertFalse(DialogHelper.loadingDialog.isShowing());

        Intent reg = check(a, "13912345678");
        assertEquals(RegActivity.class.getName(), reg.getComponent().getClassName());
        assertEquals("13912345678", reg.getStringExtra("user_name"));
        // A plain registration carries no "type" extra, while the password set-up below carries
        // "1" to the same RegActivity.
        assertNull(reg.getStringExtra("type"));

        Intent setUp = check(a, "13900000006");
        assertEquals(RegActivity.class.getName(), setUp.getComponent().getClassName());
        assertEquals("1", setUp.getStringExtra("type"));
    }

    @Test
    public void numberAgreementAndFormatAreCheckedBeforeAnyRequest() {
        LoginAccountActivity a = start();
        // Counting earlier check requests lets the last assertion prove that none of the taps
        // below reached the backend.
        int sent = TestSupport.backend().requests("user.check.groovy").size();
        // The button follows whether the field has text: seven digits already enable it, so the
        // format is only judged on the tap.
        assertFalse(a.btn_login.isEnabled());
        a.et_login_username.setText("1380000");
        assertTrue(a.btn_login.isEnabled());
        assertEquals(View.VISIBLE, a.btn_login_username_clear.getVisibility());
        // The agreement is checked before the format, so this short number first gets the
        // agreement toast.
        a.btn_login.performClick();
        assertEquals("请您勾选同意用户协议及隐私协议", TestSupport.latestToast());
        a.userxieyi_check_seeingqx.performClick();
        a.btn_login.performClick();
        assertEquals("请输入正确格式的手机号", TestSupport.latestToast());
        // Clearing empties the field and disables the button; performClick still calls the
        // listener on a disabled view, which is how the empty-number toast below is reached.
        a.btn_login_username_clear.performClick();
        assertEquals("", a.et_login_username.getText().toString());
        assertFalse(a.btn_login.isEnabled());
        a.btn_login.performClick();
        assertEquals("请输入手机号", TestSupport.latestToast());
        assertEquals(sent, TestSupport.backend().requests("user.check.groovy").size());

        a.login_yinsi.performClick();
        Intent web = next();
        assertEquals(WebSrcViewX5Activity.class.getName(), web.getComponent().getClassName());
        // The privacy link opens the web view with a privacy page whose URL carries a pfAppName
        // query parameter.
        assertTrue(web.getStringExtra(WebSrcViewX5Activity.PAGE_URL).startsWith("http://ydytest.portal.example/www/privacy?pfAppName="));
    }

    @Test
    public void openingTheScreenLogsOutOfImAndPrefillsTheLastNumber() {
        TestSupport.loginMember();
        // A member and an IM user are logged in first, so the assertions below show that creating
        // the screen ends both and clears the token.
        V2TIMManager.getInstance().login("10001", "sig", null);
        AppPreferences.getInstance().putString("username", "13800000001");
        LoginAccountActivity a = start();
        assertNull(V2TIMManager.getInstance().getLoginUser());
        assertNull(AppConfig.getInstance().getUserToken());
        // The last stored number is shown in 3-4-4 groups: "13800000001" becomes "138 0000 0001".
        assertEquals("138 0000 0001", a.et_login_username.getText().toString());
    }

    @Test
    public void openingTheScreenEndsTheMemberSession() {
        TestSupport.loginMember();
        start();
        assertFalse(SYUserManager.isMemberLogin());
    }

    @Test
    public void refusedPermissionsGiveTheTipOfWhatWasRefused() {
        // Built without granting permissions, so the explanation dialog opens on create and is
        // read below.
        LoginAccountActivity a = Robolectric.buildActivity(LoginAccountActivity.class).setup().get();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.common_dialog_btn_cancel).performClick();
        // Only READ_PHONE_STATE is granted in the shadow, while the result reports every
        // permission as denied; the tip is expected to name storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        String[] asked = PermissionDialogHelper.PERMISSIONS;
        int[] results = new int[asked.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        // Calls the callback directly with the screen's own request code, as the system would
        // after the request.
        a.onRequestPermissionsResult(a.PERMISSION_REQUEST_CODE, asked, results);
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_content);
        assertTrue(tip.getText().toString().contains("使用您的存储权限"));

        // The avatar event asks for the camera, and a refusal says the avatar can't be changed.
        a.mainEven(null);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_content)).getText().toString().contains("用于头像修改功能"));
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_btn_cancel).performClick();
        // A camera-only refusal with the same request code gives the fixed avatar message rather
        // than a list of permissions.
        a.onRequestPermissionsResult(a.PERMISSION_REQUEST_CODE, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("您已拒绝相机相关授权，无法进行头像修改", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_content)).getText().toString());
    }
}
