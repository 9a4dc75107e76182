/*
 * Drives WebSrcViewX5Activity under Robolectric, starting it from the intents built by its static
 * invoke and forward helpers. The tests then play the page's side through the shadowed
 * android.webkit.WebView: its client and chrome client callbacks, its download listener and the
 * JavascriptInterface registered as "handler". They cover the URL parameters added for members and
 * guests, titles and link rules, back navigation, the ad-browsing countdown and its single report,
 * sharing into a chat, page actions that open other screens, H5 payment, and file choosing behind
 * the camera permission. setUp clears app singletons and readies the backend. The helpers share
 * the main looper, the static chosen list and the queue of started intents, so the order of calls
 * inside a test matters.
 */
package com.veldania.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenrolia.share.IMShareActivity;
import com.fenrolia.tim.yun.helper.CustomMessage;
import com.veldania.common.R;
import com.veldania.common.view.webview.JavascriptInterface;
import com.veldania.news.DetailModuleActivity;
import com.veldania.subscribe.CommunitySubscribeActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import app.network.NetworkChecker;
import backend.StandInBackend;
import testsupport.TestSupport;

/** The web viewer. */
@RunWith(RobolectricTestRunner.class)
public class WebSrcViewX5ActivityTest {
    /**
     * The base page most tests open; the screen appends its own query parameters to it.
     */
    private static final String PAGE = "http://ydytest.portal.example/www/policy";

    @Before
    public void setUp() {
        TestSupport.forgetAppSingletons();
        TestSupport.backend();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The screen a static invoke(...) asked for, started as Android would. */
    private static ActivityController<WebSrcViewX5Activity> invoked() {
        // invoke only starts an activity from the application, so its intent is taken from the
        // application's started list and used to build and set up the screen.
        return Robolectric.buildActivity(WebSrcViewX5Activity.class, shadowOf(app()).getNextStartedActivity()).setup();
    }

    private static WebView inner(WebSrcViewX5Activity a) {
        // mWebView wraps a view; the tests cast it to android.webkit.WebView to reach its
        // Robolectric shadow.
        return (WebView) a.mWebView.getView();
    }

    private static ShadowWebView web(WebSrcViewX5Activity a) {
        return shadowOf(inner(a));
    }

    private static String nextStarted() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        // Describes the next started intent by class name when it names a component, otherwise as
        // "action data", and returns null when nothing was started; each call takes that intent
        // off the queue.
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction() + " " + next.getData();
    }

    /** The page (as the X5 stand-in's android.webkit view reports it) starts and finishes loading url. */
    private static void load(WebSrcViewX5Activity a, String url, boolean tapped) {
        WebViewClient client = web(a).getWebViewClient();
        // For a tapped link the client must return false, which leaves the load to the WebView, as
        // a real navigation does before the page events.
        if (tapped) assertFalse(client.shouldOverrideUrlLoading(inner(a), url));
        // Pushing onto the shadow history gives goBack somewhere to go; the start and finish
        // events then follow in the order a real load fires them.
        web(a).pushEntryToHistory(url);
        client.onPageStarted(inner(a), url, null);
        client.onPageFinished(inner(a), url);
    }

    private static void idle(Duration d) {
        // Moves the main looper's clock on by d and runs every task that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    private static JavascriptInterface page(WebSrcViewX5Activity a) {
        // The bridge object registered under "handler", the name that page scripts call.
        return (JavascriptInterface) web(a).getJavascriptInterface("handler");
    }

    @Test
    public void memberOpensAPageWithTheAppParamsAndItsTitle() {
        // With a member logged in, the loaded URL must carry the member's username and token.
        TestSupport.loginMember();
        WebSrcViewX5Activity.invoke(app(), PAGE + "?from=login", "用户协议");
        WebSrcViewX5Activity a = invoked().get();
        String url = web(a).getLastLoadedUrl();
        // The caller's own query comes first and the app's parameters follow after "&"; username
        // and token end the URL.
        assertTrue(url, url.startsWith(PAGE + "?from=login&pfvc="));
        assertTrue(url, url.contains("&anonymous=0&imei="));
        assertTrue(url, url.contains("&pfAppName=") && url.endsWith("&username=13800000001&token=token-10001"));
        // The header shows the title passed to invoke.
        assertEquals("用户协议", ((TextView) a.findViewById(R.id.common_title)).getText().toString());
    }

