// Stand-in for Tencent TUILiveRoom component TRTCLiveRoomCallback: the room-info callback.
package com.tencent.liteav.liveroom.model;

import java.util.List;

public class TRTCLiveRoomCallback {
    public interface RoomInfoCallback {
        void onCallback(int code, String message, List<TRTCLiveRoomDef.TRTCLiveRoomInfo> list);
    }
}
