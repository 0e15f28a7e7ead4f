/*
 * Holds the five strings the server returns for starting a WeChat payment: merchant id, prepay id,
 * a nonce, a time string and the signature. The class only stores them and neither builds nor
 * checks the signature. The values are therefore handed on exactly as they were received.
 */
package com.velrivik.httplib.entity;

/**
 * The parameters of a WeChat payment (/order/payParam/).
 */
public class WxPayParamEntity {
    private String mchId;
    private String prepayId;
    private String nonceStr;
    private String timeStr;
    private String paySign;

    public String getMchId() {
        return mchId;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public String getPaySign() {
        return paySign;
    }

    public void setPaySign(String paySign) {
        this.paySign = paySign;
    }

}
