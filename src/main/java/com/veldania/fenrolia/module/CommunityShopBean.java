/*
 * Holds a community shop's recommended goods, each one a flat holder read through getters. The
 * field types are mixed: prices and viewcount are strings, returnRich is a double and salesreal is
 * an int. Each therefore needs its own handling, and only the strings can come back null.
 */
package com.veldania.fenrolia.module;

import com.veldania.common.interBean.DontObfuscateInterface;

import java.util.List;

/**
 * Body of the community shop reply: the recommended goods.
 */
public class CommunityShopBean implements DontObfuscateInterface {

    public List<CommunityRecomenShop> goodList;

    public List<CommunityRecomenShop> getGoodList() {
        return goodList;
    }

    /**
     * One recommended good. Prices are text; returnRich is the rebate and salesreal the number of
     * buyers.
     */
    public static class CommunityRecomenShop implements DontObfuscateInterface {
        public String goodsid;
        public String thumb;
        public String title;
        public String benbi_money;
        /**
         * Defaults to 0.0 when the reply leaves it out.
         */
        public double returnRich;
        public String minprice;
        public String productprice;
        /**
         * An int, so a missing value becomes 0, whereas viewcount is text and stays null.
         */
        public int salesreal;
        public String viewcount;

        public String getGoodsid() {
            return goodsid;
        }

        public String getThumb() {
            return thumb;
        }

        public String getTitle() {
            return title;
        }

        public String getBenbi_money() {
            return benbi_money;
        }

        public double getReturnRich() {
            return returnRich;
        }

        public String getMinprice() {
            return minprice;
        }

        public String getProductprice() {
            return productprice;
        }

        public int getSalesreal() {
            return salesreal;
        }

        public String getViewcount() {
            return viewcount;
        }
    }
}
