/*
 * Holds a response with a CODE, a MSG, a list of categories and a list of goods, each element
 * being a small record of Strings with plain accessors. Both nested element types are non-static
 * inner classes, so each element instance is tied to an enclosing KingKimTypeBean. Both lists
 * start empty, and they are returned and replaced by reference, so the bean and its callers share
 * the same list objects.
 */
package com.veldania.fenrolia.module;

import com.veldania.common.interBean.DontObfuscateInterface;

import java.util.ArrayList;
import java.util.List;

public class KingKimTypeBean implements DontObfuscateInterface {
    /**
     * As a non-static inner class, a ShopCategoryListBean can only be created through an existing
     * outer instance, as in bean.new ShopCategoryListBean(). Each element keeps a hidden reference
     * to that outer bean.
     */
    public class ShopCategoryListBean {
        public String categoryId;
        public String categoryName;

        public String getCategoryId() {
            return this.categoryId;
        }

        public String getCategoryName() {
            return this.categoryName;
        }

        public void setCategoryId(String str) {
            this.categoryId = str;
        }

        public void setCategoryName(String str) {
            this.categoryName = str;
        }
    }

    /**
     * Also a non-static inner class, so it follows the same construction rule as
     * ShopCategoryListBean and needs an enclosing KingKimTypeBean.
     */
    public class ShopGoodsListBean {
        public String benbiMoney;
        public String couponAmount;
        /**
         * fenyongRich and returnRich are Strings here, while HomeRecommendListBean.RecommendBean
         * holds values with the same names as doubles. Moving data between the two needs parsing
         * or formatting.
         */
        public String fenyongRich;
        public String goodsId;
        /**
         * Prices, sales and view counts are text, and nothing here parses or validates them.
         */
        public String marketPrice;
        public String minPrice;
        public String productPrice;
        public String returnRich;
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

        public String getFenyongRich() {
            return this.fenyongRich;
        }

        public String getGoodsId() {
            return this.goodsId;
        }

        public String getMarketPrice() {
            return this.marketPrice;
        }

        public String getMinPrice() {
            return this.minPrice;
        }

        public String getProductPrice() {
            return this.productPrice;
        }

        public String getReturnRich() {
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

        public void setFenyongRich(String str) {
            this.fenyongRich = str;
        }

        public void setGoodsId(String str) {
            this.goodsId = str;
        }

        public void setMarketPrice(String str) {
            this.marketPrice = str;
        }

        public void setMinPrice(String str) {
            this.minPrice = str;
        }

        public void setProductPrice(String str) {
            this.productPrice = str;
        }

        public void setReturnRich(String str) {
            this.returnRich = str;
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

    public String CODE;
    public String MSG;
    /**
     * Both lists start as empty ArrayLists, so a freshly built bean returns non-null lists. The
     * setters can still replace them with null.
     */
    public List<ShopCategoryListBean> shopCategoryList=new ArrayList<>();
    public List<ShopGoodsListBean> shopGoodsList=new ArrayList<>();

    public String getCODE() {
        return this.CODE;
    }

    public String getMSG() {
        return this.MSG;
    }

    public List<ShopCategoryListBean> getShopCategoryList() {
        return this.shopCategoryList;
    }

    /**
     * Returns the live list, so changes made through it change this bean.
     */
    public List<ShopGoodsListBean> getShopGoodsList() {
        return this.shopGoodsList;
    }

    public void setCODE(String str) {
        this.CODE = str;
    }

    public void setMSG(String str) {
        this.MSG = str;
    }

    /**
     * Stores the given list itself rather than a copy, so the caller and this bean share it
     * afterwards.
     */
    public void setShopCategoryList(List<ShopCategoryListBean> list) {
        this.shopCategoryList = list;
    }

    public void setShopGoodsList(List<ShopGoodsListBean> list) {
        this.shopGoodsList = list;
    }
}
