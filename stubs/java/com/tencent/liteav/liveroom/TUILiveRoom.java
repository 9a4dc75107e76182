// Stand-in for Tencent TUILiveRoom component TUILiveRoom (as the app modified it): creates or enters a room and reports success on the main looper.
package com.tencent.liteav.liveroom;

import android.content.Context;

import com.tencent.liteav.liveroom.model.LiveRoomManager;
import com.tencent.liteav.liveroom.model.TRTCLiveRoomDef;

public class TUILiveRoom {
    private static final TUILiveRoom INSTANCE = new TUILiveRoom();

    private TUILiveRoomListener listener;
    private int roomId;

    public static TUILiveRoom sharedInstance(Context context) {
        return INSTANCE;
    }

    public void setListener(TUILiveRoomListener listener) {
        this.listener = listener;
    }

    /** The room last created or entered, 0 before any. */
    public int getRoomId() {
        return roomId;
    }

    /** Opens the room in LiveRoomManager's list, then tells the listener set at the time of the call. */
    public void createRoom(int roomId, String roomName, String coverUrl, String orgAlias) {
        TUILiveRoomListener target = listener;
        TRTCLiveRoomDef.TRTCLiveRoomInfo info = new TRTCLiveRoomDef.TRTCLiveRoomInfo();
        info.roomId = roomId;
        info.roomName = roomName;
        info.coverUrl = coverUrl;
        LiveRoomManager.getInstance().createRoom(info, new LiveRoomManager.ActionCallback() {
            @Override
            public void onSuccess() {
                TUILiveRoom.this.roomId = roomId;
                if (target != null) {
                    target.onRoomCreate(0, "create room success");
                }
            }

            @Override
            public void onError(int code, String message) {
                if (target != null) {
                    target.onRoomCreate(code, message);
                }
            }
        });
    }

    /** Enters the room as a viewer (rooms are held by the app's backend, so any id is entered). */
    public void enterRoom(int roomId, String userName, long liveId, String userAvatar, String coverUrl, String title) {
        TUILiveRoomListener target = listener;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            this.roomId = roomId;
            if (target != null) {
                target.onRoomEnter(0, "enter room success");
            }
        });
    }
}
