/*
 * Empty holder with no members; its private constructor stops instances from being made.
 */
package com.lorvavan.sdk.loginsdkjar;

public final class R$dimen {
    private R$dimen() {
    }
}
