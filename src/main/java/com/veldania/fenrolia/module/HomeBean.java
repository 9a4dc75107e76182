/*
 * Holds everything the home page needs from one reply: banners, adverts, the icon grid, a row of
 * recommended goods, the category tabs and the cube cells. The nested types are plain holders.
 * BannerBin adds nothing to CuesEntity, so banner, advert and cube entries share the same fields.
 */
package com.veldania.fenrolia.module;

import com.veldania.common.interBean.DontObfuscateInterface;
import com.veldania.fenrolia.Entity.CuesEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the home page reply: CODE 200 means success, MSG the reason otherwise. The lists stay
 * null when the reply leaves them out.
 */
public class HomeBean implements DontObfuscateInterface {

    /**
     * An int, unlike the string codes in the other beans. A missing code reads as 0, not 200, so
     * it never looks like success.
     */
    public int CODE;
    public String MSG;
    /**
     * Banners and adverts both use BannerBin, so one item type covers both strips.
     */
    public ArrayList<BannerBin> bannerList;
    public ArrayList<BannerBin> advList;
    public ArrayList<JinGangBin> jingangIconList;
    public ArrayList<RecommendBean> recommendList;
    public ArrayList<ShopCategoryBean> shopCategoryList;
    public List<CuesEntity> cubesList;

    public int getCODE() {
        return CODE;
    }

    public String getMSG() {
        return MSG;
    }

    public ArrayList<BannerBin> getBannerList() {
        return bannerList;
    }

    public ArrayList<BannerBin> getAdvList() {
        return advList;
    }

    public ArrayList<JinGangBin> getJingangIconList() {
        return jingangIconList;
    }

    public ArrayList<RecommendBean> getRecommendList() {
        return recommendList;
    }

    public ArrayList<ShopCategoryBean> getShopCategoryList() {
        return shopCategoryList;
    }

    public List<CuesEntity> getCubesList() {
        return cubesList;
    }

    /**
     * A banner or advert entry; it carries the same fields as a cube cell.
     */
    public static class BannerBin extends CuesEntity {
    }

    /**
     * One icon of the grid; iconId picks what a tap does.
     */
    public static class JinGangBin {
        /**
         * A text id, so compare it with string literals.
         */
        public String iconId;
        public String iconName;
        public String iconImage;

        public String getIconId() {
            return iconId;
        }

        public String getIconName() {
            return iconName;
        }

        public String getIconImage() {
            return iconImage;
        }
    }

    /**
     * One goods item of the horizontal row; couponAmount plus returnRich is the saving shown.
     */
    public static class RecommendBean {
        public String recommendId;
        public String goodsIcon;
        /**
         * For example, couponAmount 5.0 and returnRich 1.5 give a saving of 6.5. Both default to
         * 0.0 when left out, so the sum is always defined.
         */
        public double couponAmount;
        public double returnRich;
        /**
         * Text, unlike the double amounts beside it. It is shown as sent and cannot be added to
         * them without parsing.
         */
        public String minPrice;

        public String getRecommendId() {
            return recommendId;
        }

        public String getGoodsIcon() {
            return goodsIcon;
        }

        public double getCouponAmount() {
            return couponAmount;
        }

        public double getReturnRich() {
            return returnRich;
        }

        public String getMinPrice() {
            return minPrice;
        }
    }

    /**
     * One goods category; each gets its own tab.
     */
    public static class ShopCategoryBean {
        public String categoryId;
        public String categoryName;

        public String getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }
    }
}
