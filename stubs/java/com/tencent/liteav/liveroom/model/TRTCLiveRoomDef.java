// Stand-in for Tencent TUILiveRoom component TRTCLiveRoomDef: the room record a room-info query returns.
package com.tencent.liteav.liveroom.model;

public class TRTCLiveRoomDef {
    public static class TRTCLiveRoomInfo {
        public int roomId;
        public String roomName;
        public String coverUrl;

        @Override
        public String toString() {
            return "TRTCLiveRoomInfo{roomId=" + roomId + ", roomName='" + roomName + "', coverUrl='" + coverUrl + "'}";
        }
    }
}
