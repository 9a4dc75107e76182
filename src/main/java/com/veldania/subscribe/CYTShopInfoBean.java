/*
 * Holds one product item as a response object: string fields with plain setters and getters, plus
 * a selection flag. Six price getters share one rule. For benbi_money, dikou_money, dispatchprice,
 * lmb_money, minprice and productprice, the getter returns "0" when lmb_money is empty instead of
 * its own field. The public fields themselves keep whatever raw value was stored.
 */
package com.veldania.subscribe;

import com.veldania.common.module.ResponseObject;

import app.util.StringUtils;

/**
 * 商品信息bean
 */
public class CYTShopInfoBean extends ResponseObject {
    /**
     * Selection state kept on the client side; it defaults to false and plays no part in the price
     * rule.
     */
    public boolean isSlect;//是否selet
    public String benbi_money;//奔币价格
    public String coin_bbname;
    public String coin_lmname;
    public String dikou_money;
    public String dispatchprice;
    public String id;
    public String isverify;//是否需要审核
    public String label;//标签
    /**
     * Acts as the switch for six getters: while this is empty, each of them reports "0".
     */
    public String lmb_money;
    /**
     * marketprice and remainingprice are returned raw by their getters and are not gated by
     * lmb_money.
     */
    public String marketprice;
    public String minprice;
    public String productprice;
    public String remainingprice;

    public String sales;
    public String salesreal;
    public String shopname;
    public String thumb;//缩略图
    public String title;//标题

    public String type;
    public String uniacid;
    public String url;
    public String viewcount;

    public String getBenbi_money() {
        // Tests lmb_money rather than benbi_money. For example, with lmb_money "" and benbi_money
        // "30" this returns "0". With lmb_money "5" it returns benbi_money as stored, which may
        // itself be null or empty.
        if (StringUtils.isEmpty(lmb_money)) {
            return "0";
        }
        return benbi_money;
    }

    public String getCoin_bbname() {
        return coin_bbname;
    }

    public String getCoin_lmname() {
        return coin_lmname;
    }

    public String getDikou_money() {
        // Same lmb_money gate: with lmb_money empty, a stored dikou_money of "10" still reads as
        // "0".
        if (StringUtils.isEmpty(lmb_money)) {
            return "0";
        }
        return dikou_money;
    }

    public String getDispatchprice() {
        // A shipping price is also reported as "0" while lmb_money is empty, whatever
        // dispatchprice holds.
        if (StringUtils.isEmpty(lmb_money)) {
            return "0";
        }
        return dispatchprice;
    }

    public String getId() {
        return id;
    }

    public String getIsverify() {
        return isverify;
    }

    public String getLabel() {
        return label;
    }

    public String getLmb_money() {
        // The only gated getter that tests its own field: an empty lmb_money reads as "0",
        // otherwise it is returned unchanged.
        if (StringUtils.isEmpty(lmb_money)) {
            return "0";
        }
        return lmb_money;
    }

    public String getMarketprice() {
        return marketprice;
    }

    public String getMinprice() {
        // With lmb_money "" and minprice "12", this returns "0".
        if (StringUtils.isEmpty(lmb_money)) {
            return "0";
        }
        return minprice;
    }

    public String getProductprice() {
        // Gated the same way: productprice reaches the caller only when lmb_money is non-empty.
        if (StringUtils.isEmpty(lmb_money)) {
            return "0";
        }
        return productprice;
    }

    public String getRemainingprice() {
        // Not gated, so this can return null or an empty string directly.
        return remainingprice;
    }

    public String getSales() {
        return sales;
    }

    public String getSalesreal() {
        return salesreal;
    }

    public String getShopname() {
        return shopname;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUniacid() {
        return uniacid;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSlect() {
        return isSlect;
    }

    public String getViewcount() {
        return viewcount;
    }

    /**
     * Setters store the raw value; the "0" fallback applies only when reading through the gated
     * getters.
     */
    public void setBenbi_money(String benbi_money) {
        this.benbi_money = benbi_money;
    }

    public void setCoin_bbname(String coin_bbname) {
        this.coin_bbname = coin_bbname;
    }

    public void setCoin_lmname(String coin_lmname) {
        this.coin_lmname = coin_lmname;
    }

    public void setDikou_money(String dikou_money) {
        this.dikou_money = dikou_money;
    }

    public void setDispatchprice(String dispatchprice) {
        this.dispatchprice = dispatchprice;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsverify(String isverify) {
        this.isverify = isverify;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Emptying lmb_money here makes all six gated getters report "0" at once.
     */
    public void setLmb_money(String lmb_money) {
        this.lmb_money = lmb_money;
    }

    public void setMarketprice(String marketprice) {
        this.marketprice = marketprice;
    }

    public void setMinprice(String minprice) {
        this.minprice = minprice;
    }

    public void setProductprice(String productprice) {
        this.productprice = productprice;
    }

    public void setRemainingprice(String remainingprice) {
        this.remainingprice = remainingprice;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public void setSalesreal(String salesreal) {
        this.salesreal = salesreal;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public void setSlect(boolean slect) {
        isSlect = slect;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUniacid(String uniacid) {
        this.uniacid = uniacid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setViewcount(String viewcount) {
        this.viewcount = viewcount;
    }
}
