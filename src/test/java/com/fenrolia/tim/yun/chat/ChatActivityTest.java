/*
 * Drives a one-to-one chat screen under Robolectric against the test backend and checks how each
 * custom card row is drawn and what a tap on it does. setUp resets app singletons, starts the
 * backend and signs in an IM member, then opens the chat and waits until the adapter holds eight
 * items. The helpers work as a chain: row finds the adapter position of a card, holder forces a
 * layout pass so that position has a view holder, and tap clicks the card and returns the next
 * started activity. Each test then checks either the holder's views or the intent or shared state
 * the click left behind.
 */
package com.fenrolia.tim.yun.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrolia.shortvideo.bean.ShortVideoBean;
import com.fenrolia.shortvideo.view.ShortVideoActivity;
import com.fenrolia.tim.uikit.modules.chat.layout.message.holder.MessageContentHolder;
import com.fenrolia.tim.uikit.modules.chat.layout.message.holder.MessageCustomLiveHolder;
import com.fenrolia.tim.uikit.modules.chat.layout.message.holder.MessageCustomOrgHolder;
import com.fenrolia.tim.uikit.modules.chat.layout.message.holder.MessageCustomWebHolder;
import com.fenrolia.tim.uikit.modules.chat.layout.message.holder.MessageHeaderHolder;
import com.fenrolia.tim.yun.helper.CustomMessage;
import com.tencent.liteav.liveroom.TUILiveRoom;
import com.veldania.common.module.UniAppMessage;
import com.veldania.common.view.WebSrcViewX5Activity;
import com.veldania.im.R;
import com.veldania.news.DetailModuleActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.AppConfig;
import app.core2.AppPreferences;
import testsupport.TestSupport;

