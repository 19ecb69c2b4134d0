/*
 * Status codes: Init carries 1001, and the other four carry -1, so rawCode alone cannot tell them
 * apart.
 */
package com.obleno.recordlib.service.util;

public enum LVRTCCode {

    Init(1001), LoginFail(-1), RoomDisconnect(-1), KickOff(-1), UNKnown(-1);

    private int rawCode;

    LVRTCCode(int rawCode) {
        this.rawCode = rawCode;
    }

    public int getRawCode() {
        return rawCode;
    }

    /**
     * Each enum constant exists once, so setting the code changes it for every user of that
     * constant.
     */
    public void setRawCode(int rawCode) {
        this.rawCode = rawCode;
    }
}
