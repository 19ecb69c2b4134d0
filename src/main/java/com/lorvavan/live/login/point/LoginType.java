package com.lorvavan.live.login.point;

/**
 * Whether an account flow is a login or a registration, as reported.
 */
public enum LoginType {
    Login(1),
    register(2);

    public final int value;

    LoginType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
