/*
 * Declares R$color, an empty final class no other class can instantiate.
 */
package com.example.animation;

public final class R$color {
    private R$color() {}
}
