/*
 * Holds a video's comment count as the server sends it: a String, not a number.
 */
package com.veldania.common.interBean;

/**
 * Body of the video counts reply (Interface/getVideoLCNum), read by Gson.
 */
public class VideoInfoNumsBean implements DontObfuscateInterface {

    public String comm_num;

    public String getComm_num() {
        return comm_num;
    }
}
