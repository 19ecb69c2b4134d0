/*
 * Four product kinds mapped to the fixed ints 1 to 4, read through intValue.
 */
package com.lorvavan.base.crash.util.system;

public enum ProductId {
    CN(1),
    OU(2),
    CN_PAD(3),
    OU_PAD(4);

    public int value;

    ProductId(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }
}
