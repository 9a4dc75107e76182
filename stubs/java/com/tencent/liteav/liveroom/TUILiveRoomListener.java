// Stand-in for Tencent TUILiveRoom component TUILiveRoomListener: told whether a room was created or entered (0 = success).
package com.tencent.liteav.liveroom;

public interface TUILiveRoomListener {
    void onRoomCreate(int code, String message);

    void onRoomEnter(int code, String message);
}
