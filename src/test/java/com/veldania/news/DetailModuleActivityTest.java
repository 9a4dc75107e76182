/*
 * Robolectric tests for DetailModuleActivity: open() calls invoke from a plain launcher activity,
 * takes the intent it started and builds the article screen from it. Each test then inspects the
 * screen's WebView through its shadow, reading the HTML loaded with a base URL and any URL loaded
 * later. Tests call the WebViewClient directly to act out a page finishing or a link tap. Requests
 * are read back from TestSupport.backend() by endpoint. setUp logs a member in, so the token and
 * guest id expected in the page must match that member.
 */
package com.veldania.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrolia.share.IMShareActivity;
import com.fenrolia.tim.yun.helper.CustomMessage;
import com.veldania.common.R;
import com.veldania.common.view.WebSrcViewX5Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import backend.StandInBackend;
import testsupport.TestSupport;
import ui.notice.DialogHelper;

/** An article from its template, link taps and sharing. */
@RunWith(RobolectricTestRunner.class)
public class DetailModuleActivityTest {
    private static final String ARTICLE = "http://ydytest.portal.example/news/1001.html";
    private Activity from;

    @Before
    public void setUp() {
        // Forgetting app singletons comes before the backend and the login, so no user or client
        // from an earlier test is reused.
        TestSupport.forgetAppSingletons();
        TestSupport.backend();
        TestSupport.loginMember();
        // The launcher's shadow records the intent that invoke starts, and open() reads it from
        // there.
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private DetailModuleActivity open(String url) {
        // The channel title, description and image passed here come back in the share message
        // checked in sharingAnArticle.
        DetailModuleActivity.invoke(from, url, "社区新闻", "植树活动报名", "http://yyimagetest.portal.example/news/1001.jpg");
        // getNextStartedActivity removes the intent it returns, so each open() consumes exactly
        // the one intent its invoke started.
        return Robolectric.buildActivity(DetailModuleActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static ShadowWebView web(DetailModuleActivity a) {
        // The cast assumes the wrapper's getView returns a platform WebView, which Robolectric can
        // shadow.
        return shadowOf((WebView) a.mWebView.getView());
    }

    private static String started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next.getComponent().getClassName() + " " + next.getStringExtra("source_url") + next.getStringExtra("goodsId");
    }

    @Test
    public void anArticleIsRenderedFromItsTemplateData() {
        DetailModuleActivity a = open(ARTICLE);
        assertSame(DialogHelper.loadingDialog, ShadowDialog.getLatestDialog());
        // The page is loaded only after the backend answers, off the test thread, so the test
        // polls for it.
        TestSupport.waitFor(() -> web(a).getLastLoadDataWithBaseURL() != null);
        StandInBackend.Received sent = TestSupport.backend().last("Interface/newsDetail");
        assertEquals(ARTICLE, sent.params.get("url"));
        assertEquals("POST", sent.method);
        ShadowWebView.LoadDataWithBaseURL page = web(a).getLastLoadDataWithBaseURL();
        // The base URL is the local template folder under the files dir, with a fragment holding
        // the encoded article URL followed by the member's token and the app name.
        assertEquals("file://" + a.getFilesDir() + "/template/news/v2/#"
                + Uri.encode(ARTICLE + "&token=token-10001&appName=com.veldania.fenrolia"), page.baseUrl);
        assertTrue(page.data, page.data.contains("<h1>滨河公园春季植树活动</h1>"));
        assertTrue(page.data, page.data.contains("欢迎报名。</p>") && page.data.contains("阅读数 "));
        assertTrue(page.data, page.data.contains("\"jlArticle_id\":\"1001\"") && page.data.contains("\"jlGuest_id\":\"10001\""));
        // The loading dialog is dismissed once the page data has been loaded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Robolectric runs no page scripts, so onPageFinished is called by hand. It loads a status
        // event at once and getNewsInfo afterwards, which is why the second call is awaited.
        web(a).getWebViewClient().onPageFinished((WebView) a.mWebView.getView(), page.baseUrl);
        assertTrue(web(a).getLastLoadedUrl().startsWith("javascript:handlerStatusEvent({\"appname\":"));
        TestSupport.waitFor(() -> "javascript:getNewsInfo()".equals(web(a).getLastLoadedUrl()));
    }

    @Test
    public void anArticleWithoutBodyOpensItsPageAndAMissingOneStopsLoading() {
        DetailModuleActivity a = open("http://ydytest.portal.example/news/1002.html");
        // Article 1002 comes back without a body, so the screen hands the URL to the web viewer
        // and finishes itself. Because goodsId is absent, the result ends in "null".
        TestSupport.waitFor(a::isFinishing);
        assertEquals(WebSrcViewX5Activity.class.getName() + " http://ydytest.portal.example/news/1002.htmlnull", started(a));

        DetailModuleActivity b = open("http://ydytest.portal.example/news/404.html");
        // The dialog is captured right away, so the wait watches this article's loading dialog and
        // not a later one.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !loading.isShowing());
        assertFalse(b.isFinishing());
    }

    @Test
    public void linkTapsOpenShopsOrTheWebViewer() {
        DetailModuleActivity a = open(ARTICLE);
        WebViewClient client = web(a).getWebViewClient();
        WebView view = (WebView) a.mWebView.getView();
        // A return of true means the client consumed the URL. This partner link opens
        // ShopDetailsActivity with goodsId 777 and no source_url.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://www.partner.example/?tag=partner&type=pdd&id=777"));
        assertEquals("com.veldania.fenrolia.activity.ShopDetailsActivity null777", started(a));
        // The showimage link is consumed without starting any screen.
        assertTrue(client.shouldOverrideUrlLoading(view, "showimage://0"));
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        // A URL ending in #extractnone is passed to the web viewer, and the article screen
        // finishes.
        assertTrue(client.shouldOverrideUrlLoading(view, "http://ydytest.portal.example/news/source.html#extractnone"));
        assertEquals(WebSrcViewX5Activity.class.getName() + " http://ydytest.portal.example/news/source.htmlnull", started(a));
        assertTrue(a.isFinishing());
    }

    private static void share(DetailModuleActivity a, int option) {
        // The title bar's right group opens the share dialog. The main looper is idled so that the
        // dialog is showing before its option is looked up.
        a.findViewById(R.id.page_title_right_group).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    @Test
    public void sharingAnArticle() {
        DetailModuleActivity a = open(ARTICLE);
        TestSupport.waitFor(() -> web(a).getLastLoadDataWithBaseURL() != null);
        // Robolectric has no WeChat app installed, so the WeChat option only shows a toast.
        share(a, R.id.linWechat);
        assertEquals("请安装微信APP", TestSupport.latestToast());

        share(a, R.id.linWechatFriend);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) next = shadowOf(a).getNextStartedActivity();
        assertEquals(IMShareActivity.class.getName(), next.getComponent().getClassName());
        // The message travels as a Serializable under "CUSTOMMESSAGE". Its URL, title, description
        // and image are the ones given to invoke.
        CustomMessage m = (CustomMessage) next.getSerializableExtra("CUSTOMMESSAGE");
        assertEquals("WEB_INFO", m.getBusinessID());
        assertEquals(ARTICLE, m.getUrl());
        assertEquals("社区新闻", m.getTitle());
        assertEquals("植树活动报名", m.getDesc());
        assertEquals("http://yyimagetest.portal.example/news/1001.jpg", m.getImage());
    }
}
