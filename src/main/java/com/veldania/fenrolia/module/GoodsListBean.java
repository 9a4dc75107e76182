/*
 * Holds one goods list reply: a status, a message and two lists of the same item type. Because the
 * item type is shared, the same item code can serve either list. CODE and MSG have no getters and
 * are read as fields.
 */
package com.veldania.fenrolia.module;

import com.veldania.common.interBean.DontObfuscateInterface;

import java.util.ArrayList;

/**
 * Body of the goods list replies. Category and search lists come as shopGoodsList, the hot
 * recommendation list as shopRecommendList; the one a reply leaves out stays null.
 */
public class GoodsListBean implements DontObfuscateInterface {

    public String CODE;
    public String MSG;
    public ArrayList<HomeRecommendListBean.RecommendBean> shopGoodsList;
    public ArrayList<HomeRecommendListBean.RecommendBean> shopRecommendList;

    public ArrayList<HomeRecommendListBean.RecommendBean> getShopGoodsList() {
        return shopGoodsList;
    }

    public ArrayList<HomeRecommendListBean.RecommendBean> getShopRecommendList() {
        return shopRecommendList;
    }
}
