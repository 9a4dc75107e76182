/*
 * Holds every reply of the top-up card screens in one shape: the category list, the sources in a
 * category, and one source's details with its member tiers. Fields that a reply leaves out stay
 * null, so each screen reads only the lists its own request returns. FlowCardSource serves both as
 * a grid cell and as a tier's goods item, so which of its fields are set depends on where it came
 * from.
 */
package com.veldania.fenrolia.module;

import com.veldania.common.interBean.DontObfuscateInterface;

import java.util.List;

/**
 * 模型 - 权益充值卡：分类列表（typeList）、分类下的卡源（sourceList），以及一张卡源的详情（sourceInfo、vipList）
 */
public class FlowCardBean implements DontObfuscateInterface {

    public List<FlowCardType> typeList;
    public List<FlowCardSource> sourceList;
    public SourceInfo sourceInfo;
    public List<VipList> vipList;

    public List<FlowCardType> getTypeList() {
        return typeList;
    }

    public List<FlowCardSource> getSourceList() {
        return sourceList;
    }

    public SourceInfo getSourceInfo() {
        return sourceInfo;
    }

    public List<VipList> getVipList() {
        return vipList;
    }

    /** 分类 */
    public static class FlowCardType {
        public String name;
        /**
         * A text code for the category; name is only its label.
         */
        public String type;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * 卡源（分类网格的一格），也是一张卡源下的一个商品（goodsNo 等字段）
     */
    public static class FlowCardSource {
        public String sourceId;
        public String thumbUrl;
        public String source;
        public String thumbUrlDesc;
        public String goodsName;
        /**
         * Prices are strings, so any arithmetic or comparison needs parsing first. A missing price
         * is null, not 0.
         */
        public String salePrice;
        public String sourcePrice;
        public String goodsNo;
        /**
         * Has the same name as SourceInfo.rechargeDesc but is a separate field, kept for each
         * goods item.
         */
        public String rechargeDesc;

        public String getSourceId() {
            return sourceId;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public String getSource() {
            return source;
        }

        public String getThumbUrlDesc() {
            return thumbUrlDesc;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public String getSourcePrice() {
            return sourcePrice;
        }

        public String getGoodsNo() {
            return goodsNo;
        }

        public String getRechargeDesc() {
            return rechargeDesc;
        }
    }

    /** 卡源详情：名称、logo、充值方式说明、充值须知 */
    public static class SourceInfo {
        public String source;
        public String backUrl;
        public String rechargeModePro;
        public String rechargeDesc;

        public String getSource() {
            return source;
        }

        public String getBackUrl() {
            return backUrl;
        }

        public String getRechargeModePro() {
            return rechargeModePro;
        }

        public String getRechargeDesc() {
            return rechargeDesc;
        }
    }

    /** 一档会员及其商品 */
    public static class VipList {
        public String vipName;
        /**
         * The goods of this tier, reusing FlowCardSource. Null if the reply lists none.
         */
        public List<FlowCardSource> dataList;

        public String getVipName() {
            return vipName;
        }

        public List<FlowCardSource> getDataList() {
            return dataList;
        }
    }
}
