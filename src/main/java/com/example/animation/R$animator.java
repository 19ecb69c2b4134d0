/*
 * Declares R$animator as an empty final class that no other class can instantiate.
 */
package com.example.animation;

public final class R$animator {
    private R$animator() {}
}
