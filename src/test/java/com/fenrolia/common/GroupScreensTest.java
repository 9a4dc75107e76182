package com.fenrolia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrolia.tim.uikit.component.LineControllerView;
import com.fenrolia.tim.uikit.component.SelectionActivity;
import com.fenrolia.tim.uikit.modules.chat.base.ChatInfo;
import com.fenrolia.tim.uikit.modules.group.info.GroupInfoActivity;
import com.fenrolia.tim.uikit.modules.group.info.GroupInfoAdapter;
import com.fenrolia.tim.uikit.modules.group.info.GroupInfoFragment;
import com.fenrolia.tim.uikit.modules.group.info.GroupInfoLayout;
import com.fenrolia.tim.uikit.modules.group.member.GroupMemberInviteFragment;
import com.fenrolia.tim.yun.chat.ChatActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.imsdk.v2.V2TIMManager;
import com.veldania.base.TestScreenActivity;
import com.veldania.common.db.SYUserManager;
import com.veldania.im.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.common.RouteNavigator;
import testsupport.TestSupport;

/** Group info and joining, the member and muted-member grids, muting and lifting mutes, IM look-ups. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class GroupScreensTest {
    /**
     * Application whose shadow records started activities. next() and the tests read them from it.
     */
    private Application app;

    /**
     * Plain host activity, fully set up, passed as the context to the invoke methods that take an
     * opener.
     */
    private Activity opener;

    @Before
    public void setUp() {
        // Runs first so that the backend and IM member set up on the next lines start from cleared
        // app-wide state rather than state left by an earlier test.
        TestSupport.forgetAppSingletons();
        TestSupport.backend();
        TestSupport.imMember();
        app = RuntimeEnvironment.getApplication();
        // setup() drives the host through create, start and resume, so it behaves as a live screen
        // when other screens are launched from it.
        opener = Robolectric.buildActivity(TestScreenActivity.class).setup().get();
    }

    /**
     * Casts the found view to TextView, so an id naming another kind of view fails with
     * ClassCastException, and a missing id fails with NullPointerException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Starts the screen the app asked for last. */
    private <T extends Activity> T next(Class<T> type) {
        // getNextStartedActivity removes the recorded start it returns, so each start can be
        // consumed only once. If nothing was started it returns null and getComponent throws.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The class is checked before the activity is built, so a wrong route fails here with a
        // clear message instead of inside setup().
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private GroupInfomationActivity groupInfo(String id) {
        RouteNavigator.openGroupInfo(id);
        GroupInfomationActivity screen = next(GroupInfomationActivity.class);
        // The screen either loads the group, which assigns btn_chat, or finishes when the group
        // cannot be looked up. Waiting on either condition lets the logged-out case return a
        // finishing screen instead of timing out.
        TestSupport.waitFor(() -> screen.btn_chat != null || screen.isFinishing());
        return screen;
    }

    /** The grid's tiles after layout: one per member, then the add and delete tiles. */
    private static List<View> tiles(Activity screen) {
        GridView grid = screen.findViewById(R.id.group_members);
        // A GridView only creates child views for items it has laid out. The tall w400dp-h1600dp
        // qualifier on the class leaves room for every tile, so the child count can catch up with
        // the adapter count; a scrolling grid would never satisfy this wait.
        TestSupport.waitFor(() -> grid.getChildCount() == grid.getAdapter().getCount());
        List<View> tiles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) tiles.add(grid.getChildAt(i));
        return tiles;
    }

    /**
     * Scans the adapter in order and returns the mute seconds of the first item with a matching
     * account. It returns -1 when no item matches, which the tests use to assert that a mute was
     * lifted.
     */
    private static long muteLeft(GroupInfoAdapter adapter, String account) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (account.equals(adapter.getItem(i).getAccount())) return adapter.getItem(i).getSilenceSeconds();
        }
        return -1;
    }

    @Test
    public void aMemberSeesTheGroupAndStartsItsChat() {
        GroupInfomationActivity screen = groupInfo("g1001");
        assertEquals("测试群", text(screen, R.id.groupname));
        assertEquals("4名成员", text(screen, R.id.groupnumber));
        // A member sees the start-chat label on the button and can use it at once.
        assertEquals("开始聊天", screen.btn_chat.getText().toString());
        assertEquals(View.VISIBLE, screen.btn_chat.getVisibility());

        screen.btn_chat.performClick();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen receives the group as a serialized ChatInfo under the "chatInfo" extra,
        // carrying the id and the display name shown on the info screen.
        ChatInfo info = (ChatInfo) chat.getSerializableExtra("chatInfo");
        assertEquals(2, info.getType());
        assertEquals("g1001", info.getId());
        assertEquals("测试群", info.getChatName());
    }

    @Test
    public void aNonMemberJoinsAnOpenGroupAndIsRefusedByAClosedOne() {
        // g1002 is open to joining, so a non-member sees the join label instead of start-chat.
        GroupInfomationActivity screen = groupInfo("g1002");
        assertEquals("加入群聊", screen.btn_chat.getText().toString());
        screen.btn_chat.performClick();
        // A successful join finishes the screen. Reopening the same group then shows the
        // start-chat label, because the member now belongs to it.
        TestSupport.waitFor(screen::isFinishing);
        assertEquals("申请成功", TestSupport.latestToast());
        assertEquals("开始聊天", groupInfo("g1002").btn_chat.getText().toString());

        GroupInfomationActivity closed = groupInfo("g1003");
        closed.btn_chat.performClick();
        // g1003 refuses the join. Only a toast appears and the screen stays open, so the same
        // button can be pressed again below.
        TestSupport.waitFor(() -> "您无法加入该群聊".equals(TestSupport.latestToast()));
        assertTrue(!closed.isFinishing());

        // With the app user logged out, the same button sends the user to the login screen instead
        // of attempting a join.
        SYUserManager.getInstance().logout();
        closed.btn_chat.performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getComponent().getClassName().endsWith("LoginAccountActivity"));

        // Out of IM the group cannot be looked up: the screen closes.
        V2TIMManager.getInstance().logout(null);
        // Logging out of IM only, the group look-up fails and groupInfo returns a screen that has
        // finished on its own.
        assertTrue(groupInfo("g1002").isFinishing());
    }

    @Test
    public void theMemberGridListsEveryoneAndFollowsInvites() {
        List<Object> returned = new ArrayList<>();
        // returned::add collects every value the member list reports back to its opener. It is
        // checked after the invite below.
        GroupMembersListActivity.invoke(opener, "g1001", returned::add);
        GroupMembersListActivity screen = next(GroupMembersListActivity.class);
        TestSupport.waitFor(() -> screen.info != null);
        // The title shows the member count, four for g1001.
        assertEquals("聊天成员(4)", text(screen, R.id.live_title));
        List<View> tiles = tiles(screen);
        // There are 6 tiles: the 4 members at indexes 0 to 3, then the add tile at 4 and the
        // delete tile at 5.
        assertEquals(6, tiles.size());
        assertEquals("小王", ((TextView) tiles.get(3).findViewById(R.id.group_member_name)).getText().toString());

        // Tile 1 is member 10002. Tapping a member tile opens that user's profile, with the IM id
        // in the "tim_im_user_id" extra.
        tiles.get(1).performClick();
        Intent user = shadowOf(app).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("10002", user.getStringExtra("tim_im_user_id"));
        tiles.get(4).performClick();
        // The add tile starts from the screen itself, so its intent is read from the screen's
        // shadow. It opens GroupInfoActivity in "ADD" mode.
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(GroupInfoActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("ADD", add.getStringExtra("apply"));

        V2TIMManager.getGroupManager().inviteUserToGroup("g1001", Collections.singletonList("10005"), null);
        // An invite made directly through the IM SDK reaches the open screen, which refreshes its
        // title from 4 to 5 members without being reopened.
        TestSupport.waitFor(() -> "聊天成员(5)".equals(text(screen, R.id.live_title)));
        // The opener's callback fired exactly once, with an empty string.
        assertEquals(Collections.singletonList(""), returned);
    }

    @Test
    public void mutingAMemberShowsItInTheMutedGridAndLiftingItRemovesIt() {
        GroupMembersShutUpListActivity.invoke(opener, "g1001", null);
        GroupMembersShutUpListActivity muted = next(GroupMembersShutUpListActivity.class);
        assertEquals("禁言成员列表", text(muted, R.id.live_title));
        List<View> tiles = tiles(muted);
        // There are 3 tiles: the single muted member 10002, then the add and delete tiles, which
        // puts the add tile at index 1.
        assertEquals(3, tiles.size());
        // More than 3500 seconds remain, just under the 3600 of an hour, which allows for time
        // that passed since the mute began.
        assertTrue(muteLeft(muted.mMemberAdapter, "10002") > 3500);

        // Add: pick 李四 and one day, then confirm.
        tiles.get(1).performClick();
        GroupInfoActivity add = next(GroupInfoActivity.class);
        TestSupport.waitFor(() -> add.findViewById(R.id.group_invite_member_list) != null);
        assertEquals("添加禁言成员", text(add, R.id.page_title));
        // Confirming before anyone is picked only shows a toast and leaves the screen open.
        add.findViewById(R.id.page_title_right_group).performClick();
        assertEquals("请选择禁言成员", TestSupport.latestToast());
        // The invite list view wraps its ListView as its first child, and the candidates are read
        // from that child.
        ListView people = (ListView) ((android.view.ViewGroup) add.findViewById(R.id.group_invite_member_list)).getChildAt(0);
        assertEquals(3, people.getAdapter().getCount());
        // Picking position 1 raises the confirm label's count to 1.
        people.performItemClick(null, 1, 1);
        assertEquals("确定(1)", text(add, R.id.page_title_right_text));
        LineControllerView time = add.findViewById(R.id.group_shut_up);
        // The duration defaults to 10 hours. Tapping it starts SelectionActivity, and choosing
        // position 2 there writes 1 day back into the same row.
        assertEquals("10小时", time.getContent());
        time.performClick();
        SelectionActivity selection = next(SelectionActivity.class);
        ListView choices = (ListView) ((android.view.ViewGroup) selection.findViewById(android.R.id.content)).getChildAt(0);
        choices.performItemClick(null, 2, 2);
        assertEquals("1天", time.getContent());
        add.findViewById(R.id.page_title_right_group).performClick();
        TestSupport.waitFor(add::isFinishing);

        // onResume is called by hand because the muted grid reloads there. Without it the grid
        // would keep its old list of 3 tiles.
        muted.onResume();
        TestSupport.waitFor(() -> muted.mMemberAdapter.getCount() == 4);
        // More than 86000 seconds remain, just under the 86400 of a day, so the chosen one-day
        // duration was applied to 10003.
        assertTrue(muteLeft(muted.mMemberAdapter, "10003") > 86000);

        // Lift: tick 张三 and confirm.
        muted.mMemberAdapter.mTailListener.forwardDeleteMember(muted.info);
        GroupInfoActivity lift = next(GroupInfoActivity.class);
        TestSupport.waitFor(() -> lift.findViewById(R.id.group_del_members) != null);
        assertEquals("取消禁言", text(lift, R.id.page_title));
        // As with adding, confirming with nothing ticked only shows a toast.
        lift.findViewById(R.id.page_title_right_group).performClick();
        assertEquals("请选择取消禁言成员", TestSupport.latestToast());
        ListView rows = lift.findViewById(R.id.group_del_members);
        // The list holds two rows, one per muted member. Ticking row 0 raises the remove count to
        // 1.
        TestSupport.waitFor(() -> rows.getChildCount() == 2);
        ((CheckBox) rows.getChildAt(0).findViewById(R.id.group_member_del_check)).setChecked(true);
        assertEquals("移除(1)", text(lift, R.id.page_title_right_text));
        lift.findViewById(R.id.page_title_right_group).performClick();
        TestSupport.waitFor(lift::isFinishing);
        assertEquals("取消禁言完成，请稍等查看", TestSupport.latestToast());
        // After the lift, reloading leaves 1 member plus the 2 tiles, and 10002 is no longer in
        // the adapter, so muteLeft returns -1.
        muted.onResume();
        TestSupport.waitFor(() -> muted.mMemberAdapter.getCount() == 3);
        assertEquals(-1, muteLeft(muted.mMemberAdapter, "10002"));
    }

    @Test
    public void theGroupInfoScreenShowsTheGroupAndOpensTheInviteScreen() {
        Intent intent = new Intent(app, GroupInfoActivity.class).putExtra("group_id", "g1001");
        // The activity is built directly from an intent carrying "group_id", bypassing
        // RouteNavigator.
        GroupInfoActivity screen = Robolectric.buildActivity(GroupInfoActivity.class, intent).setup().get();
        GroupInfoLayout layout = screen.findViewById(R.id.group_info_layout);
        TestSupport.waitFor(() -> layout.mGroupInfo != null);
        assertEquals("测试群", text(screen, R.id.group_info_name));
        assertEquals("4名成员", text(screen, R.id.group_info_member_count));
        // The adapter holds the 4 members plus the add and delete tiles, 6 items in all.
        assertEquals(6, layout.mMemberAdapter.getCount());

        // A member change in the group refreshes it.
        V2TIMManager.getGroupManager().inviteUserToGroup("g1001", Collections.singletonList("10005"), null);
        TestSupport.waitFor(() -> "5名成员".equals(text(screen, R.id.group_info_member_count)));

        // The owner picks a new group picture: it is uploaded and becomes the group's face.
        GroupInfoFragment fragment = (GroupInfoFragment) screen.getSupportFragmentManager().findFragmentById(R.id.empty_view);
        // Makes the fragment's upload service succeed. The picked face then ends up as the group
        // face URL with the "-gfsd.jpg" ending.
        TestSupport.ossAnswers(fragment.mOssService, true);
        LocalMedia picked = new LocalMedia();
        picked.setPath("/sdcard/DCIM/face.jpg");
        picked.setRealPath("/sdcard/DCIM/face.jpg");
        // onActivityResult is called directly with REQUEST_FACE and a picker result built by
        // PictureSelector.putIntentResult, standing in for a real gallery pick.
        screen.onActivityResult(GroupInfoLayout.REQUEST_FACE, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picked))));
        TestSupport.waitFor(() -> layout.mGroupInfo.getGroupFaceUrl().endsWith("-gfsd.jpg"));
        assertTrue(layout.mGroupInfo.getGroupFaceUrl().startsWith("http://yyvod.example/fenrolia/image/"));
        // With the upload set to fail, the same pick ends in the retry toast, and no new face URL
        // is set.
        TestSupport.ossAnswers(fragment.mOssService, false);
        screen.onActivityResult(GroupInfoLayout.REQUEST_FACE, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picked))));
        TestSupport.waitFor(() -> "设置头像失败,请重试".equals(TestSupport.latestToast()));

        // The router's add-member call replaces the fragment in empty_view with
        // GroupMemberInviteFragment.
        layout.mRouter.forwardAddMember(layout.mGroupInfo);
        TestSupport.waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.empty_view) instanceof GroupMemberInviteFragment);
    }

    @Test
    public void lookUpsTellFriendsStrangersAndMembership() {
        List<Object> status = new ArrayList<>();
        // For the member's own id, the result is returned at once as IM_SELF. It is also delivered
        // to the callback, which is why the list holds two entries after only one more look-up.
        assertEquals(ImserviceHelp.IM_SELF, ImserviceHelp.getPersonStatus("10001", status::add));
        ImserviceHelp.getPersonStatus("10002", status::add);
        // Each look-up is awaited before the next one starts, so the list keeps call order: self,
        // friend 10002, stranger 10004 give 1, 2, 3.
        TestSupport.waitFor(() -> status.size() == 2);
        ImserviceHelp.getPersonStatus("10004", status::add);
        TestSupport.waitFor(() -> status.size() == 3);
        assertEquals(Arrays.asList(1, 2, 3), status);

        List<Group> groups = new ArrayList<>();
        // All three group look-ups start before the single wait. The index assertions below
        // therefore rely on the callbacks arriving in call order.
        ImserviceHelp.getInstance().getAllGroupInfo("g1003", groups::add);
        ImserviceHelp.getInstance().db_updateGroup("g1003", groups::add);
        ImserviceHelp.getInstance().db_updateGroup("g1001", groups::add);
        TestSupport.waitFor(() -> groups.size() == 3);
        assertEquals("封闭群", groups.get(0).getGroup_nick_name());
        assertEquals(2, groups.get(0).getMemberCount());
        // db_updateGroup delivers null for g1003, while getAllGroupInfo returned that same group
        // with its name and member count.
        assertNull(groups.get(1));
        assertEquals("g1001", groups.get(2).getGroup_id());
    }
}
