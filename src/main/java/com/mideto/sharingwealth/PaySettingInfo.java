/*
 * Holds payment settings as public fields: a coin name, two coin counts, their exchange rates to
 * RMB, channel, app and pay-type strings, and two balances. Getters and setters pass values
 * through untouched, except getLmb_balance, which clamps small values to zero.
 */
package com.mideto.sharingwealth;

import com.veldania.common.module.ResponseObject;

public class PaySettingInfo extends ResponseObject {

    public String coin_name; //币单位
    public float ben_b; //ben_b个数
    public float lmb; //lmb个数
    public float ben_b_ex; //ben_b到人民币汇率
    public float lmb_ex; //lmb到人民币汇率
    public int code;
    /**
     * Same type nested inside itself, so a response can carry a second settings object. It stays
     * null until set, and getAppCoin returns that same instance, not a copy.
     */
    public PaySettingInfo appCoin;
    public String make_channel;//渠道号
    public String pfappname;//产品名
    public String paytype;//支付类型
    public float lmb_balance;//lmb余额
    public float ben_balance; //ben_b余额

    public String getCoin_name() {
        return coin_name;
    }

    public void setCoin_name(String coin_name) {
        this.coin_name = coin_name;
    }

    public float getBen_b() {
        return ben_b;
    }

    public void setBen_b(float ben_b) {
        this.ben_b = ben_b;
    }

    public float getLmb() {
        return lmb;
    }

    public void setLmb(float lmb) {
        this.lmb = lmb;
    }

    public float getBen_b_ex() {
        return ben_b_ex;
    }

    public void setBen_b_ex(float ben_b_ex) {
        this.ben_b_ex = ben_b_ex;
    }

    public float getLmb_ex() {
        return lmb_ex;
    }

    public void setLmb_ex(float lmb_ex) {
        this.lmb_ex = lmb_ex;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public PaySettingInfo getAppCoin() {
        return appCoin;
    }

    public void setAppCoin(PaySettingInfo appCoin) {
        this.appCoin = appCoin;
    }

    public String getMake_channel() {
        return make_channel;
    }

    public void setMake_channel(String make_channel) {
        this.make_channel = make_channel;
    }

    public String getPfappname() {
        return pfappname;
    }

    public void setPfappname(String pfappname) {
        this.pfappname = pfappname;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public float getLmb_balance() {
        // Any balance below 0.01 reads as 0.00f, negatives included: 0.004 gives 0.0 and -3.5
        // gives 0.0. The float is widened to double for this test, so even a stored 0.01f reads as
        // 0, because its double value is slightly under 0.01, while 0.02f passes through.
        if (lmb_balance < 0.01) return 0.00f;
        return lmb_balance;
    }

    public void setLmb_balance(float lmb_balance) {
        this.lmb_balance = lmb_balance;
    }

    public float getBen_balance() {
        // Unlike getLmb_balance there is no clamp, so a negative or tiny ben_balance is returned
        // as stored.
        return ben_balance;
    }

    public void setBen_balance(float ben_balance) {
        this.ben_balance = ben_balance;
    }
}
