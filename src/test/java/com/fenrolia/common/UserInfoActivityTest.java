package com.fenrolia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrolia.shortvideo.view.ShortVideoListActivity;
import com.fenrolia.tim.uikit.component.photoview.PhotoViewActivity;
import com.fenrolia.tim.uikit.modules.conversation.ConversationManagerKit;
import com.fenrolia.tim.yun.chat.ChatActivity;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMReceiveMessageOptInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.veldania.im.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.common.RouteNavigator;
import backend.StandInBackend;
import testsupport.TestSupport;

/** The profile of a friend or a stranger (switches, menu, buttons) and the add-friend request. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    private Application app;
    /**
     * Kept so that tests can read the parameters of the requests the screen sent.
     */
    private StandInBackend backend;

    @Before
    public void setUp() {
        TestSupport.forgetAppSingletons();
        backend = TestSupport.backend();
        TestSupport.imMember();
        app = RuntimeEnvironment.getApplication();
    }

    private UserInfoActivity profile(String userId) {
        RouteNavigator.openUserInfo(userId);
        // Builds the screen from whatever the application recorded last. Unlike the group tests,
        // the target class is not checked first.
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // userCenterInfo is set once the backend's profile answer arrives. The views checked
        // afterwards are filled from it.
        TestSupport.waitFor(() -> screen.userCenterInfo != null);
        return screen;
    }

    private static String text(UserInfoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Values from onSuccess are collected in a list. onError throws AssertionError on whichever
     * thread delivers the error. The helper waits for the first value and returns it, ignoring any
     * later ones.
     */
    private static <T> T sdk(java.util.function.Consumer<V2TIMValueCallback<T>> call) {
        List<T> got = new ArrayList<>();
        call.accept(new V2TIMValueCallback<T>() {
            @Override
            public void onSuccess(T t) {
                got.add(t);
            }

            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(code + " " + desc);
            }
        });
        TestSupport.waitFor(() -> !got.isEmpty());
        return got.get(0);
    }

    private static List<String> friendsOf(String user) {
        // Switches the IM login to another user. Every later IM call in the same test runs as that
        // user, so this is only used as a test's final check.
        V2TIMManager.getInstance().login(user, "sig-" + user, null);
        List<String> ids = new ArrayList<>();
        // The explicit type witness fixes T, which a bare method reference cannot infer here.
        for (V2TIMFriendInfo f : UserInfoActivityTest.<List<V2TIMFriendInfo>>sdk(V2TIMManager.getFriendshipManager()::getFriendList)) {
            ids.add(f.getUserID());
        }
        return ids;
    }

    @Test
    public void aFriendsProfileShowsTheUserAndItsSwitchesWork() {
        UserInfoActivity screen = profile("10002");
        // Opening the profile asks the backend for the user through ZsorgCli/ptUserCenter, with
        // the id in "userid".
        assertEquals("10002", backend.last("ZsorgCli/ptUserCenter").params.get("userid"));
        assertEquals("张三", text(screen, R.id.wanghong_name));
        assertEquals("10002", text(screen, R.id.wanghong_id));
        assertEquals("男", text(screen, R.id.wanghong_sex_tv));
        // For a friend, the private-chat button shows, the add-friend button is hidden and the
        // remark row carries the friend's remark.
        assertEquals(View.VISIBLE, screen.wanghong_siliao.getVisibility());
        assertEquals(View.GONE, screen.wanghong_addhaoyou.getVisibility());
        assertEquals("老张", screen.chat_to_remark_switch.getContent());

        // The switch's inner mSwitch is clicked, so the row's own listener runs. The SDK then
        // reports receive option 1 for 10002.
        screen.chat_to_msg_switch.mSwitch.performClick();
        V2TIMReceiveMessageOptInfo opt = UserInfoActivityTest.<List<V2TIMReceiveMessageOptInfo>>sdk(cb ->
                V2TIMManager.getMessageManager().getC2CReceiveMessageOpt(Collections.singletonList("10002"), cb)).get(0);
        assertEquals(1, opt.getC2CReceiveMessageOpt());
        screen.chat_to_top_switch.mSwitch.performClick();
        assertTrue(ConversationManagerKit.getInstance().isTopConversation("10002"));
        // Blacklisting adds 10002 to the IM blacklist and also unpins the conversation pinned just
        // before.
        screen.chat_to_black_switch.mSwitch.performClick();
        List<V2TIMFriendInfo> black = sdk(V2TIMManager.getFriendshipManager()::getBlackList);
        assertEquals("10002", black.get(0).getUserID());
        assertFalse(ConversationManagerKit.getInstance().isTopConversation("10002"));

        screen.wanghong_siliao.performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        screen.ll_user_works.performClick();
        Intent works = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShortVideoListActivity.class.getName(), works.getComponent().getClassName());
        screen.zsiv_community_logo.performClick();
        // Tapping the avatar opens the photo viewer with the profile's face URL in
        // PhotoViewActivity.IMAGE_URL.
        assertEquals("http://static.example/face/10002.png", shadowOf(screen).getNextStartedActivity().getStringExtra(PhotoViewActivity.IMAGE_URL));
    }

    @Test
    public void openingTheProfileOfABlockedUserKeepsTheConversation() {
        UserInfoActivityTest.<List<V2TIMFriendOperationResult>>sdk(cb ->
                V2TIMManager.getFriendshipManager().addToBlackList(Collections.singletonList("10002"), cb));
        ConversationManagerKit.getInstance().setConversationTop("10002", true);
        UserInfoActivity screen = profile("10002");
        // The switch shows the existing block once the profile loads. Setting it that way does not
        // run the block action again: the blacklist still holds one entry and the pin survives.
        TestSupport.waitFor(screen.chat_to_black_switch.mSwitch::isChecked);
        assertEquals(1, UserInfoActivityTest.<List<V2TIMFriendInfo>>sdk(V2TIMManager.getFriendshipManager()::getBlackList).size());
        assertTrue(ConversationManagerKit.getInstance().isTopConversation("10002"));
    }

    @Test
    public void deletingAFriendFromTheMenuEndsTheFriendship() {
        UserInfoActivity screen = profile("10002");
        screen.page_title_right_group.performClick();
        assertTrue(screen.mMenu.isShowing());
        // The menu items live in the popup window's content view, under conversation_pop_list.
        ListView items = screen.mMenu.mMenuWindow.getContentView().findViewById(R.id.conversation_pop_list);
        // A friend's menu has two entries. Position 1 deletes the friend after the confirm dialog.
        assertEquals(2, items.getAdapter().getCount());
        items.performItemClick(null, 1, 1);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除该好友吗？", ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
        confirm.findViewById(R.id.btn_pos).performClick();
        // After the deletion the screen finishes and the main screen starts. The friendship is
        // then checked as gone from 10002's side.
        TestSupport.waitFor(screen::isFinishing);
        assertTrue(shadowOf(app).getNextStartedActivity().getComponent().getClassName().endsWith("MainActivity"));
        assertFalse(friendsOf("10002").contains("10001"));
    }

    @Test
    public void aStrangerIsAskedToBeAFriendAndTheRequestReachesThem() {
        UserInfoActivity screen = profile("10004");
        // For a stranger, only add-friend shows, the remark row is hidden and the menu has a
        // single entry.
        assertEquals(View.VISIBLE, screen.wanghong_addhaoyou.getVisibility());
        assertEquals(View.GONE, screen.wanghong_siliao.getVisibility());
        assertEquals(View.GONE, screen.chat_to_remark_switch.getVisibility());
        screen.page_title_right_group.performClick();
        ListView items = screen.mMenu.mMenuWindow.getContentView().findViewById(R.id.conversation_pop_list);
        assertEquals(1, items.getAdapter().getCount());

        screen.wanghong_addhaoyou.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("好友验证申请", ((TextView) dialog.findViewById(R.id.im_dialog_title)).getText().toString());
        // The request dialog opens with a default greeting already in the edit box. Confirming it
        // sends the request unchanged.
        assertEquals("我是测试用户", ((EditText) dialog.findViewById(R.id.im_dialog_edit)).getText().toString());
        dialog.findViewById(R.id.im_dialog_ok).performClick();
        TestSupport.waitFor(() -> "添加成功".equals(TestSupport.latestToast()));
        // The request is accepted at once for 10004, so 10001 appears in 10004's friend list.
        assertTrue(friendsOf("10004").contains("10001"));
    }

    @Test
    public void addFriendAnswersAndTheRulesOfOpeningAProfile() {
        UserInfoActivity screen = profile("10005");
        screen.wanghong_addhaoyou.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.im_dialog_ok).performClick();
        // For 10005 the request waits for approval, so a different toast appears.
        TestSupport.waitFor(() -> "等待对方同意".equals(TestSupport.latestToast()));

        // With no active network, confirming shows the network toast at once, with no wait, so the
        // check runs before any request is sent.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        screen.wanghong_addhaoyou.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.im_dialog_ok).performClick();
        assertEquals("当前网络不可用，请检查网络", TestSupport.latestToast());

        // The member's own id, "SRV" ids and the fixed service id open no profile.
        UserInfoActivity.invoke(screen, "10001");
        UserInfoActivity.invoke(screen, "SRV001");
        // Both invokes above started nothing: the member's own id and an id starting with "SRV"
        // open no profile.
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Invoked with the application as context, the start is recorded on the application's
        // shadow, and the target id travels in "tim_im_user_id".
        UserInfoActivity.invoke(app, "10003");
        assertEquals("10003", shadowOf(app).getNextStartedActivity().getStringExtra("tim_im_user_id"));
    }
}
