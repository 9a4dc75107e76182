/*
 * Holds the withdrawal history as a list of entries. Each entry keeps its title, amount, time and
 * status as strings. The time is milliseconds written as text, so it must be parsed to a long
 * before it can be formatted.
 */
package com.veldania.fenrolia.module;

import com.veldania.common.interBean.DontObfuscateInterface;

import java.util.List;

/**
 * 模型 - 提现记录
 */
public class DrawHistoryListBean implements DontObfuscateInterface {

    /**
     * Stays null when the reply has no records.
     */
    public List<AliTransferOrderList> aliTransferOrderList;

    public List<AliTransferOrderList> getAliTransferOrderList() {
        return aliTransferOrderList;
    }

    /** 一条提现：标题、金额、申请时间（毫秒）、状态（"0" 未到账） */
    public static class AliTransferOrderList {
        public String title;
        public String amount;
        public String createTime;
        public String status;

        public String getTitle() {
            return title;
        }

        public String getAmount() {
            return amount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getStatus() {
            return status;
        }
    }
}
