/*
 * Turns a payload string into an OrderPayload by passing it to refresh on construction.
 */
package com.galvatix.money.huawei;

import app.net5.OrderPayload;

public class HWPayload extends OrderPayload {

    public HWPayload(String payload) {
        refresh(payload);
    }

}
