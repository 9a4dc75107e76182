/*
 * Holds a list of live-room entries, each combining an anchor's profile, a room record, sort data,
 * a thumbnail and a title. The list starts as an empty ArrayList, and every nested class is
 * non-static, so each object is created through an instance of its enclosing class.
 */
package com.fenrolia.liveroom.bean;

import com.veldania.common.interBean.DontObfuscateInterface;

import java.util.ArrayList;

public class LiveRoomListBeaan implements DontObfuscateInterface {

    /**
     * Returns the stored list itself, so changes made through the result change this bean; it is
     * empty rather than null unless setLiveList was given null.
     */
    public ArrayList<LiveRoomBean> getLiveList() {
        return liveList;
    }

    /**
     * Replaces the list reference with the caller's list, so later edits the caller makes to that
     * list show through getLiveList.
     */
    public void setLiveList(ArrayList<LiveRoomBean> liveList) {
        this.liveList = liveList;
    }

    /**
     * Starting empty lets callers iterate without a null check; a bean with no entries set yields
     * size() 0.
     */
    public ArrayList<LiveRoomBean> liveList=new ArrayList<>();


    /**
     * Each entry carries its own roomId and also a RoomBean with another roomId; nothing here
     * keeps the two equal.
     */
    public class LiveRoomBean {
        public AnchorInfo anchorInfo;
        public long id;
        public long liveId;
        public RoomBean liveRoom;
        public String liveThumb;
        public int roomId;
        public SortInfo sortInfo;
        public String title;

        public AnchorInfo getAnchorInfo() {
            return anchorInfo;
        }

        public void setAnchorInfo(AnchorInfo anchorInfo) {
            this.anchorInfo = anchorInfo;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getLiveId() {
            return liveId;
        }

        public void setLiveId(long liveId) {
            this.liveId = liveId;
        }

        public RoomBean getLiveRoom() {
            return liveRoom;
        }

        public void setLiveRoom(RoomBean liveRoom) {
            this.liveRoom = liveRoom;
        }

        public String getLiveThumb() {
            return liveThumb;
        }

        public void setLiveThumb(String liveThumb) {
            this.liveThumb = liveThumb;
        }

        public int getRoomId() {
            return roomId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public SortInfo getSortInfo() {
            return sortInfo;
        }

        public void setSortInfo(SortInfo sortInfo) {
            this.sortInfo = sortInfo;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Two levels deep: creating a RoomBean needs a LiveRoomBean, which needs a
         * LiveRoomListBeaan, as in list.new LiveRoomBean().new RoomBean().
         */
        public class RoomBean {

            public String chatId;
            public int roomId;
            /**
             * watchCount is an int defaulting to 0, so an unset count and a true zero look the
             * same.
             */
            public int watchCount;

            public String getChatId() {
                return chatId;
            }

            public void setChatId(String chatId) {
                this.chatId = chatId;
            }

            public int getRoomId() {
                return roomId;
            }

            public void setRoomId(int roomId) {
                this.roomId = roomId;
            }

            public int getWatchCount() {
                return watchCount;
            }

            public void setWatchCount(int watchCount) {
                this.watchCount = watchCount;
            }
        }

        public class SortInfo {

            /**
             * createTime is a long defaulting to 0; this class applies no unit or ordering to it.
             */
            public long createTime;
            public String orderId;

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }
        }

        public class AnchorInfo {

            public String nickname;
            public String userId;
            public String userImage;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getUserImage() {
                return userImage;
            }

            public void setUserImage(String userImage) {
                this.userImage = userImage;
            }
        }
    }
}
