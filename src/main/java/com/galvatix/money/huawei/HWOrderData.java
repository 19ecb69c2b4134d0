/*
 * Data holder for an order code, its payload string and a second payload kept as an untyped
 * Object. Each accessor reads or writes one public field with no checks or conversion.
 */
package com.galvatix.money.huawei;

public class HWOrderData {
    public String code;
    public String payload;
    public Object payloadObj;

    public String getCode() {
        return code;
    }

    public String getPayload() {
        return payload;
    }

    public Object getPayloadObj() {
        return payloadObj;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setPayloadObj(Object payloadObj) {
        this.payloadObj = payloadObj;
    }
}
