// Stand-in for Tencent TUILiveRoom component TUILiveRoom (as the app modified it): opens and enters rooms through the app's backend and reports on the main looper.
package com.tencent.liteav.liveroom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.liteav.liveroom.model.LiveRoomManager;
import com.tencent.liteav.liveroom.model.TRTCLiveRoomDef;
import com.tencent.liteav.liveroom.model.impl.base.TRTCLogger;
import com.tencent.liteav.liveroom.req.LiveRoomGetRoomIdReq;
import com.tencent.liteav.liveroom.req.LiveRoomKeepHeartReq;
import com.tencent.liteav.liveroom.req.LiveRoomLikeCountReq;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.core2.AppPreferences;
import app.net2.OkHttpHelper;

/**
 * There is no video: a broadcast is a record of the app's backend. createRoom needs the IM login first (the
 * module answers -100, login timeout, without it), registers the broadcast (live.create2.0; a backend error is
 * passed on with its status and message) and then sends a heartbeat (live.heart2.0) every HEART_MS while the room
 * stays open in LiveRoomManager. The room and live ids are kept in AppPreferences until the app closes the room
 * at its next start. The listener set at the time of the call is told.
 */
public class TUILiveRoom {
    public static final int HEART_MS = 10_000;
    private static final String TAG = "TUILiveRoom";
    private static final TUILiveRoom INSTANCE = new TUILiveRoom();

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private TUILiveRoomListener listener;
    private int roomId;

    public static TUILiveRoom sharedInstance(Context context) {
        INSTANCE.context = context.getApplicationContext();
        return INSTANCE;
    }

    public void setListener(TUILiveRoomListener listener) {
        this.listener = listener;
    }

    /** The room last created or entered, 0 before any. */
    public int getRoomId() {
        return roomId;
    }

    public void createRoom(int roomId, String roomName, String coverUrl, String orgAlias) {
        TUILiveRoomListener target = listener;
        if (!loggedIn(target)) {
            return;
        }
        LiveRoomGetRoomIdReq req = new LiveRoomGetRoomIdReq(0, new Reply(target, true) {
            @Override
            public void onHttpResponse(BaseRequst request) {
                String liveId = request.getBaseResponse().getBodyJsonObject().get("liveId").getAsString();
                TRTCLiveRoomDef.TRTCLiveRoomInfo info = new TRTCLiveRoomDef.TRTCLiveRoomInfo();
                info.roomId = roomId;
                info.roomName = roomName;
                info.coverUrl = coverUrl;
                LiveRoomManager.getInstance().createRoom(info, liveId, new LiveRoomManager.ActionCallback() {
                    @Override
                    public void onSuccess() {
                        TUILiveRoom.this.roomId = roomId;
                        // The app's next start closes a room left open (MainActivity.destroyRoomSelf).
                        AppPreferences.getInstance().putString(AppPreferences.ROOM_ID_KEY, String.valueOf(roomId));
                        AppPreferences.getInstance().putString(AppPreferences.ROOM_LIVE_ID_KEY, liveId);
                        TRTCLogger.i(TAG, "room " + roomId + " broadcasting as live " + liveId);
                        main.postDelayed(() -> heart(roomId, liveId), HEART_MS);
                        if (target != null) target.onRoomCreate(0, "create room success");
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (target != null) target.onRoomCreate(code, message);
                    }
                });
            }
        });
        req.setParams(String.valueOf(roomId), coverUrl, roomName, orgAlias);
        OkHttpHelper.getInstance().doRequestWithParamString(context, req);
    }

    /**
     * Enters the room as a viewer: the broadcast is held by the app's backend, so any room is entered. Its like
     * count is read from the backend (live.info2.0) for the log.
     */
    public void enterRoom(int roomId, String userName, long liveId, String userAvatar, String coverUrl, String title) {
        TUILiveRoomListener target = listener;
        main.post(() -> {
            this.roomId = roomId;
            TRTCLogger.i(TAG, userName + " entered room " + roomId);
            if (target != null) target.onRoomEnter(0, "enter room success");
        });
        LiveRoomLikeCountReq req = new LiveRoomLikeCountReq(0, new Reply(null, false) {
            @Override
            public void onHttpResponse(BaseRequst request) {
                TRTCLogger.d(TAG, "live " + liveId + " likes " + request.getBaseResponse().getBodyJsonObject().get("admireCount"));
            }
        });
        req.setParams(String.valueOf(liveId));
        OkHttpHelper.getInstance().doRequestWithParamString(context, req);
    }

    /** Keeps the broadcast alive while its room is open; the stand-in has no viewers, so no likes. */
    private void heart(int roomId, String liveId) {
        if (!liveId.equals(LiveRoomManager.getInstance().liveIdOf(roomId))) {
            return;
        }
        LiveRoomKeepHeartReq req = new LiveRoomKeepHeartReq(0, new Reply(null, true));
        req.setParams(String.valueOf(HEART_MS / 1000), liveId, "0");
        OkHttpHelper.getInstance().doRequestWithParamString(context, req);
        main.postDelayed(() -> heart(roomId, liveId), HEART_MS);
    }

    private boolean loggedIn(TUILiveRoomListener target) {
        if (V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED) {
            return true;
        }
        main.post(() -> new Reply(target, true).tell(-100, "login timeout"));
        return false;
    }

    /** Passes a backend error on to the listener as the result of the create or enter call. */
    private static class Reply implements IRequst {
        final TUILiveRoomListener target;
        final boolean create;

        Reply(TUILiveRoomListener target, boolean create) {
            this.target = target;
            this.create = create;
        }

        void tell(int code, String message) {
            TRTCLogger.w(TAG, (create ? "create" : "enter") + " failed: " + code + " " + message);
            if (target == null) return;
            if (create) target.onRoomCreate(code, message);
            else target.onRoomEnter(code, message);
        }

        @Override
        public void onHttpResponse(BaseRequst request) {
        }

        @Override
        public void onHttpError(BaseRequst request) {
            tell(request.getBaseResponse().getHeadStatus(), request.getBaseResponse().getBodyString());
        }
    }
}
