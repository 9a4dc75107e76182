/*
 * Response bean for a coin top-up that is completed in a web page. It carries a result code and
 * message, the page url, and two integer status flags. Any int field that is left unset reads as
 * 0, the same as an explicit zero.
 */
package com.mideto.sharingwealth.pay;

import com.veldania.common.module.ResponseObject;

/**
 * 币种充值返回h5结构
 */
public class H5PayInfo extends ResponseObject{

    public int code;
    public String url;
    public int plat_pay_status;
    public int alipay_type;
    public String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPlat_pay_status() {
        return plat_pay_status;
    }

    public void setPlat_pay_status(int plat_pay_status) {
        this.plat_pay_status = plat_pay_status;
    }

    public int getAlipay_type() {
        return alipay_type;
    }

    public void setAlipay_type(int alipay_type) {
        this.alipay_type = alipay_type;
    }
}
