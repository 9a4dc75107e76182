/*
 * Holds a response made of a CODE, a MSG, a showType string and a list of RecommendBean entries,
 * where each entry is a flat set of product fields. Every accessor reads or writes its public
 * field directly, with no checks, copies or conversion, so callers can use the fields or the
 * getter and setter pairs to reach the same state. The list starts empty, and setShopRecommendList
 * is the only method that replaces it.
 */
package com.veldania.fenrolia.module;

import com.veldania.common.interBean.DontObfuscateInterface;

import java.util.ArrayList;

public class HomeRecommendListBean implements DontObfuscateInterface {

    public String CODE;
    public String MSG;
    public String showType;
    /**
     * Starts as an empty ArrayList, so a bean built by its constructor returns a non-null list
     * from getShopRecommendList. The setter can still store null, and after that a caller calling
     * size() on the result gets a NullPointerException.
     */
    public ArrayList<RecommendBean> shopRecommendList=new ArrayList<>();

    public String getCODE() {
        return this.CODE;
    }

    public String getMSG() {
        return this.MSG;
    }

    /**
     * Returns the live list, not a copy, so adding or removing items through the result changes
     * this bean's contents.
     */
    public ArrayList<RecommendBean> getShopRecommendList() {
        return this.shopRecommendList;
    }

    public String getShowType() {
        return showType;
    }

    public void setCODE(String str) {
        this.CODE = str;
    }

    public void setMSG(String str) {
        this.MSG = str;
    }

    /**
     * Stores the caller's list by reference, so later changes the caller makes to that list show
     * up here. Passing null replaces the empty default.
     */
    public void setShopRecommendList(ArrayList<RecommendBean> arrayList) {
        this.shopRecommendList = arrayList;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    /**
     * Declared static, so instances can be created with new HomeRecommendListBean.RecommendBean()
     * without an enclosing HomeRecommendListBean instance.
     */
    public static class RecommendBean {
        public String benbiMoney;
        public String couponAmount;
        /**
         * fenyongRich and returnRich are primitive doubles, so an unset value reads as 0.0 and
         * cannot be told apart from an explicit zero. The String fields read as null when unset.
         */
        public double fenyongRich;
        public String goodsId;
        /**
         * Defaults to the string "4", so a new RecommendBean reports that value from getGoodsType
         * until setGoodsType replaces it, even with null.
         */
        public String goodsType = "4";
        public String goodsUrl;
        public String logo_url;
        /**
         * Prices are kept as text, so any arithmetic needs parsing by the caller, and
         * Double.parseDouble throws on null or on text that is not a number.
         */
        public String marketPrice;
        public String minPrice;
        public String org_alias;
        public String organization;
        public String productPrice;
        public double returnRich;
        public String salesreal;
        public String shopId;
        public String thumb;
        public String title;
        public String viewcount;

        public String getBenbiMoney() {
            return this.benbiMoney;
        }

        public String getCouponAmount() {
            return this.couponAmount;
        }

        public double getFenyongRich() {
            return this.fenyongRich;
        }

        public String getGoodsId() {
            return this.goodsId;
        }

        public String getGoodsType() {
            return this.goodsType;
        }

        public String getGoodsUrl() {
            return this.goodsUrl;
        }

        public String getLogo_url() {
            return this.logo_url;
        }

        public String getMarketPrice() {
            return this.marketPrice;
        }

        public String getMinPrice() {
            return this.minPrice;
        }

        public String getOrg_alias() {
            return this.org_alias;
        }

        public String getOrganization() {
            return this.organization;
        }

        public String getProductPrice() {
            return this.productPrice;
        }

        public double getReturnRich() {
            return this.returnRich;
        }

        public String getSalesreal() {
            return this.salesreal;
        }

        public String getShopId() {
            return this.shopId;
        }

        public String getThumb() {
            return this.thumb;
        }

        public String getTitle() {
            return this.title;
        }

        public String getViewcount() {
            return this.viewcount;
        }

        public void setBenbiMoney(String str) {
            this.benbiMoney = str;
        }

        public void setCouponAmount(String str) {
            this.couponAmount = str;
        }

        public void setFenyongRich(double d) {
            this.fenyongRich = d;
        }

        public void setGoodsId(String str) {
            this.goodsId = str;
        }

        public void setGoodsType(String str) {
            this.goodsType = str;
        }

        public void setGoodsUrl(String str) {
            this.goodsUrl = str;
        }

        public void setLogo_url(String str) {
            this.logo_url = str;
        }

        public void setMarketPrice(String str) {
            this.marketPrice = str;
        }

        public void setMinPrice(String str) {
            this.minPrice = str;
        }

        public void setOrg_alias(String str) {
            this.org_alias = str;
        }

        public void setOrganization(String str) {
            this.organization = str;
        }

        public void setProductPrice(String str) {
            this.productPrice = str;
        }

        public void setReturnRich(double d) {
            this.returnRich = d;
        }

        public void setSalesreal(String str) {
            this.salesreal = str;
        }

        public void setShopId(String str) {
            this.shopId = str;
        }

        public void setThumb(String str) {
            this.thumb = str;
        }

        public void setTitle(String str) {
            this.title = str;
        }

        public void setViewcount(String str) {
            this.viewcount = str;
        }
    }
}
