/*
 * Drives IMShareActivity and its friend and group pickers under Robolectric, then logs in as a
 * receiver to read back what arrived through the IM SDK. setUp logs the sharer in, prepares the
 * image loader the lists draw with, and builds an opener screen and a WEB card. shareCard sends
 * that card through IMHelps, follows the started intent with next, and waits until the two recent
 * conversations, 10002 and g1001, are loaded. Each share ends in confirm, which fills the newest
 * dialog's note and presses OK. lastMessages switches the IM login, so it comes last in a test.
 */
package com.fenrolia.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrolia.IMHelps;
import com.fenrolia.share.adapter.ImIconHorizontalAdapter;
import com.fenrolia.tim.yun.helper.CustomMessage;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.veldania.base.TestScreenActivity;
import com.veldania.im.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.TestSupport;

/** A card shared to recent chats, to friends and to groups arrives there. */
@RunWith(RobolectricTestRunner.class)
public class IMShareActivityTest {
    /**
     * The screen whose started intents next follows; sendToIm and invoke start the share from it.
     */
    private Activity opener;
    /**
     * The card most tests share; its title is what lastMessages reports for a custom message.
     */
    private CustomMessage card;

    @Before
    public void setUp() {
        TestSupport.forgetAppSingletons();
        TestSupport.backend();
        TestSupport.imMember();
        // The app's start-up sets up no Universal Image Loader, which the share lists draw with (reported to the lead).
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        opener = Robolectric.buildActivity(TestScreenActivity.class).setup().get();
        card = new CustomMessage();
        card.setBusinessID("WEB");
        card.setMessageType("WEB");
        card.setTitle("分享的网页");
        card.setDesc("网页描述");
        card.setUrl("http://ydytest.portal.example/page/2");
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Pops the newest start the given screen recorded, checks its target class, and builds
        // that screen from the same intent so its extras carry over.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private IMShareActivity shareCard() {
        IMHelps.instance().sendToIm(card, opener);
        IMShareActivity share = next(opener, IMShareActivity.class);
        // Both recent conversations load asynchronously after setup, hence the wait for a count of
        // 2.
        TestSupport.waitFor(() -> share.mAdapter.getCount() == 2);
        return share;
    }

    /** Types the note into the confirm dialog and sends. */
    private static void confirm(String note) {
        // Takes the most recent dialog, so it must run right after the tap that opened the share
        // confirmation.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.im_dialog_edit)).setText(note);
        dialog.findViewById(R.id.im_dialog_ok).performClick();
    }

    /** The newest messages user sees in a conversation (a user id, or "group:" + group id), newest first. */
    private static List<String> lastMessages(String user, String conversation, int count) {
        // The reader becomes the logged-in user, so any later step in the same test acts as this
        // user.
        V2TIMManager.getInstance().login(user, "sig-" + user, null);
        List<String> texts = new ArrayList<>();
        V2TIMValueCallback<List<V2TIMMessage>> read = new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                for (V2TIMMessage m : messages) {
                    // A text message yields its text; any other message is read as a custom
                    // element holding CustomMessage JSON in UTF-8, and its title is used, e.g.
                    // 10001:分享的网页 for the card.
                    texts.add(m.getSender() + ":" + (m.getTextElem() != null ? m.getTextElem().getText()
                            : new Gson().fromJson(new String(m.getCustomElem().getData(), StandardCharsets.UTF_8), CustomMessage.class).getTitle()));
                }
            }

