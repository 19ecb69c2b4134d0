package com.app.invitecode;

/** Whether a profile's invite code was filled in, as the profile stores it. */
public enum FillStatus {
    FINISHED("1");

    private final String value;

    FillStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
