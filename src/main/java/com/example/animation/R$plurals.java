/*
 * Declares R$plurals, a memberless final class no other class can instantiate.
 */
package com.example.animation;

public final class R$plurals {
    private R$plurals() {}
}
