/*
 * Declares R$style, an empty final class with just a private constructor.
 */
package com.example.animation;

public final class R$style {
    private R$style() {}
}
