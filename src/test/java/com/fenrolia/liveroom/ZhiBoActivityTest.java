/*
 * Checks the live-room test screen's create and enter buttons while the IM SDK starts logged out.
 * The create button logs in to IM with AppConstants.userName as the sign. With "sig-10001" this
 * shows a timeout toast, completes the login as 10001, creates room 1000 and posts it to the
 * backend; entering then reads the room info. With no sign the login error appears and no room is
 * created. Request counts are taken before each click, so only new requests count.
 */
package com.fenrolia.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenrolia.ZhiBoActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.liteav.liveroom.TUILiveRoom;
import com.veldania.im.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.AppConstants;
import backend.StandInBackend;
import testsupport.TestSupport;

/** The live test screen. */
@RunWith(RobolectricTestRunner.class)
public class ZhiBoActivityTest {

    @Before
    public void setUp() {
        TestSupport.forgetAppSingletons();
        TestSupport.backend();
        TestSupport.loginMember();
        // The app member stays logged in while IM is logged out, so the create button has to log
        // in to IM itself.
        V2TIMManager.getInstance().logout(null);
    }

    @Test
    public void creatingTheTestRoomLogsInAfterATimeoutAndEnteringItFollows() {
        AppConstants.userName = "sig-10001";
        ZhiBoActivity activity = Robolectric.buildActivity(ZhiBoActivity.class).setup().get();
        activity.findViewById(R.id.tvCreateRoom).performClick();
        // The timeout toast appears before the room exists. The second wait shows that the login
        // still completes afterwards and room 1000 is created.
        TestSupport.waitFor(() -> "登陆超时".equals(TestSupport.latestToast()));
        TestSupport.waitFor(() -> TUILiveRoom.sharedInstance(activity).getRoomId() == 1000);
        assertEquals("10001", V2TIMManager.getInstance().getLoginUser());
        // The create request carries the room id and the fixed title the screen sends.
        StandInBackend.Received created = TestSupport.backend().last("live/live.create2.0.groovy");
        assertEquals("1000", created.params.get("roomId"));
        assertEquals("123456", created.params.get("title"));

        // Counted before the click, so the wait below only succeeds on a new room-info request.
        int reads = TestSupport.backend().requests("live/live.info2.0.groovy").size();
        activity.findViewById(R.id.tvEnterRoom).performClick();
        TestSupport.waitFor(() -> TestSupport.backend().requests("live/live.info2.0.groovy").size() > reads);
        assertEquals(1000, TUILiveRoom.sharedInstance(activity).getRoomId());
    }

    @Test
    public void withoutAnImSignTheTimeoutEndsInTheLoginError() {
        AppConstants.userName = null;
        ZhiBoActivity activity = Robolectric.buildActivity(ZhiBoActivity.class).setup().get();
        // Counted before the click. An unchanged count afterwards proves the failed login sent no
        // create request.
        int creates = TestSupport.backend().requests("live/live.create2.0.groovy").size();
        activity.findViewById(R.id.tvCreateRoom).performClick();
        TestSupport.waitFor(() -> "userSig verification failed".equals(TestSupport.latestToast()));
        // The failed login leaves no IM user.
        assertNull(V2TIMManager.getInstance().getLoginUser());
        assertEquals(creates, TestSupport.backend().requests("live/live.create2.0.groovy").size());
    }
}
