/*
 * Microphone statuses with numeric codes. canTakeMic accepts Normal only.
 */
package com.obleno.recordlib.service.util;

public enum TakeMicStatus {
    /**
     * 正常状态
     */
    Normal(0),
    /**
     * 连麦未登陆
     */
    LVRTC_UnLogin(60001),
    /**
     * 未知错误
     */
    Unknown(-1);

    public static boolean canTakeMic(TakeMicStatus status) {
        // Returns false for LVRTC_UnLogin, Unknown or null.
        return status == Normal;
    }

    private final int code;

    TakeMicStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
