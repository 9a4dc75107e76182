/*
 * Models a wallet response as a head and a body, with the body nesting third-party order details,
 * recharge details and a list of per-operation limits. Every type here is a plain holder: each
 * getter returns its field and each setter stores what it is given, by reference for objects and
 * lists, with no checks. Numeric fields left unset read as zero and object fields as null. Callers
 * must therefore null-check body, head and the nested parts before reading them.
 */
package com.mideto.sharingwealth;

import com.veldania.common.interBean.DontObfuscateInterface;

import java.util.List;

public class UserWalletBean implements DontObfuscateInterface {

    /**
     * Null until set; nothing here creates a default body, so getBody().balance throws
     * NullPointerException on an empty bean.
     */
    public BodyDTO body;
    /**
     * Separate from body; its status is a different field from BodyDTO.status and nothing keeps
     * the two in step.
     */
    public HeadDTO head;

    /**
     * Returns the stored body reference, so changes made through it modify this bean.
     */
    public BodyDTO getBody() {
        return body;
    }

    public void setBody(BodyDTO body) {
        this.body = body;
    }

    public HeadDTO getHead() {
        return head;
    }

    public void setHead(HeadDTO head) {
        this.head = head;
    }

    /**
     * Static nested, so it can be built and filled without a UserWalletBean instance; the same
     * holds for the other DTO classes here.
     */
    public static class BodyDTO {

        /**
         * A double, while rmb_balance, jfb_balance and spending_balance are Strings. Those must be
         * parsed before any arithmetic, and parsing a null or non-numeric String throws.
         */
        public double balance;
        /**
         * openStatus, status and walletStatus are three independent ints. Each defaults to 0 when
         * unset, so 0 cannot be told apart from a missing value.
         */
        public int openStatus;
        public String msg;
        public int status;
        public String balance_name;
        public String rmb_balance;
        /**
         * A String rather than a boolean, so any flag test has to compare text, and a null here
         * must be handled before calling equals on it.
         */
        public String is_jfb;
        public String jfb_balance;
        public String coin_name;
        public String coin_logo;
        /**
         * Separate from balance; no code here derives one from the other, so the two can disagree.
         */
        public double availableBalance;

        public int walletStatus;
        /**
         * One of three walletId fields, alongside ThirdInfoDTO.walletId and
         * WRechargeInfoDTO.walletId; each is set on its own.
         */
        public String walletId;
        public String spending_balance;
        /**
         * Null unless the response includes third-party details. getThirdInfo returns the stored
         * object itself, so edits through it change this body.
         */
        public ThirdInfoDTO thirdInfo;
        /**
         * Null unless recharge details are present; read and written through getWRechargeInfo and
         * setWRechargeInfo.
         */
        public WRechargeInfoDTO wRechargeInfo;
        /**
         * May be null. When set, getOpInfo hands back the same list, so adding or removing entries
         * through it changes this body.
         */
        public List<OpInfoDTO> opInfo;

        public double getAvailableBalance() {
            return availableBalance;
        }

        public void setAvailableBalance(double availableBalance) {
            this.availableBalance = availableBalance;
        }

        public int getWalletStatus() {
            return walletStatus;
        }

        public void setWalletStatus(int walletStatus) {
            this.walletStatus = walletStatus;
        }

        public String getWalletId() {
            return walletId;
        }

        public void setWalletId(String walletId) {
            this.walletId = walletId;
        }

        public String getSpending_balance() {
            return spending_balance;
        }

        public void setSpending_balance(String spending_balance) {
            this.spending_balance = spending_balance;
        }

        public ThirdInfoDTO getThirdInfo() {
            return thirdInfo;
        }

        public void setThirdInfo(ThirdInfoDTO thirdInfo) {
            this.thirdInfo = thirdInfo;
        }

        public WRechargeInfoDTO getWRechargeInfo() {
            return wRechargeInfo;
        }

        public void setWRechargeInfo(WRechargeInfoDTO wRechargeInfo) {
            this.wRechargeInfo = wRechargeInfo;
        }

        public List<OpInfoDTO> getOpInfo() {
            return opInfo;
        }

