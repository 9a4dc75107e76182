package com.veldania.fenrolia.activity;

import static com.veldania.fenrolia.activity.WalletTest.row;
import static com.veldania.fenrolia.activity.WalletTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.veldania.common.view.WebSrcViewX5Activity;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.dialog.MemberDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.TestSupport;

/** The member centre, inviting friends, the invite list and the share board. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    @Before
    public void setUp() {
        // The singletons must be dropped first, so that the login below is stored in ones bound to
        // this test's Application and not the previous test's.
        TestSupport.forgetAppSingletons();
        TestSupport.backend();
        // The stored user carries invite code A10001 and mobile 13800000001, which the invite
        // screens and URLs below show.
        TestSupport.loginMember();
    }

    /** The view of the dialog fragment shown last. */
    static View shownDialog(FragmentActivity activity) {
        // Idling lets the fragment transaction started by the preceding click commit; without it
        // the new dialog fragment may not be in the list yet.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Assumes the dialog is the most recently added fragment; with no fragments at all,
        // get(-1) throws IndexOutOfBoundsException.
        return fragments.get(fragments.size() - 1).getView();
    }

    @Test
    public void memberCentreShowsTheLevelProgressAndRules() {
        MemberCenterActivity centre = Robolectric.buildActivity(MemberCenterActivity.class).setup().get();
        // The level label is filled from the member request, and the fields below are then read
        // without further waiting.
        TestSupport.waitFor(() -> text(centre, R.id.tvMemberCenterLever).equals("铜牌会员"));
        assertEquals("测试用户", text(centre, R.id.tvMemberName));
        assertEquals("COPPER CARD MEMBER", text(centre, R.id.tvMemberCenterEnglish));
        // 120 already spent plus the 180 still needed gives the 300 threshold named in the rule
        // text checked below.
        assertEquals("当月已消费120元，距离银牌会员还需180元", text(centre, R.id.tvMemberMoneyAll));
        assertEquals("3/5", text(centre, R.id.tvInviteReal));
        // 3 of 5 invites shown as "3/5" gives 3 * 100 / 5 = 60.
        assertEquals(60, ((ProgressBar) centre.findViewById(R.id.progressBarInvite)).getProgress());
        assertEquals(50, ((ProgressBar) centre.findViewById(R.id.progressBarOrder)).getProgress());
        assertTrue(text(centre, R.id.tvYinQy).startsWith("规则：完成会员任务且当月消费金额满300元即可成为银牌会员。\n权益：自购及广告收益80%额度可提现"));

        // The upgrade tap opens a MemberDialog fragment, whose title is read through shownDialog.
        centre.findViewById(R.id.tvMemberCenterUpGrade).performClick();
        View dialog = shownDialog(centre);
        assertEquals("消费满300元成为银牌会员", ((TextView) dialog.findViewById(R.id.tvTilte)).getText().toString());
        assertTrue(centre.getSupportFragmentManager().getFragments().get(centre.getSupportFragmentManager().getFragments().size() - 1) instanceof MemberDialog);

        centre.findViewById(R.id.tvMemberCenterPartner).performClick();
        // getNextStartedActivity takes each started intent once, so every click here is checked
        // against its own intent.
        Intent web = shadowOf(centre).getNextStartedActivity();
        assertEquals(WebSrcViewX5Activity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://ydytest.portal.example/GfH5/areaApply", web.getStringExtra("source_url"));
        centre.findViewById(R.id.tvMemberCenterShare).performClick();
        assertEquals(InviteFriendActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        centre.findViewById(R.id.tvMemberCenterHome).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        // Going home also finishes the centre.
        assertTrue(centre.isFinishing());
    }

    @Test
    public void inviteFriendShowsTheCodeAndSharesCopiesAndSavesIt() {
        InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        assertEquals("A10001", text(invite, R.id.tvInviteCode));
        // The masked phone keeps the first three and last four digits of 13800000001.
        assertEquals("138****0001", text(invite, R.id.tvInvitePhone));
        assertNotNull(((BitmapDrawable) ((ImageView) invite.findViewById(R.id.ivInvite)).getDrawable()).getBitmap());

        invite.findViewById(R.id.ivInviteFriendShare).performClick();
        // The target app is not installed under Robolectric, so the share choice ends in a toast
        // instead.
        shownDialog(invite).findViewById(R.id.linWechat).performClick();
        assertEquals("请安装微信APP", TestSupport.latestToast());
        // The share board is opened again before choosing the copy option.
        invite.findViewById(R.id.ivInviteFriendShare).performClick();
        shownDialog(invite).findViewById(R.id.linCopayLink).performClick();
        assertEquals("复制成功", TestSupport.latestToast());
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied register link carries the logged-in member's invite code.
        assertEquals("http://ydytest.portal.example/GfH5/register?inviteCode=A10001&appName=com.mideto.sharingwealth",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void inviteListPagesThroughTheInvitedMembers() {
        InviteListActivity invites = Robolectric.buildActivity(InviteListActivity.class).setup().get();
        RecyclerView rows = invites.findViewById(R.id.recyclerViewInfomationList);
        // The first page holds 20 invited members.
        TestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 20);
        assertEquals("邀友01", ((TextView) row(rows, 0, R.id.tvTeamMemName)).getText().toString());
        assertEquals("3.00", ((TextView) row(rows, 0, R.id.tvTotalIncome)).getText().toString());
        assertEquals("getInviteMemList", TestSupport.backend().last("team.groovy").params.get("action"));
        // Tapping a phone number opens the dialer (ACTION_DIAL) with that number; nothing is
        // called.
        row(rows, 0, R.id.tvTeamMemPhone).performClick();
        Intent dial = shadowOf(invites).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000101", dial.getDataString());

        WalletTest.loadMore(invites.findViewById(R.id.refreshLayoutShopList));
        // Loading more appends the second page's 2 rows, 20 + 2 = 22.
        TestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 22);

        shadowOf((ConnectivityManager) invites.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network, a freshly built screen loads without a connection and keeps its
        // loading layout visible, showing the error text.
        InviteListActivity offline = Robolectric.buildActivity(InviteListActivity.class).setup().get();
        TestSupport.waitFor(() -> text(offline, R.id.tvHomeLoadContent).equals("网络异常~"));
        assertEquals(View.VISIBLE, offline.findViewById(R.id.linHomeLoading).getVisibility());
    }

    @Test
    public void shareBoardShowsTheTemplatesAndSharesAsLinkOrPicture() {
        // The invite code extra is empty, yet inviteUrl below carries A10001, the logged-in
        // member's code.
        ShareBoardActivity board = Robolectric.buildActivity(ShareBoardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareBoardActivity.class).putExtra("inviteCode", "")).setup().get();
        TestSupport.waitFor(() -> text(board, R.id.tvShareTitle).equals("一起共富 "));
        assertEquals(2, board.shareBannerAdapter.getRealCount());
        assertEquals("http://ydytest.portal.example/GfH5/register?inviteCode=A10001&appName=com.mideto.sharingwealth", board.inviteUrl);

        // Before link or picture mode is chosen, a share tap only shows the loading toast.
        board.findViewById(R.id.linWechat).performClick();
        assertEquals("数据加载中...", TestSupport.latestToast());
        board.findViewById(R.id.tvShareLink).performClick();
        board.findViewById(R.id.linWechat).performClick();
        assertEquals("请安装微信APP", TestSupport.latestToast());
        assertEquals(null, TestSupport.backend().last("shareticket.php"));

        // as a picture: each page is drawn half a second after it is shown
        board.findViewById(R.id.tvShareImage).performClick();
        // Measuring and laying out the pager at 1080 x 1600 gives its pages a size, so their
        // snapshots can be drawn.
        board.findViewById(R.id.viewpagerShare).measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        board.findViewById(R.id.viewpagerShare).layout(0, 0, 1080, 1600);
        // 600 ms passes the half-second delay before each page is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(board.bitmaps.size() >= 1);
        // templates answered again: each page's snapshot is replaced, not queued behind the old ones
        Bitmap first = board.bitmaps.get(0);
        // Passing the same templates again stands in for the templates request being answered a
        // second time.
        board.shareBannerAdapter.updateData(new ArrayList<>(board.list));
        board.findViewById(R.id.viewpagerShare).layout(0, 0, 1080, 1600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Exactly 2 snapshots remain, one per template, rather than 4.
        assertEquals(2, board.bitmaps.size());
        assertNotSame(first, board.bitmaps.get(0));
        TestSupport.backend();
        // Picture mode toasts the same way when the app is missing.
        board.findViewById(R.id.linWechatCircle).performClick();
        assertEquals("请安装微信APP", TestSupport.latestToast());
    }
}
