// Stand-in for Tencent TUILiveRoom component TRTCLiveRoom: answers which rooms are open, from LiveRoomManager's list.
package com.tencent.liteav.liveroom.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TRTCLiveRoom {
    private static final TRTCLiveRoom INSTANCE = new TRTCLiveRoom();

    public static TRTCLiveRoom sharedInstance(Context context) {
        return INSTANCE;
    }

    /** The open rooms among the ids asked for (code 0); ids of closed rooms are left out. */
    public void getRoomInfos(List<Integer> roomIds, TRTCLiveRoomCallback.RoomInfoCallback callback) {
        LiveRoomManager manager = LiveRoomManager.getInstance();
        List<TRTCLiveRoomDef.TRTCLiveRoomInfo> infos = new ArrayList<>();
        synchronized (manager.rooms) {
            for (Integer id : roomIds) {
                TRTCLiveRoomDef.TRTCLiveRoomInfo info = manager.rooms.get(id);
                if (info != null) {
                    infos.add(info);
                }
            }
        }
        LiveRoomManager.main().post(() -> callback.onCallback(0, "success", infos));
    }
}