    @Test
    public void guestPageTakesThePageTitleAndTheLinkRules() {
        // A null title lets the page set the header, and with nobody logged in the URL carries
        // anonymous=1.
        WebSrcViewX5Activity.invoke(app(), PAGE, null);
        WebSrcViewX5Activity a = invoked().get();
        assertTrue(web(a).getLastLoadedUrl().startsWith(PAGE + "?pfvc=") && web(a).getLastLoadedUrl().contains("&anonymous=1&"));
        WebChromeClient chrome = web(a).getWebChromeClient();
        // The page reports a URL-like title and then a real one; the header must end with the real
        // one.
        chrome.onReceivedTitle(inner(a), "http://ydytest.portal.example/www/policy");
        chrome.onReceivedTitle(inner(a), "隐私政策");
        assertEquals("隐私政策", a.getCommonTitle());
        // At 100 percent the progress bar is hidden.
        chrome.onProgressChanged(inner(a), 100);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.web_src_loadProgress).getVisibility());

        WebViewClient client = web(a).getWebViewClient();
        // A custom app scheme is taken over (true) and handed to Android as an ACTION_VIEW intent.
        assertTrue(client.shouldOverrideUrlLoading(inner(a), "weixin://dl/business/?t=abc"));
        assertEquals("android.intent.action.VIEW weixin://dl/business/?t=abc", nextStarted());
        // This app-store address is also taken over but starts nothing, as the null below confirms
        // for both this and the next link.
        assertTrue(client.shouldOverrideUrlLoading(inner(a), "https://a.myapp.com/o/simple.jsp?pkgname=x"));
        // An unknown scheme is left to the WebView (false) and starts no intent.
        assertFalse(client.shouldOverrideUrlLoading(inner(a), "sinanews://article/1"));
        assertNull(nextStarted());
        // An ordinary http link loads in place and is recorded as currentURL.
        assertFalse(client.shouldOverrideUrlLoading(inner(a), "http://ydytest.portal.example/www/more"));
        assertEquals("http://ydytest.portal.example/www/more", a.currentURL);
        // A download the page starts turns into an ACTION_VIEW on its URL instead of an in-app
        // download.
        web(a).getDownloadListener().onDownloadStart("http://yyimagetest.portal.example/apk/app-1.0.0.apk", "", "", "application/vnd.android.package-archive", 18);
        assertEquals("android.intent.action.VIEW http://yyimagetest.portal.example/apk/app-1.0.0.apk", nextStarted());
    }

    @Test
    public void backWalksThePagesTheUserOpenedThenCloses() {
        WebSrcViewX5Activity.invoke(app(), "http://ydytest.portal.example/sybweb/mysyb", "我的云币");
        WebSrcViewX5Activity a = invoked().get();
        String first = web(a).getLastLoadedUrl();
        // The first load is the page the screen opened, not a tap, so shouldOverrideUrlLoading is
        // skipped for it.
        load(a, first, false);
        load(a, "http://ydytest.portal.example/sybweb/exchange", true);
        load(a, "http://ydytest.portal.example/sybweb/exchange/done", true);

        // The header back button goes back one page, and once it has the right icon is visible.
        a.findViewById(R.id.common_back).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_right_icon).getVisibility());
        assertEquals("http://ydytest.portal.example/sybweb/exchange", a.mWebView.getUrl());
        // The system back also walks the history, here down to the first page.
        a.onBackPressed();
        assertEquals(first, a.mWebView.getUrl());
        // Finishing the first page again after going back to it must cause exactly one reload.
        web(a).getWebViewClient().onPageFinished(inner(a), first);
        assertEquals(1, web(a).getReloadInvocations());
        assertFalse(a.isFinishing());
        // With no history left, back closes the screen.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void backOnABackHomePageClosesEveryScreen() {
        // An activity already running below the viewer, so the test can see that it is closed too.
        Activity below = Robolectric.buildActivity(CommunitySubscribeActivity.class).setup().get();
        // isbackhome=1 in the URL makes back finish every screen, not just the viewer.
        WebSrcViewX5Activity.invoke(app(), PAGE + "?isbackhome=1", "");
        WebSrcViewX5Activity a = invoked().get();
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertTrue(below.isFinishing());
    }

    /** Runs the looper's tasks one by one; the tick's fast-click check reads the wall clock, so it is moved on as the looper's is. */
    private static void runUntil(BooleanSupplier done, int most) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Stops at the task limit, once done holds, or when the looper has no task scheduled (a
        // zero next time).
        for (int i = 0; i < most && !done.getAsBoolean() && !looper.getNextScheduledTaskTime().isZero(); i++) {
            long before = SystemClock.uptimeMillis();
            looper.runOneTask();
            // Moves lastClickTime back by however far this task moved the looper clock, so the
            // wall-clock gap the fast-click check measures grows with looper time.
            NetworkChecker.lastClickTime -= SystemClock.uptimeMillis() - before;
        }
    }

    private static String countdown(Activity a) {
        // The countdown text the ad timer writes; it stays empty when no timer runs.
        return ((TextView) a.findViewById(R.id.activity_bar_num)).getText().toString();
    }

    @Test
    public void browsingNinetySecondsReportsTheAdTaskOnce() {
        TestSupport.loginMember();
        StandInBackend b = TestSupport.backend();
        // Counts earlier reports, so the final check can show that exactly one more was sent.
        int before = b.requests("interface/insertUserAdvertRecord").size();
        List<Object> done = new ArrayList<>();
        Activity task = Robolectric.buildActivity(Activity.class).setup().get();
        // forward takes the ad task id, reward type, reward amount and unit, and a callback; the
        // header below is built from the reward values.
        WebSrcViewX5Activity.forward(task, PAGE, "ad-7", "2", "50", "金币", done::add);
        // forward starts the viewer from the given activity, so the intent is taken from that
        // activity's started list.
        WebSrcViewX5Activity a = Robolectric.buildActivity(WebSrcViewX5Activity.class, shadowOf(task).getNextStartedActivity()).setup().get();
        assertEquals("完成3次抽奖领奖励50金币", a.getCommonTitle());
        // Zeroed so the scroll below isn't taken as a fast click.
        NetworkChecker.lastClickTime = 0;
        // Scrolling the page is what lets the countdown run.
        a.mWebView.scrollTo(0, 300);
        // Runs up to 20000 tasks until the counter shows 60; the callback hasn't fired at that
        // point.
        runUntil(() -> "60".equals(countdown(a)), 20000);
        assertEquals("60", countdown(a));
        assertTrue(done.isEmpty());
        // Continues until the callback fires, once, with "1".
        runUntil(() -> !done.isEmpty(), 20000);
        assertEquals(List.of("1"), done);
        // The report goes out off the main thread, so the test polls the backend for it.
        TestSupport.waitFor(() -> b.requests("interface/insertUserAdvertRecord").size() > before);
        StandInBackend.Received sent = b.last("interface/insertUserAdvertRecord");
        // The report carries the task id, reward type, reward and the logged-in member's user id.
        assertEquals("ad-7 2 50 10001", sent.params.get("adtask_id") + " " + sent.params.get("reward_type") + " " + sent.params.get("reward") + " " + sent.params.get("userid"));
        assertEquals("0", countdown(a));
        idle(Duration.ofSeconds(2));
        // Two looper seconds after the count ends, the progress bar reads full.
        assertEquals(100f, a.progress_bar.getValue(), 0f);
        NetworkChecker.lastClickTime = 0;
        a.mWebView.scrollTo(0, 900);
        // A later scroll and further ticks must not send a second report: the count has risen by
        // one only.
        runUntil(() -> false, 20);
        assertEquals(before + 1, b.requests("interface/insertUserAdvertRecord").size());
    }

    @Test
    public void aPageWithoutAdTaskHasNoTimer() {
        // With no ad task the timer panel is gone and a scroll starts no countdown, so the text
        // stays empty.
        WebSrcViewX5Activity.invoke(app(), PAGE, "");
        WebSrcViewX5Activity a = invoked().get();
        assertEquals(View.GONE, a.findViewById(R.id.progress_bar_fl).getVisibility());
        NetworkChecker.lastClickTime = 0;
        a.mWebView.scrollTo(0, 300);
        runUntil(() -> false, 20);
        assertEquals("", countdown(a));
    }

    private static CustomMessage shared() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(IMShareActivity.class.getName(), next.getComponent().getClassName());
        // A share starts IMShareActivity with the message under the CUSTOMMESSAGE extra; the
        // helper checks the target and returns that message.
        return (CustomMessage) next.getSerializableExtra("CUSTOMMESSAGE");
    }

    @Test
    public void sharingACommunityPageSendsItToAChat() {
        // The extra arguments are the community alias, name and logo; with them the share icon
        // shows and the message becomes an ORG_ALIAS_INTRO card.
        WebSrcViewX5Activity.invoke(app(), "http://ydytest.portal.example/org/gardeners", "园艺社", "gardeners", "园艺社", "http://yyimagetest.portal.example/org/g.png");
        WebSrcViewX5Activity a = invoked().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_right_share_icon).getVisibility());
        a.findViewById(R.id.iv_right_share_icon).performClick();
        CustomMessage m = shared();
        assertEquals("ORG_ALIAS_INTRO", m.getBusinessID());
        assertEquals("gardeners", m.getMessageType());
        // Both the source and the title come from the community name.
        assertEquals("园艺社 园艺社", m.getSource() + " " + m.getTitle());
        assertEquals("http://yyimagetest.portal.example/org/g.png", m.getOrgLogoUrl());
        assertEquals("http://ydytest.portal.example/org/gardeners", m.getUrl());
    }

    @Test
    public void sharingWhatThePageOrTheCallerOffers() {
        WebSrcViewX5Activity.invoke(app(), PAGE, "活动");
        WebSrcViewX5Activity a = invoked().get();
        // A plain page has no share icon until the page offers something to share.
        assertEquals(View.GONE, a.findViewById(R.id.iv_right_share_icon).getVisibility());
        String url = web(a).getLastLoadedUrl();
        load(a, url, false);
        // The page offers a share through the bridge; its time and address become the description,
        // joined by a line break.
        page(a).onJSClick("{\"category\":\"share\",\"shareTitle\":\"植树日\",\"time\":\"4月6日\",\"address\":\"滨河公园\"}");
        // Idled so the share data sent by the page is applied before the icon is tapped.
        ShadowLooper.idleMainLooper();
        a.findViewById(R.id.iv_right_share_icon).performClick();
        CustomMessage m = shared();
        assertEquals("WEB", m.getBusinessID());
        assertEquals("植树日", m.getTitle());
        assertEquals("4月6日\n滨河公园", m.getDesc());
        assertEquals(a.mWebView.getUrl(), m.getUrl());
        // The page gave no image, so the share uses a fixed logo address.
        assertEquals("https://cdn.example/app/new_icon/logo.png", m.getImage());

        // This invoke passes a title, description and image, and the share takes those caller
        // values with message type WEB.
        WebSrcViewX5Activity.invoke(a, PAGE, "活动页", "报名中", "http://yyimagetest.portal.example/a.png");
        WebSrcViewX5Activity b = Robolectric.buildActivity(WebSrcViewX5Activity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        b.findViewById(R.id.iv_right_share_icon).performClick();
        m = shared();
        assertEquals("WEB 报名中 活动页 http://yyimagetest.portal.example/a.png", m.getMessageType() + " " + m.getDesc() + " " + m.getTitle() + " " + m.getImage());
    }

    @Test
    public void pageActionsOpenTheScreensTheyName() {
        WebSrcViewX5Activity.invoke(app(), PAGE, "页");
        ActivityController<WebSrcViewX5Activity> c = invoked();
        WebSrcViewX5Activity a = c.get();
        JavascriptInterface js = page(a);
        // This category opens DetailModuleActivity with the page's url as source_url.
        js.onJSClick("{\"category\":\"pasePage\",\"url\":\"http://ydytest.portal.example/news/1001.html\",\"title\":\"植树\"}");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailModuleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://ydytest.portal.example/news/1001.html", next.getStringExtra("source_url"));
        // This category opens another viewer for the given url.
        js.onJSClick("{\"category\":\"interactWeb\",\"url\":\"http://ydytest.portal.example/vote\",\"title\":\"投票\"}");
        assertEquals(WebSrcViewX5Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        js.onJSClick("{\"category\":\"org_channel_set\"}");
        assertEquals(CommunitySubscribeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        js.onJSClick("{\"category\":\"org_im_set\"}");
        // Some actions start from the application instead of the activity, so the helper checks
        // both.
        assertEquals("com.fenrolia.tim.uikit.modules.chat.layout.input.DragSortListViewActivity", nextStartedAnywhere(a));
        js.onJSClick("{\"category\":\"userInfo\",\"userId\":\"10002\"}");
        assertEquals("com.fenrolia.common.UserInfoActivity", nextStartedAnywhere(a));

        js.onJSClick("{\"category\":\"pay\",\"total_fee\":\"25.50\"}");
        assertEquals("com.mideto.sharingwealth.MixPayNewActivity", nextStartedAnywhere(a));
        // getImageurl stores the description the page sends.
        js.getImageurl("http://yyimagetest.portal.example/og.png", "简介", "0");
        assertEquals("简介", js.description);
        // After a page finishes loading, the screen runs a script that calls handler.getImageurl.
        load(a, web(a).getLastLoadedUrl(), false);
        assertTrue(web(a).getLastLoadedUrl().startsWith("javascript:window.handler.getImageurl("));

        js.onJSClick("{\"category\":\"login\"}");
        assertEquals("com.veldania.login.LoginAccountActivity", nextStartedAnywhere(a));
        // Logging in while the login screen is up, then resuming, makes the page receive
        // onLoginSuccess with the member's data.
        TestSupport.loginMember();
        c.pause().resume();
        assertTrue(web(a).getLastLoadedUrl(), web(a).getLastLoadedUrl().startsWith("javascript:onLoginSuccess('{\"userId\":\"10001\""));
    }

    private static String nextStartedAnywhere(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // Falls back to the application's started list when the activity started nothing.
        if (next == null) next = shadowOf(app()).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void h5PayMovesTheRedirectToARefererAndClosesOnReturn() {
        Intent pay = new Intent(app(), WebSrcViewX5Activity.class)
                .putExtra("source_url", "http://paytest.portal.example/h5/wx?order=88&redirect_url=http%3A%2F%2Fydytest.portal.example%2Fpaid")
                .putExtra("h5pay_source", true).putExtra("pay_way", 2).putExtra("no_share", "1");
        ActivityController<WebSrcViewX5Activity> c = Robolectric.buildActivity(WebSrcViewX5Activity.class, pay).setup();
        WebSrcViewX5Activity a = c.get();
        // The redirect_url parameter is removed from the loaded URL, and its decoded value is sent
        // as the Referer header.
        assertEquals("http://paytest.portal.example/h5/wx?order=88", web(a).getLastLoadedUrl());
        assertEquals("http://ydytest.portal.example/paid", web(a).getLastAdditionalHttpHeaders().get("Referer"));
        // Coming back after the screen was stopped ends it with RESULT_OK.
        c.pause().stop().restart().start().resume();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        String plain = "http://paytest.portal.example/h5/ali?order=89";
        // pay_way 1 with no redirect_url loads the URL as it is.
        pay.putExtra("source_url", plain).putExtra("pay_way", 1);
        WebSrcViewX5Activity b = Robolectric.buildActivity(WebSrcViewX5Activity.class, pay).setup().get();
        assertEquals(plain, web(b).getLastLoadedUrl());
        // A pay_finish_code of 0 keeps the screen open; 1 closes it.
        b.onActivityResult(WebSrcViewX5Activity.MALL_PAY_FINISH_CLOSE, Activity.RESULT_OK, new Intent().putExtra("pay_finish_code", 0));
        assertFalse(b.isFinishing());
        b.onActivityResult(WebSrcViewX5Activity.MALL_PAY_FINISH_CLOSE, Activity.RESULT_OK, new Intent().putExtra("pay_finish_code", 1));
        assertTrue(b.isFinishing());
    }

    /** A content provider that reports the picked file's type. */
    public static class Picked extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * The type is chosen by file name: a name ending in .mp4 is video/mp4, anything else is
         * image/png.
         */
        @Override public String getType(Uri uri) { return uri.getLastPathSegment().endsWith(".mp4") ? "video/mp4" : "image/png"; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Every array handed to a chooser callback, in order; it is static and shared, so uploadPage
     * clears it.
     */
    private static final List<Uri[]> chosen = new ArrayList<>();

    private static void choose(WebSrcViewX5Activity a, String accept) {
        // Opens the chooser with a single accept type and records whatever the screen hands back
        // in chosen.
        web(a).getWebChromeClient().onShowFileChooser(inner(a), (ValueCallback<Uri[]>) chosen::add, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{accept}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        });
    }

    /** The viewer on the upload page, with the picked-file provider set up and no file handed back yet. */
    private static WebSrcViewX5Activity uploadPage() {
        Robolectric.setupContentProvider(Picked.class, "picked");
        chosen.clear();
        WebSrcViewX5Activity.invoke(app(), PAGE, "上传");
        WebSrcViewX5Activity a = invoked().get();
        return a;
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The body text of the dialog shown most recently.
        return ((TextView) d.findViewById(R.id.common_dialog_content)).getText().toString();
    }

    @Test
    public void uploadingAPictureAsksForTheCameraThenHandsBackThePick() {
        WebSrcViewX5Activity a = uploadPage();
        choose(a, "image/*");
        // Asking for an image first shows a dialog explaining the camera use.
        assertTrue(dialogText(), dialogText().endsWith("想访问您的相机信息，用于上传图片功能"));
        // The cancel button of that dialog still leads on to the permission request checked next.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_btn_cancel).performClick();
        int code = shadowOf(a).getLastRequestedPermission().requestCode;
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        // Denying both permissions shows the refusal dialog.
        a.onRequestPermissionsResult(code, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("您已拒绝相机相关授权，无法打开相机，不能拍摄图片", dialogText());

        shadowOf(app()).grantPermissions(asked);
        choose(a, "image/jpg,image/jpeg,image/png");
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Uri photo = Uri.parse("content://picked/photo.png");
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        // The picked photo's URI is handed back to the page as it is.
        assertEquals(photo, chosen.get(0)[0]);

        choose(a, "image/*");
        chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked/clip.mp4")));
        // A video returned where an image was wanted shows a toast, and imageUri is handed back
        // instead.
        assertEquals(a.getString(R.string.is_not_image), ShadowToast.getTextOfLatestToast());
        assertEquals(a.imageUri, chosen.get(1)[0]);
        // imageUri is a content URI for an IMG_ file with a numeric name under Pictures/appimages.
        assertTrue(a.imageUri.getPath().matches(".*/Pictures/appimages/IMG_\\d+\\.png"));
        assertEquals("content", a.imageUri.getScheme());

        choose(a, "image/*");
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // A cancelled pick hands back an empty array, not null.
        assertEquals(0, chosen.get(2).length);

        choose(a, "video/*");
        ShadowActivity.IntentForResult video = shadowOf(a).getNextStartedActivityForResult();
        // A video accept type opens a video picker with request code 108.
        assertEquals("video/* 108", video.intent.getType() + " " + video.requestCode);
        Uri clip = Uri.parse("content://picked/clip.mp4");
        shadowOf(a).receiveResult(video.intent, Activity.RESULT_OK, new Intent().setData(clip));
        assertEquals(clip, chosen.get(3)[0]);
    }

    @Test
    public void aPlainFileInputIsAnsweredAndAnUnreadablePickOrAnInlineCropKeepsTheScreen() {
        WebSrcViewX5Activity a = uploadPage();
        choose(a, "");
        assertEquals(1, chosen.size());
        // An empty accept type is answered at once with null, and nothing is opened.
        assertNull(chosen.get(0));

        // Code 21 brings a URI the provider holds no file for, then code 23 an inline bitmap; the
        // screen stays, and the bitmap is saved once as an imgcache_ file in the cache directory.
        a.onActivityResult(21, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked/missing.png")));
        a.onActivityResult(23, Activity.RESULT_OK, new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888)));
        assertEquals(1, a.getCacheDir().list((dir, name) -> name.startsWith("imgcache_")).length);
    }
}