        public void setOpInfo(List<OpInfoDTO> opInfo) {
            // Stores the caller's list itself, so later changes the caller makes to that list show
            // up here too.
            this.opInfo = opInfo;
        }

        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public int getOpenStatus() {
            return openStatus;
        }

        public void setOpenStatus(int openStatus) {
            this.openStatus = openStatus;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getBalance_name() {
            return balance_name;
        }

        public void setBalance_name(String balance_name) {
            this.balance_name = balance_name;
        }

        public String getRmb_balance() {
            return rmb_balance;
        }

        public void setRmb_balance(String rmb_balance) {
            this.rmb_balance = rmb_balance;
        }

        public String getIs_jfb() {
            return is_jfb;
        }

        public void setIs_jfb(String is_jfb) {
            this.is_jfb = is_jfb;
        }

        public String getJfb_balance() {
            return jfb_balance;
        }

        public void setJfb_balance(String jfb_balance) {
            this.jfb_balance = jfb_balance;
        }

        public String getCoin_name() {
            return coin_name;
        }

        public void setCoin_name(String coin_name) {
            this.coin_name = coin_name;
        }

        public String getCoin_logo() {
            return coin_logo;
        }

        public void setCoin_logo(String coin_logo) {
            this.coin_logo = coin_logo;
        }

        /**
         * Third-party order details. Every field but amount is a String, so orderStatus holds text
         * here, unlike the int orderStatus in WRechargeInfoDTO.
         */
        public static class ThirdInfoDTO {

            public String status;
            public String hmac;
            public String serialNumber;
            public String currency;
            public String createDateTime;
            /**
             * token and hmac are held as plain Strings and returned exactly as stored; no
             * verification happens in this class.
             */
            public String token;
            public String merchantId;
            public String walletId;
            /**
             * An int here but a double in WRechargeInfoDTO, so a fractional amount cannot be held
             * in this field.
             */
            public int amount;
            public String orderStatus;
            /**
             * requestId appears here and in WRechargeInfoDTO; nothing links the two objects, so
             * matching them is left to the caller.
             */
            public String requestId;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getHmac() {
                return hmac;
            }

            public void setHmac(String hmac) {
                this.hmac = hmac;
            }

            public String getSerialNumber() {
                return serialNumber;
            }

            public void setSerialNumber(String serialNumber) {
                this.serialNumber = serialNumber;
            }

            public String getCurrency() {
                return currency;
            }

            public void setCurrency(String currency) {
                this.currency = currency;
            }

            public String getCreateDateTime() {
                return createDateTime;
            }

            public void setCreateDateTime(String createDateTime) {
                this.createDateTime = createDateTime;
            }

            public String getToken() {
                return token;
            }

            public void setToken(String token) {
                this.token = token;
            }

            public String getMerchantId() {
                return merchantId;
            }

            public void setMerchantId(String merchantId) {
                this.merchantId = merchantId;
            }

            public String getWalletId() {
                return walletId;
            }

            public void setWalletId(String walletId) {
                this.walletId = walletId;
            }

            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }

            public String getOrderStatus() {
                return orderStatus;
            }

            public void setOrderStatus(String orderStatus) {
                this.orderStatus = orderStatus;
            }

            public String getRequestId() {
                return requestId;
            }

            public void setRequestId(String requestId) {
                this.requestId = requestId;
            }
        }

        public static class WRechargeInfoDTO {

            /**
             * An int here while ThirdInfoDTO.orderStatus is a String, so code that reads both must
             * convert one side.
             */
            public int orderStatus;
            public String orderErrorMessage;
            /**
             * A double, so comparing amounts with == is subject to binary rounding; 0.1 + 0.2 does
             * not equal 0.3 exactly.
             */
            public double amount;
            public String serialNumber;
            public String remark;
            public String requestId;
            /**
             * Both date-times are kept as raw Strings with no parsing or format check, and
             * completeDateTime stays null while unset.
             */
            public String createDateTime;
            public String completeDateTime;
            public String walletId;
            public String userId;
            public String opAppName;
            public String bankName;
            public String bankCode;
            /**
             * Kept as the full String exactly as set; this class does no masking or formatting.
             */
            public String bankCardNumber;

            public int getOrderStatus() {
                return orderStatus;
            }

