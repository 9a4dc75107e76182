/*
 * Carries a payment order response as public fields: one boolean code and six float amounts and
 * counts. Each getter and setter reads or writes its field directly, with no validation, rounding
 * or conversion.
 */
package com.mideto.sharingwealth;

import com.veldania.common.module.ResponseObject;

public class PayOrderInfo extends ResponseObject {

    /**
     * A boolean here, while PaySettingInfo keeps code as an int, so the two responses cannot be
     * checked the same way.
     */
    public boolean code;
    /**
     * Fields left unset stay at 0.0f, so a zero cannot be told apart from an amount that was never
     * filled.
     */
    public float rmb_amount;
    public float order_amount;
    public float lmb_amount;
    public float lmb_count;
    public float benbi_amount;
    public float benbi_count;

    public boolean isCode() {
        return code;
    }

    public void setCode(boolean code) {
        this.code = code;
    }

    public float getRmb_amount() {
        return rmb_amount;
    }

    public void setRmb_amount(float rmb_amount) {
        this.rmb_amount = rmb_amount;
    }

    public float getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(float order_amount) {
        this.order_amount = order_amount;
    }

    public float getLmb_amount() {
        return lmb_amount;
    }

    public void setLmb_amount(float lmb_amount) {
        this.lmb_amount = lmb_amount;
    }

    public float getLmb_count() {
        return lmb_count;
    }

    public void setLmb_count(float lmb_count) {
        this.lmb_count = lmb_count;
    }

    public float getBenbi_amount() {
        return benbi_amount;
    }

    public void setBenbi_amount(float benbi_amount) {
        this.benbi_amount = benbi_amount;
    }

    public float getBenbi_count() {
        return benbi_count;
    }

    public void setBenbi_count(float benbi_count) {
        this.benbi_count = benbi_count;
    }
}
