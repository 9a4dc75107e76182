/*
 * Tests community screens, opened through CommunityTesting helpers, against the StandInBackend:
 * search with its stored history, the paged search results, the group chat list, the member list
 * with its name search, the community square, and the member centre's level dialog. Lists load off
 * the main thread, so the tests poll with waitFor on adapter sizes or on the parameters of the
 * last request received. Rows are read and tapped through the row, text and tap helpers, and
 * next() takes the next started intent. Each test starts from fresh(), whose backend is kept for
 * those request checks.
 */
package com.veldania.fenrolia.activity;

import static com.veldania.fenrolia.activity.CommunityTesting.*;
import static org.junit.Assert.*;
import static testsupport.TestSupport.waitFor;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.fragment.app.DialogFragment;

import com.veldania.fenrolia.R;
import com.veldania.fenrolia.dialog.MemberDialog;

import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.RouteNavigator;
import app.core.AppConfig;
import app.core2.AppPreferences;
import backend.StandInBackend;

/** Community search, its results, group chats, members, the square and the level dialog. */
@RunWith(RobolectricTestRunner.class)
public class CommunityListsActivityTest {
    /**
     * The backend returned by fresh(), read to check the parameters each screen sent.
     */
    StandInBackend backend;

    @Before
    public void setUp() {
        backend = fresh();
    }

