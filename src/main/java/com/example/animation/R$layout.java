/*
 * Declares R$layout, an empty final class whose private constructor blocks outside instances.
 */
package com.example.animation;

public final class R$layout {
    private R$layout() {}
}
