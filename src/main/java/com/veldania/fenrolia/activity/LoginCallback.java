/*
 * Carries a TUILogin result back to the live room: on success it calls the activity's enterRoom
 * again with the RoomEnterListener's saved values, and on failure it shows the error text as a
 * toast.
 */
package com.veldania.fenrolia.activity;

import android.util.Log;

import com.tencent.qcloud.tuicore.interfaces.TUICallback;

import ui.notice.ToastHelper;

public class LoginCallback extends TUICallback {

    public final RoomEnterListener roomListener;

    public LoginCallback(RoomEnterListener l) {
        super();
        this.roomListener = l;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        ToastHelper.showShortToast(roomListener.activity.mContext,errorMsg);
    }

    @Override
    public void onSuccess() {
        Log.i("tttt", "成功");
        RoomEnterListener l = this.roomListener;
        l.activity.enterRoom(l.roomId, l.liveId, l.liveThumb, l.nickname, l.userImage);
    }
}