    private static void search(CommunitySearchActivity screen, String query) {
        // Sets the query and fires the IME search action that the screen handles.
        screen.editSearchList.setText(query);
        screen.editSearchList.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchKeepsAHistoryAndOpensTheResults() {
        CommunitySearchActivity screen = open(CommunitySearchActivity.class);
        assertEquals(View.GONE, screen.linSearchHistory.getVisibility());
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // Clipboard text is set beforehand, so the test can check that a search clears it.
        clipboard.setText("邀请码 A1");
        // The query is trimmed and lower-cased before being passed on as keyWord and saved in the
        // history.
        search(screen, "  ShangHai ");
        assertEquals("shanghai", next().getStringExtra("keyWord"));
        assertEquals(View.VISIBLE, screen.linSearchHistory.getVisibility());
        assertTrue(AppPreferences.getInstance().getStringValue("KEY_LOCATION_SEARCH_HISTROY_COOMUNITY").contains("shanghai"));
        assertEquals("", clipboard.getText().toString());

        // A blank query starts nothing.
        search(screen, "   ");
        assertNull(next());
        // Eleven searches, then q11 again: the history keeps at most 10 entries, and the repeat
        // moves to the top instead of adding a row.
        for (int i = 1; i <= 11; i++) search(screen, "q" + i);
        search(screen, "q11");
        while (next() != null) next();
        assertEquals(10, screen.mHistoryListAdapter.getItemCount());
        assertEquals("q11", screen.mHistoryListAdapter.getItem(0).getContent());
        tap(screen.recyclerViewSearchCity, 1);
        // The second row holds q10, just below the repeated q11.
        assertEquals("q10", next().getStringExtra("keyWord"));

        screen.ivSearchDl.performClick();
        // ivSearchDl clears the search field.
        assertEquals("", str(screen.editSearchList));
        screen.ivSearchDelete.performClick();
        assertEquals(0, screen.mHistoryListAdapter.getItemCount());
        // Deleting the history empties the list and stores "[]".
        assertEquals("[]", AppPreferences.getInstance().getStringValue("KEY_LOCATION_SEARCH_HISTROY_COOMUNITY"));
        screen.mIvSerchListBack.performClick();
        assertTrue(screen.isFinishing());
        // A new search screen with an empty history hides the history panel.
        assertEquals(View.GONE, open(CommunitySearchActivity.class).linSearchHistory.getVisibility());
    }

    @Test
    public void resultsPageOnAndOpenCommunities() {
        CommunitySearchResultActivity results = open(CommunitySearchResultActivity.class, "keyWord", "社群");
        // The first page brings 12 rows, and the keyword is sent to the backend as keyword.
        waitFor(() -> results.listAdapter.getData().size() == 12);
        assertEquals("社群", backend.last("ZsorgCli/search").params.get("keyword"));
        assertEquals(View.GONE, results.linHomeLoading.getVisibility());
        assertTrue(pullUp(results.refreshLayoutShopList));
        // Pulling up loads one more row, 13 in all.
        waitFor(() -> results.listAdapter.getData().size() == 13);

        View first = row(results.recyclerViewInfomationList, 0);
        assertEquals("行业社群01", text(first, R.id.tvCoomunitySearchName));
        first.findViewById(R.id.tvCoomunityJoin).performClick();
        // The join button and a tap on a row both open the community by its org_alias.
        assertEquals("hy01", next().getStringExtra("org_alias"));
        tap(results.recyclerViewInfomationList, 1);
        assertEquals("hy02", next().getStringExtra("org_alias"));
        results.linSearchResultCoomunity.performClick();
        assertTrue(results.isFinishing());

        CommunitySearchResultActivity none = open(CommunitySearchResultActivity.class, "keyWord", "nothing-like-this");
        waitFor(() -> "nothing-like-this".equals(backend.last("ZsorgCli/search").params.get("keyword")));
        waitFor(() -> none.linHomeLoading.getVisibility() == View.GONE);
        // A keyword with no match ends the loading with an empty list.
        assertEquals(0, none.listAdapter.getData().size());
    }

    @Test
    public void groupChatListShowsEveryGroupOnceAndOpensItsChat() {
        CommunityImActivity groups = open(CommunityImActivity.class, "org_alias", "zsdemo");
        assertEquals("群聊列表", text(groups.getWindow().getDecorView(), R.id.common_title));
        waitFor(() -> groups.listAdapter.getData().size() == 4);
        View first = row(groups.recyclerViewInfomationList, 0);
        assertEquals("测试群", text(first, R.id.group_name_tv));
        assertEquals("4/200", text(first, R.id.group_count_tv));
        first.performClick();
        assertEquals("ChatActivity", nextScreen());
        // With page set to 2, resuming must reload from page 1 and replace the list, so the count
        // stays at 4 instead of growing.
        groups.page = 2;
        groups.onResume();
        waitFor(() -> "1".equals(backend.last("Interface/txyChatList").params.get("page")));
        // Gives a late reply time to arrive before the count is checked.
        pass(300);
        assertEquals(4, groups.listAdapter.getData().size());
    }

    @Test
    public void memberListShowsJoinDatesSearchesByNameAndOpensProfiles() {
        // lastRecordPath picks the community whose members openCommunityMember shows.
        AppConfig.lastRecordPath = "zsdemo";
        RouteNavigator.openCommunityMember();
        CommunityMemberActivity members = open(next());
        assertEquals("会员列表", text(members.getWindow().getDecorView(), R.id.common_title));
        waitFor(() -> members.listAdapter.getData().size() == 3);
        // The join date is shown with dots between year, month and day.
        assertEquals("2023.01.05", text(row(members.recyclerViewInfomationList, 0), R.id.tvRecommendItemTime));
        members.search_edit.setText("张");
        members.search_edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> members.listAdapter.getData().size() == 1);
        // The name search is sent as the nickname parameter.
        assertEquals("张", backend.last("ApiOrgManage/members").params.get("nickname"));
        tap(members.recyclerViewInfomationList, 0);
        Intent profile = next();
        // A row tap opens UserInfoActivity for that member's id.
        assertTrue(profile.getComponent().getClassName().endsWith("UserInfoActivity") && profile.getExtras().toString().contains("10002"));

        members.search_edit.setText("无此人");
        members.search_edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> "无此人".equals(backend.last("ApiOrgManage/members").params.get("nickname")));
        waitFor(() -> members.linHomeLoading.getVisibility() == View.GONE);
        // A name with no match ends the loading with an empty list.
        assertEquals(0, members.listAdapter.getData().size());
    }

    @Test
    public void squareListsEveryCommunityPageByPage() {
        CommunitySquareActivity square = open(CommunitySquareActivity.class);
        assertEquals("社群广场", text(square.getWindow().getDecorView(), R.id.common_title));
        waitFor(() -> square.listAdapter.getData().size() == 12);
        assertTrue(pullUp(square.refreshLayoutShopList));
        // The second page adds 4 rows, 16 in all.
        waitFor(() -> square.listAdapter.getData().size() == 16);
        assertEquals("创业者联盟", text(row(square.recyclerViewInfomationList, 0), R.id.tvRecommendItemTitle));
        tap(square.recyclerViewInfomationList, 2);
        // Tapping a row opens that community by its org_alias.
        assertEquals("readers", next().getStringExtra("org_alias"));
    }

    @Test
    public void memberCentreUpgradeShowsTheLevelDialog() {
        MemberCenterActivity centre = open(MemberCenterActivity.class);
        // Title and level are set by hand here instead of being loaded.
        centre.title = "邀请用户不足哦~";
        centre.level = "2";
        centre.tvMemberCenterUpGrade.performClick();
        pass(10);
        DialogFragment dialog = (DialogFragment) centre.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MemberDialog).findFirst().get();
        assertEquals("邀请用户不足哦~", text(dialog.getView(), R.id.tvTilte));
        // At level 2 the level line is visible; at level 3, further down, it is gone.
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.tvLevelDis).getVisibility());
        // The dialog's own button dismisses it.
        dialog.getView().findViewById(R.id.tvDialogMember).performClick();
        pass(10);
        assertFalse(dialog.isAdded());
        centre.level = "3";
        centre.tvMemberCenterUpGrade.performClick();
        pass(10);
        List<?> shown = centre.getSupportFragmentManager().getFragments();
        // The newest fragment is the dialog opened by the second tap.
        assertEquals(View.GONE, ((MemberDialog) shown.get(shown.size() - 1)).getView().findViewById(R.id.tvLevelDis).getVisibility());
    }
}
