/*
 * Declares R$integer, an empty final class with only a private constructor.
 */
package com.example.animation;

public final class R$integer {
    private R$integer() {}
}
