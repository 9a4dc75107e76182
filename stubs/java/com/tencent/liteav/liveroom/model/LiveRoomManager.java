// Stand-in for Tencent TUILiveRoom component LiveRoomManager: the list of open rooms, kept in memory; answers on the main looper.
package com.tencent.liteav.liveroom.model;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public class LiveRoomManager {
    public interface ActionCallback {
        void onSuccess();

        void onError(int code, String message);
    }

    private static final LiveRoomManager INSTANCE = new LiveRoomManager();

    final Map<Integer, TRTCLiveRoomDef.TRTCLiveRoomInfo> rooms = new LinkedHashMap<>();

    static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    public static LiveRoomManager getInstance() {
        return INSTANCE;
    }

    /** Opens the room, replacing an open room of the same id. */
    public void createRoom(TRTCLiveRoomDef.TRTCLiveRoomInfo info, ActionCallback callback) {
        synchronized (rooms) {
            rooms.put(info.roomId, info);
        }
        main().post(callback::onSuccess);
    }

    /** Closing a room that is not open succeeds too: afterwards it is not open either way. */
    public void destroyRoom(int roomId, ActionCallback callback) {
        synchronized (rooms) {
            rooms.remove(roomId);
        }
        main().post(callback::onSuccess);
    }
}
