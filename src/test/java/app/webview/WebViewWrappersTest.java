/*
 * Tests the X5 web view helpers on a fresh TestScreenActivity and a plain WebView. It covers
 * ContentLinkSpan link handling, FileChooserChromeClient, ProgressWebViewClient and
 * DefaultBridgeHandler. The listener and JsResult fields write every callback into the told list,
 * so each test asserts the whole ordered sequence of events at once. DCUniMPSDK keeps its opened
 * list across tests, so the first test measures the count before acting and compares against that
 * base.
 */
package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.veldania.base.TestScreenActivity;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.view.WebSrcViewX5Activity;
import com.veldania.common.view.zx5webview.ZX5WebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.core2.AppPreferences;
import app.util.FileUtils2;
import app.webview.bridge.DefaultBridgeHandler;
import app.webview.chrome.FileChooserChromeClient;
import app.webview.chrome.ProgressWebViewClient;
import io.dcloud.feature.sdk.DCUniMPSDK;
import testsupport.TestSupport;

/** The X5 web view wrappers, which no screen uses yet, and releasing a mini-program package. */
@RunWith(RobolectricTestRunner.class)
public class WebViewWrappersTest {
    /**
     * This is a shared event log; JUnit creates a new test instance per method, so each test
     * starts with it empty.
     */
    private final List<String> told = new ArrayList<>();
    private TestScreenActivity screen;
    private WebView web;

    @Before
    public void setUp() {
        TestSupport.forgetAppSingletons();
        screen = Robolectric.buildActivity(TestScreenActivity.class).setup().get();
        web = new WebView(screen);
    }

    private final ZX5WebView.LoadListener listener = new ZX5WebView.LoadListener() {
        public void onProgress(int progress) { told.add("progress " + progress); }
        public void onStart(String url) { told.add("start " + url); }
        public void onFinish(String url) { told.add("finish " + url); }
    };

    private final JsResult result = new JsResult() {
        public void confirm() { told.add("confirm"); }
        public void cancel() { told.add("cancel"); }
    };

    @Test
    public void miniProgramLinksReleaseTheirPackageForMembersAndOtherLinksOpenTheViewer() {
        TestSupport.loginMember();
        int opened = DCUniMPSDK.getInstance().getOpenedUniMPs().size();
        // For a logged-in member, a link with an id parameter opens that mini-program through the
        // SDK, adding one entry to the opened list. It also stores a value under the id with
        // XIAO_APP appended.
        new ContentLinkSpan(screen, "http://apps.example/app/index?from=share&id=__UNI__APP_ID").onClick(null);
        assertEquals(opened + 1, DCUniMPSDK.getInstance().getOpenedUniMPs().size());
        assertEquals("__UNI__APP_ID", DCUniMPSDK.getInstance().getOpenedUniMPs().get(opened).getAppid());
        assertEquals("20210409", AppPreferences.getInstance().getString("__UNI__APP_IDXIAO_APP"));
        // loadWgt reports "0" to its callback for this id.
        FileUtils2.loadWgt(screen, "__UNI__NOT_SHIPPED", o -> told.add((String) o));
        assertEquals(List.of("0"), told);

        // Any other link opens WebSrcViewX5Activity with the URL carried in its extras.
        new ContentLinkSpan(screen, "http://ydytest.portal.example/news/1001.html").onClick(null);
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebSrcViewX5Activity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getExtras().toString().contains("news/1001.html"));

        // After logout, the same kind of link starts the login screen from the application
        // context, and the opened count stays unchanged.
        SYUserManager.getInstance().logout();
        new ContentLinkSpan(screen, "http://apps.example/app/index?id=__UNI__APP_ID").onClick(null);
        assertEquals("com.veldania.login.LoginAccountActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(opened + 1, DCUniMPSDK.getInstance().getOpenedUniMPs().size());
    }