/** The card rows of a chat (live, short video, community, web, course, news) and its loading header. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class ChatActivityTest {
    /**
     * The activity under test, built fresh for every test from the intent that invokeC2C started.
     */
    private ChatActivity chat;
    private Application app;

    @Before
    public void setUp() {
        // Singletons are reset first so nothing from an earlier test leaks in, and the backend and
        // member exist before the chat opens and starts loading.
        TestSupport.forgetAppSingletons();
        TestSupport.backend();
        TestSupport.imMember();
        app = RuntimeEnvironment.getApplication();
        // invokeC2C only starts an activity on the application; the test takes that intent from
        // the shadow, so the chat gets exactly the extras the real entry point sets.
        ChatActivity.invokeC2C(app, "老张", "10002");
        chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Position 0 is the loading header and the other seven are the seeded messages; every
        // lookup needs them all loaded first.
        TestSupport.waitFor(() -> chat.mAdapter.getItemCount() == 8);
    }

    /** Lays the list out again (as the next frame would) and gives the holder at position. */
    private Object holder(int position) {
        // RecyclerView creates holders only during layout, so this measures and lays the list out
        // at its current size and bounds; without this pass findViewHolderForAdapterPosition can
        // return null for a row that was just bound or rebound.
        View list = chat.mMessageList;
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return chat.mMessageList.findViewHolderForAdapterPosition(position);
    }

    /** The row of the card whose message type, else business id, is the given one. */
    private MessageContentHolder row(String type) {
        // The search starts at 1 to skip the header at position 0.
        for (int i = 1; i < chat.mAdapter.getItemCount(); i++) {
            Object extra = chat.mAdapter.getItem(i).getExtra();
            // A card's message type is used when it is non-null, otherwise its business id, so a
            // lookup such as "org_demo" can match a card that has no message type.
            if (extra instanceof CustomMessage && type.equals(((CustomMessage) extra).getMessageType() != null
                    ? ((CustomMessage) extra).getMessageType() : ((CustomMessage) extra).getBusinessID())) {
                return (MessageContentHolder) holder(i);
            }
        }
        // A missing card fails the test here with its name instead of causing a null dereference
        // later.
        throw new AssertionError("no row " + type);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private Intent tap(String type) {
        // The click goes to the row's content frame, the same view whose background the community
        // test checks.
        row(type).msgContentFrame.performClick();
        // The condition is always true; the call is made only for the processing waitFor does
        // before it returns.
        TestSupport.waitFor(() -> true);
        // Returns null when the tap starts no activity, which is why the COURSE tap's result is
        // ignored and its effect is read from AppConfig instead.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aLiveCardShowsItsTextAndEntersTheRoom() {
        MessageContentHolder live = row("LIVE");
        assertTrue(live instanceof MessageCustomLiveHolder);
        assertEquals("直播进行中", text(live.itemView, R.id.video_desc_tv));
        assertEquals("测试社群", text(live.itemView, R.id.video_source_tv));
        // A live card shows the live button and the image and hides the play button; the short
        // video card below shows the play button instead.
        assertEquals(View.VISIBLE, live.itemView.findViewById(R.id.video_live_btn).getVisibility());
        assertEquals(View.GONE, live.itemView.findViewById(R.id.video_play_btn).getVisibility());
        assertEquals(View.VISIBLE, live.itemView.findViewById(R.id.msg_body_image).getVisibility());

        tap("LIVE");
        // The live tap starts no activity: it stores the peer id that invokeC2C was given and puts
        // a room id on the shared TUILiveRoom instance.
        assertEquals("10002", AppPreferences.getInstance().getString("KEY_ROOM_USERID"));
        assertEquals(7001, TUILiveRoom.sharedInstance(app).getRoomId());
    }

    @Test
    public void aShortVideoCardPlaysTheVideo() {
        assertEquals(View.VISIBLE, row("SHORT_VIDEO").itemView.findViewById(R.id.video_play_btn).getVisibility());
        Intent next = tap("SHORT_VIDEO");
        assertEquals(ShortVideoActivity.class.getName(), next.getComponent().getClassName());
        // The extra is a serialized list, and its first entry carries the card's video id and
        // image.
        List<?> videos = (List<?>) next.getSerializableExtra("SHORT_VIDEO");
        assertEquals("501", ((ShortVideoBean) videos.get(0)).getId());
        assertEquals("http://static.example/img/sv.png", ((ShortVideoBean) videos.get(0)).getImg_url());
    }

    @Test
    public void aCommunityCardOpensTheCommunityHome() {
        MessageContentHolder org = row("org_demo");
        assertTrue(org instanceof MessageCustomOrgHolder);
        assertEquals("测试社群", text(org.itemView, R.id.msg_custom_body_tv));
        assertEquals("欢迎加入", text(org.itemView, R.id.msg_custom_desc_tv));
        assertEquals("社群", text(org.itemView, R.id.msg_custom_body_source));
        // Compares the resource the frame's background drawable was created from, not the drawable
        // object itself.
        assertEquals(R.drawable.chat_other_bg, shadowOf(org.msgContentFrame.getBackground()).getCreatedFromResId());

        Intent next = tap("org_demo");
        // Only the class name's ending is checked, because that activity class is not imported
        // here.
        assertTrue(next.getComponent().getClassName().endsWith("CommunityHomeActivity"));
        assertEquals("org_demo", next.getStringExtra("org_alias"));
    }

    @Test
    public void webCourseAndNewsCardsOpenTheirPages() {
        MessageContentHolder web = row("WEB");
        assertTrue(web instanceof MessageCustomWebHolder);
        assertEquals("网页标题", text(web.itemView, R.id.msg_custom_title_tv));
        assertEquals("来源", text(web.itemView, R.id.msg_custom_body_source));
        Intent next = tap("WEB");
        assertEquals(WebSrcViewX5Activity.class.getName(), next.getComponent().getClassName());
        UniAppMessage message = (UniAppMessage) next.getSerializableExtra("UNI_APP_MESSAGE");
        assertEquals("http://ydytest.portal.example/page/1", message.getUrl());
        assertEquals("org_demo", message.getOrgId());

        tap("COURSE");
        // The course tap's effect is read from the static AppConfig fields it sets: lastAudioPath
        // receives the org id and lastMusicPath receives the source text.
        assertEquals("org_demo", AppConfig.lastAudioPath);
        assertEquals("课程来源", AppConfig.lastMusicPath);

        next = tap("WEB_INFO");
        assertEquals(DetailModuleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://ydytest.portal.example/info/1", next.getStringExtra("source_url"));
        assertEquals("资讯", next.getStringExtra("web_title"));
    }

    @Test
    public void theLoadingHeaderShowsOnlyWhileLoading() {
        MessageHeaderHolder header = (MessageHeaderHolder) holder(0);
        assertNotNull(header);
        // When not loading, the header is both gone and zero-height, so it takes no space in the
        // list.
        assertEquals(View.GONE, header.itemView.getVisibility());
        assertEquals(0, header.itemView.getLayoutParams().height);

        chat.mAdapter.showLoading(true);
        // The holder is fetched again after showLoading because the new layout pass rebinds
        // position 0 with the header visible and at WRAP_CONTENT height.
        header = (MessageHeaderHolder) holder(0);
        assertEquals(View.VISIBLE, header.itemView.getVisibility());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, header.itemView.getLayoutParams().height);
    }
}