            @Override
            public void onError(int code, String desc) {
                // Errors are added too, so the wait below ends instead of timing out, and the code
                // appears in the compared string.
                texts.add("error " + code);
            }
        };
        // The group: prefix is six characters, so substring(6) leaves the group id, e.g.
        // group:g1001 gives g1001.
        if (conversation.startsWith("group:")) {
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(conversation.substring(6), count, null, read);
        } else {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(conversation, count, null, read);
        }
        // The callback may come later; the wait ends as soon as anything, a message or an error,
        // has been added.
        TestSupport.waitFor(() -> !texts.isEmpty());
        return texts;
    }

    @Test
    public void aCardSharedToARecentChatArrivesThereWithTheNote() {
        IMShareActivity share = shareCard();
        assertEquals("10002", share.mAdapter.getItem(0).getId());
        assertEquals("g1001", share.mAdapter.getItem(1).getId());
        assertEquals("多选", ((TextView) share.findViewById(R.id.rightText)).getText().toString());

        // The list has a header row, so position 1 is adapter item 0, conversation 10002, where
        // the message is read back; in single mode the tap opens the confirm dialog straight away.
        share.mListView.performItemClick(null, 1, 0);
        assertEquals("分享的网页", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvShareImDialogTitle)).getText().toString());
        confirm("看看这个");
        // The screen finishes on OK before the send completes, so the success toast is awaited
        // separately.
        assertTrue(share.isFinishing());
        TestSupport.waitFor(() -> "分享成功".equals(TestSupport.latestToast()));
        // History comes newest first, and the note is sent after the card, so the note heads the
        // list.
        assertEquals("[10001:看看这个, 10001:分享的网页]", lastMessages("10002", "10001", 2).toString());
    }

    @Test
    public void aMessageForwardedToSeveralChatsArrivesInEach() {
        V2TIMMessage hello = V2TIMManager.getMessageManager().createTextMessage("转发的消息");
        IMShareActivity.invoke(opener, hello);
        IMShareActivity share = next(opener, IMShareActivity.class);
        TestSupport.waitFor(() -> share.mAdapter.getCount() == 2);
        // The title bar toggles between single and multi pick, and the right text names the mode a
        // further click switches to.
        share.findViewById(R.id.ll_tittle_bar).performClick();
        assertEquals("单选", ((TextView) share.findViewById(R.id.rightText)).getText().toString());
        share.mListView.performItemClick(null, 1, 0);
        // With the header offset, positions 1 and 2 are items 0 and 1, i.e. 10002 and g1001, so
        // the counter reads 2.
        share.mListView.performItemClick(null, 2, 1);
        assertEquals("完成(2)", ((TextView) share.findViewById(R.id.rightTextSelect)).getText().toString());
        // In multi mode the same title-bar click sends to the picked chats by opening the confirm
        // dialog.
        share.findViewById(R.id.ll_tittle_bar).performClick();
        confirm("");
        assertTrue(share.isFinishing());
        TestSupport.waitFor(() -> true);
        // Each receiver sees the single forwarded text: 10002 in the private chat, and 10003
        // reading the group.
        assertEquals("[10001:转发的消息]", lastMessages("10002", "10001", 1).toString());
        assertEquals("[10001:转发的消息]", lastMessages("10003", "group:g1001", 1).toString());
    }

    @Test
    public void searchFindsRecentChatsAndFriendsByName() {
        IMShareActivity share = shareCard();
        ((EditText) share.findViewById(R.id.search_edit)).setText("李");
        // Until the result arrives, the search list counts one "no result" row.
        TestSupport.waitFor(() -> !share.mSearchAdapter.mData.isEmpty());
        // The search for 李 matches a single contact, 10003, and the recent-chat list is hidden
        // while results show.
        assertEquals(1, share.mSearchAdapter.getCount());
        assertEquals("10003", share.mSearchAdapter.getItem(0).getId());
        assertFalse(share.mListView.isShown());
    }

    @Test
    public void aCardSharedToAFriendArrivesAndEndsTheShare() {
        IMShareActivity share = shareCard();
        // The friends entry opens ShareContactActivity for a result; its intent is taken from the
        // shadow and the picker is built by hand.
        share.headItemLayout.findViewById(R.id.phone_friends).performClick();
        Intent pick = shadowOf(share).getNextStartedActivityForResult().intent;
        ShareContactActivity friends = Robolectric.buildActivity(ShareContactActivity.class, pick).setup().get();
        // Three rows: a letter heading whose comment name is the index letter L, then two friends.
        TestSupport.waitFor(() -> friends.mAdapter.getCount() == 3);
        assertEquals("L", friends.mAdapter.getItem(0).getComment_name());
        ListView list = friends.findViewById(R.id.example_lv_list);
        // The two friends may load in either order, so the row for 10003 is found by its id.
        int lisi = friends.mAdapter.getItem(1).getId().equals("10003") ? 1 : 2;
        // This list has no header offset, so the position and id passed are the same index.
        list.performItemClick(null, lisi, lisi);
        confirm("");
        assertTrue(friends.isFinishing());
        // The picker ends with IM_SHARE_RESULT so that IMShareActivity can close as well.
        assertEquals(IMShareActivity.IM_SHARE_RESULT, shadowOf(friends).getResultCode());
        TestSupport.waitFor(() -> "分享成功".equals(TestSupport.latestToast()));
        assertEquals("[10001:分享的网页]", lastMessages("10003", "10001", 1).toString());

        // A cancelled result leaves the share open; only IM_SHARE_RESULT finishes it, as the next
        // two steps show.
        shadowOf(share).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertFalse(share.isFinishing());
        shadowOf(share).receiveResult(pick, IMShareActivity.IM_SHARE_RESULT, null);
        assertTrue(share.isFinishing());
    }

    @Test
    public void cancelInSingleModeWithNoRecentChatsDropsThePickFromSearch() {
        // Deleting both seeded conversations leaves the recent list empty, while the search source
        // still holds the two contacts.
        V2TIMManager.getConversationManager().deleteConversation("c2c_10002", null);
        V2TIMManager.getConversationManager().deleteConversation("group_g1001", null);
        IMHelps.instance().sendToIm(card, opener);
        IMShareActivity share = next(opener, IMShareActivity.class);
        TestSupport.waitFor(() -> share.mSearchSource.size() == 2);
        assertEquals(0, share.mAdapter.getCount());
        ((EditText) share.findViewById(R.id.search_edit)).setText("李");
        TestSupport.waitFor(() -> !share.mSearchAdapter.mData.isEmpty());
        // Picking from search in single mode opens the confirm dialog; cancelling it must leave
        // vecStr empty.
        share.mSearchListView.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.im_dialog_cancel).performClick();
        // vecStr is static, so a pick left there would carry into the next share.
        assertTrue(IMShareActivity.vecStr.isEmpty());
        assertFalse(share.isFinishing());
    }

    @Test
    public void tappingAPickedFriendInTheStripUnpicksItBesideTheLetterRows() {
        IMShareActivity share = shareCard();
        // Multi mode, then recent chat 10002 picked at position 1, so the friend picker opens with
        // 10002 already selected.
        share.findViewById(R.id.ll_tittle_bar).performClick();
        share.mListView.performItemClick(null, 1, 0);
        share.headItemLayout.findViewById(R.id.phone_friends).performClick();
        Intent pick = shadowOf(share).getNextStartedActivityForResult().intent;
        ShareContactActivity friends = Robolectric.buildActivity(ShareContactActivity.class, pick).setup().get();
        TestSupport.waitFor(() -> friends.mAdapter.getCount() == 3);
        int zhang = friends.mAdapter.getItem(1).getId().equals("10002") ? 1 : 2;
        assertTrue(friends.mAdapter.getItem(zhang).isSelect());
        // The strip of picked faces is a RecyclerView and needs an explicit measure and layout
        // before its first holder exists.
        friends.horizon_listview.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        friends.horizon_listview.layout(0, 0, 1080, 200);
        ((ImIconHorizontalAdapter.ViewHolder) friends.horizon_listview.findViewHolderForAdapterPosition(0)).mImage.performClick();
        assertTrue(IMShareActivity.vecStr.isEmpty());
        assertFalse(friends.mAdapter.getItem(zhang).isSelect());
    }

    @Test
    public void aCardSharedToAGroupArrivesInTheGroup() {
        IMShareActivity share = shareCard();
        // The group entry opens ShareGroupActivity for a result; that list gets its adapter only
        // after the groups load, hence the null check in the wait.
        share.headItemLayout.findViewById(R.id.group_chat).performClick();
        Intent pick = shadowOf(share).getNextStartedActivityForResult().intent;
        ShareGroupActivity groups = Robolectric.buildActivity(ShareGroupActivity.class, pick).setup().get();
        ListView list = groups.findViewById(R.id.listView);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        confirm("");
        assertTrue(groups.isFinishing());
        TestSupport.waitFor(() -> "分享成功".equals(TestSupport.latestToast()));
        // Read as 10004, another member of g1001, to show the card reached the group itself.
        assertEquals("[10001:分享的网页]", lastMessages("10004", "group:g1001", 1).toString());
    }
}
