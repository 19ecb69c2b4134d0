/*
 * Declares R$interpolator as a memberless final class no other class can instantiate.
 */
package com.example.animation;

public final class R$interpolator {
    private R$interpolator() {}
}
