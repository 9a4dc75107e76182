/*
 * Groups the photos of one day under a title. title has no getter and is read as a field, and
 * piclist stays null if the reply leaves it out.
 */
package com.veldania.fenrolia.module;

import com.veldania.common.interBean.DontObfuscateInterface;

import java.util.ArrayList;

/**
 * The photos of one day in a community album; title names the day.
 */
public class CommunityPhotoDayListBean implements DontObfuscateInterface {

    public String title;
    public ArrayList<CommunityPhotoBean> piclist;

    public ArrayList<CommunityPhotoBean> getPiclist() {
        return piclist;
    }
}
