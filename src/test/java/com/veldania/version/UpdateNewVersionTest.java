package com.veldania.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.gson.JsonParser;
import com.veldania.common.R;
import com.veldania.user.AboutActivity;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.core.ActivityStack;
import app.core2.AppPreferences;
import backend.StandInBackend;
import testsupport.TestSupport;

/** Update paths that BaseActivityTest leaves out: forced updates, an APK already downloaded, no network, refused storage. */
@RunWith(RobolectricTestRunner.class)
public class UpdateNewVersionTest {
    /**
     * A fresh About screen from setUp. Its version row starts the check, and it is the activity
     * whose started intents are read.
     */
    private AboutActivity about;

    @Before
    public void setUp() throws Exception {
        TestSupport.forgetAppSingletons();
        TestSupport.backend();
        UpdateNewVersion.ydyCheckDialog = null;
        UpdateNewVersion.ydy_downok = null;
        UpdateNewVersion.notification = null;
        Thread.sleep(1000); // the download button and the download start each take one tap a second
        about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Permission is granted after building so each test starts with storage allowed.
        // downloadNeedsStorageAndNetwork denies it again.
        shadowOf(about.getApplication()).grantPermissions(UpdateNewVersion.permission);
        // Reset after building, so a dialog shown during setup does not count as the check's
        // dialog.
        ShadowDialog.reset();
    }

    /** The next version check answers version 9.9.9 at apk, forced or not. */
    private static void offer(String apk, boolean forced) {
        // The answer is queued for the next checkVersion request only. A disable entry of "1"
        // marks the update forced and "0" optional. The last path segment of the URL is the file
        // name the tests look for in the download path.
        TestSupport.backend().answerNext("WebApi/checkVersion", StandInBackend.envelope(200, JsonParser.parseString(
                "{\"version\":\"9.9.9\",\"alert\":true,\"disable\":[\"" + (forced ? 1 : 0) + "\"],\"desc\":[{\"changes\":[\"修复\"]}],"
                        + "\"url\":\"http://yyimagetest.portal.example/apk/" + apk + "\"}")).toString());
    }

    private Dialog tapCheck() {
        about.findViewById(R.id.rv_version).performClick();
        // The check answer arrives on a request thread, so this waits until its dialog has been
        // shown on the main looper.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    private Intent installer() {
        Intent next = shadowOf(about).getNextStartedActivity();
        // Reading the next intent consumes it even when it is not an APK install, in which case
        // null is returned.
        return next != null && "application/vnd.android.package-archive".equals(next.getType()) ? next : null;
    }

    @Test
    public void forcedUpdateInstallsAnApkAlreadyDownloadedAndCancelClosesTheApp() throws Exception {
        // A file named as in the offered URL is placed in the download path beforehand, so the
        // update finds the APK already downloaded. Its content does not matter here.
        File apk = new File(UpdateNewVersion.getDownloadNewApkPath(about), "app-9.9.9.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), "apk".getBytes());
        offer("app-9.9.9.apk", true);
        Dialog dialog = tapCheck();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.ydy_downok).performClick();
        // The existing file is installed straight away: the apk URL is never requested and the
        // dialog closes.
        assertNotNull(installer());
        assertFalse(dialog.isShowing());
        assertTrue(TestSupport.backend().requests("apk/app-9.9.9.apk").isEmpty());

        offer("app-9.9.9.apk", true);
        // Without this reset, tapCheck would return at once with the previous, already closed
        // dialog.
        ShadowDialog.reset();
        tapCheck().findViewById(R.id.cancelLayout).performClick();
        // Cancelling a forced update closes the app: the screen finishes, the activity stack
        // empties and the "update" preference is emptied.
        assertTrue(about.isFinishing());
        assertTrue(ActivityStack.getInstance().activityStack.isEmpty());
        assertEquals("", AppPreferences.getInstance().getString("update"));
    }

    @Test
    public void forcedUpdateTappedTodayResumesTheDownloadWithoutTheDialog() {
        // Today's date as yyyy-MM-dd in "update" makes the forced check skip its dialog and go
        // straight to downloading.
        AppPreferences.getInstance().putString("update", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        offer("app-1.0.0.apk", true);
        about.checkVersion(0);
        // The download of app-1.0.0.apk completes and the installer is launched.
        TestSupport.waitFor(() -> installer() != null);
        assertTrue(new File(UpdateNewVersion.getDownloadNewApkPath(about), "app-1.0.0.apk").exists());
        assertNull(ShadowDialog.getLatestDialog());
        NotificationManager notifications = (NotificationManager) about.getSystemService(Context.NOTIFICATION_SERVICE);
        // The apk_down channel exists, but the progress notification is gone once the download has
        // finished.
        assertNotNull(notifications.getNotificationChannel("apk_down"));
        assertNull(shadowOf(notifications).getNotification(UpdateNewVersion.notifycationId));
    }

    @Test
    public void aDownloadFailingPartWayLeavesNoNotification() {
        offer("missing.apk", false);
        tapCheck();
        // A second UpdateNewVersion is built from the updateBean stored by the check, to post a
        // progress notification the way a running download does.
        UpdateNewVersion update = new UpdateNewVersion(about, false, UpdateNewVersion.updateBean);
        update.startDownloadUI("9.9.9");
        update.setPrecent(40); // as the download reports before it fails
        TestSupport.waitFor(() -> "网络异常，请检测当前网络".equals(TestSupport.latestToast()));
        NotificationManager notifications = (NotificationManager) about.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(notifications).getNotification(UpdateNewVersion.notifycationId));
    }

    @Test
    public void downloadNeedsStorageAndNetwork() throws Exception {
        shadowOf(about.getApplication()).denyPermissions(UpdateNewVersion.permission);
        offer("app-1.0.0.apk", false);
        Dialog dialog = tapCheck();
        dialog.findViewById(R.id.ydy_downok).performClick();
        // With storage denied, the download tap asks for the permission and the dialog stays up
        // with its button.
        assertNotNull(shadowOf(about).getLastRequestedPermission());
        assertTrue(dialog.findViewById(R.id.ydy_downok).isShown());

        // The wait keeps the second tap outside the one-second limit left by the first.
        Thread.sleep(1000);
        shadowOf(about.getApplication()).grantPermissions(UpdateNewVersion.permission);
        shadowOf((ConnectivityManager) about.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        dialog.findViewById(R.id.ydy_downok).performClick();
        // With no active network, the tap only shows the network error toast: no installer is
        // started and the dialog stays open.
        assertEquals(about.getString(R.string.neterror), TestSupport.latestToast());
        assertNull(installer());
        assertTrue(dialog.isShowing());
    }
}
