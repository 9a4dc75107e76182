/*
 * Robolectric tests drive the community home screen against the backend. They cover the header
 * from ZsorgCli/indexhead, the nav row, the IM group strip from Interface/txyChatList, the live
 * badge, the tabs from Interface/getnavmenu, and the popup menu's share, shortcut, manage and
 * leave actions. home() opens a community and returns only after txyChatList has been asked again
 * and the name is shown. Header fields can then be read at once, while the nav row, groups, live
 * badge and tabs still need waitFor. Menu entries are picked by their visible name through menu(),
 * and started screens are checked through next() or nextScreen().
 */
package com.veldania.fenrolia.activity;

import static com.veldania.fenrolia.activity.CommunityTesting.*;
import static org.junit.Assert.*;
import static testsupport.TestSupport.latestToast;
import static testsupport.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutManager;
import android.view.View;
import android.widget.ImageView;

import com.tencent.liteav.liveroom.TUILiveRoom;
import com.veldania.common.view.WebSrcViewX5Activity;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.dialog.ShareCommunityDialog;
import com.veldania.fenrolia.fragment.CommunityCourseFragment;
import com.veldania.fenrolia.fragment.CommunityShopFragment;
import com.veldania.fenrolia.fragment.CommunitySquareFragment;
import com.veldania.fenrolia.fragment.CommunityWebFragment;

import io.dcloud.feature.sdk.DCUniMPSDK;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppConfig;
import app.util.AppConstants;
import app.core2.AppPreferences;
import backend.StandInBackend;

/** The community home screen. */
@RunWith(RobolectricTestRunner.class)
public class CommunityHomeActivityTest {
    /**
     * A new backend is made per test in setUp. Tests read its recorded requests and params.
     */
    StandInBackend backend;

    @Before
    public void setUp() {
        backend = fresh();
    }

    /** Opens the home of a community and waits until its header and group strip have answered. */
    private CommunityHomeActivity home(String alias) {
        // Counting txyChatList first keeps an answer left by an earlier home in the same test from
        // ending the wait.
        int asked = backend.requests("Interface/txyChatList").size();
        CommunityHomeActivity home = open(CommunityHomeActivity.class, "org_alias", alias);
        // The home counts as ready only when both the group list was asked for and the header name
        // is non-empty.
        waitFor(() -> backend.requests("Interface/txyChatList").size() > asked && !str(home.tvCommunitName).isEmpty());
        pass(100);
        return home;
    }

    /**
     * Opens the share icon's popup, then clicks each entry whose name equals action through the
     * list's item click. An unknown name clicks nothing.
     */
    private static void menu(CommunityHomeActivity home, String action) {
        home.ivCommunityHomeShare.performClick();
        for (int i = 0; i < home.menuIcon.mActions.size(); i++) {
            if (home.menuIcon.mActions.get(i).getActionName().equals(action)) home.menuIcon.mMenuList.performItemClick(null, i, i);
        }
        pass(10);
    }

