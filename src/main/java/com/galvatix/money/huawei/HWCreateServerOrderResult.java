/*
 * Plain data holder for a server reply to order creation, with a status, a message, a delay and an
 * HWOrderData block. Each getter and setter reads or writes one public field with no checks.
 */
package com.galvatix.money.huawei;

public class HWCreateServerOrderResult {
    public HWOrderData data;
    public long    delay;
    public String  msg;
    public int     status;

    public HWOrderData getData() {
        return data;
    }

    public long getDelay() {
        return delay;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public void setData(HWOrderData data) {
        this.data = data;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
