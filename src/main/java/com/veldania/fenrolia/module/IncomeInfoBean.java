/*
 * Carries one snapshot of balances, income totals, withdrawal data and counters, plus a CODE and a
 * MSG string, as public fields with plain accessors. Amount-like values come in two forms: some
 * are doubles and others are Strings. Callers therefore have to know which form a field uses
 * before formatting it or adding it to another. Nothing here checks, converts or derives one value
 * from another, and each setter only overwrites its own field.
 */
package com.veldania.fenrolia.module;

import com.veldania.common.interBean.DontObfuscateInterface;

public class IncomeInfoBean implements DontObfuscateInterface {


    public String CODE;
    public String MSG;
    /**
     * The double fields default to 0.0 when never set, so a zero balance and an absent value look
     * the same. The String fields default to null instead.
     */
    public double coin;
    public double selfBlance;
    public double gfBlance;
    public double partnerBalance;
    /**
     * areaBlance is a String while the balances declared around it are doubles, so it cannot be
     * added to them without parsing first.
     */
    public String areaBlance;
    public double nextAmount;
    public double adBalance;
    public String withdrawal;
    /**
     * Set to 0, which is also Java's default for an int. Any other value comes only from setbCash
     * or a direct write to the public field.
     */
    public int bCash = 0; //是否可以提现

    public double totalGoldAmount;

    /**
     * Stored as a String, unlike totalGoldAmount just above it. Summing or comparing it with the
     * double fields needs parsing, and parsing throws on null.
     */
    public String totalIncome;// 累计收入
    public String agentAreaId;
    public String totalAreaIncome;
    public String lastSumAreaAmount;
    /**
     * Because the getter is isPartner() and the setter is setPartner(boolean), JavaBeans
     * introspection exposes this as a property named partner, while the field itself is named
     * isPartner. Tools that map by field name and tools that map by accessor name therefore see
     * different keys.
     */
    public boolean isPartner;
    public String adIncome;
    public String gfIncome;
    public String monthSumReturnAmount;
    public String monthSumSplitAmount;
    public String monthSumAdAmount;
    public String monthSumAreaAmount;
    public String partnerIncome;
    public String partnerLastIncome;
    public String monthWithdrawal;
    public String lastMonthWithdrawal;
    /**
     * sCashDate and eCashDate are kept as raw Strings. Nothing here parses them or checks that one
     * comes before the other.
     */
    public String sCashDate;
    public String eCashDate;
    /**
     * Counters stored as int, so reading one that was never set gives 0.
     */
    public int nextInviteNum;
    public int nextMonOrderNum;
    public String jfbBalance;
    public String selfBuyIncome;
    public String areaMemNum;

    public double getAdBalance() {
        return adBalance;
    }

    public String getAdIncome() {
        return adIncome;
    }

    public String getAgentAreaId() {
        return agentAreaId;
    }

    public String getAreaBlance() {
        return areaBlance;
    }

    public String getAreaMemNum() {
        return areaMemNum;
    }

    public String getCODE() {
        return CODE;
    }

    public double getCoin() {
        return coin;
    }

    public double getGfBlance() {
        return gfBlance;
    }

    public String getGfIncome() {
        return gfIncome;
    }

    public String getJfbBalance() {
        return jfbBalance;
    }

    public String getLastMonthWithdrawal() {
        return lastMonthWithdrawal;
    }

    public String getLastSumAreaAmount() {
        return lastSumAreaAmount;
    }

    public String getMSG() {
        return MSG;
    }

    public String getMonthSumAdAmount() {
        return monthSumAdAmount;
    }

    public String getMonthSumAreaAmount() {
        return monthSumAreaAmount;
    }

    public String getMonthSumReturnAmount() {
        return monthSumReturnAmount;
    }

    public String getMonthSumSplitAmount() {
        return monthSumSplitAmount;
    }

    public String getMonthWithdrawal() {
        return monthWithdrawal;
    }

    public double getNextAmount() {
        return nextAmount;
    }

    public int getNextInviteNum() {
        return nextInviteNum;
    }

    public int getNextMonOrderNum() {
        return nextMonOrderNum;
    }

    public double getPartnerBalance() {
        return partnerBalance;
    }

    public String getPartnerIncome() {
        return partnerIncome;
    }

    public String getPartnerLastIncome() {
        return partnerLastIncome;
    }

    public double getSelfBlance() {
        return selfBlance;
    }

    public String getSelfBuyIncome() {
        return selfBuyIncome;
    }