    private static ShareCommunityDialog shareDialog(CommunityHomeActivity home) {
        // Only a dialog still added counts, so dismissed ones left in the fragment list are
        // skipped. get() throws when none is showing.
        return (ShareCommunityDialog) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShareCommunityDialog && f.isAdded()).findFirst().get();
    }

    @Test
    public void homeShowsTheCommunityWithItsNavGroupsLiveAndTabs() {
        // zsdemo shows one tag, hides the second tag and puts its intro on a single line.
        CommunityHomeActivity home = home("zsdemo");
        assertEquals("创业者联盟", str(home.tvCommunitName));
        assertEquals("行业", str(home.tvCommunitType));
        assertEquals(View.GONE, home.tvCommunitTypeSecond.getVisibility());
        assertFalse(str(home.tvCommunitContent).contains("\n"));
        // The arrow toggles the intro between six lines and two.
        home.ivCommunityArrow.performClick();
        assertEquals(6, home.tvCommunitContent.getMaxLines());
        home.ivCommunityArrow.performClick();
        assertEquals(2, home.tvCommunitContent.getMaxLines());
        assertTrue(home.isManager);
        assertEquals(View.VISIBLE, home.tvCommunityCreateGroup.getVisibility());
        // Opening a home stores the alias and the name in these AppConfig fields for screens
        // opened from it.
        assertEquals("zsdemo", AppConfig.lastRecordPath);
        assertEquals("创业者联盟", AppConfig.lastVideoPath);
        waitFor(() -> home.mHorListAdapter.getItemCount() == 8);
        waitFor(() -> home.groupListAdapter.getItemCount() == 4);
        waitFor(() -> home.linCommunityLive.getVisibility() == View.VISIBLE);
        waitFor(() -> home.tittles.size() == 4);
        // No join request is sent for this community.
        assertTrue(backend.requests("ZsorgCli/joinvip").isEmpty());
        // indexhead carries the signed-in user as uname.
        assertEquals("13800000001", backend.last("ZsorgCli/indexhead").params.get("uname"));

        int asked = backend.requests("ZsorgCli/indexhead").size();
        // autoRefresh starts the pull-refresh, and a second later the header must have been asked
        // for again.
        home.refreshLayoutHomeCommunity.autoRefresh();
        pass(1000);
        waitFor(() -> backend.requests("ZsorgCli/indexhead").size() > asked && backend.last("live.community.info.groovy") != null);
        // The back icon finishes the home.
        home.ivCommunityHomeBack.performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void headerFollowsRoleTagsAndIntroAndUnknownCommunitiesShowNothing() {
        // qyclub as a plain member: no create-group button, only the second tag, no intro, and a
        // menu without management.
        CommunityHomeActivity member = home("qyclub");
        assertFalse(member.isManager);
        assertEquals(View.GONE, member.tvCommunityCreateGroup.getVisibility());
        assertEquals("精选", str(member.tvCommunitTypeSecond));
        assertEquals(View.GONE, member.tvCommunitType.getVisibility());
        assertEquals(View.GONE, member.tvCommunitContent.getVisibility());
        member.ivCommunityHomeShare.performClick();
        List<String> actions = new ArrayList<>();
        member.menuIcon.mActions.forEach(a -> actions.add(a.getActionName()));
        assertEquals(List.of("分享社群", "快捷方式", "退出社群"), actions);
        member.finish();

        // An unknown alias leaves the header empty, and destroying the home clears lastRecordPath
        // to an empty string.
        CommunityHomeActivity unknown = open(CommunityHomeActivity.class, "org_alias", "nosuch");
        waitFor(() -> backend.last("ZsorgCli/indexhead").params.get("org_alias").equals("nosuch"));
        pass(300);
        assertEquals("", str(unknown.tvCommunitName));
        unknown.onDestroy();
        assertEquals("", AppConfig.lastRecordPath);

        // A url extra makes the home open that web page at once, passing the url as PAGE_URL.
        open(CommunityHomeActivity.class, "org_alias", "hy01", "url", "http://ydytest.portal.example/h5/org", "title", "g1");
        Intent web = next();
        assertEquals("http://ydytest.portal.example/h5/org", web.getStringExtra(WebSrcViewX5Activity.PAGE_URL));
    }

    @Test
    public void navRowOpensTheGalleryVideosLivesPagesAndMiniPrograms() {
        CommunityHomeActivity home = home("zsdemo");
        waitFor(() -> home.mHorListAdapter.getItemCount() == 8);
        // The eight nav items are tapped in order. A null entry means the tap started no screen,
        // and the two nulls match the two mini programs opened below.
        String[] screens = {"CommunityGalleryActivity", null, "ShortVideoActivity", "LiveRoomListActivity", null, "WebSrcViewX5Activity",
                "WebSrcViewX5Activity", "CommunitySquareActivity"};
        int opened = DCUniMPSDK.getInstance().getOpenedUniMPs().size();
        for (int i = 0; i < screens.length; i++) {
            tap(home.recyclerViewHorizontal, i);
            Intent started = next();
            // The short class name is cut to the part after its last dot.
            assertEquals(screens[i], started == null ? null : started.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
            // The gallery gets the manager flag, and item 6 gets the community name as orgName.
            if (i == 0) assertTrue(started.getBooleanExtra("isManager", false));
            if (i == 6) assertEquals("创业者联盟", started.getStringExtra("orgName"));
        }
        List<DCUniMPSDK.OpenedUniMP> minis = DCUniMPSDK.getInstance().getOpenedUniMPs();
        // Mini programs are counted from the number already open, and each gets the alias as
        // orgId.
        assertEquals(opened + 2, minis.size());
        assertEquals("zsdemo", minis.get(opened).getConfiguration().arguments.optString("orgId"));
        assertEquals("YOUR_UNIAPP_ID_2", minis.get(opened + 1).getAppid());
        assertEquals("zsdemo", minis.get(opened + 1).getConfiguration().arguments.optString("orgId"));
    }

    @Test
    public void aPageNavTappedBeforeTheProfileArrivesOpensThePageOfTheCommunity() {
        CommunityHomeActivity home = home("zsdemo");
        waitFor(() -> home.mHorListAdapter.getItemCount() == 8);
        // Clearing the profile acts as a tap made before indexhead answered. The page must then be
        // built from the alias alone.
        home.mCommunityBean = null;
        tap(home.recyclerViewHorizontal, 6);
        Intent web = next();
        assertEquals(WebSrcViewX5Activity.class.getName(), web.getComponent().getClassName());
        assertEquals("zsdemo", web.getStringExtra("org_alias"));
    }

    @Test
    public void tabsFollowTheMenuAndAreRebuiltOnlyOnceAfterManaging() {
        CommunityHomeActivity home = home("zsdemo");
        waitFor(() -> home.fragments.size() == 4);
        // Tab titles keep their trailing space, and the fragment types follow the menu's order.
        assertEquals(List.of("课程 ", "商城 ", "广场 ", "动态 "), home.tittles);
        assertTrue(home.fragments.get(0) instanceof CommunityCourseFragment);
        assertTrue(home.fragments.get(1) instanceof CommunityShopFragment);
        assertTrue(home.fragments.get(2) instanceof CommunitySquareFragment);
        assertTrue(home.fragments.get(3) instanceof CommunityWebFragment);
        CommunityCourseFragment course = (CommunityCourseFragment) home.fragments.get(0);
        // The course tab receives the alias and image from the menu.
        assertEquals("zsdemo", course.homeBall.getOrg_alias());
        assertEquals("IMAGE", course.homeBall.getImage());
        assertEquals(0, home.rankvpHome.getCurrentItem());

        menu(home, "管理设置");
        // Manage settings opens the videoSet page for this alias.
        assertTrue(next().getStringExtra(WebSrcViewX5Activity.PAGE_URL).endsWith("VideoCheckApi/videoSet?pfAppName=fenrolia&org_alias=zsdemo"));
        int asked = backend.requests("Interface/getnavmenu").size();
        // The first resume after managing reloads the menu once, and the second resume must not
        // ask for it again.
        home.onResume();
        waitFor(() -> backend.requests("Interface/getnavmenu").size() == asked + 1);
        home.onResume();
        pass(300);
        assertEquals(asked + 1, backend.requests("Interface/getnavmenu").size());

        // hy01 has no tabs, so the indicator, the IM area, the pager and the live badge all stay
        // hidden.
        CommunityHomeActivity none = home("hy01");
        waitFor(() -> none.indicatorHome.getVisibility() == View.GONE && none.community_im_ll.getVisibility() == View.GONE);
        assertEquals(View.GONE, none.rankvpHome.getVisibility());
        assertEquals(View.GONE, none.linCommunityLive.getVisibility());
    }

    @Test
    public void groupStripOpensChatsGroupInfoTheFullListAndGroupCreation() {
        CommunityHomeActivity home = home("zsdemo");
        waitFor(() -> home.groupListAdapter.getItemCount() == 4);
        // Row 0 opens a chat and row 1 opens group information.
        tap(home.recyclerViewCommunityGroup, 0);
        waitFor(() -> "ChatActivity".equals(nextScreen()));
        tap(home.recyclerViewCommunityGroup, 1);
        waitFor(() -> "GroupInfomationActivity".equals(nextScreen()));
        // Row 3's more link opens the full list for this alias.
        row(home.recyclerViewCommunityGroup, 3).findViewById(R.id.linMoreGroup).performClick();
        assertEquals("zsdemo", next().getStringExtra("org_alias"));

        home.tvCommunityCreateGroup.performClick();
        assertEquals("CreateIMGroupActivity", nextScreen());
        int asked = backend.requests("Interface/txyChatList").size();
        // Calling the static onCreated callback, as the create screen does, reloads the group list
        // exactly once.
        com.activity.CreateIMGroupActivity.onCreated.callBack("g9");
        waitFor(() -> backend.requests("Interface/txyChatList").size() == asked + 1);

        // qyclub's single group uses the one-group card layout with its own count text.
        CommunityHomeActivity one = home("qyclub");
        waitFor(() -> one.groupListAdapter.getItemCount() == 1);
        View card = row(one.recyclerViewCommunityGroup, 0);
        assertEquals(View.VISIBLE, card.findViewById(R.id.linCommuntiGroupOne).getVisibility());
        assertEquals("4/200", text(card, R.id.tvCommunityGroupCountOne));
    }

    @Test
    public void liveBadgeEntersTheOneRoomOrListsSeveralAndLogsInAgainAfterATimeout() {
        // As MainActivity and the IM login leave them: the member's id and IM sign.
        AppConstants.lastState = "10001";
        AppPreferences.getInstance().putString("KEY_USER_SIG", "sig-10001");
        CommunityHomeActivity home = home("zsdemo");
        waitFor(() -> home.linCommunityLive.getVisibility() == View.VISIBLE);
        // With one live room the tap enters it directly, storing KEY_ROOM_USERID 10002 and
        // entering room 8001.
        home.relaoyoutLive.performClick();
        pass(10);
        assertEquals("10002", AppPreferences.getInstance().getString("KEY_ROOM_USERID"));
        assertEquals(8001, TUILiveRoom.sharedInstance(home).getRoomId());

        // A timed-out entry logs in again, then enters again; a failed login shows its error.
        new RoomEnterListener(home, 8002, 502, "", "张三", "").onRoomEnter(-100, "timeout");
        // After the timeout toast the login runs again and enters room 8002.
        assertEquals("登陆超时", latestToast());
        pass(10);
        assertEquals(8002, TUILiveRoom.sharedInstance(home).getRoomId());
        // With no user id the login fails with its own error, and the room stays 8002.
        AppConstants.lastState = null;
        new RoomEnterListener(home, 8003, 503, "", "张三", "").onRoomEnter(-100, "timeout");
        pass(10);
        assertEquals("invalid userID", latestToast());
        assertEquals(8002, TUILiveRoom.sharedInstance(home).getRoomId());

        // With several rooms the tap opens a list for this alias instead of entering one.
        CommunityHomeActivity several = home("qyclub");
        waitFor(() -> several.linCommunityLive.getVisibility() == View.VISIBLE);
        several.relaoyoutLive.performClick();
        assertEquals("qyclub", next().getStringExtra("org_alias"));
    }

    @Test
    public void menuPinsAShortcutAfterPermissionAndLeavesTheCommunity() {
        CommunityHomeActivity home = home("zsdemo");
        // The shortcut first asks for two permissions. Granting them and replaying the result pins
        // a shortcut labelled with the community name.
        menu(home, "快捷方式");
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(() -> String.valueOf(latestToast()).startsWith("已尝试添加到桌面"));
        assertEquals("创业者联盟", home.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getShortLabel());

        // hy01 confirms leaving and exitOrg is sent for it, but the home stays open.
        CommunityHomeActivity stranger = home("hy01");
        menu(stranger, "退出社群");
        stranger.mPayDialog.findViewById(R.id.dialog_confirm).performClick();
        waitFor(() -> backend.last("ShangmaiApi/exitOrg") != null);
        assertEquals("hy01", backend.last("ShangmaiApi/exitOrg").params.get("org_alias"));
        pass(300);
        assertFalse(stranger.isFinishing());

        // Cancel only closes the dialog. Confirming then sends exitOrg with userId 10001 and
        // finishes the home.
        CommunityHomeActivity member = home("qyclub");
        menu(member, "退出社群");
        member.mPayDialog.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(member.mPayDialog.isShowing());
        menu(member, "退出社群");
        member.mPayDialog.findViewById(R.id.dialog_confirm).performClick();
        waitFor(member::isFinishing);
        assertEquals("退出成功", latestToast());
        assertEquals("10001", backend.last("ShangmaiApi/exitOrg").params.get("userId"));
    }

    @Test
    public void shareDialogShowsTheCardAndSharesCopiesOrSendsIt() {
        // The share card shows the name, the description, the tag and a code image.
        CommunityHomeActivity home = home("zsdemo");
        menu(home, "分享社群");
        pass(10);
        ShareCommunityDialog dialog = shareDialog(home);
        View card = dialog.getView();
        assertEquals("创业者联盟", text(card, R.id.tvShareCommunityTitle));
        assertEquals("一起创业", text(card, R.id.tvShareCommunityDes));
        assertEquals("行业", text(card, R.id.tvShareTag));
        assertNotNull(((ImageView) card.findViewById(R.id.ivShareCommunityCode)).getDrawable());

        // Copying puts an invite link on the clipboard with the invite code, the inviting user and
        // the alias, then dismisses the dialog.
        card.findViewById(R.id.linCopayLink).performClick();
        pass(10);
        assertEquals("复制成功", latestToast());
        String link = ((ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.startsWith("http://ydytest.portal.example/GfH5/register?inviteCode=A10001&"));
        assertTrue(link, link.contains("&invited_userid=10001&") && link.endsWith("&alias=zsdemo&ext="));
        assertFalse(dialog.isAdded());

        // Both Wechat actions fail with the install-Wechat message.
        for (int action : new int[]{R.id.linWechat, R.id.linWechatCircle}) {
            menu(home, "分享社群");
            pass(10);
            shareDialog(home).getView().findViewById(action).performClick();
            pass(10);
            assertEquals("请安装微信APP", latestToast());
        }
        menu(home, "分享社群");
        pass(10);
        // Sharing to a friend opens IMShareActivity.
        shareDialog(home).getView().findViewById(R.id.linWechatFriend).performClick();
        assertEquals("IMShareActivity", nextScreen());
        menu(home, "分享社群");
        pass(10);
        shareDialog(home).getView().findViewById(R.id.linSavePic).performClick();
        waitFor(() -> "图片已经存到相册".equals(latestToast()));

        // With lastRecordPath cleared the dialog shows no code image, and tapping its outer layout
        // dismisses it.
        AppConfig.lastRecordPath = "";
        menu(home, "分享社群");
        pass(10);
        ShareCommunityDialog noCode = shareDialog(home);
        assertNull(((ImageView) noCode.getView().findViewById(R.id.ivShareCommunityCode)).getDrawable());
        noCode.getView().findViewById(R.id.relayoutShareCommunity).performClick();
        pass(10);
        assertFalse(noCode.isAdded());
    }

}
