/*
 * roomId stays 0 when the reply omits it, which reads as no room.
 */
package com.fenrolia.liveroom.bean;

/**
 * Reply body of LiveRoomGetRoomIdReq: the room the user broadcasts in (0 = none yet).
 */
public class RoomIdBean {
    private int roomId;

    public int getRoomId() {
        return roomId;
    }
}
