package com.lorvavan.audio.room.max.presenter.firstrecharge;

/** Where a first-recharge entry is shown, as the code the first-charge banner carries (PositionInfo.type). */
public enum WebFirstRechargeSourceType {
    WALLET_BANNER(1);

    private final int value;

    WebFirstRechargeSourceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
