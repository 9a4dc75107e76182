/*
 * Mutable data object for one signalling message: a top-level business ID, platform, version and
 * extension text, plus a nested DataInfo carrying the command type and room ID. All fields are
 * public and also reachable through getters and setters. Both classes have no-argument
 * constructors, so instances can be built empty and filled field by field.
 */
package com.tencent.liteav.liveroom.model.impl.room.impl;

/**
 *  信令对应的数据结构
 */
public class SignallingData {
    /**
     * 业务 ID
     */
    public String businessID;
    /**
     * 平台标识
     */
    public String platform;
    /**
     * 版本号
     */
    public int version;
    /**
     * 内部的信息类
     */
    public DataInfo data;
    /**
     * 扩展信息
     */
    public String extInfo;

    public String getBusinessID() {
        return businessID;
    }

    /**
     * data stays null until setData is called, so callers reading cmd or roomId through it must
     * check for null first.
     */
    public DataInfo getData() {
        return data;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getPlatform() {
        return platform;
    }

    public int getVersion() {
        return version;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public void setData(DataInfo data) {
        this.data = data;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public static class DataInfo {
        public DataInfo() {
        }

        /**
         * 信令类型
         */
        public String cmd;

        /**
         * 房间 Id
         */
        public String roomId;

        public String getCmd() {
            return cmd;
        }

        public String getRoomID() {
            return roomId;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public void setRoomID(String roomID) {
            this.roomId = roomID;
        }
    }

    public SignallingData() {
    }
}