    @Test
    public void chromeClientDrivesProgressAnswersDialogsAndPicksFiles() {
        ProgressBar bar = new ProgressBar(screen, null, android.R.attr.progressBarStyleHorizontal);
        FileChooserChromeClient chrome = new FileChooserChromeClient(new WebChromeClient(), screen, (mime, capture) -> told.add(mime + " " + capture));
        // Progress is reported both to the bar and to the load listener.
        chrome.setProgressBar(bar);
        chrome.setLoadListener(listener);
        // With auto grant on, the geolocation prompt is answered at once with allow true and
        // retain false.
        chrome.enableLocationAutoGrant();
        chrome.onProgressChanged(web, 40);
        assertEquals(40, bar.getProgress());
        chrome.onGeolocationPermissionsShowPrompt("http://map.example", (origin, allow, retain) -> told.add(origin + " " + allow + " " + retain));
        assertTrue(chrome.onJsAlert(web, "http://a.example", "已提交", result));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("已提交", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the dialog's click handling, so "confirm" is recorded before
        // the next dialog opens.
        shadowOf(Looper.getMainLooper()).idle();
        chrome.onJsConfirm(web, "http://a.example", "删除吗？", result);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<Uri[]> picked = new ArrayList<>();
        chrome.onShowFileChooser(web, picked::add, new WebChromeClient.FileChooserParams() {
            public int getMode() { return 1; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
        });
        chrome.deliverResult(Uri.parse("content://media/1"));
        assertEquals(List.of("progress 40", "http://map.example true false", "confirm", "cancel", "image/* true"), told);
        assertEquals("content://media/1", picked.get(0)[0].toString());

        FileChooserChromeClient system = new FileChooserChromeClient(new WebChromeClient(), (Activity) screen, null);
        system.onShowFileChooser(web, picked::add, null);
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        assertEquals("*/*", chooser.getType());
        // A cancelled result returns false and still answers the pending web view callback with
        // null.
        assertFalse(system.handleActivityResult(FileChooserChromeClient.REQUEST_CODE_FILE, Activity.RESULT_CANCELED, null));
        assertNull(picked.get(1));
    }

    @Test
    public void pageClientShowsLoadingAndMainFrameErrorsAndLetsBridgeUrlsThrough() {
        View loading = new View(screen), error = new View(screen);
        error.setVisibility(View.GONE);
        List<String> delegate = new ArrayList<>();
        ProgressWebViewClient client = new ProgressWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                delegate.add(url);
                return false;
            }
        }).setLoadingView(loading).setErrorView(error).setLoadListener(listener);
        // The loading view shows on start and hides on finish, and the listener records both
        // events.
        client.onPageStarted(web, "http://a.example/", null);
        assertEquals(View.VISIBLE, loading.getVisibility());
        client.onPageFinished(web, "http://a.example/");
        assertEquals(View.GONE, loading.getVisibility());
        // An error on a sub-resource leaves the error view hidden; only a main-frame error shows
        // it.
        client.onReceivedError(web, request(false), error(-2));
        assertEquals(View.GONE, error.getVisibility());
        client.onReceivedError(web, request(true), error(-2));
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(client.shouldOverrideUrlLoading(web, "yy://return/handler"));
        assertFalse(client.shouldOverrideUrlLoading(web, "http://b.example/"));
        assertEquals(List.of("http://b.example/"), delegate);
        assertEquals(List.of("start http://a.example/", "finish http://a.example/"), told);
        // The default bridge handler answers any data with a fixed response string, which lands
        // after the two load events.
        new DefaultBridgeHandler().handler("{}", told::add);
        assertEquals("DefaultHandler response data", told.get(2));
    }

    /**
     * Builds a minimal request whose only varying part is the main-frame flag that decides whether
     * the error view shows.
     */
    private static WebResourceRequest request(boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://a.example/x.png"); }
            public boolean isForMainFrame() { return mainFrame; }
        };
    }

    private static WebResourceError error(int code) {
        return new WebResourceError() {
            public int getErrorCode() { return code; }
            public CharSequence getDescription() { return "net::ERR"; }
        };
    }
}
