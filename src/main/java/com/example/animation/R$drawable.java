/*
 * Declares R$drawable, a memberless final class other classes cannot instantiate.
 */
package com.example.animation;

public final class R$drawable {
    private R$drawable() {}
}
