/*
 * Holds a community's live summary: the number of live rooms and, for the single-room case, the
 * live id, thumbnail, room and anchor. The nested holders stay null when the reply has no room, so
 * read them only after checking count.
 */
package com.veldania.fenrolia.module;

import com.veldania.common.interBean.DontObfuscateInterface;

/**
 * Body of the community live reply: how many rooms are live, and the one room with its anchor
 * when there is exactly one.
 */
public class CommunityLiveBean implements DontObfuscateInterface {

    public int count;
    /**
     * A long, unlike LiveRoom.roomId, which is an int.
     */
    public long liveId;
    public String liveThumb;
    public LiveRoom liveRoom;
    public AnchorInfo anchorInfo;

    public int getCount() {
        return count;
    }

    public long getLiveId() {
        return liveId;
    }

    public String getLiveThumb() {
        return liveThumb;
    }

    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    public AnchorInfo getAnchorInfo() {
        return anchorInfo;
    }

    public static class LiveRoom implements DontObfuscateInterface {
        /**
         * Defaults to 0 when the reply leaves it out.
         */
        public int roomId;

        public int getRoomId() {
            return roomId;
        }
    }

    public static class AnchorInfo implements DontObfuscateInterface {
        public String userId;
        public String nickname;
        public String userImage;

        public String getUserId() {
            return userId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUserImage() {
            return userImage;
        }
    }
}