    public String getTotalAreaIncome() {
        return totalAreaIncome;
    }

    public double getTotalGoldAmount() {
        return totalGoldAmount;
    }

    public String getTotalIncome() {
        return totalIncome;
    }

    public String getWithdrawal() {
        return withdrawal;
    }

    /**
     * These accessor names keep the field's lowercase first letter after get, so getbCash,
     * geteCashDate and getsCashDate pair with bCash, eCashDate and sCashDate. Introspection
     * derives the property name bCash from getbCash but BCash from getBCash, so renaming changes
     * the derived name.
     */
    public int getbCash() {
        return bCash;
    }

    public String geteCashDate() {
        return eCashDate;
    }

    public String getsCashDate() {
        return sCashDate;
    }

    /**
     * Reads the isPartner field, which is false when never set.
     */
    public boolean isPartner() {
        return isPartner;
    }

    public void setAdBalance(double adBalance) {
        this.adBalance = adBalance;
    }

    public void setAdIncome(String adIncome) {
        this.adIncome = adIncome;
    }

    public void setAgentAreaId(String agentAreaId) {
        this.agentAreaId = agentAreaId;
    }

    public void setAreaBlance(String areaBlance) {
        this.areaBlance = areaBlance;
    }

    public void setAreaMemNum(String areaMemNum) {
        this.areaMemNum = areaMemNum;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public void setCoin(double coin) {
        this.coin = coin;
    }

    public void setGfBlance(double gfBlance) {
        this.gfBlance = gfBlance;
    }

    public void setGfIncome(String gfIncome) {
        this.gfIncome = gfIncome;
    }

    public void setJfbBalance(String jfbBalance) {
        this.jfbBalance = jfbBalance;
    }

    public void setLastMonthWithdrawal(String lastMonthWithdrawal) {
        this.lastMonthWithdrawal = lastMonthWithdrawal;
    }

    public void setLastSumAreaAmount(String lastSumAreaAmount) {
        this.lastSumAreaAmount = lastSumAreaAmount;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public void setMonthSumAdAmount(String monthSumAdAmount) {
        this.monthSumAdAmount = monthSumAdAmount;
    }

    public void setMonthSumAreaAmount(String monthSumAreaAmount) {
        this.monthSumAreaAmount = monthSumAreaAmount;
    }

    public void setMonthSumReturnAmount(String monthSumReturnAmount) {
        this.monthSumReturnAmount = monthSumReturnAmount;
    }

    public void setMonthSumSplitAmount(String monthSumSplitAmount) {
        this.monthSumSplitAmount = monthSumSplitAmount;
    }

    public void setMonthWithdrawal(String monthWithdrawal) {
        this.monthWithdrawal = monthWithdrawal;
    }

    public void setNextAmount(double nextAmount) {
        this.nextAmount = nextAmount;
    }

    public void setNextInviteNum(int nextInviteNum) {
        this.nextInviteNum = nextInviteNum;
    }

    public void setNextMonOrderNum(int nextMonOrderNum) {
        this.nextMonOrderNum = nextMonOrderNum;
    }

    /**
     * Writes isPartner, with a parameter named after the property name partner that this setter
     * implies.
     */
    public void setPartner(boolean partner) {
        isPartner = partner;
    }

    public void setPartnerBalance(double partnerBalance) {
        this.partnerBalance = partnerBalance;
    }

    public void setPartnerIncome(String partnerIncome) {
        this.partnerIncome = partnerIncome;
    }

    public void setPartnerLastIncome(String partnerLastIncome) {
        this.partnerLastIncome = partnerLastIncome;
    }

    public void setSelfBlance(double selfBlance) {
        this.selfBlance = selfBlance;
    }

    public void setSelfBuyIncome(String selfBuyIncome) {
        this.selfBuyIncome = selfBuyIncome;
    }

    public void setTotalAreaIncome(String totalAreaIncome) {
        this.totalAreaIncome = totalAreaIncome;
    }

    public void setTotalGoldAmount(double totalGoldAmount) {
        this.totalGoldAmount = totalGoldAmount;
    }

    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }

    public void setWithdrawal(String withdrawal) {
        this.withdrawal = withdrawal;
    }

    public void setbCash(int bCash) {
        this.bCash = bCash;
    }

    public void seteCashDate(String eCashDate) {
        this.eCashDate = eCashDate;
    }

    public void setsCashDate(String sCashDate) {
        this.sCashDate = sCashDate;
    }

}
