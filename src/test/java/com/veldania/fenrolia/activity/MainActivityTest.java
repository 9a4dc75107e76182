/*
 * Drives MainActivity under Robolectric through tab switching, back handling and copying the
 * served profile onto the stored user. It also covers the location prompt, the area picker, the
 * start-up popup dialogs, IM launch intents, launch-time reports and the mall mini program. setUp
 * clears app singletons, uninitialises the IM SDK and resets LoginHelper's recorded calls and
 * click time, so each test starts signed out of IM. The launch helper waits for mUserBean, so a
 * profile reply from one test cannot land in the next. Popup replies are queued with answerPopups
 * before the screen asks for them.
 */
package com.veldania.fenrolia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenrolia.tim.LoginHelper;
import com.fenrolia.tim.yun.chat.ChatActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.V2TIMManager;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.module.User;
import com.veldania.common.view.WebSrcViewX5Activity;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.dialog.AppsStartDialog;
import com.veldania.fenrolia.module.AppStartModuleBean;

import app.util.AppConstants;
import app.emoji.ListItem;
import app.sdk.template.TemplateUtils;

import java.io.File;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInBackend;
import testsupport.TestSupport;

/** The main screen (closing a broadcast at the next start is in LiveRoomListActivityTest) and the start-up popups. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * One service path serves both the popup list and the seen-history record. Requests are told
     * apart by their action param: getPopList or setUserPopHis.
     */
    private static final String POPUPS = "eco/share/app.start.pop.groovy";
    /**
     * The same one-element array is used to grant the permission and to build a simulated
     * permission result.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};
    private StandInBackend backend;

    @Before
    public void setUp() {
        TestSupport.forgetAppSingletons();
        backend = TestSupport.backend();
        // The IM login user from an earlier test would otherwise remain, and the IM launch tests
        // assert on getLoginUser.
        V2TIMManager.getInstance().unInitSDK();
        LoginHelper.calls.clear();
        // This is reset here and again before the second launch in
        // anImLaunchWithoutUrlOpensTheChatOfItsType, so no click time from an earlier launch
        // carries over.
        LoginHelper.lastClickTime2 = 0;
    }

    /**
     * Waits until the screen has handled its profile reply: one still on its way when a test ends reaches its screen
     * during the next test, which may have granted location, and that screen then shows and records the popups too.
     */
    private static MainActivity launch(Intent intent) {
        // setup() runs create, start and resume. The screen's profile request is then in flight
        // until mUserBean is set.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> activity.mUserBean != null);
        return activity;
    }

    /** A field of the stored user as the store keeps it (the *_mine fields have no getters). */
    private static String field(User user, String name) {
        // Serialises the user with Gson and reads the named member. It returns null when the
        // member is absent, and its string form otherwise, e.g. area_mine gives 朝阳区.
        com.google.gson.JsonElement value = new Gson().toJsonTree(user).getAsJsonObject().get(name);
        return value == null ? null : value.getAsString();
    }

    private static void assertTab(MainActivity activity, int shown) {
        // The looper is idled so pending fragment transactions are applied before isHidden is
        // read. Exactly the shown index must be visible and every other fragment hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, activity.mCurrentIndex);
        for (int i = 0; i < activity.mHomeFragments.length; i++) {
            assertEquals("fragment " + i, i != shown, activity.mHomeFragments[i].isHidden());
        }
    }

    private static String started(Activity activity) {
        // getNextStartedActivity consumes the intent, so a second call returns the following
        // start, or null when none is left.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Answers the next popup list with no popups, for the tests whose subject is not the popups. */
    private void noPopups() {
        // Code 200 with an empty message and an empty popList.
        answerPopups("200", "");
    }

    private void answerPopups(String code, String msg) {
        JsonObject body = new JsonObject();
        // CODE and MSG are strings inside the body. envelope(200, ...) sets the reply's own
        // status, which is separate from CODE.
        body.addProperty("CODE", code);
        body.addProperty("MSG", msg);
        body.add("popList", new JsonArray());
        backend.answerNext(POPUPS, StandInBackend.envelope(200, body).toString());
    }

    private static Dialog latestDialog() {
        // The looper is idled first so that a dialog posted to the main thread has been shown
        // before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void eachTabShowsItsOwnPage() {
        TestSupport.loginMember();
        // Requests are counted before launch, so the wait below only passes on a new check. The
        // wallet count before the user tab works the same way.
        int checks = backend.requests("WebApi/checkVersion").size();
        MainActivity activity = launch(null);
        assertTab(activity, MainActivity.TAB_INDEX_HOME);
        // Each resume checks for a new version.
        TestSupport.waitFor(() -> backend.requests("WebApi/checkVersion").size() > checks);

        activity.radio_button_mall.performClick();
        assertTab(activity, MainActivity.TAB_INDEX_MALL);
        // The task button leads to TAB_INDEX_LOAN.
        activity.radio_button_task.performClick();
        assertTab(activity, MainActivity.TAB_INDEX_LOAN);
        int wallet = backend.requests("eco/user/wallet.groovy").size();
        // Opening the user tab triggers a wallet request.
        activity.radio_button_user.performClick();
        assertTab(activity, MainActivity.TAB_INDEX_USER);
        TestSupport.waitFor(() -> backend.requests("eco/user/wallet.groovy").size() > wallet);

        // An event for item 4 returns to the home tab.
        ListItem item = new ListItem();
        // A ListItem with index 4 posted on EventBus switches back to the home tab. The looper is
        // idled so a main-thread subscriber has run.
        item.setIndex(4);
        EventBus.getDefault().post(item);
        shadowOf(Looper.getMainLooper()).idle();
        assertTab(activity, MainActivity.TAB_INDEX_HOME);
    }

    @Test
    public void backGoesHomeThenExitsOnASecondPressWithinTwoSeconds() {
        TestSupport.loginMember();
        MainActivity activity = launch(null);
        // From the message tab, back first returns home without finishing. A second press on home
        // only shows the exit toast.
        activity.radio_button_message.performClick();
        activity.onBackPressed();
        assertTab(activity, MainActivity.TAB_INDEX_HOME);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertEquals("请再次按下返回键退出", TestSupport.latestToast());
        assertFalse(activity.isFinishing());
        // The window closes after 2000 ms: the next press only warns again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theServedProfileIsCopiedOntoTheMemberAndLocationIsAskedFor() {
        TestSupport.loginMember();
        MainActivity activity = launch(null);
        // Waiting for area_mine to be stored shows the profile has been copied. The profile
        // request carried the member's user name.
        TestSupport.waitFor(() -> "朝阳区".equals(field(SYUserManager.getInstance().getUser(), "area_mine")));
        assertEquals("13800000001", backend.last("eco/user/user.redis.info.groovy").params.get("userName"));
        User user = SYUserManager.getInstance().getUser();
        assertEquals("北京市", field(user, "province_mine"));
        assertEquals("北京市", field(user, "city_mine"));
        assertEquals("A10001", user.getInviteCode());
        assertEquals("1", user.userType());
        // The nickname reaches the mine fragment only after the looper runs on by 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("测试用户", ((TextView) activity.mineFragment.getView().findViewById(R.id.mine_nick_name)).getText().toString());

        // An area is set and location is not granted: the location prompt; refusing it shows the tip, then the popups are asked for.
        Dialog prompt = latestDialog();
        assertTrue(((TextView) prompt.findViewById(R.id.common_dialog_content)).getText().toString().contains("想使用您的定位权限"));
        // Cancelling still leads to a permission request for LOCATION, as the next assertion
        // checks.
        prompt.findViewById(R.id.common_dialog_btn_cancel).performClick();
        assertEquals(LOCATION.length, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        // The popup count and reply are set up before the denial is simulated, because the denial
        // leads on to the popup list request.
        int popups = backend.requests(POPUPS).size();
        noPopups();
        // The result is delivered with request code 1000 and PERMISSION_DENIED, and it opens the
        // refusal tip checked next.
        activity.onRequestPermissionsResult(1000, LOCATION, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(((TextView) latestDialog().findViewById(R.id.common_dialog_content)).getText().toString().startsWith("您已拒绝"));
        TestSupport.waitFor(() -> backend.requests(POPUPS).size() > popups);
        assertEquals("getPopList", backend.last(POPUPS).params.get("action"));
    }

    /** The picker's title bar: cancel, title, confirm. */
    private static ViewGroup pickerBar(Dialog picker) {
        // Walks content, then its first child, then that child's first child. Within the bar,
        // child 0 is cancel and child 2 is confirm.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void aMemberWithoutAreaPicksOneAndItIsBound() {
        // The home area's seeded member who has not chosen an area yet.
        SearchActivityTest.member("10052", "13800000052", "token-10052");
        MainActivity activity = launch(null);
        // The selector dialog appears for a member without an area. The province list holds two
        // entries.
        TestSupport.waitFor(() -> activity.selectorDialog != null && activity.selectorDialog.getView() != null);
        assertEquals(2, activity.provinces.size());
        // This button opens the picker, and the idle lets it show.
        activity.selectorDialog.getView().findViewById(R.id.butSelectorAddress).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Closing the picker with no area chosen: a toast, and the picker comes back.
        Dialog picker = ShadowDialog.getLatestDialog();
        // Cancelling with no area chosen brings a toast and a new picker instance that is showing.
        pickerBar(picker).getChildAt(0).performClick();
        Dialog again = latestDialog();
        assertEquals("请先选择地区", TestSupport.latestToast());
        assertTrue(again != picker && again.isShowing());

        // Confirming the area leads to a popup list request, so its reply is queued first.
        noPopups();
        // Confirming without scrolling stores the picker's current province and area and the code
        // 110101. The bind request sends their three ids as JSON.
        pickerBar(again).getChildAt(2).performClick();
        User user = SYUserManager.getInstance().getUser();
        assertEquals("北京市", field(user, "province_mine"));
        assertEquals("东城区", field(user, "area_mine"));
        assertEquals("110101", user.getLocationCode());
        // Matching this member's token keeps a request left over from an earlier test from
        // satisfying the wait.
        TestSupport.waitFor(() -> backend.last("eco/area.groovy") != null && "token-10052".equals(backend.last("eco/area.groovy").params.get("token")));
        StandInBackend.Received bind = backend.last("eco/area.groovy");
        assertEquals("setUserArea", bind.params.get("action"));
        assertEquals("{\"provinceId\":\"110000\",\"cityId\":\"110100\",\"areaId\":\"110101\"}", bind.params.get("areaInfo"));
        TestSupport.waitFor(() -> "getPopList".equals(backend.last(POPUPS).params.get("action")) && "token-10052".equals(backend.last(POPUPS).params.get("token")));
    }

    @Test
    public void startUpPopupsShowOneAfterAnotherAndOpenTheirTarget() {
        TestSupport.loginMember();
        // With location already granted, no prompt appears and the popup list is requested
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        MainActivity activity = launch(null);
        // Two popups are served. The first is shown and recorded as seen through setUserPopHis
        // with its popId.
        TestSupport.waitFor(() -> activity.startList.size() == 2);
        AppsStartDialog first = shownPopup(activity);
        assertEquals("pop1", first.mStartBean.getId());
        TestSupport.waitFor(() -> "pop1".equals(backend.last(POPUPS).params.get("popId")));
        assertEquals("setUserPopHis", backend.last(POPUPS).params.get("action"));

        // Closing the first popup shows the second. Its image opens goods g105 with showType 3 and
        // dismisses the popup.
        first.ivStartClose.performClick();
        AppsStartDialog second = shownPopup(activity);
        assertEquals("pop2", second.mStartBean.getId());
        TestSupport.waitFor(() -> "pop2".equals(backend.last(POPUPS).params.get("popId")));
        second.ivStartApp.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("g105", next.getStringExtra("goodsId"));
        assertEquals("3", next.getStringExtra("showType"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.isAdded());

        // Both were recorded as seen: the next start gets none. A code other than 200 shows its message.
        answerPopups("500", "活动已结束");
        launch(null);
        TestSupport.waitFor(() -> "活动已结束".equals(TestSupport.latestToast()));
    }

    /** Shows a popup of the given jump in the main screen and taps its image. */
    private static void tapPopup(MainActivity activity, String jumpType, String jumpUrlType, String value) {
        // The bean's id is built from jumpUrlType, e.g. p-3, so each popup differs. The index 3
        // given to the dialog must come back through the close callback when the image is tapped.
        AppStartModuleBean.StartBean bean = new AppStartModuleBean.StartBean();
        bean.id = "p-" + jumpUrlType;
        bean.imgUrl = "http://yyimagetest.portal.example/pop/x.png";
        bean.jumpType = jumpType;
        bean.jumpUrlType = jumpUrlType;
        bean.jumpUrlValue = value;
        // A one-element array lets the lambda write a result that the test can read afterwards.
        int[] closed = {-1};
        new AppsStartDialog(activity, 3, bean, index -> closed[0] = index).show(activity.getSupportFragmentManager());
        shownPopup(activity).ivStartApp.performClick();
        assertEquals(3, closed[0]);
    }

    @Test
    public void aPopupImageOpensWhatItsJumpNames() {
        // This member has a token but no third-party binding yet.
        SearchActivityTest.member("token-main-popups");
        MainActivity activity = launch(null);
        // Taobao goods before any binding: sign-in, authorisation and binding come first.
        tapPopup(activity, "1", "3", "g101");
        Intent goods = SearchActivityTest.next(activity);
        assertEquals(ShopDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("g101", goods.getStringExtra("goodsId"));
        assertEquals("1", goods.getStringExtra("showType"));
        assertEquals("token-main-popups", backend.last("eco/user/bind.third.relation.groovy").params.get("token"));
        // PDD goods before any binding: the PDD authorisation page.
        tapPopup(activity, "1", "4", "g103");
        assertEquals("https://mobile.yangkeduo.example/authorize.html?state=token-main-popups", SearchActivityTest.next(activity).getDataString());
        tapPopup(activity, "2", "1", "http://ydytest.portal.example/x");
        assertEquals(ShareBoardActivity.class.getName(), started(activity));
        tapPopup(activity, "1", "8", "org-3");
        assertEquals(CommunityHomeActivity.class.getName(), started(activity));
        tapPopup(activity, "1", "9", "");
        assertEquals(com.fenrolia.liveroom.ui.LiveRoomListActivity.class.getName(), started(activity));
    }

    private static AppsStartDialog shownPopup(MainActivity activity) {
        // Waits for an AppsStartDialog that is added and has a view. It then returns the last
        // added one in fragment-list order, which is the newest when several remain.
        TestSupport.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof AppsStartDialog && f.isAdded() && f.getView() != null) return true;
            }
            return false;
        });
        AppsStartDialog shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AppsStartDialog && f.isAdded()) shown = (AppsStartDialog) f;
        }
        return shown;
    }

    @Test
    public void anImLaunchOpensItsTargetOnceImIsSignedIn() {
        // With a signId set, the IM launch signs in as 10001 and then opens the url in
        // WebSrcViewX5Activity.
        TestSupport.loginMember().setSignId("sig-10001");
        Intent intent = new Intent().putExtra("type", "IM").putExtra("url", "http://ydytest.portal.example/notice/1");
        MainActivity activity = launch(intent);
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebSrcViewX5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://ydytest.portal.example/notice/1", next.getStringExtra(WebSrcViewX5Activity.PAGE_URL));
        assertEquals("10001", V2TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void anImLaunchWithoutUrlOpensTheChatOfItsType() {
        TestSupport.loginMember().setSignId("sig-10001");
        // chatType 1 with a senderId opens a one-to-one chat.
        MainActivity c2c = launch(new Intent().putExtra("type", "IM").putExtra("senderId", "10002").putExtra("nickName", "好友")
                .putExtra("chatType", 1));
        TestSupport.waitFor(() -> shadowOf(c2c).peekNextStartedActivity() != null);
        assertEquals(ChatActivity.class.getName(), started(c2c));

        // The SDK is uninitialised and the click time reset so the group launch signs in anew.
        // chatType 2 opens a group chat.
        V2TIMManager.getInstance().unInitSDK();
        LoginHelper.lastClickTime2 = 0;
        MainActivity group = launch(new Intent().putExtra("type", "IM").putExtra("senderId", "group-5").putExtra("chatType", 2));
        TestSupport.waitFor(() -> shadowOf(group).peekNextStartedActivity() != null);
        assertEquals(ChatActivity.class.getName(), started(group));
    }

    @Test
    public void launchReportsTheProfileUnpacksTheTemplateAndOpensTheCommunityAsked() {
        TestSupport.loginMember();
        // Reports are counted before launch. ORG_ALIAS opens CommunityHomeActivity straight away,
        // and AppConstants take the nickname and user id.
        int reports = backend.requests("WebApi/updUserInfo").size();
        MainActivity activity = launch(new Intent().putExtra("ORG_ALIAS", "org-3"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommunityHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("测试用户", AppConstants.tagPrefix);
        assertEquals("10001", AppConstants.lastState);
        // The report carries user_id and type 2. The template directory must then fill, and the
        // video cache folder and image loader must be set up.
        TestSupport.waitFor(() -> backend.requests("WebApi/updUserInfo").size() > reports);
        StandInBackend.Received report = backend.last("WebApi/updUserInfo");
        assertEquals("10001", report.params.get("user_id"));
        assertEquals("2", report.params.get("type"));
        File template = new File(TemplateUtils.getTemplatePath(activity));
        TestSupport.waitFor(() -> template.isDirectory() && template.list().length > 0);
        assertNotNull(com.fenrolia.shortvideo.TXCSDKService.getCacheFolder());
        assertTrue(com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited());
    }

    @Test
    public void theMallTabOpensTheMallMiniProgram() {
        TestSupport.loginMember();
        MainActivity activity = launch(null);
        activity.radio_button_mall.performClick();
        // The count is taken before the click, so the mall button must open exactly one more mini
        // program.
        int opened = io.dcloud.feature.sdk.DCUniMPSDK.getInstance().getOpenedUniMPs().size();
        View button = activity.mHomeFragments[MainActivity.TAB_INDEX_MALL].getView().findViewById(R.id.shop_mall_btn);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(opened + 1, io.dcloud.feature.sdk.DCUniMPSDK.getInstance().getOpenedUniMPs().size());
    }
}