            public void setOrderStatus(int orderStatus) {
                this.orderStatus = orderStatus;
            }

            public String getOrderErrorMessage() {
                return orderErrorMessage;
            }

            public void setOrderErrorMessage(String orderErrorMessage) {
                this.orderErrorMessage = orderErrorMessage;
            }

            public double getAmount() {
                return amount;
            }

            public void setAmount(double amount) {
                this.amount = amount;
            }

            public String getSerialNumber() {
                return serialNumber;
            }

            public void setSerialNumber(String serialNumber) {
                this.serialNumber = serialNumber;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getRequestId() {
                return requestId;
            }

            public void setRequestId(String requestId) {
                this.requestId = requestId;
            }

            public String getCreateDateTime() {
                return createDateTime;
            }

            public void setCreateDateTime(String createDateTime) {
                this.createDateTime = createDateTime;
            }

            public String getCompleteDateTime() {
                return completeDateTime;
            }

            public void setCompleteDateTime(String completeDateTime) {
                this.completeDateTime = completeDateTime;
            }

            public String getWalletId() {
                return walletId;
            }

            public void setWalletId(String walletId) {
                this.walletId = walletId;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getOpAppName() {
                return opAppName;
            }

            public void setOpAppName(String opAppName) {
                this.opAppName = opAppName;
            }

            public String getBankName() {
                return bankName;
            }

            public void setBankName(String bankName) {
                this.bankName = bankName;
            }

            public String getBankCode() {
                return bankCode;
            }

            public void setBankCode(String bankCode) {
                this.bankCode = bankCode;
            }

            public String getBankCardNumber() {
                return bankCardNumber;
            }

            public void setBankCardNumber(String bankCardNumber) {
                this.bankCardNumber = bankCardNumber;
            }
        }

        /**
         * One opInfo entry, carrying per-transaction bounds, a rate and daily figures. opInfo may
         * hold several entries, and nothing here enforces one entry per opType.
         */
        public static class OpInfoDTO {

            public int opType;
            /**
             * singleMax and singleMin are ints with no check that singleMin is at most singleMax,
             * and both read 0 when unset.
             */
            public int singleMax;
            public int singleMin;
            /**
             * rate and singleRateAmount are separate doubles; nothing here computes one from the
             * other.
             */
            public double rate;
            public double singleRateAmount;
            /**
             * dayBalance is an int while dayFreeBalance is a double, so only the latter can hold
             * fractions.
             */
            public int dayBalance;
            public double dayFreeBalance;
            /**
             * arrivalRate is an int, separate from the double rate, so a fractional value cannot
             * be kept here.
             */
            public int arrivalRate;

            public int getOpType() {
                return opType;
            }

            public void setOpType(int opType) {
                this.opType = opType;
            }

            public int getSingleMax() {
                return singleMax;
            }

            public void setSingleMax(int singleMax) {
                this.singleMax = singleMax;
            }

            public int getSingleMin() {
                return singleMin;
            }

            public void setSingleMin(int singleMin) {
                this.singleMin = singleMin;
            }

            public double getRate() {
                return rate;
            }

            public void setRate(double rate) {
                this.rate = rate;
            }

            public double getSingleRateAmount() {
                return singleRateAmount;
            }

            public void setSingleRateAmount(double singleRateAmount) {
                this.singleRateAmount = singleRateAmount;
            }

            public int getDayBalance() {
                return dayBalance;
            }

            public void setDayBalance(int dayBalance) {
                this.dayBalance = dayBalance;
            }

            public double getDayFreeBalance() {
                return dayFreeBalance;
            }

            public void setDayFreeBalance(double dayFreeBalance) {
                this.dayFreeBalance = dayFreeBalance;
            }

            public int getArrivalRate() {
                return arrivalRate;
            }

            public void setArrivalRate(int arrivalRate) {
                this.arrivalRate = arrivalRate;
            }
        }
    }

    /**
     * Response header whose status is independent of BodyDTO.status.
     */
    public static class HeadDTO {

        public int status;
        /**
         * An absent value leaves this false, the same as an explicit false.
         */
        public boolean hasMore;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public boolean isHasMore() {
            return hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }
    }
}
