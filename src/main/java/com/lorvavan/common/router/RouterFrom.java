/*
 * Declares nine origin constants, Outer through Default, for routing.
 */
package com.lorvavan.common.router;

public enum RouterFrom {
    Outer,
    Inner,
    SPLASH, HOME_BANNER, HOME, INTEGRAL_BANNER, Letter, HOME_KING_ITEM, Default
}
