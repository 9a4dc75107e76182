// Stand-in for Tencent TUILiveRoom component TRTCLiveRoomDelegate: only the debug-log callback the app's logger calls.
package com.tencent.liteav.liveroom.model;

public interface TRTCLiveRoomDelegate {
    void onDebugLog(String message);
}
