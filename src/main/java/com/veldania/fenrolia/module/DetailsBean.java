/*
 * Holds one goods detail: a status, a message and the GoodsDetail with its images, title, id, link
 * and amounts. The amounts are doubles, so a missing one reads as 0.0 rather than null.
 * smallImages stays null when the reply has no images.
 */
package com.veldania.fenrolia.module;

import com.veldania.common.interBean.DontObfuscateInterface;

/**
 * Body of the goods detail reply. The amounts are in fen; PriceUtils.toYuan turns them into yuan
 * for display.
 */
public class DetailsBean implements DontObfuscateInterface {

    /**
     * CODE and MSG have no getters and are read as fields. CODE is a string, so it is compared as
     * text.
     */
    public String CODE;
    public String MSG;
    public GoodsDetail goodsDetail;

    public GoodsDetail getGoodsDetail() {
        return goodsDetail;
    }

    public static class GoodsDetail {
        public String[] smallImages;
        public String title;
        public String goodsId;
        public String goodsLink;
        public double minPrice;
        public double productPrice;
        public double couponAmount;
        public double returnRich;
        public double fenyongRich;

        public String[] getSmallImages() {
            return smallImages;
        }

        public String getTitle() {
            return title;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsLink() {
            return goodsLink;
        }

        public double getMinPrice() {
            return minPrice;
        }

        public double getProductPrice() {
            return productPrice;
        }

        public double getCouponAmount() {
            return couponAmount;
        }

        public double getReturnRich() {
            return returnRich;
        }

        public double getFenyongRich() {
            return fenyongRich;
        }
    }
}
