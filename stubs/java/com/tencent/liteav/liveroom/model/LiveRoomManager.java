// Stand-in for Tencent TUILiveRoom component LiveRoomManager: the rooms open on this device, kept in memory; closing one tells the app's backend (live.stop2.0). Answers on the main looper.
package com.tencent.liteav.liveroom.model;

import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.liveroom.req.LiveRoomDestroyReq;
import com.veldania.MainApplication;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import java.util.LinkedHashMap;
import java.util.Map;

import app.net2.OkHttpHelper;

public class LiveRoomManager {
    public interface ActionCallback {
        void onSuccess();

        void onError(int code, String message);
    }

    private static final LiveRoomManager INSTANCE = new LiveRoomManager();

    final Map<Integer, TRTCLiveRoomDef.TRTCLiveRoomInfo> rooms = new LinkedHashMap<>();
    private final Map<Integer, String> liveIds = new LinkedHashMap<>();

    static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    public static LiveRoomManager getInstance() {
        return INSTANCE;
    }

    /** Opens the room for the backend's broadcast liveId, replacing an open room of the same id. */
    public void createRoom(TRTCLiveRoomDef.TRTCLiveRoomInfo info, String liveId, ActionCallback callback) {
        synchronized (rooms) {
            rooms.put(info.roomId, info);
            liveIds.put(info.roomId, liveId);
        }
        main().post(callback::onSuccess);
    }

    /** The broadcast of the open room, null when it is not open. */
    public String liveIdOf(int roomId) {
        synchronized (rooms) {
            return liveIds.get(roomId);
        }
    }

    /**
     * Ends the room's broadcast with the backend, then closes it here. A room that is not open on this device is
     * ended by its id alone; afterwards it is not open either way.
     */
    public void destroyRoom(int roomId, ActionCallback callback) {
        String liveId = liveIdOf(roomId);
        LiveRoomDestroyReq req = new LiveRoomDestroyReq(0, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst request) {
                synchronized (rooms) {
                    rooms.remove(roomId);
                    liveIds.remove(roomId);
                }
                callback.onSuccess();
            }

            @Override
            public void onHttpError(BaseRequst request) {
                callback.onError(request.getBaseResponse().getHeadStatus(), request.getBaseResponse().getBodyString());
            }
        });
        req.setParams(String.valueOf(roomId), liveId == null ? "" : liveId, "0");
        OkHttpHelper.getInstance().doRequestWithParamString(MainApplication.getInstance(), req);
    }
}
