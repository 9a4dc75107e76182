/*
 * Holds the parts of one response: a CODE and MSG pair, plus nested groups for identity details,
 * balance figures and level codes, a three-number cash configuration, and a LevelMap with two
 * rates for each of three tiers. Every nested class is a non-static inner class, so each instance
 * needs an enclosing object. Nothing here checks or links the values: unset object fields stay
 * null and unset doubles stay 0.0.
 */
package com.fenrolia.liveroom.bean;

import com.veldania.common.interBean.DontObfuscateInterface;

/**
 * Each field is public and also has a getter and setter, so writes through either path touch the
 * same value; the setters store the given reference without copying it.
 */
public class AutnInfoBean implements DontObfuscateInterface {

    public AliUserInfo aliUserInfo;
    public BaseConfig baseConfig;
    public LevelMap levelMap;
    /**
     * CODE and MSG are plain strings, and this class gives no meaning to any CODE value.
     */
    public String CODE;
    public String MSG;
    public  GfUsers gfUsers;


    public AliUserInfo getAliUserInfo() {
        return aliUserInfo;
    }

    public void setAliUserInfo(AliUserInfo aliUserInfo) {
        this.aliUserInfo = aliUserInfo;
    }

    public BaseConfig getBaseConfig() {
        return baseConfig;
    }

    public void setBaseConfig(BaseConfig baseConfig) {
        this.baseConfig = baseConfig;
    }


    public LevelMap getLevelMap() {
        return levelMap;
    }

    public void setLevelMap(LevelMap levelMap) {
        this.levelMap = levelMap;
    }

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public String getMSG() {
        return MSG;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }


    public GfUsers getGfUsers() {
        return gfUsers;
    }

    public void setGfUsers(GfUsers gfUsers) {
        this.gfUsers = gfUsers;
    }

    /**
     * A GfUsers can only be built through an outer instance, for example bean.new GfUsers(),
     * because the class is not static; it also keeps a hidden reference to that outer bean.
     */
    public class GfUsers {

        public String userName;
        /**
         * The five balances are doubles, so sums carry binary rounding: 0.1 plus 0.2 gives
         * 0.30000000000000004, not 0.3, which matters if they are added or compared for equality.
         */
        public double balance;
        /**
         * coin is text, unlike the double balances beside it, so it has to be parsed before any
         * arithmetic with them.
         */
        public String coin;
        public double adBalance;
        public double areaBalance;
        public double returnBalance;
        public double splitBalance;
        /**
         * preLevelCode and levelCode are separate strings; this class does not check how they
         * relate to each other or to LevelMap's tiers.
         */
        public String preLevelCode;
        public String levelCode;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public double getAdBalance() {
            return adBalance;
        }

        public void setAdBalance(double adBalance) {
            this.adBalance = adBalance;
        }

        public double getAreaBalance() {
            return areaBalance;
        }

        public void setAreaBalance(double areaBalance) {
            this.areaBalance = areaBalance;
        }

        public double getReturnBalance() {
            return returnBalance;
        }

        public void setReturnBalance(double returnBalance) {
            this.returnBalance = returnBalance;
        }

        public double getSplitBalance() {
            return splitBalance;
        }

        public void setSplitBalance(double splitBalance) {
            this.splitBalance = splitBalance;
        }

        public String getPreLevelCode() {
            return preLevelCode;
        }

        public void setPreLevelCode(String preLevelCode) {
            this.preLevelCode = preLevelCode;
        }

        public String getLevelCode() {
            return levelCode;
        }

        public void setLevelCode(String levelCode) {
            this.levelCode = levelCode;
        }
    }

    /**
     * Holds five identity strings, each null until set; like the other nested classes it needs an
     * enclosing AutnInfoBean to be created.
     */
    public class AliUserInfo {

        public String userId;
        public String idCard;
        public String realName;
        public String mobile;
        public String aliUserId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAliUserId() {
            return aliUserId;
        }

        public void setAliUserId(String aliUserId) {
            this.aliUserId = aliUserId;
        }
    }

    /**
     * All three values are doubles defaulting to 0.0, so a BaseConfig whose fields were never set
     * reads as a zero cashRate rather than as missing.
     */
    public class BaseConfig {

        public double sCashDate;
        public double eCashDate;
        public double cashRate;

        /**
         * Accessor names keep the field's lowercase first letter after the prefix, giving
         * getsCashDate and setsCashDate rather than getSCashDate.
         */
        public double getsCashDate() {
            return sCashDate;
        }

        public void setsCashDate(double sCashDate) {
            this.sCashDate = sCashDate;
        }

        public double geteCashDate() {
            return eCashDate;
        }

        public void seteCashDate(double eCashDate) {
            this.eCashDate = eCashDate;
        }

        public double getCashRate() {
            return cashRate;
        }

        public void setCashRate(double cashRate) {
            this.cashRate = cashRate;
        }
    }


    /**
     * Holds one object per tier in three fields; the tier classes share no supertype, so code that
     * picks a tier has to branch over the three getters separately.
     */
    public class LevelMap {

        /**
         * 青铜
         */
        public Copper copper;

        /**
         * 黄金
         */
        public Gold gold;

        /**
         * 白银
         */
        public Silver silver;

        public Copper getCopper() {
            return copper;
        }

        public void setCopper(Copper copper) {
            this.copper = copper;
        }

        public Gold getGold() {
            return gold;
        }

        public void setGold(Gold gold) {
            this.gold = gold;
        }

        public Silver getSilver() {
            return silver;
        }

        public void setSilver(Silver silver) {
            this.silver = silver;
        }

        /**
         * Copper, Gold and Silver have identical fields but are distinct classes, so a field added
         * to one is not present in the other two.
         */
        public class Copper {
            /**
             * 青铜假金额兑换比例
             */
            public String jfbRate;

            /**
             * 青铜虚拟兑换现金比率
             */
            public String balanceRate;

            public String getJfbRate() {
                return jfbRate;
            }

            public void setJfbRate(String jfbRate) {
                this.jfbRate = jfbRate;
            }

            public String getBalanceRate() {
                return balanceRate;
            }

            public void setBalanceRate(String balanceRate) {
                this.balanceRate = balanceRate;
            }
        }

        /**
         * An inner class of an inner class: creating one needs an AutnInfoBean, then a LevelMap
         * made from it, and only then a Gold from that LevelMap.
         */
        public class Gold {
            /**
             * 黄金假金额兑换比例
             */
            public String jfbRate;

            /**
             * 黄金虚拟兑换现金比率
             */
            public String balanceRate;

            public String getJfbRate() {
                return jfbRate;
            }

            public void setJfbRate(String jfbRate) {
                this.jfbRate = jfbRate;
            }

            public String getBalanceRate() {
                return balanceRate;
            }

            public void setBalanceRate(String balanceRate) {
                this.balanceRate = balanceRate;
            }
        }

        /**
         * Same shape and creation rule as Copper and Gold, with its own rate strings that start as
         * null.
         */
        public class Silver {
            /**
             * 白银假金额兑换比例
             */
            public String jfbRate;

            /**
             * 白银虚拟兑换现金比率
             */
            public String balanceRate;

            public String getJfbRate() {
                return jfbRate;
            }

            public void setJfbRate(String jfbRate) {
                this.jfbRate = jfbRate;
            }

            public String getBalanceRate() {
                return balanceRate;
            }

            public void setBalanceRate(String balanceRate) {
                this.balanceRate = balanceRate;
            }
        }
    }
}
