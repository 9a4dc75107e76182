/*
 * Holds one album page as a list of day groups plus the paging cursor. The cursor is an opaque
 * string that is sent back unchanged. Both fields stay null when they are absent.
 */
package com.veldania.fenrolia.module;

import com.veldania.common.interBean.DontObfuscateInterface;

import java.util.ArrayList;

/**
 * One page of a community's photo album: the photos grouped by day, and the "lasttime" cursor to
 * send for the next page.
 */
public class CommunityPhotoListBean implements DontObfuscateInterface {

    public String lasttime;
    public ArrayList<CommunityPhotoDayListBean> list;

    public String getLasttime() {
        return lasttime;
    }

    public ArrayList<CommunityPhotoDayListBean> getList() {
        return list;
    }
}
