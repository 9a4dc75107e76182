/*
 * Keeps the arguments of one room entry from CommunityHomeActivity, so that after a login timeout
 * reported by TUILiveRoom it can log in again and, through LoginCallback, repeat the same entry.
 */
package com.veldania.fenrolia.activity;

import com.fenrolia.tim.yun.utils.Constants;
import com.tencent.liteav.liveroom.TUILiveRoomListener;
import com.tencent.qcloud.tuicore.TUILogin;

import ui.notice.ToastHelper;
import app.util.AppConstants;

public class RoomEnterListener implements TUILiveRoomListener {
    public final CommunityHomeActivity activity;
    public final int roomId;
    public final long liveId;
    public final String liveThumb;
    public final String nickname;
    public final String userImage;

    public RoomEnterListener(CommunityHomeActivity activity, int roomId, long liveId, String liveThumb, String nickname, String userImage) {
        this.activity = activity;
        this.roomId = roomId;
        this.liveId = liveId;
        this.liveThumb = liveThumb;
        this.nickname = nickname;
        this.userImage = userImage;
    }

    @Override
    public void onRoomEnter(int i, String s) {
        // -100：登录超时，重新登录后再次进房
        if (i == -100) {
            ToastHelper.showShortToast(activity.mContext,"登陆超时");
            // The counter lives on the activity because each retry installs a new listener through
            // enterRoom; a count kept per listener would restart every time.
            activity.enterReCount++;
            if (activity.enterReCount > 3)
                return;
            // Logs in again with AppConstants.userName, which enterRoom set, until the activity's
            // enterReCount exceeds the retry limit. Other result codes are ignored.
            TUILogin.login(activity.mContext, Constants.GET_SDK_APPID(activity.mContext), AppConstants.lastState, AppConstants.userName, new LoginCallback(this));
        }
    }

    /**
     * Room creation results are ignored here.
     */
    @Override
    public void onRoomCreate(int i, String s) {

    }
}
