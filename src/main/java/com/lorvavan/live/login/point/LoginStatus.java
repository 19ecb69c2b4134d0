package com.lorvavan.live.login.point;

/**
 * The result of a login or registration attempt, as reported.
 */
public enum LoginStatus {
    Default(0),
    Success(1),
    Fail(2);

    /** The code reported for a failed attempt. */
    public static final int code = 2;

    public final int value;

    LoginStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
