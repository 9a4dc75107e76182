/*
 * Holds a list of order records as plain data. An OrderBean wraps one mutable list of OrderList
 * entries, and each entry carries an order's values as public fields with matching getters and
 * setters. Nothing here validates, converts or derives a value, so whatever is assigned, directly
 * or through a setter, is exactly what is read back. Unlike the other beans in this package, it
 * has no CODE or MSG fields, only the list.
 */
package com.veldania.fenrolia.module;

import com.veldania.common.interBean.DontObfuscateInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 模型 - 订单列表实体类
 *
 */

public class OrderBean implements DontObfuscateInterface {

    /**
     * Starts as an empty ArrayList, so getOrderList returns an empty list rather than null for a
     * bean whose list was never set. The field is public, so callers can also read or replace it
     * without the accessors.
     */
    public List<OrderList> orderList = new ArrayList<>();


    /**
     * Returns the live list, not a copy, so adding or removing entries through the result changes
     * this bean's contents.
     */
    public List<OrderList> getOrderList() {
        return orderList;
    }

    /**
     * Stores the given reference as is, with no copy or null check. Passing null makes later
     * getOrderList calls return null instead of an empty list.
     */
    public void setOrderList(List<OrderList> orderList) {
        this.orderList = orderList;
    }


    /**
     * Declared as a non-static inner class, so each instance belongs to an enclosing OrderBean and
     * must be created through one, for example outer.new OrderList(). It also keeps a reference to
     * that outer bean.
     */
    public class OrderList {

        public String id;
        public String userId;
        public String goodsId;
        /**
         * amount and splitAmount are kept as strings, so any arithmetic on them needs parsing by
         * the caller, whereas returnAmount below is a primitive double.
         */
        public String amount;
        public String orderNo;
        public String thirdOrderNo;
        public String thirdOrderId;
        public String thirdOrderPuptime;
        public String thirdOrderFuptime;
        public String thirdOrderReuptime;
        public String status;
        /**
         * The only boxed Long among the time fields, so it stays null until set. updateTime,
         * payTime and refundTime are strings, so code that compares or formats times must handle
         * both forms.
         */
        public Long createTime;
        public String updateTime;
        public String payTime;
        public String splitStatus;
        public String refundTime;
        public String orderType;
        public String goodsNum;
        public String goodsName;
        public String goodsImg;
        public String cityId;
        public String districtId;
        public String provinceId;
        public String splitAmount;
        /**
         * As a primitive double it reads 0.0 when never assigned, so an unset value cannot be told
         * apart from an actual zero.
         */
        public double returnAmount;
        public String userName;

        public String getAmount() {
            return amount;
        }

        public String getCityId() {
            return cityId;
        }

        /**
         * Returns the boxed value. Unboxing it to a long while it is still null throws a
         * NullPointerException.
         */
        public Long getCreateTime() {
            return createTime;
        }

        public String getDistrictId() {
            return districtId;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsNum() {
            return goodsNum;
        }

        public String getId() {
            return id;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getPayTime() {
            return payTime;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public String getRefundTime() {
            return refundTime;
        }

        public double getReturnAmount() {
            return returnAmount;
        }

        public String getSplitAmount() {
            return splitAmount;
        }

        public String getSplitStatus() {
            return splitStatus;
        }

        public String getStatus() {
            return status;
        }

        public String getThirdOrderFuptime() {
            return thirdOrderFuptime;
        }

        public String getThirdOrderId() {
            return thirdOrderId;
        }

        public String getThirdOrderNo() {
            return thirdOrderNo;
        }

        public String getThirdOrderPuptime() {
            return thirdOrderPuptime;
        }

        public String getThirdOrderReuptime() {
            return thirdOrderReuptime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public void setCreateTime(Long createTime) {
            this.createTime = createTime;
        }

        public void setDistrictId(String districtId) {
            this.districtId = districtId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setGoodsImg(String goodsImg) {
            this.goodsImg = goodsImg;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setGoodsNum(String goodsNum) {
            this.goodsNum = goodsNum;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }

        public void setRefundTime(String refundTime) {
            this.refundTime = refundTime;
        }

        public void setReturnAmount(double returnAmount) {
            this.returnAmount = returnAmount;
        }

        public void setSplitAmount(String splitAmount) {
            this.splitAmount = splitAmount;
        }

        public void setSplitStatus(String splitStatus) {
            this.splitStatus = splitStatus;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setThirdOrderFuptime(String thirdOrderFuptime) {
            this.thirdOrderFuptime = thirdOrderFuptime;
        }

        public void setThirdOrderId(String thirdOrderId) {
            this.thirdOrderId = thirdOrderId;
        }

        public void setThirdOrderNo(String thirdOrderNo) {
            this.thirdOrderNo = thirdOrderNo;
        }

        public void setThirdOrderPuptime(String thirdOrderPuptime) {
            this.thirdOrderPuptime = thirdOrderPuptime;
        }

        public void setThirdOrderReuptime(String thirdOrderReuptime) {
            this.thirdOrderReuptime = thirdOrderReuptime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
