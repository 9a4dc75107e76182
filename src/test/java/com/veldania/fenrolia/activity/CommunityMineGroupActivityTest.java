/*
 * Tests the team screen: the member counts, the direct-member rows, and what each row's buttons
 * do. It also covers the explanation link, the invite entries, and a reply the server refuses.
 * Dialogs are found through the dialog helper, which reads the fragment manager after letting
 * pending transactions run. Row actions are checked in two places: the parameters the backend
 * recorded, and the rows' data in the adapter.
 */
package com.veldania.fenrolia.activity;

import static com.veldania.fenrolia.activity.CommunityTesting.*;
import static org.junit.Assert.*;
import static testsupport.TestSupport.latestToast;
import static testsupport.TestSupport.waitFor;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.veldania.fenrolia.R;
import com.veldania.fenrolia.dialog.GroupDetailDialog;
import com.veldania.fenrolia.dialog.MemberChangeDialog;
import com.veldania.fenrolia.dialog.MineGroupDescDialg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.StandInBackend;

/** My team. */
@RunWith(RobolectricTestRunner.class)
public class CommunityMineGroupActivityTest {
    StandInBackend backend;

    @Before
    public void setUp() {
        backend = fresh();
    }

    /**
     * Lets pending fragment transactions commit, then returns the most recently added fragment of
     * the given type, or null if there is none. reduce keeps the last match, so a dialog shown
     * again is found instead of an earlier, dismissed one.
     */
    private static <T extends DialogFragment> T dialog(MineGroupActivity team, Class<T> type) {
        pass(10);
        return type.cast(team.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).reduce((a, b) -> b).orElse(null));
    }

    @Test
    public void teamShowsDirectMembersAndChangesRemindsOrInvitesThem() {
        MineGroupActivity team = open(MineGroupActivity.class);
        waitFor(() -> team.listAdapter.getData().size() == 3);
        // Six team members in total, three of them direct, and the list holds the three direct
        // ones.
        assertEquals("6", str(team.tvTeamPeople));
        assertEquals("3", str(team.tvDirectNum));
        View zhang = row(team.recyclerViewGroupList, 0);
        assertEquals("张三", text(zhang, R.id.tvTeamMemName));
        assertEquals(View.VISIBLE, zhang.findViewById(R.id.tvTeamChange).getVisibility());

        // A reminder sends action remindMark with the member's id and clears the row's toRemind
        // flag to "0".
        zhang.findViewById(R.id.tvTeamMemRemind).performClick();
        waitFor(() -> backend.last("eco/user/team.groovy").params.get("action").equals("remindMark"));
        assertEquals("10002", backend.last("eco/user/team.groovy").params.get("memId"));
        assertEquals("0", team.listAdapter.getData().get(0).getToRemind());

        // Tapping the avatar opens a detail dialog with the member's name and total income.
        zhang.findViewById(R.id.ivTeamHead).performClick();
        View detail = dialog(team, GroupDetailDialog.class).getView();
        assertEquals("张三", text(detail, R.id.tvTeamDialogName));
        assertEquals("1234.5", text(detail, R.id.tvTotalIncome));
        // The phone button queues a dial intent whose data is a tel: URI.
        zhang.findViewById(R.id.tvTeamMemPhone).performClick();
        assertEquals("tel:13800000002", next().getDataString());

        // Once the change is confirmed, the row's unlinkStatus becomes "2" and the change block is
        // shown. The invite screen also opens, with "T" plus the member's id as its invite code.
        zhang.findViewById(R.id.tvTeamChange).performClick();
        MemberChangeDialog change = dialog(team, MemberChangeDialog.class);
        assertEquals("是否更换直属成员 张三？", str(change.tvMemberChangeName));
        change.tvAgreed.performClick();
        waitFor(() -> "2".equals(team.listAdapter.getData().get(0).getUnlinkStatus()));
        assertEquals("T10002", next().getStringExtra("inviteCode"));
        assertEquals(View.VISIBLE, row(team.recyclerViewGroupList, 0).findViewById(R.id.linMemberChange).getVisibility());

        // On the second row the change and reminder buttons do nothing. The number of fragments
        // before and after shows that no dialog was added.
        View li = row(team.recyclerViewGroupList, 1);
        int dialogs = team.getSupportFragmentManager().getFragments().size();
        li.findViewById(R.id.tvTeamChange).performClick();
        li.findViewById(R.id.tvTeamMemRemind).performClick();
        pass(100);
        assertEquals(dialogs, team.getSupportFragmentManager().getFragments().size());

        // On the third row the invite button carries the code T10004. Cancelling sets unlinkStatus
        // to "1" and starts no screen.
        View wang = row(team.recyclerViewGroupList, 2);
        wang.findViewById(R.id.tvMemberListInvite).performClick();
        assertEquals("T10004", next().getStringExtra("inviteCode"));
        wang.findViewById(R.id.tvMemberListInviteCancel).performClick();
        waitFor(() -> "1".equals(team.listAdapter.getData().get(2).getUnlinkStatus()));
        assertNull(next());
    }

    @Test
    public void explanationLinksAndServerRefusals() {
        // Only the next team request is answered with CODE 500. Its MSG is shown as a toast, and
        // the list stays empty.
        backend.answerNext("eco/user/team.groovy", "{\"head\":{\"status\":200},\"body\":{\"CODE\":\"500\",\"MSG\":\"系统繁忙\"}}");
        MineGroupActivity team = open(MineGroupActivity.class);
        waitFor(() -> "系统繁忙".equals(latestToast()));
        assertEquals(0, team.listAdapter.getData().size());

        TextView desc = team.findViewById(R.id.tvMineGroupDesc);
        Spanned text = (Spanned) desc.getText();
        // The description holds one clickable span over the linked phrase. Clicking it opens the
        // explanation dialog, which can't be cancelled from outside and closes only through its
        // close button.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("摘点补位", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        link.onClick(desc);
        MineGroupDescDialg explained = dialog(team, MineGroupDescDialg.class);
        assertFalse(explained.isCancelable());
        explained.getView().findViewById(R.id.ivGroupClose).performClick();
        pass(10);
        assertFalse(explained.isAdded());

        team.findViewById(R.id.linInviteNum).performClick();
        assertEquals("InviteListActivity", nextScreen());
        // With no member selected, the team invite passes an empty invite code.
        team.linTeamInvite.performClick();
        assertEquals("", next().getStringExtra("inviteCode"));
        team.ivMineGroupBack.performClick();
        assertTrue(team.isFinishing());
    }
}
