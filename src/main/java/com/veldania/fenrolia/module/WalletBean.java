/*
 * Holds wallet records in three separate lists beside CODE and MSG strings. list and
 * coinRecordList both use the WalletListBean entry type, while partnerRecordList uses the smaller
 * HehuoBean. Each list starts as an empty ArrayList, and each setter swaps in the caller's list
 * reference unchanged, so readers see an empty list, not null, until a setter is called. Entries
 * keep amounts and most times as strings, and only incomeTime is numeric.
 */
package com.veldania.fenrolia.module;

import com.veldania.common.interBean.DontObfuscateInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 模型 - 我的钱包实体类
 *
 */

public class WalletBean implements DontObfuscateInterface {

    public String CODE;
    public String MSG;
    /**
     * list and coinRecordList hold the same entry type, so the type alone does not tell which list
     * an entry belongs to.
     */
    public List<WalletListBean> list = new ArrayList<WalletListBean>();    // 收益详情
    public List<WalletListBean> coinRecordList = new ArrayList<WalletListBean>();    // 鸿利值详情
    public List<HehuoBean> partnerRecordList = new ArrayList<HehuoBean>();    // 合伙人钱包详情

    public String getCODE() {
        return CODE;
    }

    public List<WalletListBean> getCoinRecordList() {
        return coinRecordList;
    }

    /**
     * Returns the live list object, so edits made through the result change this bean.
     */
    public List<WalletListBean> getList() {
        return list;
    }

    public String getMSG() {
        return MSG;
    }

    public List<HehuoBean> getPartnerRecordList() {
        return partnerRecordList;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public void setCoinRecordList(List<WalletListBean> coinRecordList) {
        this.coinRecordList = coinRecordList;
    }

    public void setList(List<WalletListBean> list) {
        this.list = list;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public void setPartnerRecordList(List<HehuoBean> partnerRecordList) {
        this.partnerRecordList = partnerRecordList;
    }

    /**
     * Non-static inner class, created through an enclosing WalletBean as outer.new
     * WalletListBean(). HehuoBean below is declared the same way.
     */
    public class WalletListBean {

        public String behaviorId;//动作ID
        public String behaviorName;//动作名称
        /**
         * Time appears in two forms here. createTime and updateTime are strings, while incomeTime
         * is a primitive long that reads 0 when never set.
         */
        public String createTime;
        public String id;//收益ID
        public String incomeType;//收益类型
        public String orderNo;//订单号
        public String orderType;//订单类型
        /**
         * Held as a string, so sums or comparisons need parsing first. For example, compared as
         * strings, "9" sorts after "10.5" because '9' is greater than '1'.
         */
        public String amount;//金额
        public String recordId;
        public long incomeTime;
        public String status;
        public String updateTime;
        public String method;
        public String userName;
        /**
         * Defaults to the empty string, so getFromUser returns "" rather than null for an entry
         * whose fromUser was never set. Every other String field in this class starts as null.
         */
        public String fromUser = "";

        public String getAmount() {
            return amount;
        }

        public String getBehaviorId() {
            return behaviorId;
        }

        public String getBehaviorName() {
            return behaviorName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getFromUser() {
            return fromUser;
        }

        public String getId() {
            return id;
        }

        public long getIncomeTime() {
            return incomeTime;
        }

        public String getIncomeType() {
            return incomeType;
        }

        public String getMethod() {
            return method;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getRecordId() {
            return recordId;
        }

        public String getStatus() {
            return status;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getUserName() {
            return userName;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setBehaviorId(String behaviorId) {
            this.behaviorId = behaviorId;
        }

        public void setBehaviorName(String behaviorName) {
            this.behaviorName = behaviorName;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setFromUser(String fromUser) {
            this.fromUser = fromUser;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIncomeTime(long incomeTime) {
            this.incomeTime = incomeTime;
        }

        public void setIncomeType(String incomeType) {
            this.incomeType = incomeType;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

    /**
     * Element type of partnerRecordList, with only amount, id and createTimeStr. All are strings
     * that read null until set, and there is no numeric time field like incomeTime.
     */
    public class HehuoBean {
        public String amount;
        public String createTimeStr;
        public String id;

        public String getAmount() {
            return amount;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }

        public String getId() {
            return id;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setCreateTimeStr(String createTimeStr) {
            this.createTimeStr = createTimeStr;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
