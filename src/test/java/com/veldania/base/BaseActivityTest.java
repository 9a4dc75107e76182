/*
 * Drives behaviour shared by base activities through TestScreenActivity: the version check and its
 * update dialog with the apk download, the runtime permission flow and its go-to-settings dialog,
 * the clipboard prompt, and the title helpers. setUp makes sure the backend exists and empties
 * AppConstants.pendingItems, which records clipboard texts already handled, so clipboard results
 * don't depend on earlier tests. The version tests queue a reply with answerNext and then call
 * check, which resets the toast and dialog shadows, counts earlier requests, calls checkVersion
 * and waits for a new request plus a visible outcome.
 */
package com.veldania.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.common.R;
import com.veldania.common.dialog.PlatFormDialog;
import com.veldania.common.dialog.BaseDialog;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.module.User;
import com.veldania.version.UpdateNewVersion;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.AppConfig;
import app.core2.AppPreferences;
import app.util.AppConstants;
import backend.StandInBackend;
import testsupport.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private TestScreenActivity activity;

    @Before
    public void setUp() {
        TestSupport.backend();
        AppConstants.pendingItems.clear();
        activity = Robolectric.buildActivity(TestScreenActivity.class).setup().get();
    }

    private static final String APK = "http://yyimagetest.portal.example/apk/";

    /**
     * Builds a checkVersion reply in a status-200 envelope with the given version, alert set to
     * true, two change lines and a download URL; the disable text goes into the array as is, so
     * "\"1\"" gives ["1"] and "" gives an empty array.
     */
    private static String reply(String version, String disable) {
        return reply(version, disable, APK + "app-1.0.0.apk");
    }

    private static String reply(String version, String disable, String url) {
        return StandInBackend.envelope(200, JsonParser.parseString("{\"version\":\"" + version + "\",\"alert\":true,\"disable\":["
                + disable + "],\"desc\":[{\"changes\":[\"a\",\"b\"]}],\"url\":\"" + url + "\"}")).toString();
    }

    /**
     * The request count is taken before the call, so the wait sees only the request made by this
     * check.
     */
    private Dialog check(int flag) throws InterruptedException {
        ShadowToast.reset();
        ShadowDialog.reset();
        int sent = TestSupport.backend().requests("WebApi/checkVersion").size();
        activity.checkVersion(flag);
        TestSupport.waitFor(() -> TestSupport.backend().requests("WebApi/checkVersion").size() > sent
                && (ShadowToast.getTextOfLatestToast() != null || ShadowDialog.getLatestDialog() != null || flag == 0));
        if (flag == 0) Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android", TestSupport.backend().last("WebApi/checkVersion").params.get("platform"));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void manualCheckAgainstSameVersionToastsByFlag() throws Exception {
        // With no reply queued the default answer carries the current version, and flag 2 and flag
        // 1 give different toasts, "already latest" and "still in internal testing".
        assertNull(check(2));
        assertEquals("已经是最新版本，无需更新", ShadowToast.getTextOfLatestToast());
        assertNull(check(1));
        assertEquals("新版本尚在内测中，敬请期待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newerVersionOffersDialogAndCancelHidesItForToday() throws Exception {
        TestSupport.backend().answerNext("WebApi/checkVersion", reply("9.9.9", ""));
        Dialog dialog = check(0);
        assertTrue(dialog.isShowing());
        // The dialog shows the version with a V prefix and lists the two change lines of the
        // reply.
        assertEquals("V9.9.9", ((TextView) dialog.findViewById(R.id.down_current_version)).getText().toString());
        assertEquals(2, ((ListView) dialog.findViewById(R.id.detial)).getAdapter().getCount());
        dialog.findViewById(R.id.cancelLayout).performClick();
        assertFalse(dialog.isShowing());
        // Cancelling stores a value under "update", and with it set the next flag-0 check with the
        // same version shows no dialog.
        assertFalse(AppPreferences.getInstance().getString("update").isEmpty());
        TestSupport.backend().answerNext("WebApi/checkVersion", reply("9.9.9", ""));
        assertNull(check(0));
        TestSupport.backend().answerNext("WebApi/checkVersion", reply("9.9.9", "\"1\""));
        // A flag-2 check whose disable list holds "1" still shows the dialog.
        assertTrue(check(2).isShowing());
    }

    @Test
    public void downloadFailureResetsDialogThenDownloadOpensInstaller() throws Exception {
        // The download needs UpdateNewVersion's permissions, so they are granted before any
        // download starts.
        shadowOf(activity.getApplication()).grantPermissions(UpdateNewVersion.permission);
        TestSupport.backend().answerNext("WebApi/checkVersion", reply("9.9.9", "", APK + "missing.apk"));
        Dialog dialog = check(2);
        dialog.findViewById(R.id.ydy_downok).performClick();
        TestSupport.waitFor(() -> "网络异常，请检测当前网络".equals(TestSupport.latestToast()));
        // After a failed download the dialog stays usable: the download button is still shown and
        // the "update" value is still stored.
        assertTrue(dialog.findViewById(R.id.ydy_downok).isShown());
        assertFalse(AppPreferences.getInstance().getString("update").isEmpty());
        dialog.findViewById(R.id.cancelLayout).performClick();

        Thread.sleep(1100);
        TestSupport.backend().answerNext("WebApi/checkVersion", reply("9.9.9", ""));
        Dialog second = check(2);
        second.findViewById(R.id.ydy_downok).performClick();
        TestSupport.waitFor(() -> !second.isShowing());
        // A successful download writes the file under the apk's own name into the download
        // directory, holding the bytes the backend served.
        File apk = new File(UpdateNewVersion.getDownloadNewApkPath(activity), "app-1.0.0.apk");
        assertEquals("stand-in apk 1.0.0", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        // The finished download starts an intent with the apk MIME type.
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());
    }

    private static final String[] PERMS = {Manifest.permission.CAMERA};

    @Test
    public void grantedPermissionReportsRequestCode() {
        // With the permission not granted the check returns false and requests it under
        // PERMISSION_REQUEST_CODE, not under the caller's 7.
        assertFalse(activity.permissionCheck2(PERMS, 7));
        assertEquals(BaseCompatActivity.PERMISSION_REQUEST_CODE, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(1000, PERMS, new int[]{PackageManager.PERMISSION_GRANTED});
        // The caller's code 7 comes back through grantedCode once the result reports the
        // permission granted.
        assertEquals(7, activity.grantedCode);
        shadowOf(activity.getApplication()).grantPermissions(PERMS);
        // Once the permission is actually granted, the overload without a code returns true.
        assertTrue(activity.permissionCheck2(PERMS));
    }

    @Test
    public void refusedPermissionShowsGoSettingsDialog() {
        activity.permissionCheck2(PERMS, 3);
        activity.onRequestPermissionsResult(1000, PERMS, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = activity.mGoSettingPermissionsDialog;
        assertTrue(dialog.isShowing());
        // A refusal sets grantedCode to −1 and shows the dialog, whose message contains the app's
        // Chinese name.
        assertEquals(-1, activity.grantedCode);
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_message_info)).getText().toString()
                .contains(AppConfig.getInstance().getAppCnName()));
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Confirming opens the app's details settings and also finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void goSettingsCancelFinishes() {
        activity.onPermissionRequestFail();
        activity.mGoSettingPermissionsDialog.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(activity.mGoSettingPermissionsDialog.isShowing());
        // Cancelling the dialog closes it and also finishes the activity.
        assertTrue(activity.isFinishing());
    }

    private BaseDialog clip(String text) {
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("t", text));
        activity.coapyData();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the dialog fragment shown under BaseDialog.TAG, or null when the clipboard text
        // prompted nothing.
        return (BaseDialog) activity.getSupportFragmentManager().findFragmentByTag(BaseDialog.TAG);
    }

    @Test
    public void clipboardTextPromptsPlatformChoiceOnce() {
        member(true);
        // A phone number prompts nothing, and the second text prompts nothing either but is
        // recorded in pendingItems.
        assertNull(clip("13800138000"));
        assertNull(clip("淘宝 好物分享"));
        assertTrue(AppConstants.pendingItems.contains("淘宝 好物分享"));
        BaseDialog dialog = clip("  好物分享 夏季新款  ");
        assertTrue(dialog instanceof PlatFormDialog);
        // The prompt shows the text with its surrounding spaces trimmed.
        assertEquals("好物分享 夏季新款", ((TextView) dialog.getView().findViewById(R.id.tvLink)).getText().toString());
        dialog.getView().findViewById(R.id.ivCopyClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once closed, the same text prompts nothing again, so each text is offered only once.
        assertNull(clip("好物分享 夏季新款"));
    }

    private static void member(boolean in) {
        // Sets the user directly from JSON, or clears it, without a sign-in request.
        SYUserManager.getInstance().user = in ? new Gson().fromJson("{\"userId\":\"42\",\"token\":\"t42\",\"userType\":\"1\"}", User.class) : null;
    }

    @Test
    public void clipboardIgnoredWithoutMember() {
        member(false);
        assertNull(clip("好物分享 冬季新款"));
        // Without a member the text is neither prompted nor recorded.
        assertFalse(AppConstants.pendingItems.contains("好物分享 冬季新款"));
    }

    @Test
    public void titleHelpersAndBackViews() {
        activity.setCommonTitle("设置");
        activity.setCommonTitle("");
        // An empty title leaves the previous title in place.
        assertEquals("设置", activity.getCommonTitle());
        activity.showRightShare();
        assertTrue(activity.findViewById(R.id.iv_right_share_icon).isShown());
        activity.findViewById(R.id.common_back).performClick();
        assertTrue(activity.isFinishing());
        TestScreenActivity other = Robolectric.buildActivity(TestScreenActivity.class).setup().get();
        other.setRightIconClose(R.drawable.logo);
        other.findViewById(R.id.iv_right_icon).performClick();
        // setRightIconClose makes the right icon close the screen, as the back view does on the
        // first activity.
        assertTrue(other.isFinishing());
    }
}
