/*
 * Response bean filled from the pay-way status reply. It carries a numeric code, a message, two
 * status strings, and the coin logo and name. Fields are public and also exposed through plain
 * getters and setters, so both access styles read the same values; nothing here validates or
 * converts them.
 */
package com.mideto.sharingwealth.pay;

import com.veldania.common.module.ResponseObject;

/**
 * 查询充值状态返回数据Bean
 */
public class GetPayWayStatus extends ResponseObject{

    /**
     * As an int, code reads 0 until it is set.
     */
    public int code;
    public String stbstatus;
    public String ratestatus;
    public String msg;
    public String coinlogo;
    public String coinname;


    public String getCoinlogo() {
        return coinlogo;
    }

    public void setCoinlogo(String coinlogo) {
        this.coinlogo = coinlogo;
    }

    public String getCoinname() {
        return coinname;
    }

    public void setCoinname(String coinname) {
        this.coinname = coinname;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getStbstatus() {
        return stbstatus;
    }

    public void setStbstatus(String stbstatus) {
        this.stbstatus = stbstatus;
    }

    public String getRatestatus() {
        return ratestatus;
    }

    public void setRatestatus(String ratestatus) {
        this.ratestatus = ratestatus;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


}
